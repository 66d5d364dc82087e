/*
 * Turns each event of the first set into zero, one or two calls of the second set through default
 * methods, so a screen overrides only the hooks it needs. Where two hooks are called the order is
 * fixed: onAdReady gives onCoolDown then onAdLoaded, and onNoInternet gives onBannerFailedToLoad
 * then onAdLoadingSkipped. Overriding a first-set method replaces its forwarding, so the
 * second-set hooks it would have reached are no longer called.
 */
package app.ads.interstitial.db;

/**
 * Ad events. InterstitialAdManager reports under the first set of names; the screens override the
 * second set, and the defaults of the first pass each report on to them.
 */
public interface AdListener {
    default void onNoInternet() {
        onBannerFailedToLoad();
        onAdLoadingSkipped();
    }

    default void onBlocked() {
        onAdsBlocked();
        onAdLoadingSkipped();
    }

    default void onShowAd() {
        onAdsInitialized();
    }

    /**
     * No forwarding here: onAdLoading, onAdClicked, onAdDismissed and onPermanentBlock reach a
     * screen only if it overrides them directly.
     */
    default void onAdLoading() {}

    default void onAdRequest() {
        onLoadingStarted();
    }

    default void onAdWaiting() {
        onWaitingForAd();
    }

    default void onAdReady() {
        onCoolDown();
        onAdLoaded();
    }

    default void onAdFailed() {
        onFailedToReceiveAd();
    }

    default void onAdTimeout() {
        onLoadingCanceled();
    }

    /**
     * onAdRetry and onAdUnavailable forward in exactly the same way, so a screen using only the
     * second set cannot tell them apart.
     */
    default void onAdRetry() {
        onCoolDown();
        onAdLoadingSkipped();
    }

    default void onAdUnavailable() {
        onCoolDown();
        onAdLoadingSkipped();
    }

    /**
     * Both onAdShown and onAdImpression end in onImpression, so an implementation counting
     * onImpression gets one call for each of them.
     */
    default void onAdShown() {
        onImpression();
    }

    default void onAdImpression() {
        onImpression();
    }

    default void onAdClosed() {
        onClose();
    }

    default void onAdClicked() {}

    default void onAdDismissed() {}

    default void onLevelOneBlock() {
        onBlockNumberOne();
    }

    default void onLevelTwoBlock() {
        onBlockNumberTwo();
    }

    default void onPermanentBlock() {}

    default void onAdsInitialized() {}

    default void onAdsBlocked() {}

    default void onBannerShown() {}

    default void onBannerClicked() {}

    default void onBannerLoaded() {}

    default void onBannerFailedToLoad() {}

    default void onBannerExpired() {}

    default void onInterstitialLoaded() {}

    default void onInterstitialFailedToLoad() {}

    default void onInterstitialShown() {}

    default void onInterstitialClicked() {}

    default void onInterstitialClosed() {}

    default void onInterstitialExpired() {}

    default void onRewardedLoaded() {}

    default void onRewardedFailedToLoad() {}

    default void onRewardedShown() {}

    default void onRewardedClosed() {}

    default void onRewardedFinished() {}

    default void onAdLoaded() {}

    default void onLoadingStarted() {}

    default void onWaitingForAd() {}

    default void onCoolDown() {}

    default void onFailedToReceiveAd() {}

    default void onLoadingCanceled() {}

    default void onAdLoadingSkipped() {}

    default void onImpression() {}

    default void onClose() {}

    default void onAdExpired() {}

    default void onBlockNumberOne() {}

    default void onBlockNumberTwo() {}

    default void onTouchAnyWhere() {}

    default void onTouchUsed() {}

    default void onAppInternalWebViewOpened() {}

    default void onAppInternalWebViewClosed() {}
}
