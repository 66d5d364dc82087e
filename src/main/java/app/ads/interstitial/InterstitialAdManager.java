/*
 * Shows interstitial ads from AdMob with Appodeal as a fallback, and refuses when offline or when
 * AdBlockManager reports a block. loadOrShowInterstitial either starts an AdMob load or shows the
 * cached ad. showOrWaitAdmob waits retryDelaySeconds for a load before handing over to
 * showOrWaitAppodeal, which waits half as long. SDK callbacks cut those waits short through
 * runAdmobCheck and runAppodealCheck, which cancel the pending Runnable and run it at once. Clicks
 * go to blockManager, whose verdict returns through the AdBlockListener methods at the end.
 * Progress is reported to the AdListener held in callback, which each entry point replaces.
 */
package app.ads.interstitial;

import android.app.Activity;
import android.os.Handler;

import app.ads.interstitial.db.AdBlockListener;
import app.ads.interstitial.db.AdListener;
import app.util.network.NetworkChecker;

import com.appodeal.ads.Appodeal;
import com.appodeal.ads.InterstitialCallbacks;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

import org.jetbrains.annotations.NotNull;

public class InterstitialAdManager implements AdBlockListener {
    /**
     * Created in initAds with the no-argument Handler constructor, so delayed tasks run on the
     * looper of the thread that built this object.
     */
    public Handler admobHandler;
    public Handler appodealHandler;
    public Runnable admobTask;
    public Runnable appodealTask;
    /**
     * AdMob wait in seconds; the Appodeal wait is half of it by integer division, so 5 gives 2 and
     * 1 gives 0.
     */
    public int retryDelaySeconds = 0;

    public AdBlockManager blockManager;
    /**
     * Starts true, so every request is refused until the async refresh reports the stored state
     * through setBlocked. Volatile, as that report comes from the database executor.
     */
    public volatile boolean blocked = true;

    public Activity activity;
    public AdListener callback;
    /**
     * Cached AdMob ad; set on load and cleared on load failure or dismissal. When it is non-null,
     * the next request shows it without loading.
     */
    public InterstitialAd interstitialAd;
    /**
     * Set on a failed AdMob load so the pending task reports onAdFailed rather than onAdTimeout;
     * the task resets it.
     */
    public boolean adFailed = false;
    /**
     * Chooses between onAdRetry and onAdUnavailable when the Appodeal wait ends empty; it is reset
     * after onAdRetry.
     */
    public boolean appodealRequested = false;
    public String appKey;
    /**
     * Incremented once per AdMob load request.
     */
    public int adRequestCount;

    public InterstitialAdManager(Activity ac, AdListener cb, int retrySec,
                                 int smallBlockCount, int smallBlockPeriod,
                                 int bigBlockCount, int bigBlockPeriod,
                                 int blockDuration, int permBlockLimit,
                                 String appKey) {
        this.activity = ac;
        this.retryDelaySeconds = retrySec;
        this.callback = cb;
        this.appKey = appKey;

        // Handlers and Appodeal are set up before blockManager exists; blocked stays true until
        // its refresh reports.
        initAds();
        MobileAds.initialize(activity, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {}
        });

        blockManager = new AdBlockManager(
                this.activity.getApplicationContext(), this,
                smallBlockCount, smallBlockPeriod,
                bigBlockCount, bigBlockPeriod,
                blockDuration, permBlockLimit
        );
        // Asynchronous, so requests arriving before it finishes are refused as blocked.
        blockManager.refreshUserStatusAsync();
    }

    public final void initAds() {
        admobHandler = new Handler();
        appodealHandler = new Handler();

        // Skips Appodeal initialization when an earlier instance already did it.
        if (!Appodeal.isInitialized(Appodeal.INTERSTITIAL)) {
            Appodeal.initialize(activity, appKey, Appodeal.INTERSTITIAL);
        }
    }

    /**
     * Checks run in order: offline, then blocked, and only then load or show.
     */
    public void loadOrShowInterstitial(String admobId, AdListener cb) {
        NetworkChecker net = new NetworkChecker(activity);
        if (net.isOffline()) {
            cb.onNoInternet();
            return;
        }
        if (blocked) {
            cb.onBlocked();
            return;
        }
        cb.onAdLoading();
        // Stored so that later SDK callbacks reach the listener of this request.
        callback = cb;
        if (interstitialAd == null) {
            loadAdmobAd(admobId, cb);
        } else {
            showOrWaitAdmob();
        }
    }

    public final void loadAdmobAd(String admobId, AdListener cb) {
        callback = cb;
        AdRequest req = new AdRequest.Builder().build();
        cb.onAdRequest();
        adRequestCount++;
        // On load the ad is cached and any pending wait runs at once and shows it. On failure
        // adFailed is set first so the early run reports onAdFailed and falls back to Appodeal;
        // the cache is cleared only after that run.
        InterstitialAd.load(activity, admobId, req, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(@androidx.annotation.NonNull InterstitialAd ia) {
                interstitialAd = ia;
                runAdmobCheck();
            }
            @Override
            public void onAdFailedToLoad(@androidx.annotation.NonNull LoadAdError err) {
                adFailed = true;
                runAdmobCheck();
                interstitialAd = null;
            }
        });
        // Called straight after starting the load, so normally no ad is cached yet and the timeout
        // task is posted.
        showOrWaitAdmob();
    }

    public final void showOrWaitAdmob() {
        if (interstitialAd != null) {
            callback.onAdReady();
            showAdmobInterstitial();
            return;
        }
        callback.onAdWaiting();
        // Falls back to Appodeal when no AdMob ad arrives within the delay
        admobTask = new Runnable() {
            @Override
            public void run() {
                if (interstitialAd != null) {
                    callback.onAdReady();
                    showAdmobInterstitial();
                    adFailed = false;
                } else {
                    if (adFailed) {
                        callback.onAdFailed();
                        adFailed = false;
                    } else {
                        callback.onAdTimeout();
                    }
                    showOrWaitAppodeal();
                }
                // Clearing the reference makes a later runAdmobCheck do nothing, so the task runs
                // at most once.
                admobTask = null;
            }
        };
        // Seconds converted to milliseconds: 5 becomes 5000.
        admobHandler.postDelayed(admobTask, retryDelaySeconds * 1000);
    }

    /**
     * Shows a loaded Appodeal interstitial at once, or waits half the retry delay for one before
     * reporting the result.
     */
    public final void showOrWaitAppodeal() {
        if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
            callback.onAdReady();
            showAppodealInterstitial();
        } else {
            appodealTask = new Runnable() {
                @Override
                public void run() {
                    if (Appodeal.isLoaded(Appodeal.INTERSTITIAL)) {
                        callback.onAdReady();
                        showAppodealInterstitial();
                    } else {
                        if (appodealRequested) {
                            callback.onAdRetry();
                            appodealRequested = false;
                        } else {
                            callback.onAdUnavailable();
                        }
                    }
                    appodealTask = null;
                }
            };
            // Example: retryDelaySeconds 5 gives 5 / 2 = 2, so 2000 ms.
            appodealHandler.postDelayed(appodealTask, (retryDelaySeconds / 2) * 1000);
        }
    }

    /**
     * Removing the callback before running it stops the same task from also firing at the end of
     * its delay.
     */
    public final void runAdmobCheck() {
        if (admobTask != null) {
            admobHandler.removeCallbacks(admobTask);
            admobTask.run();
        }
    }

    public final void runAppodealCheck() {
        if (appodealTask != null) {
            appodealHandler.removeCallbacks(appodealTask);
            appodealTask.run();
        }
    }

    /**
     * Performs the same offline and block checks but only signals onShowAd; it neither loads nor
     * shows an ad itself.
     */
    public void showInterstitial(AdListener cb) {
        callback = cb;
        NetworkChecker net = new NetworkChecker(activity);
        if (net.isOffline()) {
            cb.onNoInternet();
            return;
        }
        if (blocked) {
            cb.onBlocked();
            return;
        }
        cb.onShowAd();
    }

    /**
     * Callbacks are set just before show. Load, load-failure, expiry and show-failure events end
     * any pending Appodeal wait early, and clicks feed the block check.
     */
    public final void showAppodealInterstitial() {
        Appodeal.setInterstitialCallbacks(new InterstitialCallbacks() {
            @Override public void onInterstitialLoaded(boolean isPrecache) { runAppodealCheck(); }
            @Override public void onInterstitialFailedToLoad() { runAppodealCheck(); }
            @Override public void onInterstitialShowFailed() { runAppodealCheck(); }
            @Override public void onInterstitialShown() { callback.onAdShown(); }
            @Override public void onInterstitialClicked() {
                blockManager.recordActivityAsync();
                callback.onAdClicked();
            }
            @Override public void onInterstitialClosed() { callback.onAdClosed(); }
            @Override public void onInterstitialExpired() { runAppodealCheck(); }
        });
        Appodeal.show(activity, Appodeal.INTERSTITIAL);
    }

    /**
     * A click is passed to the block check. Dismissal clears the cache, so the next request starts
     * a new load.
     */
    public final void showAdmobInterstitial() {
        interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdClicked() { super.onAdClicked();
                blockManager.recordActivityAsync(); }
            @Override public void onAdDismissedFullScreenContent() { callback.onAdDismissed(); interstitialAd = null;
            }
            @Override public void onAdFailedToShowFullScreenContent(@NotNull AdError err) {
                super.onAdFailedToShowFullScreenContent(err);
            }
            @Override public void onAdImpression() { super.onAdImpression(); callback.onAdImpression(); }
            @Override public void onAdShowedFullScreenContent() { super.onAdShowedFullScreenContent(); }
        });
        interstitialAd.show(activity);
    }

    /**
     * These block callbacks come from AdBlockManager on the database executor, so they reach
     * callback off the thread that owns the handlers.
     */
    @Override public void onLevelOneBlock() { callback.onLevelOneBlock(); }
    @Override public void onPermanentBlock() { callback.onPermanentBlock(); }
    @Override public void setBlocked(boolean blocked) { this.blocked = blocked; }
    @Override public void onLevelTwoBlock() { callback.onLevelTwoBlock(); }
}
