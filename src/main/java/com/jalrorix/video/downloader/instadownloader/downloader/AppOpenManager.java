/*
 * Tracks the activity in front through activity callbacks and reacts to the whole process coming
 * to the foreground through ProcessLifecycleOwner. On each process start it shows the loaded ad
 * over that activity or, when none is loaded, starts an asynchronous fetch whose ad waits in
 * appOpenAd for a later start. The fields appOpenAd, isShowingAd and currentActivity carry the
 * state between these callbacks and the ad's own callbacks.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import app.ads.RemoteConfig;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

/**
 * Shows an app-open ad whenever the app comes to the foreground, over the activity in front.
 * An ad is fetched when none is loaded and shown at the next foreground.
 */
public class AppOpenManager implements LifecycleObserver, Application.ActivityLifecycleCallbacks {
    public final Application application;
    public AppOpenAd appOpenAd;
    public Activity currentActivity;
    public boolean isShowingAd = false;

    public AppOpenManager(Application application) {
        this.application = application;
        // Both registrations are needed: the activity callbacks keep currentActivity, and the
        // process observer triggers onStart.
        application.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onStart() {
        // With an ad loaded but no tracked activity, or while an ad is showing, neither branch
        // runs, so the ad stays for a later start.
        if (appOpenAd != null && !isShowingAd && currentActivity != null) {
            showAd();
        } else if (appOpenAd == null) {
            fetchAd();
        }
    }

    public final void fetchAd() {
        // The unit id is read from RemoteConfig under APP_OPEN_UNIT_ID; loading completes later on
        // a callback, so the ad cannot be shown in the same onStart.
        AppOpenAd.load(application, RemoteConfig.getInstance().getConfigValue("APP_OPEN_UNIT_ID"),
                new AdRequest.Builder().build(), new AppOpenAd.AppOpenAdLoadCallback() {
            @Override
            public void onAdLoaded(@NonNull AppOpenAd ad) {
                appOpenAd = ad;
            }

            @Override
            public void onAdFailedToLoad(@NonNull LoadAdError err) {
            }
        });
    }

    /**
     * The shown ad is used up: dismissal or a failure to show clears it, and dismissal fetches the
     * next one.
     */
    public final void showAd() {
        appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
            @Override public void onAdShowedFullScreenContent() { isShowingAd = true; }
            // Failing to show drops the ad without refetching; the next onStart sees null and
            // fetches.
            @Override public void onAdFailedToShowFullScreenContent(AdError err) { appOpenAd = null; }
            @Override public void onAdDismissedFullScreenContent() {
                appOpenAd = null;
                isShowingAd = false;
                fetchAd();
            }
        });
        // Needs appOpenAd and currentActivity to be non-null, which onStart checks before calling.
        appOpenAd.show(currentActivity);
    }

    @Override public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}
    @Override public void onActivityStarted(Activity activity) { currentActivity = activity; }
    @Override public void onActivityResumed(Activity activity) { currentActivity = activity; }
    @Override public void onActivityPaused(Activity activity) {}
    @Override public void onActivityStopped(Activity activity) {}
    @Override public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Only the tracked activity is cleared, so destroying an older one keeps the activity now
        // in front.
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }
}
