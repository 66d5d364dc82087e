// Stand-in for the Appodeal SDK: initialization is remembered, but no ad ever loads, so isLoaded is
// always false and show shows nothing.
package com.appodeal.ads;

import android.app.Activity;

public class Appodeal {

    public static final int INTERSTITIAL = 3;

    private static int initializedTypes;

    public static void initialize(Activity activity, String appKey, int adTypes) {
        initializedTypes |= adTypes;
    }

    public static boolean isInitialized(int adTypes) {
        return (initializedTypes & adTypes) == adTypes;
    }

    public static boolean isLoaded(int adTypes) {
        return false;
    }

    public static boolean show(Activity activity, int adTypes) {
        return false;
    }

    public static void setInterstitialCallbacks(InterstitialCallbacks callbacks) {
    }
}
