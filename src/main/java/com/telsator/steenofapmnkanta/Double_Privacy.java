/*
 * Loads the privacy policy page into a WebView on creation and sends Back to Double_About.
 */
package com.telsator.steenofapmnkanta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

public class Double_Privacy extends Activity {


	WebView webview_id;
	
	
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.call_privacy);
			
			webview_id=findViewById(R.id.webview_id);
				
			// Loaded once in onCreate. No WebViewClient is set, so link navigation follows the
			// WebView default.
			webview_id.loadUrl("https://policy.example/privacy");
		}
		
		@Override
		public void onBackPressed() {
			super.onBackPressed();
			Intent about= new Intent(getApplicationContext(),Double_About.class);
			startActivity(about);
			finish();
		}
}
