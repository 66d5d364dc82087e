/*
 * Robolectric tests of MainActivity's navigation drawer, toolbar menu, back handling and the
 * dialogs it shows on create. Helpers start the activity after registering the process-lifecycle
 * provider, tap a drawer item and return the next started intent, and search a view tree for a
 * TextView's text. Assertions read the intents recorded by the shadow activity, the latest dialog,
 * snackbar or toast, and the selected tab of the static MainActivity.tabLayout. Some tests first
 * set preferences, cookies, installed packages or connectivity to choose which branch runs.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.ads.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The drawer, the toolbar's Instagram button, back and the dialogs on create of MainActivity. */
@RunWith(RobolectricTestRunner.class)
public class MainMenuTest {
    /**
     * The provider is registered before the activity is built, and idling runs the dialogs posted
     * during create.
     */
    private MainActivity start() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.jalrorix.video.downloader.instadownloader.downloader.lifecycle-process");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    /**
     * The clock moves forward 300 ms rather than only running pending tasks, so item actions
     * posted with a delay of up to that long also run. The method returns null when the item
     * started nothing.
     */
    private Intent tap(MainActivity activity, int item) {
        activity.navigationView.getMenu().performIdentifierAction(item, 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * Depth-first search that returns the text of the first TextView whose id matches, or null.
     * Passing View.NO_ID matches the first TextView that has no id.
     */
    private static String findText(View view, int id) {
        if (view.getId() == id && view instanceof TextView) return ((TextView) view).getText().toString();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                String text = findText(((ViewGroup) view).getChildAt(i), id);
                if (text != null) return text;
            }
        }
        return null;
    }

    @Test
    public void drawerItemsOpenTheirScreensAndDialogs() {
        MainActivity activity = start();
        String pkg = activity.getPackageName();

        assertEquals(TutorialActivity.class.getName(), tap(activity, R.id.nav_tutorial).getComponent().getClassName());
        Intent rate = tap(activity, R.id.nav_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=" + pkg, rate.getDataString());

        // The intent that was started carries the send intent in EXTRA_INTENT, as a chooser intent
        // does, so the inner intent is the one checked.
        Intent share = tap(activity, R.id.nav_share_app).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=" + pkg));

        Intent mail = tap(activity, R.id.nav_feedback).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:", mail.getDataString());
        assertEquals("feedback@app.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        tap(activity, R.id.nav_setting);
        // Settings is started for a result with request code 1234; SettingsTest answers that
        // request through receiveResult.
        assertEquals(1234, shadowOf(activity).getNextStartedActivityForResult().requestCode);

        tap(activity, R.id.nav_disclaimer);
        assertEquals(activity.getString(R.string.disclaimer_dialog_title), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        tap(activity, R.id.nav_history);
        // Tab index 1 is the history tab.
        assertEquals(1, MainActivity.tabLayout.getSelectedTabPosition());
    }

    @Test
    public void feedbackWithoutMailAppShowsItsMessage() {
        MainActivity activity = start();
        // With activity checking on, an intent that no activity can handle fails to start, so the
        // feedback item starts nothing and shows a snackbar instead.
        shadowOf(activity.getApplication()).checkActivities(true);

        assertNull(tap(activity, R.id.nav_feedback));
        assertEquals(activity.getString(R.string.install_mail), findText(activity.getWindow().getDecorView(), com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void loginOpensDirectlyOrAfterLogOut() {
        MainActivity activity = start();
        assertEquals(LoginActivity.class.getName(), tap(activity, R.id.nav_login).getComponent().getClassName());

        // Both the stored cookie string and a WebView cookie are set, so the item asks to log out
        // instead of opening the login screen.
        AppUtils.getPreferences(activity).edit().putString(activity.getString(R.string.cookies), "sessionid=1").apply();
        CookieManager.getInstance().setCookie("https://www.instagram.com", "sessionid=1");
        assertNull(tap(activity, R.id.nav_login));
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.title_login_dialog_confirm), shadowOf(confirm).getTitle().toString());

        // Confirming clears every WebView cookie and then starts LoginActivity.
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CookieManager.getInstance().hasCookies());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void instagramButtonLaunchesTheAppOrSaysItIsMissing() throws Exception {
        MainActivity activity = start();
        // While the package manager knows no launcher activity for the Instagram package, the
        // button only shows a toast.
        shadowOf(activity).clickMenuItem(R.id.action_instagram);
        assertEquals(activity.getString(R.string.installApp), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ComponentName instagram = new ComponentName("com.instagram.android", "com.instagram.android.Main");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registering a MAIN/LAUNCHER filter gives the package a launch intent, and the button
        // then starts that component.
        shadowOf(activity.getPackageManager()).addActivityIfNotPresent(instagram);
        shadowOf(activity.getPackageManager()).addIntentFilterForActivity(instagram, launcher);
        shadowOf(activity).clickMenuItem(R.id.action_instagram);
        assertEquals(instagram, shadowOf(activity).getNextStartedActivity().getComponent());
    }

    @Test
    public void backClosesDrawerLeavesHistoryThenConfirmsDuringDownload() {
        MainActivity activity = start();
        activity.drawerLayout.openDrawer(GravityCompat.START, false);
        MainActivity.tabLayout.getTabAt(1).select();
        // The first back press only closes the drawer, so the history tab stays selected.
        activity.onBackPressed();
        assertEquals(1, MainActivity.tabLayout.getSelectedTabPosition());
        // The close animation settles as frames are drawn: one frame after its time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // computeScroll is called by hand so the drawer's settle step runs; otherwise the drawer
        // would still report as open.
        activity.drawerLayout.computeScroll();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(activity.drawerLayout.isDrawerOpen(GravityCompat.START));

        // With the drawer closed, back on the history tab returns to tab 0 and does not finish the
        // activity.
        activity.onBackPressed();
        assertEquals(0, MainActivity.tabLayout.getSelectedTabPosition());
        assertFalse(activity.isFinishing());

        // While a download is flagged, back shows a confirm dialog instead, and only its positive
        // button finishes the activity.
        AppUtils.setDownloading(activity, true);
        activity.onBackPressed();
        AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.download_in_progress_exit_dialog_title_activity_main), shadowOf(confirm).getTitle().toString());
        assertFalse(activity.isFinishing());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tutorialDialogOnFirstOpenOpensTutorial() {
        // Fresh preferences make this a first open, so the latest dialog is the tutorial prompt.
        MainActivity activity = start();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.go_tutorial).performClick();
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(TutorialActivity.class.getName(), intent.getComponent().getClassName());
        TutorialActivity tutorial = Robolectric.buildActivity(TutorialActivity.class, intent).setup().get();
        // NO_ID picks the first TextView without an id, which is expected to hold the tutorial
        // steps.
        assertEquals(tutorial.getString(R.string.tutorial_steps), findText(tutorial.getWindow().getDecorView(), View.NO_ID));
    }

    @Test
    public void offlineThirdOpenWithAReviewDueShowsOnlyTheNetworkDialog() {
        ConnectivityManager connectivity = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(connectivity).setActiveNetworkInfo(null);
        // Counters of 2 and 4 set up a third open with a review due. Because the device is
        // offline, only the network dialog may be shown.
        RuntimeEnvironment.getApplication().getSharedPreferences("firstOpenForTutorial", 0).edit().putInt("firstOpenForTutorial", 2).commit();
        RuntimeEnvironment.getApplication().getSharedPreferences("firstTime", 0).edit().putInt("firstTime", 4).commit();
        MainActivity activity = start();
        assertEquals(1, ShadowDialog.getShownDialogs().size());
        assertEquals(activity.getString(R.string.network_not_available_dialog_title_activity_main), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
    }
}
