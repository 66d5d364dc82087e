// Stand-in for the AdMob SDK (play-services-ads): called when MobileAds.initialize completes.
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {
    void onInitializationComplete(InitializationStatus initializationStatus);
}
