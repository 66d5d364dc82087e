/*
 * Drives AdBlockManager and InterstitialAdManager under Robolectric, moving the system clock by
 * hand to place clicks and block expiries. Both listeners append to one events list and the block
 * listener mirrors setBlocked into blocked, so each test compares the calls in order. The database
 * singleton is dropped before and after each test, and onDb waits on the single IO_EXECUTOR thread
 * so asynchronous reads and writes have finished before an assertion.
 */
package app.ads.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;

import app.ads.interstitial.db.AdBlockListener;
import app.ads.interstitial.db.AdListener;
import app.model.stats.CounterRecord;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.jalrorix.video.downloader.instadownloader.downloader.adManager.db.AppDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

// Instrumented so that their clock is Robolectric's, which the tests move on.
@Config(instrumentedPackages = {"app.model.stats", "app.ads.interstitial"})
@RunWith(RobolectricTestRunner.class)
public class InterstitialAdsTest {
    final List<String> events = new ArrayList<>();
    boolean blocked;

    final AdBlockListener blockListener = new AdBlockListener() {
        @Override public void onLevelOneBlock() { events.add("one"); }
        @Override public void onPermanentBlock() { events.add("permanent"); }
        @Override public void setBlocked(boolean b) { blocked = b; }
        @Override public void onLevelTwoBlock() { events.add("two"); }
    };

    // Overriding the first-set methods replaces AdListener's forwarding, so only these names reach
    // the list.
    final AdListener adListener = new AdListener() {
        @Override public void onNoInternet() { events.add("noInternet"); }
        @Override public void onBlocked() { events.add("blocked"); }
        @Override public void onAdLoading() { events.add("loading"); }
        @Override public void onAdRequest() { events.add("request"); }
        @Override public void onAdWaiting() { events.add("waiting"); }
        @Override public void onAdReady() { events.add("ready"); }
        @Override public void onAdFailed() { events.add("failed"); }
        @Override public void onAdTimeout() { events.add("timeout"); }
        @Override public void onAdUnavailable() { events.add("unavailable"); }
        @Override public void onAdDismissed() { events.add("dismissed"); }
    };

    @Before
    public void aDayAfterTheEpoch() {
        ShadowSystemClock.advanceBy(Duration.ofDays(1));   // Robolectric's clock starts at 0 s: "blocked till 0"
        forgetDatabase();
    }

    @After
    public void forgetDatabase() {
        // Closing before dropping the reference releases the previous connection; getInstance then
        // builds a new database.
        if (AppDatabase.instance != null) AppDatabase.instance.close();
        AppDatabase.instance = null;
    }

    // Blocks on a task submitted to the one database thread, so by the time it returns every
    // earlier task has run; with () -> null it serves only as that barrier.
    static <T> T onDb(Callable<T> work) throws Exception {
        return AppDatabase.IO_EXECUTOR.submit(work).get();
    }

    /** A new manager reads the stored state, as the app does at each start; levels 2 in 10 s, 3 in 100 s, 50 s, every 2nd. */
    AdBlockManager start() throws Exception {
        AdBlockManager m = new AdBlockManager(RuntimeEnvironment.getApplication(), blockListener, 2, 10, 3, 100, 50, 2);
        // The status is read asynchronously; the barrier below makes blocked reflect the stored
        // state when start returns.
        m.refreshUserStatusAsync();
        onDb(() -> null);
        return m;
    }

    void clickAfter(AdBlockManager m, int seconds) throws Exception {
        // The clock moves first so the click is stored with the later time.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(seconds));
        m.recordActivityAsync();
        onDb(() -> null);
    }

    @Test
    public void levelOneLevelTwoAndPermanentBlocksAreStored() throws Exception {
        AdBlockManager m = start();
        assertFalse(blocked);
        clickAfter(m, 0);
        clickAfter(m, 5);      // 2 clicks in 5 s: level one
        assertEquals(Arrays.asList("one"), events);
        assertTrue(blocked);
        CounterRecord user = onDb(m.userDao::getUser);
        assertEquals(1, user.blockCounter);
        // A level-one block lasts 50 s from now.
        assertEquals(m.currentTimeSeconds() + 50, (long) user.timestamp);

        clickAfter(m, 200);    // spread clicks block nothing
        clickAfter(m, 40);
        clickAfter(m, 40);     // 3 clicks in 80 s: level two
        assertEquals(Arrays.asList("one", "two"), events);
        clickAfter(m, 200);    // the block count is a multiple of 2: about two months
        assertEquals(Arrays.asList("one", "two", "permanent"), events);
        user = onDb(m.userDao::getUser);
        // Three blocks are counted: one, two and permanent.
        assertEquals(3, user.blockCounter);
        // 5259600 s is 60.875 days of 86400 s, counted from the current time.
        assertEquals(m.currentTimeSeconds() + 5259600L, (long) user.timestamp);
    }

    @Test
    public void aBlockOutlivesARestart() throws Exception {
        AdBlockManager m = start();
        clickAfter(m, 0);
        clickAfter(m, 5);
        assertEquals(Arrays.asList("one"), events);

        // Cleared so the next start must set it again from the stored block.
        blocked = false;
        start();
        assertTrue(blocked);
        // 51 s passes the 50 s block end, so a new manager reads an expired block and reports
        // unblocked.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(51));
        start();
        assertFalse(blocked);
    }

    InterstitialAdManager manager(Activity activity) throws Exception {
        InterstitialAdManager m = new InterstitialAdManager(activity, null, 4, 2, 10, 3, 100, 50, 2, "key");
        m.loadOrShowInterstitial("unit", adListener);   // before the stored state is read
        // Waits for any database work the first call queued.
        onDb(() -> null);
        return m;
    }

    @Test
    public void interstitialOfflineBlockedAndUnfilled() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager m = manager(activity);
        // With blocked coming from the call in manager, this call adds loading, request, waiting
        // and, once the looper runs, failed.
        m.loadOrShowInterstitial("unit", adListener);
        shadowOf(Looper.getMainLooper()).idle();   // AdMob reports no fill
        assertEquals(Arrays.asList("blocked", "loading", "request", "waiting", "failed"), events);
        // 1900 ms stays under the 2 s wait, so nothing new arrives; the next 100 ms reaches it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(5, events.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));   // Appodeal waits 4 / 2 s
        assertEquals("unavailable", events.get(5));

        events.clear();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the call reports noInternet alone, before any block check or
        // load.
        shadowOf(cm).setActiveNetworkInfo(null);
        m.loadOrShowInterstitial("unit", adListener);
        assertEquals(Arrays.asList("noInternet"), events);
    }

    @Test
    public void aCachedAdReportsToTheNewRequestAndItsClickIsStored() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        InterstitialAdManager m = manager(activity);
        FullScreenContentCallback[] shown = new FullScreenContentCallback[1];
        // A fake cached ad keeps the content callback it is given and records show.
        m.interstitialAd = new InterstitialAd() {
            @Override public void setFullScreenContentCallback(FullScreenContentCallback c) { shown[0] = c; }
            @Override public void show(Activity a) { events.add("shown"); }
        };
        events.clear();
        m.loadOrShowInterstitial("unit", adListener);
        // A cached ad skips request and waiting: the new call's listener gets ready and the ad is
        // shown.
        assertEquals(Arrays.asList("loading", "ready", "shown"), events);

        // The click goes through the block manager and stores one activity row.
        shown[0].onAdClicked();
        assertEquals(1, (int) onDb(() -> m.blockManager.activityDao.getRecentActivities().size()));
        // Dismissal reports to the listener of the request that showed the ad and clears the
        // cached ad.
        shown[0].onAdDismissedFullScreenContent();
        assertEquals("dismissed", events.get(3));
        assertNull(m.interstitialAd);
    }
}
