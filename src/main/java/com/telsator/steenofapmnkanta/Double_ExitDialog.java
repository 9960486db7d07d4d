/*
 * Asks the user to confirm leaving. It starts loading one interstitial on creation. Home returns
 * to Double_About, and yes shows the interstitial if it has loaded. Double_Thanks opens either
 * when the ad closes or at once when no ad is ready. Back is disabled, so one of the two buttons
 * must be used.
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

public class Double_ExitDialog extends Activity implements View.OnClickListener{

	InterstitialAd mInterstitialAd;
	Button btn_yes_id,btn_home_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_exit_dialog);
		
		fullpage3();
		
		btn_yes_id=findViewById(R.id.btn_yes_id);
		btn_home_id=findViewById(R.id.btn_home_id);
		
		btn_yes_id.setOnClickListener(this);
		btn_home_id.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		switch (id) {
		case R.id.btn_home_id:
			Intent home = new Intent(getApplicationContext(), Double_About.class);
			startActivity(home);
			finish();
			break;

		case R.id.btn_yes_id:
			// When the ad shows, this activity stays alive until onAdClosed in fullpage3 starts
			// Double_Thanks and finishes it.
			if (mInterstitialAd != null && mInterstitialAd.isLoaded()) {
				mInterstitialAd.show();
			} else {
				Intent thanks = new Intent(getApplicationContext(), Double_Thanks.class);
				startActivity(thanks);
				finish();
			}
			break;
		
		}

	}
	/**
	 * Builds a "G"-rated request, initializes the ads SDK with the idd resource, and loads the
	 * third ad unit. The close listener set here is what completes the yes path after an ad.
	 */
	private void fullpage3() {
		Bundle extras = new Bundle();
        extras.putString("max_ad_content_rating", "G");

        AdRequest request = new AdRequest.Builder()
                .addNetworkExtrasBundle(AdMobAdapter.class, extras)
                .build();

      MobileAds.initialize(this,getResources().getString(R.string.idd));
      mInterstitialAd = new InterstitialAd(this);
      mInterstitialAd.setAdUnitId(getResources().getString(R.string.fullpageAds_3));

      mInterstitialAd.loadAd(request);

      mInterstitialAd.setAdListener(new AdListener() {
          @Override
          public void onAdClosed() {
              Intent startNew = new Intent(getApplicationContext(), Double_Thanks.class);
              startActivity(startNew);
              finish();
          }
      });
	}
	@Override
	public void onBackPressed() {
		
	}
}
