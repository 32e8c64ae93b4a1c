package com.evdatix.TK.base;

import android.content.Context;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;

import java.util.UUID;

/**
 * One random id for this installation, made on first use and kept in preferences, so every
 * request sends the same device number.
 */
public class DeviceUuidFactory {

    private static final String TAG = "DeviceUuidFactory";
    private static final String PREFS_DEVICE_ID = "device_uuid";
    private static DeviceUuidFactory instance;

    private DeviceUuidFactory() {
    }

    public static synchronized DeviceUuidFactory getInstance(Context context) {
        if (instance == null) {
            instance = new DeviceUuidFactory();
        }
        return instance;
    }

    public synchronized UUID getDeviceUuid() {
        String id = SPUtils.getInstance().getString(PREFS_DEVICE_ID, "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString();
            SPUtils.getInstance().put(PREFS_DEVICE_ID, id);
            Log.d(TAG, "getDeviceUuid: new id " + id);
        }
        return UUID.fromString(id);
    }
}
