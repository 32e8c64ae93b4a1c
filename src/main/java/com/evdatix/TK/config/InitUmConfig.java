package com.evdatix.TK.config;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.evdatix.TK.base.UmUtils;
import com.umeng.commonsdk.UMConfigure;

/**
 * Umeng start-up, run once the user has agreed.
 */
public class InitUmConfig {

    private static final String TAG = "InitUmConfig";

    // The app's Umeng key is not part of the sources; this placeholder stands in for it.
    public static String appKey = "TK_UMENG_APPKEY";

    public static void init(Context context) {
        String channel = UmUtils.getChannelName(context);
        if (TextUtils.isEmpty(channel)) {
            channel = "Umeng";
        }
        UMConfigure.init(context, appKey, channel, UMConfigure.DEVICE_TYPE_PHONE, "");
        Log.d(TAG, "init: " + channel);
    }
}
