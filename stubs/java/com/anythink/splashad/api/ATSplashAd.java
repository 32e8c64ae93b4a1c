// Stand-in for the AnyThink ad SDK (com.anythink, not served): a splash ad. No ad service exists here, so no ad
// ever loads: loadAd() reports a no-fill to the listener on the main thread.
package com.anythink.splashad.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.ViewGroup;

public class ATSplashAd {
    private static final String TAG = "ATSplashAd";
    private final String placementId;
    private ATSplashAdListener listener;

    public ATSplashAd(Context context, String placementId, ATSplashAdListener listener) {
        this.placementId = placementId;
        this.listener = listener;
    }

    public void setAdListener(ATSplashAdListener listener) {
        this.listener = listener;
    }

    public void setAdDownloadListener(ATSplashAdDownloadListener listener) {
    }

    public void setAdSourceStatusListener(ATSplashAdSourceStatusListener listener) {
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (listener != null) {
                listener.onNoAdError("no ad service: no fill for " + placementId);
            }
        });
    }

    public boolean isAdReady() {
        return false;
    }

    public void show(Activity activity, ViewGroup container) {
        Log.d(TAG, "no ad to show for " + placementId);
    }
}
