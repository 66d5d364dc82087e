// Stand-in for the AdMob SDK (play-services-ads): why an ad failed to load (here always no fill).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
