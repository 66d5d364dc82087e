/*
 * Checks under Robolectric that launching MainActivity brings up the App application and a tab
 * layout with exactly two tabs, Download first and History second.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void appAndMainActivityComeUpWithBothTabs() {
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.jalrorix.video.downloader.instadownloader.downloader.lifecycle-process");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Runs everything queued on the paused main looper, so work the activity posted is done
        // before the asserts.
        shadowOf(Looper.getMainLooper()).idle();

        assertTrue(activity.getApplication() instanceof App);
        // tabLayout is static, so it holds the layout of the last MainActivity built.
        assertEquals(2, MainActivity.tabLayout.getTabCount());
        assertEquals(activity.getString(R.string.tab_layout_download), MainActivity.tabLayout.getTabAt(0).getText().toString());
        assertEquals(activity.getString(R.string.tab_layout_history), MainActivity.tabLayout.getTabAt(1).getText().toString());
    }
}
