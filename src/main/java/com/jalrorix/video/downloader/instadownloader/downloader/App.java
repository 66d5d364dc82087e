package com.jalrorix.video.downloader.instadownloader.downloader;

import android.app.Application;

import app.ads.RemoteConfig;
import c.i.e.g_2;

import com.yandex.metrica.YandexMetrica;
import com.yandex.metrica.YandexMetricaConfig;

public class App extends Application {

    public static AppOpenManager appOpenManager;

    @Override
    public void onCreate() {
        // The framework setup must finish before the other initializers run.
        super.onCreate();

        g_2.m(getApplicationContext());
        RemoteConfig.getInstance().init();

        //YandexMetrica initialization
        YandexMetricaConfig config = YandexMetricaConfig.newConfigBuilder("YOUR_YANDEX_METRICA_API_KEY")
                .build();
        YandexMetrica.activate(getApplicationContext(), config);
        // Takes the Application itself so it can follow every activity's lifecycle.
        YandexMetrica.enableActivityAutoTracking(this);
    }
}
