/*
 * Shows the exit screen with exit, home and preview buttons, and slides the button row in after a
 * two-second delay. If the device is online, it builds an app-wall strip from the app-wall SDK,
 * keyed by this app's package name, and adds it to the page. If offline, it finishes straight
 * away. onBackPressed is left empty, so the Back key does nothing here and leaving goes only
 * through the buttons.
 */
package com.telsator.steenofapmnkanta;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.LinearInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mmsappwall.mmssdk.AppWall.MMSAppWall;
import com.mmsappwall.mmssdk.rest.AppStatus;

public class Double_Exit extends Activity {




    Button exit_id,home_id,rate_id;
    AlphaAnimation buttonClickeffect;
    LinearLayout ll_id;
    SharedPreferences pref;
  /**
   * Created with the activity, but it is configured only in the online branch of onCreate, where
   * its layout_recycle result is placed into layout_ad.
   */
  MMSAppWall mobMatrixAppWall= new MMSAppWall();

	LinearLayout strip_ad,layout_ad;
    Double_MyClass utils= new Double_MyClass(); 
        @Override
        protected void onCreate(Bundle savedInstanceState) {
                super.onCreate(savedInstanceState);
                setContentView(R.layout.call_exit_page);
           
                        exit_id=findViewById(R.id.exit_id);
                        home_id=findViewById(R.id.home_id);
                        rate_id=findViewById(R.id.rate_id);
                        ll_id=findViewById(R.id.ll_id);
                        // Hidden at first so the row does not appear in its resting place before
                        // the delayed slide-in starts.
                        ll_id.setVisibility(View.INVISIBLE);
                        
                        
                                // The Handler is created on the main thread, so run executes on
                                // the UI thread 2000 ms after onCreate.
                                new Handler().postDelayed(new Runnable() {
                                  
                                    
                                    @Override
                                    public void run() {
                                            
                                      //Creating ObjectAnimator
                                      ObjectAnimator animation= ObjectAnimator.ofFloat(ll_id, "translationY", 150,1 );
                                    //Sets total duration of animation when this animation is started
                                      animation.setDuration(1000);
                                    //Sets interpolator which calculates value of each animation frame
                                      animation.setInterpolator(new LinearInterpolator());
                                    //Lets start animation
                                      animation.start();
                                      // Visibility is set just after start, so the row first
                                      // appears at or near the 150-pixel offset and then moves up.
                                      ll_id.setVisibility(View.VISIBLE);
                                    }
                                  }, 2000);   

                        
                        exit_id.setOnClickListener(new View.OnClickListener() {
                                
                                @Override
                                public void onClick(View arg0) {
                                        // Exit goes through the confirmation screen
                                        // Double_ExitDialog rather than closing the app directly.
                                        Intent exitDialog=new Intent(getApplicationContext(), Double_ExitDialog.class);
                                        startActivity(exitDialog);
                                        finish();
                                }
                        });
                        
                        home_id.setOnClickListener(new View.OnClickListener() {
                                
                                @Override
                                public void onClick(View v) {
                                        Intent home=new Intent(getApplicationContext(), Double_About.class);
                                        startActivity(home);
                                        finish();
                                        
                                }
                        });
                        
                        rate_id.setOnClickListener(new View.OnClickListener() {
                                
                                @Override
                                public void onClick(View arg0) {
                                       // The rate button here opens the preview gallery,
                                       // Double_Previews.
                                       startActivity(new Intent(getApplicationContext(),Double_Previews.class));
                                       finish();
                                }
                        });

				// The online check runs after the listeners are set and the animation is posted.
				// When offline, finish() still ends the activity with those already in place.
				if(AppStatus.getInstance(this).isOnline()) {

				    pref= PreferenceManager.getDefaultSharedPreferences(this);    
					layout_ad= findViewById(R.id.exit_appwall_id); 
					buttonClickeffect=new AlphaAnimation(1F, 0.2F);

					// The SDK object is set up with the package name and "TOL" before
					// layout_recycle is asked for its view.
					mobMatrixAppWall.MMSAppWall(this, utils.MyPackageName(this), "TOL");
					layout_ad=findViewById(R.id.exit_appwall_id);
					strip_ad = mobMatrixAppWall.layout_recycle(this);
					// layout_ad is the container from call_exit_page; the returned strip becomes
					// its child.
					layout_ad.addView(strip_ad);



					}
					else{

						finish();
						
					}
        }
        @Override
        public void onBackPressed() {
                
        }
}
