package com.evdatix.TK.config;

import com.blankj.utilcode.util.SPUtils;

/**
 * Switches that StartActivity stores from the remote config. As "0" in "app.ad.switch" turns the
 * splash ad on, "0" in "app.pay.switch" turns paid content on.
 */
public class InitAdConfig {

    private static final String TAG = "InitAdConfig";

    public static boolean isOpenPayFlag() {
        return "0".equals(SPUtils.getInstance().getString("app.pay.switch", "-1"));
    }
}
