/*
 * Robolectric tests of SettingsActivity's preference fragment and of how the stored night-mode
 * choice reaches App and MainActivity. fragmentOf idles the main looper so the fragment
 * transaction has committed before the fragment is looked up by its container id. The night tests
 * first empty AppCompatDelegate's static list of delegates through reflection, so a change of
 * default night mode touches only this test's activities. The main night test follows the whole
 * path: MainActivity starts settings for a result, the switch stores its value, settings finishes
 * after a delay with result 1, and MainActivity applies the mode once the result arrives.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Looper;
import android.webkit.CookieManager;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.lifecycle.ProcessLifecycleOwnerInitializer;
import androidx.preference.SwitchPreferenceCompat;

import app.ads.AppUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Collection;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    /**
     * Without the idle, the fragment added in onCreate might not be committed yet, and the lookup
     * would return null.
     */
    private static SettingsActivity.SettingsFragment fragmentOf(SettingsActivity settings) {
        shadowOf(Looper.getMainLooper()).idle();
        return (SettingsActivity.SettingsFragment) settings.getSupportFragmentManager().findFragmentById(R.id.settings);
    }

    /** Activities of earlier tests in this JVM are never destroyed: keep a night mode change from recreating them. */
    private static void forgetEarlierActivities() throws Exception {
        // This reads a private static field of AppCompatDelegate, so it depends on that library
        // keeping the field name.
        Field delegates = AppCompatDelegate.class.getDeclaredField("sActivityDelegates");
        delegates.setAccessible(true);
        ((Collection<?>) delegates.get(null)).clear();
    }

    @Test
    public void storedNightChoiceIsAppliedWhenTheAppStarts() throws Exception {
        forgetEarlierActivities();
        App app = (App) RuntimeEnvironment.getApplication();
        AppUtils.getPreferences(app).edit().putBoolean(app.getString(R.string.pref_night), true).apply();
        // Calling onCreate again makes App re-read the preference, turning the stored true into
        // MODE_NIGHT_YES.
        app.onCreate();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
    }

    @Test
    public void clearCookiesForgetsTheLogin() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SharedPreferences prefs = AppUtils.getPreferences(settings);
        prefs.edit().putString(settings.getString(R.string.cookies), "sessionid=1").apply();
        CookieManager.getInstance().setCookie("https://instagram.com/", "sessionid=1");

        // The toast text is a literal string rather than a string resource.
        fragmentOf(settings).findPreference("clearCookies").performClick();
        assertEquals("Cookies cleared", ShadowToast.getTextOfLatestToast());
        // The stored cookie string and the WebView cookie store must both be empty afterwards.
        assertNull(AppUtils.getCookies(settings));
        assertFalse(CookieManager.getInstance().hasCookies());
    }

    @Test
    public void nightSwitchStoresItsValueAndMainActivityAppliesIt() throws Exception {
        forgetEarlierActivities();
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.jalrorix.video.downloader.instadownloader.downloader.lifecycle-process");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        shadowOf(Looper.getMainLooper()).idle();
        main.get().navigationView.getMenu().performIdentifierAction(R.id.nav_setting, 0);
        // The intent MainActivity actually started is reused, so receiveResult below answers that
        // same request.
        Intent request = shadowOf(main.get()).getNextStartedActivityForResult().intent;

        ActivityController<SettingsActivity> settings = Robolectric.buildActivity(SettingsActivity.class, request).setup();
        SwitchPreferenceCompat night = fragmentOf(settings.get()).findPreference(main.get().getString(R.string.pref_night));
        assertFalse(night.isChecked());
        // The choice is stored at once, but the activity is still open; it finishes only after the
        // 200 ms of idle below.
        night.performClick();
        assertTrue(AppUtils.isNightMode(main.get()));
        assertFalse(settings.get().isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertTrue(settings.get().isFinishing());
        int result = shadowOf(settings.get()).getResultCode();
        assertEquals(1, result);
        // Settings is destroyed before the result is delivered, as it would be when returning to
        // MainActivity.
        settings.pause().stop().destroy();

        shadowOf(main.get()).receiveResult(request, result, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(AppCompatDelegate.MODE_NIGHT_YES, AppCompatDelegate.getDefaultNightMode());
        // UI_MODE_NIGHT_MASK keeps only the night bits of uiMode, showing that MainActivity's
        // configuration was switched to night.
        assertEquals(Configuration.UI_MODE_NIGHT_YES, main.get().getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK);

        // The switch shows the stored choice when the screen opens again.
        ActivityController<SettingsActivity> again = Robolectric.buildActivity(SettingsActivity.class).setup();
        assertTrue(((SwitchPreferenceCompat) fragmentOf(again.get()).findPreference(main.get().getString(R.string.pref_night))).isChecked());
        again.pause().stop().destroy();
        main.pause().stop().destroy();
    }

    @Test
    public void shareReviewPrivacyAndTermsOpenTheirPages() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        SettingsActivity.SettingsFragment fragment = fragmentOf(settings);
        // Both the share text and the review page use the store listing URL built from the package
        // name.
        String store = "https://play.google.com/store/apps/details?id=" + settings.getPackageName();

        fragment.findPreference("shareApp").performClick();
        Intent share = shadowOf(settings).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains(store));
        fragment.findPreference("reviewApp").performClick();
        assertEquals(store, shadowOf(settings).getNextStartedActivity().getDataString());
        fragment.findPreference("privacyPolicy").performClick();
        assertEquals("https://app.example/privacy.html", shadowOf(settings).getNextStartedActivity().getDataString());
        fragment.findPreference("termsAndConditions").performClick();
        assertEquals("https://app.example/terms.html", shadowOf(settings).getNextStartedActivity().getDataString());
    }

    /** Robolectric keeps no task for Activity.navigateUpTo to finish: the test stops at the intent that AppCompat's Up hands it. */
    @Test
    public void upArrowLeadsToTheMainScreen() {
        SettingsActivity settings = Robolectric.buildActivity(SettingsActivity.class).setup().get();
        // Masking with DISPLAY_HOME_AS_UP tests the Up option alone, whatever other display
        // options are set.
        assertEquals(ActionBar.DISPLAY_HOME_AS_UP, settings.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
        // The parent intent is the one AppCompat's Up action would navigate to.
        assertEquals(MainActivity.class.getName(), settings.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
