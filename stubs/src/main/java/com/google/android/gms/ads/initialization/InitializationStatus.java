// Stand-in for the AdMob SDK (play-services-ads): the status handed to the initialization listener; it carries nothing.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
