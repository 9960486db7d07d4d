/*
 * Builds Play Store links from the running package's name and reads or writes booleans in the
 * default SharedPreferences. share and rateMe both take the package from MyPackageName, so their
 * links follow whatever package is installed.
 */
package com.telsator.steenofapmnkanta;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.preference.PreferenceManager;

/**
 * Helpers the screens share: sharing and rating this app, its package name for the app wall, and
 * booleans kept in the app's default SharedPreferences.
 */
public class Double_MyClass {

	public void share(Activity activity) {
		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("text/plain");
		share.putExtra(Intent.EXTRA_TEXT,
				"https://play.google.com/store/apps/details?id=" + MyPackageName(activity));
		activity.startActivity(Intent.createChooser(share, "Share via"));
	}

	public void rateMe(Activity activity) {
		// A market: URI needs a store app to handle it; with none, startActivity throws
		// ActivityNotFoundException.
		activity.startActivity(new Intent(Intent.ACTION_VIEW,
				Uri.parse("market://details?id=" + MyPackageName(activity))));
	}

	public String MyPackageName(Context context) {
		return context.getPackageName();
	}

	public boolean sharedPreferenceReturningBoolean(Context context, String key) {
		// A key that was never written reads as false.
		return PreferenceManager.getDefaultSharedPreferences(context).getBoolean(key, false);
	}

	public void sharedPreferenceAcceptingBoolean(Context context, String key, boolean value) {
		// commit writes synchronously before returning, so a read right after this sees the new
		// value.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putBoolean(key, value).commit();
	}
}
