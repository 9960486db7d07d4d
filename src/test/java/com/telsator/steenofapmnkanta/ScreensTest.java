/*
 * Robolectric tests of the screen flow: the launcher opens the Double_About menu, which leads to
 * Start, Privacy and Exit; Buttons, share, rate, the exit dialog, Thanks and Previews follow. Each
 * screen is built through its full lifecycle, and where it went is read from its shadow's queue of
 * started intents, where null means nothing was started. Being offline is set by clearing the
 * active network, which AppStatus.isOnline reads. InterstitialAd.show here calls onAdClosed at
 * once, so navigation done in that callback happens during the click.
 */
package com.telsator.steenofapmnkanta;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private static <T extends Activity> T open(Class<T> screen) {
        // setup runs create, start, postCreate, resume and visible, so the views exist and
        // listeners are set.
        return Robolectric.buildActivity(screen).setup().get();
    }

    /** Clicks the view and returns the class name of the screen that was started. */
    private static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        return started(activity);
    }

    private static String started(Activity activity) {
        // Takes one intent off the queue; null when the screen started nothing.
        Intent next = shadowOf(activity).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    private static String back(Activity activity) {
        activity.onBackPressed();
        return started(activity);
    }

    private void offline() {
        // A null active network makes AppStatus.isOnline return false.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    @Test
    public void launcherStartsTheMenuWithPrivacyAndNext() {
        Intent main = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher activity comes from the manifest, resolved the same way a launcher would.
        assertEquals(Double_About.class.getName(), app.getPackageManager().resolveActivity(main, 0).activityInfo.name);
        Double_About menu = open(Double_About.class);
        assertEquals("Privacy", ((Button) menu.findViewById(R.id.btn_privacy_id)).getText().toString());
        assertEquals("Next", ((Button) menu.findViewById(R.id.btn_next_id)).getText().toString());
    }

    @Test
    public void menuLeadsToStartPrivacyAndExit() {
        assertEquals(Double_Start.class.getName(), click(open(Double_About.class), R.id.btn_next_id));
        assertEquals(Double_Privacy.class.getName(), click(open(Double_About.class), R.id.btn_privacy_id));
        assertEquals(Double_Exit.class.getName(), back(open(Double_About.class)));
    }

    @Test
    public void privacyLoadsThePolicyAndBackReturnsToMenu() {
        Double_Privacy privacy = open(Double_Privacy.class);
        assertEquals("https://policy.example/privacy",
                shadowOf((WebView) privacy.findViewById(R.id.webview_id)).getLastLoadedUrl());
        assertEquals(Double_About.class.getName(), back(privacy));
    }

    @Test
    public void startScreenOnlineShowsAppWallAndBackOpensMenu() {
        Double_Start start = open(Double_Start.class);
        // The app wall view is an empty LinearLayout, so online the container holds exactly one
        // child, and offline none.
        assertEquals(1, ((ViewGroup) start.findViewById(R.id.start_appwall_id)).getChildCount());
        assertEquals(Double_Buttons.class.getName(), click(start, R.id.btn_start_id));
        assertEquals(Double_About.class.getName(), back(open(Double_Start.class)));
    }

    @Test
    public void startScreenOfflineHasNoAppWallAndBackCloses() {
        offline();
        Double_Start start = open(Double_Start.class);
        assertEquals(0, ((ViewGroup) start.findViewById(R.id.start_appwall_id)).getChildCount());
        // Offline, back starts nothing and finishes the screen.
        assertNull(back(start));
        assertTrue(start.isFinishing());
    }

    @Test
    public void mainButtonsOpenTheirScreensAfterTheInterstitial() {
        assertEquals(Double_functinality.class.getName(), click(open(Double_Buttons.class), R.id.active_id));
        assertEquals(Double_Uninstall.class.getName(), click(open(Double_Buttons.class), R.id.uninstall_id));
        assertEquals(Double_About.class.getName(), back(open(Double_Buttons.class)));
    }

    @Test
    public void shareSendsThisAppsStoreLink() {
        Double_Buttons buttons = open(Double_Buttons.class);
        buttons.findViewById(R.id.share_id).performClick();
        Intent chooser = shadowOf(buttons).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("text/plain", send.getType());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)
                .contains("https://play.google.com/store/apps/details?id=com.telsator.steenofapmnkanta"));
    }

    @Test
    public void rateOpensThisAppsStorePage() {
        Double_Buttons buttons = open(Double_Buttons.class);
        buttons.findViewById(R.id.rate_id).performClick();
        Intent rate = shadowOf(buttons).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("market://details?id=com.telsator.steenofapmnkanta", rate.getDataString());
    }

    @Test
    public void exitScreenOnlineSlidesInButtonsAndShowsAppWall() {
        Double_Exit exit = open(Double_Exit.class);
        View buttons = exit.findViewById(R.id.ll_id);
        assertEquals(View.INVISIBLE, buttons.getVisibility());
        // The button row starts invisible and must show within two seconds of main-looper time.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals(View.VISIBLE, buttons.getVisibility());
        assertEquals(1, ((ViewGroup) exit.findViewById(R.id.exit_appwall_id)).getChildCount());
        // Online, back starts nothing and the screen stays open.
        assertNull(back(exit));
        assertFalse(exit.isFinishing());
        assertEquals(Double_ExitDialog.class.getName(), click(exit, R.id.exit_id));
        assertEquals(Double_About.class.getName(), click(open(Double_Exit.class), R.id.home_id));
        // rate_id on this screen opens Double_Previews, not the store page.
        assertEquals(Double_Previews.class.getName(), click(open(Double_Exit.class), R.id.rate_id));
    }

    @Test
    public void exitScreenOfflineFinishes() {
        offline();
        Double_Exit exit = open(Double_Exit.class);
        // Offline, the screen finishes during setup.
        assertTrue(exit.isFinishing());
        assertEquals(0, ((ViewGroup) exit.findViewById(R.id.exit_appwall_id)).getChildCount());
    }

    @Test
    public void confirmExitLeadsToThanksOrMenuAndIgnoresBack() {
        Double_ExitDialog dialog = open(Double_ExitDialog.class);
        // Back neither starts a screen nor finishes this one.
        assertNull(back(dialog));
        assertFalse(dialog.isFinishing());
        assertEquals(Double_Thanks.class.getName(), click(dialog, R.id.btn_yes_id));
        assertEquals(Double_About.class.getName(), click(open(Double_ExitDialog.class), R.id.btn_home_id));
    }

    @Test
    public void thanksHandsOffToMenuOnceWhileStartOnceIsStored() {
        Double_Thanks thanks = open(Double_Thanks.class);
        // Without startOnce the screen starts nothing, and close only finishes it.
        assertNull(started(thanks));
        assertFalse(thanks.isFinishing());
        thanks.findViewById(R.id.btn_close_id).performClick();
        assertTrue(thanks.isFinishing());

        PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("startOnce", true).commit();
        thanks = open(Double_Thanks.class);
        assertEquals(Double_About.class.getName(), started(thanks));
        // The read defaults to true, so false proves that opening the screen wrote startOnce as
        // false.
        assertFalse(PreferenceManager.getDefaultSharedPreferences(app).getBoolean("startOnce", true));
    }

    private static void swipe(Activity activity, float fromX, float toX) {
        long now = SystemClock.uptimeMillis();
        // y stays at 100 and only x moves; 100 to 300 is a 200 pixel swipe to the right, 300 to
        // 100 one to the left, with the up 100 ms after the down.
        activity.onTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, fromX, 100, 0));
        activity.onTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, toX, 100, 0));
    }

    private static int shownPreview(Double_Previews previews) {
        // Gives the drawable resource the image's background was created from, which identifies
        // the preview shown.
        return shadowOf(previews.findViewById(R.id.imageView1).getBackground()).getCreatedFromResId();
    }

    @Test
    public void previewsSwipeBetweenImagesWithToastAtEitherEnd() {
        Double_Previews previews = open(Double_Previews.class);
        assertEquals(R.drawable.preview1, shownPreview(previews));
        // A right swipe on the first image shows the toast and stays on preview1.
        swipe(previews, 100, 300);
        assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.preview1, shownPreview(previews));

        // Clearing toasts lets the assertNull below prove that a swipe that moves shows none.
        ShadowToast.reset();
        swipe(previews, 300, 100);
        assertEquals(R.drawable.preview2, shownPreview(previews));
        assertNull(ShadowToast.getLatestToast());
        swipe(previews, 300, 100);
        assertEquals("No More Images To Swipe", ShadowToast.getTextOfLatestToast());
        assertEquals(R.drawable.preview2, shownPreview(previews));
        swipe(previews, 100, 300);
        assertEquals(R.drawable.preview1, shownPreview(previews));
        assertEquals(Double_Exit.class.getName(), back(previews));
    }
}
