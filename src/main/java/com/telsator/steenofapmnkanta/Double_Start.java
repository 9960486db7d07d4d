/*
 * Shows the start page, whose start button opens Double_Buttons. When online, an app-wall strip
 * built with this package name and "MIX" fills start_appwall_id. Back returns to Double_About when
 * online; otherwise the activity just finishes.
 */
package com.telsator.steenofapmnkanta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.mmsappwall.mmssdk.AppWall.MMSAppWall;
import com.mmsappwall.mmssdk.rest.AppStatus;

public class Double_Start extends Activity implements View.OnClickListener {

	Button btn_start_id;
	LinearLayout start_appwall_id,strip_ad;
	MMSAppWall mobMatrixAppWall= new MMSAppWall();

	Double_MyClass adClass= new Double_MyClass();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_start_page);

		btn_start_id=findViewById(R.id.btn_start_id);
		btn_start_id.setOnClickListener(this);
		if(AppStatus.getInstance(this).isOnline()) {

			// Must run before layout_recycle so the strip is built for this app.
			mobMatrixAppWall.MMSAppWall(this,adClass.MyPackageName(this), "MIX");

			start_appwall_id= findViewById(R.id.start_appwall_id);
			strip_ad = mobMatrixAppWall.layout_recycle(this);
			start_appwall_id.addView(strip_ad);

		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.btn_start_id:
			Intent buttons= new Intent(getApplicationContext(),Double_Buttons.class);
			// REORDER_TO_FRONT brings an existing Double_Buttons in this task forward instead of
			// stacking a second one.
			buttons.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
			startActivity(buttons);
			finish();
			break;
		}

	}
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		if(AppStatus.getInstance(this).isOnline()) {

			// CLEAR_TOP with SINGLE_TOP reuses a Double_About already in the task and removes the
			// activities above it, rather than creating a new instance.
			Intent about = new Intent(getApplicationContext(), Double_About.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
					.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(about);

		}else
		{
			finish();
		}
	}
}
