package app.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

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
        AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onAdClicked);
        AdEventReporter.reportAdEvent("Download Ads ", AdEvent.onTemporaryBlock);   // no case: no attribute
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppMetrica")) logged.add(item.msg);
        assertEquals(List.of("AdMob {Download Ads Interstitial=On Ad Clicked}", "AdMob {}"), logged);
    }

    @Test
    public void gettersAnswerFromTheDefaultsThatAppLoaded() {
        RemoteConfig config = RemoteConfig.getInstance();
        assertEquals(5, config.getAdLoadingCount());
        assertEquals(3, config.getLevelOneNumber());
        assertEquals(60, config.getLevelOnePeriod());
        assertEquals(5, config.getLevelTwoNumber());
        assertEquals(600, config.getLevelTwoPeriod());
        assertEquals(3600, config.getBlockThrough());
        assertEquals(3, config.getPermanentBlock());
        assertFalse(config.isShowAdOnSplash());
        assertEquals("appodeal-placeholder-app-id", config.getAppodealAppId());
        assertEquals("ca-app-pub-3940256099942544/6300978111", config.getConfigValue("BANNER_UNIT_ID"));
    }
}
