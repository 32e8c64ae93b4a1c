// Stand-in for the AnyThink ad SDK (com.anythink, not served): events of an interstitial ad.
package com.anythink.interstitial.api;

public interface ATInterstitialListener {

    void onInterstitialAdLoaded();

    void onInterstitialAdLoadFail(String error);

    void onInterstitialAdClose();
}
