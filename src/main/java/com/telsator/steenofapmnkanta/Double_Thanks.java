/*
 * Shows a thank-you page with a native express ad and a close button; Back does nothing here.
 */
package com.telsator.steenofapmnkanta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.NativeExpressAdView;

public class Double_Thanks extends Activity implements View.OnClickListener{

	Button  close_id;

	Double_MyClass utils=new Double_MyClass();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_thanks);

		NativeExpressAdView adView = findViewById(R.id.adView);
		// Request for Ads
		AdRequest adRequest= new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// When the stored "startOnce" flag is true, this screen redirects to Double_About and then
		// stores false, so later visits stay on this page. finish() only marks the activity to
		// end, so the flag write and the listener setup below still run.
		if (utils.sharedPreferenceReturningBoolean(Double_Thanks.this, "startOnce")) {

			Intent about=new Intent(getApplicationContext(), Double_About.class);
			startActivity(about);
			finish();
			utils.sharedPreferenceAcceptingBoolean(Double_Thanks.this, "startOnce", false);
		} 

		close_id=findViewById(R.id.btn_close_id);
		close_id.setOnClickListener(this);	
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.btn_close_id:
			finish();
		break;

		}

	}

	@Override
	public void onBackPressed() {

	}
}
