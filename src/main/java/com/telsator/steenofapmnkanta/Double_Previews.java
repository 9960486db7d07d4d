/*
 * Shows a swipeable set of preview images. Touch down stores the x position; touch up compares
 * against it and steps position forward or back, updating both the ImageSwitcher and the
 * background of imageView1. At either end a toast is shown instead. Back leads to Double_Exit.
 */
package com.telsator.steenofapmnkanta;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.MotionEvent;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.Toast;

public class Double_Previews extends Activity {

	/**
	 * The array order is the swipe order, and lastImageIndex follows its length.
	 */
	private static  int[] imageIDs = { R.drawable.preview1,
										R.drawable.preview2};
	ImageView images;
	ImageSwitcher imageSwitcher;
	private int position=0;
	/**
	 * 1 for two previews. The position stays within 0..lastImageIndex.
	 */
	private int lastImageIndex = imageIDs.length-1;
	
	float initialX;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		setContentView(R.layout.call_previes);
		imageSwitcher=findViewById(R.id.imageSwitcher_id);
		images=findViewById(R.id.imageView1);
		images.setBackgroundResource(imageIDs[position]);
		
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// The down x is kept in a field because the comparison happens on a later up event.
			initialX=event.getX();
			break;
		case MotionEvent.ACTION_UP:
			float finalX=event.getX();
			// A leftward swipe moves forward: down at x=300 and up at x=100 gives 300 > 100,
			// moving from position 0 to 1. An up at the same x as the down counts as a backward
			// swipe.
			if(initialX > finalX){
				if(position<lastImageIndex){
					imageSwitcher.showNext();
					position++;
					images.setBackgroundResource(imageIDs[position]);
				}
				else
				Toast.makeText(getApplicationContext(), "No More Images To Swipe",
						   Toast.LENGTH_SHORT).show();
			}
			else{
				if(position>0){
					imageSwitcher.showPrevious();
					position--;
					images.setBackgroundResource(imageIDs[position]);
				}
				else
				Toast.makeText(getApplicationContext(), "No More Images To Swipe",
						   Toast.LENGTH_SHORT).show();
			}

			break;
		}
		// Returning false reports every event as not consumed by this activity.
		return false;
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent exit= new Intent(getApplicationContext(),Double_Exit.class);
		startActivity(exit);
		finish();
	}

}
