package com.evdatix.TK.base;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

/**
 * Reads the Umeng channel from the manifest's application meta-data.
 */
public class UmUtils {

    private static final String TAG = "UmUtils";

    /**
     * @return the "UMENG_CHANNEL" meta-data, or "" when it is absent
     */
    public static String getChannelName(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData != null) {
                Object channel = info.metaData.get("UMENG_CHANNEL");
                if (channel != null) {
                    return String.valueOf(channel);
                }
            }
        } catch (Exception e) {
            Log.e(TAG, "getChannelName: " + e);
        }
        return "";
    }
}
