// Stand-in for the publisher's ad SDK callback: the SDK itself can't be had here.
package com.wonder.xiaomi.callback;

public interface XiaomiAdCallback {
    void onRewardVideoComplete();
    void onRewardVideoClose();
    void onRewardVideoFail();
    void onRewardVideoShow();
    void onInterstitialShow();
    void onInterstitialClose();
    void onInterstitialShowFail();
    void onSdkInitSuccess();
    void onSdkInitFailed();
    void onFeedShow();
    void onFeedShowFail();
    void onFeedClose();
    void onBannerShow();
    void onBannerShowFailed();
    void onBannerRemove();
    void onBannerFeedShow();
    void onBannerFeedShowFailed();
    void onBannerFeedRemove();
    void onInterstitialFeedShow();
    void onInterstitialFeedShowFailed();
    void onInterstitialFeedRemove();
    void onLargeFeedShow();
    void onLargeFeedShowFailed();
    void onLargeFeedRemove();
    void onInterstitialFeedClick();
    void onInterstitialClick();
    void onUserCloseBannerFeed();
    void onUserCloseLargeFeed();
    void onUserCloseInterstitialFeed();
}
