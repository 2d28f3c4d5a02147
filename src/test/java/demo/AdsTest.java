/*
 * Tests the ad flow: accepting privacy starts the ads, then each show or remove call is checked
 * through what AdSdkUtil logs under its tag and what reaches the script under
 * "ExportJavaFunction". XiaomiSdk posts its closes to the main looper, so a test must call idle()
 * before reading results that depend on a close.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.List;

import org.junit.Test;

public class AdsTest extends AppTest {

    /**
     * Opening the privacy policy is what accepts privacy here (see the next test), so ad calls
     * made afterwards find the ads started.
     */
    private static void startWithAds() {
        start();
        AdSdkUtil.openPrivacyPolicy();
    }

    @Test
    public void acceptingPrivacyInitialisesAdsOnce() {
        start();

        // Privacy is accepted twice on purpose: the ads must still be started only once, counted
        // by the "initAD" log lines.
        AdSdkUtil.openPrivacyPolicy();
        AdSdkUtil.openPrivacyPolicy();

        assertTrue(AdSdkUtil.isAgreePrivacy);
        assertEquals(1, logs(AdSdkUtil.LOG_TAG).stream().filter("initAD"::equals).count());
    }

    @Test
    public void rewardVideoWatchedToTheEndRewardsAndOneWhileItShowsFails() {
        startWithAds();

        // In XiaomiSdk the first show marks "reward" as showing and posts its close. The second
        // finds the key still there and fails at once, so the error callback with 0 reaches the
        // script first. The idle then delivers complete and close, which the script sees as the
        // close callback with 1.
        AdSdkUtil.loadVideoAd();
        AdSdkUtil.loadVideoAd();
        idle();

        assertEquals(List.of("AdSdkUtil.InciteVideoeErrorCallback(0)", "AdSdkUtil.InciteVideoeCloseCallback(1)"), script());
    }

    @Test
    public void interstitialBannerAndFeedsReportEachShowAndRemove() {
        startWithAds();

        // Each placement is shown and then removed before the idle. The posted interstitial-feed
        // close then finds its key already gone and reports nothing, so the log shows
        // onInterstitialFeedRemove and no user close.
        AdSdkUtil.showSystemInsert();
        AdSdkUtil.showSystemBanner(300, 100, 0, 0);
        AdSdkUtil.hideSystemBanner();
        AdSdkUtil.showBannerFeed("banner-feed", 0, 0, 300, 100, 0);
        AdSdkUtil.removeBannerFeed("banner-feed");
        AdSdkUtil.showInterstitialFeed("feed", 0, 0, 300, 300, 0);
        AdSdkUtil.removeInterstitialFeed("feed");
        idle();

        assertTrue(logs(AdSdkUtil.LOG_TAG).containsAll(List.of("onInterstitialShow", "onInterstitialClose",
                "onBannerShow", "onBannerRemove", "onBannerFeedShow", "onBannerFeedRemove",
                "onInterstitialFeedShow", "onInterstitialFeedRemove")));
        // None of these plain placements sends anything to the script.
        assertEquals(List.of(), script());
    }

    @Test
    public void rewardedInterstitialFeedReportsOnlyItsFirstCloseOrFailure() {
        startWithAds();

        // The plain feed closes on this idle and must send nothing.
        AdSdkUtil.showInterstitialFeed("feed", 0, 0, 300, 300, 0);
        idle();
        AdSdkUtil.showVideoInterstitialFeed("video-feed", 0, 0, 300, 300, 0);
        idle();
        // An empty id fails at once in XiaomiSdk, with no idle needed. The expected script is: 1
        // from the video feed's close, 0 from this failure, and nothing from the empty plain feed
        // that follows.
        AdSdkUtil.showVideoInterstitialFeed("", 0, 0, 300, 300, 0);
        AdSdkUtil.showInterstitialFeed("", 0, 0, 300, 300, 0);

        assertEquals(List.of("AdSdkUtil.InciteVideoeCloseCallback(1)", "AdSdkUtil.InciteVideoeCloseCallback(0)"), script());
    }
}
