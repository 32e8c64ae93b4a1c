// Stand-in for the AnyThink ad SDK (com.anythink, not served): events of a splash ad.
package com.anythink.splashad.api;

public interface ATSplashAdListener {

    void onAdLoaded();

    void onNoAdError(String error);

    void onAdDismiss();
}
