/*
 * Application entry point run once per process start. It initializes Firebase, then the remote
 * config singleton, then applies the saved night-mode choice to AppCompat. Last, it activates
 * Yandex Metrica and turns on activity auto-tracking. The static appOpenManager field is not
 * assigned in this class.
 */
package com.jalrorix.video.downloader.instadownloader.downloader;

import android.app.Application;

import androidx.appcompat.app.AppCompatDelegate;

import app.ads.AppUtils;
import app.ads.RemoteConfig;
import com.google.firebase.FirebaseApp;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class App extends Application {

    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        super.onCreate();

        FirebaseApp.initializeApp(getApplicationContext());
        RemoteConfig.getInstance().init();
        // Set before any activity is created, so every screen starts in the chosen theme.
        AppCompatDelegate.setDefaultNightMode(AppUtils.isNightMode(this) ? AppCompatDelegate.MODE_NIGHT_YES : AppCompatDelegate.MODE_NIGHT_NO);

        //YandexMetrica initialization
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY")
                .build();
        YandexMetrica.activate(getApplicationContext(), config);
        // Auto-tracking is enabled only after activate has received the config.
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
