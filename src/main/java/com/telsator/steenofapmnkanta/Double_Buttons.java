/*
 * Shows the main action screen. It starts loading two full-screen interstitial ads and a native
 * express banner, then routes four buttons. The functionality and uninstall buttons each show
 * their own interstitial if it has finished loading, and that ad's close listener then opens the
 * matching screen; if no ad is ready, the screen opens at once. Share and rate are handed to
 * Double_MyClass with this activity.
 */
package com.telsator.steenofapmnkanta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.NativeExpressAdView;

public class Double_Buttons extends Activity implements View.OnClickListener{

	/**
	 * Helper used only by the share and rate buttons; it lives as long as this activity.
	 */
	Double_MyClass myClass= new Double_MyClass();
	
	InterstitialAd mInterstitialAd,mInterstitialAd1;
	Button share_id,rate_id,active_id,uninstall_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_buttons);
		
		// Both interstitials are requested before the buttons are wired, so they have the most
		// time to load. A tap before loading finishes skips the ad and navigates directly.
		fullpage1();
		fullpage2();
		
		NativeExpressAdView adView = findViewById(R.id.adView);
        // Request for Ads
        AdRequest adRequest= new AdRequest.Builder().build();
        adView.loadAd(adRequest);
		
		active_id=findViewById(R.id.active_id);
		uninstall_id=findViewById(R.id.uninstall_id);
		share_id=findViewById(R.id.share_id);
		rate_id=findViewById(R.id.rate_id);
		
		active_id.setOnClickListener(this);
		uninstall_id.setOnClickListener(this);
		share_id.setOnClickListener(this);
		rate_id.setOnClickListener(this);
	}

	
	@Override
	public void onClick(View v) {
		int id= v.getId();
		switch(id){
		case R.id.active_id:
			// When the ad is shown, this branch does not navigate. Instead, onAdClosed in
			// fullpage1 opens Double_functinality and finishes this activity, so starting it here
			// too would open it twice.
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				Intent functionality = new Intent(getApplicationContext(), Double_functinality.class);
				startActivity(functionality);
				finish();
			}
			
			break;
		case R.id.uninstall_id:
			if (mInterstitialAd1 != null && mInterstitialAd1.isLoaded()) {
				mInterstitialAd1.show();
			} else {
				Intent uninstall= new Intent(getApplicationContext(),Double_Uninstall.class);
				startActivity(uninstall);
				finish();
			}
			
			break;
		case R.id.share_id:
			myClass.share(this);
			break;
		case R.id.rate_id:
			myClass.rateMe(this);
			break;
		
		}
	}
	/**
	 * Builds a request capped at general-audience ad content through the "G" rating extra,
	 * initializes the ads SDK with the idd string resource, and starts loading the first ad unit.
	 * The listener set afterwards is what completes the active button's navigation once the ad is
	 * dismissed.
	 */
	private void fullpage1() {
		Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

      MobileAds.initialize(this,getResources().getString(R.string.idd));
      mInterstitialAd = new InterstitialAd(this);
      mInterstitialAd.setAdUnitId(getResources().getString(R.string.fullpageAds_1));

      mInterstitialAd.loadAd(request);

      mInterstitialAd.setAdListener(new AdListener() {
          @Override
          public void onAdClosed() {
              Intent startNew = new Intent(getApplicationContext(), Double_functinality.class);
              startActivity(startNew);
              finish();
          }
      });
	}
	
	/**
	 * Same steps as fullpage1 but with the second ad unit, and closing its ad opens
	 * Double_Uninstall.
	 */
	private void fullpage2() {
		Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

      MobileAds.initialize(this,getResources().getString(R.string.idd));
      mInterstitialAd1 = new InterstitialAd(this);
      mInterstitialAd1.setAdUnitId(getResources().getString(R.string.fullpageAds_2));

      mInterstitialAd1.loadAd(request);

      mInterstitialAd1.setAdListener(new AdListener() {
          @Override
          public void onAdClosed() {
              Intent startNew = new Intent(getApplicationContext(), Double_Uninstall.class);
              startActivity(startNew);
              finish();
          }
      });
	}
	
	@Override
	public void onBackPressed() {
		// Back leads to Double_About. Double_Start finishes itself when it opens this screen, so
		// it is not there to return to.
		super.onBackPressed();
		Intent about= new Intent(getApplicationContext(),Double_About.class);
		startActivity(about);
		finish();
	}
}
