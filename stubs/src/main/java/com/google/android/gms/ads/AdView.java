// Stand-in for the AdMob SDK (play-services-ads): a banner view that stays empty; loadAd loads nothing
// and says so in the log.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.util.Log;

public class AdView extends FrameLayout {

    private String adUnitId;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void loadAd(AdRequest request) {
        Log.i("AdMob", "Banner " + adUnitId + ": nothing loaded");
    }
}
