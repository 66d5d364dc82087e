/*
 * Checks under Robolectric that AdEventReporter writes each ad event to the AppMetrica log tag as
 * an AdMob map.
 */
package app.ads;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AdEventsAndConfigTest {

    @Test
    public void adEventsGoToAppMetricaUnderTheUnitsInterstitialKey() {
        // The unit name's trailing space separates it from Interstitial in the key, as the
        // expected log shows.
        AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdClicked);
        AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onTemporaryBlock);   // no case: no attribute
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMetrica")) logged.add(item.msg);
        assertEquals(List.of("AdMob {Download Ads Interstitial=On Ad Clicked}", "AdMob {}"), logged);
    }
}
