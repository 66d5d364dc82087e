// Stand-in for the AdMob SDK (play-services-ads): a banner size. The view that it is given to shows
// nothing, so the size keeps no figures.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {

    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
