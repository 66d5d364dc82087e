// Stand-in for the AppMetrica SDK: nothing is sent; each reported event is written to the Android
// log under the tag "AppMetrica".
package com.yandex.metrica;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import java.util.Map;

public class YandexMetrica {

    public static void activate(Context context, YandexMetricaConfig config) {
    }

    public static void enableActivityAutoTracking(Application application) {
    }

    public static void reportEvent(String eventName, Map<String, Object> attributes) {
        Log.i("AppMetrica", eventName + " " + attributes);
    }
}
