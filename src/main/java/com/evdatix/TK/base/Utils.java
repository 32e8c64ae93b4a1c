package com.evdatix.TK.base;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * Checks on other apps installed on the device.
 */
public class Utils {

    private static final String TAG = "Utils";

    /**
     * @return true when QQ or QQ Lite is installed
     */
    public static boolean isQQClientAvailable(Context context) {
        return isInstalled(context, "com.tencent.mobileqq") || isInstalled(context, "com.tencent.qqlite");
    }

    private static boolean isInstalled(Context context, String packageName) {
        try {
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }
}
