package com.evdatix.TK;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.ActivityUtils;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.Utils;
import com.evdatix.TK.base.UmUtils;
import com.evdatix.TK.dao.DaoMaster;
import com.evdatix.TK.dao.DaoSession;
import com.orhanobut.logger.AndroidLogAdapter;
import com.orhanobut.logger.Logger;
import com.umeng.commonsdk.UMConfigure;

/**
 * The application: opens the local database and starts the libraries that need no consent.
 * Everything that collects data waits for initConfig, which runs after the consent dialog.
 */
public class App extends Application {

    private static final String TAG = "App";
    private static final String DB_NAME = "tk.db";

    // The activity in the foreground, set by MainActivity.
    public static Activity instance;
    private static App app;
    private static DaoSession daoSession;

    @Override
    public void onCreate() {
        super.onCreate();
        app = this;
        Utils.init(this);
        Logger.addLogAdapter(new AndroidLogAdapter());
        initDatabase();
    }

    private void initDatabase() {
        DaoMaster.DevOpenHelper helper = new DaoMaster.DevOpenHelper(this, DB_NAME);
        daoSession = new DaoMaster(helper.getWritableDb()).newSession();
        Log.d(TAG, "initDatabase: " + DB_NAME);
    }

    public static DaoSession getDaoSession() {
        return daoSession;
    }

    public static Context getContext() {
        return app;
    }

    /**
     * Runs once the user has agreed: tells Umeng consent was given and keeps the channel from the
     * manifest under "app_channel_no", which every request reads.
     */
    public static void initConfig() {
        UMConfigure.submitPolicyGrantResult(app, true);
        String channel = UmUtils.getChannelName(app);
        if (!TextUtils.isEmpty(channel)) {
            SPUtils.getInstance().put("app_channel_no", channel);
        }
        Log.d(TAG, "initConfig: channel = " + channel);
    }

    /**
     * Finishes every open activity and ends the process.
     */
    public static void exitAPP() {
        ActivityUtils.finishAllActivities();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
}
