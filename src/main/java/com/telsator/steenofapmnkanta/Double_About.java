/*
 * Acts as a hub screen. The next button leads to Double_Start, the privacy button to
 * Double_Privacy, and Back to Double_Exit. Each time it finishes itself, so this screen is not
 * left on the back stack.
 */
package com.telsator.steenofapmnkanta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class Double_About extends Activity implements View.OnClickListener{

	Button btn_privacy_id,btn_next_id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_about);
		
		btn_privacy_id=findViewById(R.id.btn_privacy_id);
		btn_next_id=findViewById(R.id.btn_next_id);
		
		btn_privacy_id.setOnClickListener(this);
		btn_next_id.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Both buttons share this one listener, so the view id picks the target screen. A click
		// from any id not listed here does nothing.
		switch(v.getId()){
		case R.id.btn_next_id:
			Intent next= new Intent(getApplicationContext(),Double_Start.class);
			startActivity(next);
			finish();
			break;
		case
		R.id.btn_privacy_id:
			Intent privacy= new Intent(getApplicationContext(),Double_Privacy.class);
			startActivity(privacy);
			finish();
			break;
		}
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent exit= new Intent(getApplicationContext(),Double_Exit.class);
		startActivity(exit);
		finish();
	}
}
