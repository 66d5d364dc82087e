/*
 * Robolectric tests of MainActivity's banner slot and of the app-open manager kept in App, both of
 * which depend on the AppDatabase singleton and its IO executor. Each test starts with no database
 * instance and no app-open manager. start() then waits on the database executor and idles the main
 * looper, so the banner decision has run before any assertion. The blocked state is produced by
 * writing a future timestamp into the stored counter record through the block manager's DAO. A
 * third test reads log lines under the AppMetrica tag to check reported user behaviour.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.view.View;

import androidx.lifecycle.ProcessLifecycleOwnerInitializer;

import app.model.stats.CounterRecord;

import com.google.android.gms.ads.AdView;
import com.jalrorix.video.downloader.instadownloader.downloader.adManager.db.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class MainActivityAdsTest {

    /**
     * Static state left over from earlier tests is cleared: the shared database and
     * App.appOpenManager. The process-lifecycle content provider is registered before any activity
     * is built.
     */
    @Before
    public void freshStart() {
        forgetDatabase();
        App.appOpenManager = null;
        Robolectric.setupContentProvider(ProcessLifecycleOwnerInitializer.class, "com.jalrorix.video.downloader.instadownloader.downloader.lifecycle-process");
    }

    /**
     * Because this also runs from freshStart, each test begins without a shared instance, even one
     * left open by another test class.
     */
    @After
    public void forgetDatabase() {
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
    }

    /**
     * Submits the work to the database executor and blocks until it finishes; a failure in the
     * work comes back as the ExecutionException thrown by Future.get.
     */
    static <T> T onDb(Callable<T> work) throws Exception {
        return AppDatabase.IO_EXECUTOR.submit(work).get();
    }

    static MainActivity start() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        onDb(() -> null);   // the stored block state is read, then the banner is decided
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    @Test
    public void theBannerFillsItsSlotAndTheAppOpenManagerIsMadeOnce() throws Exception {
        // The first start must place the activity's own AdView as the container's only child and
        // create the app-open manager.
        MainActivity first = start();
        assertEquals(View.VISIBLE, first.adViewContainer.getVisibility());
        assertEquals(1, first.adViewContainer.getChildCount());
        assertSame(first.adView, first.adViewContainer.getChildAt(0));
        AppOpenManager appOpen = App.appOpenManager;
        assertNotNull(appOpen);

        // A second activity gets a banner of its own, but App.appOpenManager stays the same
        // object, so it is not created again.
        MainActivity second = start();
        assertTrue(second.adViewContainer.getChildAt(0) instanceof AdView);
        assertSame(appOpen, App.appOpenManager);
    }

    @Test
    public void theSlotHidesOfflineAndWhileBlocked() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        // The original network info is saved so it can be restored for the blocked case. With no
        // active network the container stays hidden and empty.
        shadowOf(cm).setActiveNetworkInfo(null);
        MainActivity offline = start();
        assertEquals(View.GONE, offline.adViewContainer.getVisibility());
        assertEquals(0, offline.adViewContainer.getChildCount());

        shadowOf(cm).setActiveNetworkInfo(online);
        // DAO reads and writes run on the database executor, just like the activity's own
        // block-state reads.
        onDb(() -> {
            CounterRecord user = offline.adManager.blockManager.userDao.getUser();
            // The timestamp is in seconds and set one hour (3600 s) past now, so the block still
            // holds when the next activity starts.
            user.timestamp = System.currentTimeMillis() / 1000 + 3600;
            offline.adManager.blockManager.userDao.updateUser(user);
            return null;
        });
        MainActivity blocked = start();
        assertEquals(View.GONE, blocked.adViewContainer.getVisibility());
        assertEquals(0, blocked.adViewContainer.getChildCount());
    }

    @Test
    public void userBehaviorIsReported() throws Exception {
        MainActivity activity = start();
        // Opening the tutorial item and selecting tab 1 should each log one UserBehavior line; the
        // full list is used as the failure message.
        activity.navigationView.getMenu().performIdentifierAction(R.id.nav_tutorial, 0);
        MainActivity.tabLayout.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMetrica")) logged.add(item.msg);
        assertTrue(logged.toString(), logged.contains("UserBehavior {Tutorial=Tutorial Visit}"));
        assertTrue(logged.toString(), logged.contains("UserBehavior {History=Visited}"));
    }
}
