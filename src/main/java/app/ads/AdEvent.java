/*
 * Lists the ad and user-blocking events that AdEventReporter turns into analytics attribute
 * labels.
 */
package app.ads;

public enum AdEvent {
    onAdClose,
    onFailed,
    onTimeOut,
    onAdRequest,
    onAdFailedToLoad,
    onAdImpression,
    onAdClicked,
    onPermanentBlock,
    onBlockNumberOne,
    onBlockNumberTwo,
    onTemporaryBlock,
    onDeviceRooted,
    onTotalClick,
    onTotalImpression
}
