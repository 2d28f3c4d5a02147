// Stand-in for the publisher's ad SDK: it fetches and draws no ad. After init() each show reports
// its show event, or its failure when the placement id is empty or the same ad still shows.
// Interstitial kinds are closed by the player on the next main-loop turn; banners stay until removed.
package com.wonder.xiaomi;

import android.os.Handler;
import android.os.Looper;

import com.wonder.xiaomi.callback.XiaomiAdCallback;

import java.util.HashSet;
import java.util.Set;

public class XiaomiSdk {
    private static final Handler sHandler = new Handler(Looper.getMainLooper());
    private static final Set<String> sShowing = new HashSet<>();
    private static boolean sInit;
    private static XiaomiAdCallback sCallback;

    public static void init() {
        sInit = true;
    }

    public static void registerXiaomiAdCallback(XiaomiAdCallback callback) {
        sCallback = callback;
    }

    public static void showRewardVideo() {
        if (show("reward", true, () -> sCallback.onRewardVideoShow(), () -> sCallback.onRewardVideoFail())) {
            closeLater("reward", () -> {
                sCallback.onRewardVideoComplete();
                sCallback.onRewardVideoClose();
            });
        }
    }

    public static void showFullScreen() {
        if (show("full", true, () -> sCallback.onInterstitialShow(), () -> sCallback.onInterstitialShowFail())) {
            closeLater("full", () -> sCallback.onInterstitialClose());
        }
    }

    public static void showBanner() {
        show("banner", true, () -> sCallback.onBannerShow(), () -> sCallback.onBannerShowFailed());
    }

    public static void removeBanner() {
        remove("banner", () -> sCallback.onBannerRemove());
    }

    public static void showInterstitialFeed(String adid, int x, int y, int width, int height, int delay) {
        String key = "interstitialFeed:" + adid;
        if (show(key, placed(adid), () -> sCallback.onInterstitialFeedShow(), () -> sCallback.onInterstitialFeedShowFailed())) {
            closeLater(key, () -> sCallback.onUserCloseInterstitialFeed());
        }
    }

    public static void removeInterstitialFeed(String adid) {
        remove("interstitialFeed:" + adid, () -> sCallback.onInterstitialFeedRemove());
    }

    public static void showBannerFeed(String adid, int x, int y, int width, int height, int delay) {
        show("bannerFeed:" + adid, placed(adid), () -> sCallback.onBannerFeedShow(), () -> sCallback.onBannerFeedShowFailed());
    }

    public static void removeBannerFeed(String adid) {
        remove("bannerFeed:" + adid, () -> sCallback.onBannerFeedRemove());
    }

    private static boolean placed(String adid) {
        return adid != null && !adid.isEmpty();
    }

    private static boolean show(String key, boolean placed, Runnable shown, Runnable failed) {
        if (!sInit) {
            return false;
        }
        if (!placed || !sShowing.add(key)) {
            failed.run();
            return false;
        }
        shown.run();
        return true;
    }

    private static void closeLater(final String key, final Runnable closed) {
        sHandler.post(() -> {
            if (sShowing.remove(key)) {
                closed.run();
            }
        });
    }

    private static void remove(String key, Runnable removed) {
        if (sShowing.remove(key)) {
            removed.run();
        }
    }
}
