/*
 * Reports ad events to AppMetrica through the YandexMetrica client as one event named "AdMob" with
 * a single attribute. The attribute key is the ad unit id plus "Interstitial", and the value is a
 * readable label chosen by the event's enum case.
 */
package app.ads;

import com.yandex.metrica.YandexMetrica;

import java.util.HashMap;
import java.util.Map;

public class AdEventReporter {

    /**
     * Builds a fresh map on each call, so a report carries at most one attribute; for example, id
     * "abc" with onAdClicked sends {"abcInterstitial": "On Ad Clicked"}.
     */
    public static void reportAdEvent(String adUnitId,AdEvent adEvent){
        Map<String,Object> attributes =new HashMap<>();
        // An event with no case below leaves the map empty, and the report is still sent, with no
        // attributes.
        switch (adEvent){
            case  onAdClose:
                attributes.put(adUnitId+"Interstitial","On Ad Show and Close");
                break;
            case onFailed:
                attributes.put(adUnitId+"Interstitial","On Null And Ad Failed");
                break;
            case onTimeOut:
                attributes.put(adUnitId+"Interstitial","On Ad Time Out");
                break;
            case onAdRequest:
                attributes.put(adUnitId+"Interstitial","On Ad Request");
                break;
            case onAdFailedToLoad:
                attributes.put(adUnitId+"Interstitial","On Ad Failed To Load");
                break;
            case onAdImpression:
                attributes.put(adUnitId+"Interstitial","On Ad Impression");
                break;
            case onAdClicked:
                attributes.put(adUnitId+"Interstitial","On Ad Clicked");
                break;
            case onPermanentBlock:
                attributes.put(adUnitId+"Interstitial","User Blocked Permanently");
                break;
            case onBlockNumberOne:
                attributes.put(adUnitId+"Interstitial","User Blocked Number One");
                break;
            case onBlockNumberTwo:
                attributes.put(adUnitId+"Interstitial","User Blocked Number Two");
                break;
            case onDeviceRooted:
                attributes.put(adUnitId+"Interstitial","Device is Rooted");
                break;
            case onTotalClick:
                attributes.put(adUnitId+"Interstitial","Total Click");
                break;
            case onTotalImpression:
                attributes.put(adUnitId+"Interstitial","Total Impression");
                break;
        }
        // Every call uses the same event name, so reports differ only by attribute key and value.
        YandexMetrica.reportEvent("AdMob", attributes);
    }
}
