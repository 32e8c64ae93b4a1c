package com.evdatix.TK.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;
import android.widget.FrameLayout;

import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.anythink.splashad.api.ATSplashAd;
import com.anythink.splashad.api.ATSplashAdListener;
import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.activity.MainActivity;

/**
 * AnyThink ads: the splash ad of the launch screen and the interstitial (screen) ad.
 */
public class PlatFormAdUtil {

    private static final String TAG = "PlatFormAdUtil";
    // The app's AnyThink placement ids are not part of the sources; these stand in for them.
    private static final String SPLASH_PLACEMENT_ID = "tk_splash";
    private static final String SCREEN_PLACEMENT_ID = "tk_screen";

    /**
     * Loads the splash ad into the container. When no ad comes, or when it ends, MainActivity
     * starts and the launch screen finishes.
     */
    public static void getStartAd(final Activity activity, final FrameLayout container) {
        final ATSplashAd[] splashAd = new ATSplashAd[1];
        splashAd[0] = new ATSplashAd(activity, SPLASH_PLACEMENT_ID, new ATSplashAdListener() {
            private boolean done;

            @Override
            public void onAdLoaded() {
                Log.d(TAG, "getStartAd: loaded");
                splashAd[0].show(activity, container);
            }

            @Override
            public void onNoAdError(String error) {
                Log.e(TAG, "getStartAd: " + error);
                toMain();
            }

            @Override
            public void onAdDismiss() {
                toMain();
            }

            private void toMain() {
                if (done || activity.isFinishing()) {
                    return;
                }
                done = true;
                activity.startActivity(new Intent(activity, MainActivity.class));
                activity.finish();
            }
        });
        splashAd[0].loadAd();
    }

    /**
     * Loads and shows the interstitial when the stored "app.adtype.switch" is "0" (on, as "0" in
     * "app.ad.switch" turns the splash ad on).
     *
     * @param placementId the ad's placement, "" for the app's own
     * @param isFinish    whether the activity finishes once the ad is closed
     */
    public static void getScreenAd(final Activity activity, String placementId, final boolean isFinish) {
        if (!"0".equals(SPUtils.getInstance().getString("app.adtype.switch", "-1"))) {
            Log.d(TAG, "getScreenAd: switched off");
            return;
        }
        final ATInterstitial interstitial = new ATInterstitial(activity,
                EmptyUtils.isEmpty(placementId) ? SCREEN_PLACEMENT_ID : placementId);
        interstitial.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                if (!activity.isFinishing()) {
                    interstitial.show(activity);
                }
            }

            @Override
            public void onInterstitialAdLoadFail(String error) {
                Log.e(TAG, "getScreenAd: " + error);
            }

            @Override
            public void onInterstitialAdClose() {
                if (isFinish) {
                    activity.finish();
                }
            }
        });
        interstitial.load();
    }
}
