package com.evdatix.TK.base;

import android.app.Activity;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

/**
 * Registers this device: its id goes under "app_coid", which StartActivity sends as the device
 * number.
 */
public class DeviceUtils {

    private static final String TAG = "DeviceUtils";

    public static void addDevice(Activity activity) {
        String coid = String.valueOf(DeviceUuidFactory.getInstance(activity).getDeviceUuid());
        SPUtils.getInstance().put("app_coid", coid);
        Log.d(TAG, "addDevice: " + coid);
    }
}
