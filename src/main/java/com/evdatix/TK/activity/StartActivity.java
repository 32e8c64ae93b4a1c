/*
 * Runs the launch sequence: onCreate shows YsDialog, and only its success callback continues to
 * initData, while its error callback exits the app. initData sets up the analytics SDK with a
 * channel name, then the theme and the app config, and checkSplashAd then fires several config
 * requests in parallel. getConfigData stores switches in SPUtils. For the ad switch it either
 * hands the splash container to PlatFormAdUtil or schedules MainActivity. setConfig stores plain
 * config values for other screens, and back and home key presses are swallowed while the launch
 * runs.
 */
package com.evdatix.TK.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.anythink.splashad.api.ATSplashAd;
import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.StringUtils;
import com.google.gson.Gson;
import com.orhanobut.logger.Logger;
import com.evdatix.TK.App;
import com.evdatix.TK.R;
import com.evdatix.TK.base.DeviceUuidFactory;
import com.evdatix.TK.base.UmUtils;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.config.InitUmConfig;
import com.evdatix.TK.util.EmptyUtils;
import com.evdatix.TK.util.PlatFormAdUtil;
import com.evdatix.TK.view.YsDialog;
import com.umeng.commonsdk.UMConfigure;
import com.xuexiang.xui.XUI;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ConfigBean;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqConfig;
import com.zsxf.framework.request.RequestConfig;

import me.jessyan.autosize.internal.CancelAdapt;

import okhttp3.Call;

public class StartActivity extends AppCompatActivity implements CancelAdapt {


    private static final String TAG = "StartActivity";
    private FrameLayout mSplashContainer;
    private ATSplashAd splashAd;
    private Context context;
    private Activity activity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        StatusBarUtil.transparencyBar(this);
        mSplashContainer = findViewById(R.id.start_splash_container);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        // context holds this activity and is used for the channel lookup, the SDK pre-init and the
        // device UUID.
        context = this;
        activity = this;
        YsDialog.showYsDialog(this, new YsDialog.YsDialogListener() {
            @Override
            public void success() {
                initData();
            }

            @Override
            public void error() {
                App.exitAPP();
            }
        });
    }

    private void initData() {
        String channel = UmUtils.getChannelName(context);
        // An empty or null channel name falls back to "Umeng", so preInit always receives a
        // non-empty channel.
        if (TextUtils.isEmpty(channel)) {
            channel = "Umeng";
        }
        // Setup runs in a fixed order: SDK pre-init, InitUmConfig, theme, app config, and the
        // config requests last.
        UMConfigure.preInit(context, InitUmConfig.appKey, channel);
        InitUmConfig.init(this);
        XUI.initTheme(this);
        App.initConfig();
        checkSplashAd();
    }

    /**
     * Each request answers through its own callback, in no fixed order. Only the "app.ad.switch"
     * response chooses between the splash ad and MainActivity, and the other two getConfigData
     * keys only store their values, so only its errors and failed replies call goToMainActivity.
     * "app.qq.group.switch" is fetched by both helpers, so whichever response arrives last sets
     * the stored value.
     */
    private void checkSplashAd() {
        getConfigData("app.qq.group.switch");
        getConfigData("app.ad.switch");
        getConfigData("app.adtype.switch");
        setConfig("app.qq.group.switch");
        setConfig("app.wx.group.switch");
        setConfig("app.frequently.switch");
        setConfig("app.filing.switch");
        setConfig("app.renewal.agreement");
        setConfig("app.vip.service.protocol");
    }


    private void goToMainActivity() {
        // The 1500 ms delay keeps the launch screen visible briefly before MainActivity opens. The
        // Handler posts on the current thread's looper.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                toMainActivity();
            }
        }, 1500);
    }

    private void toMainActivity() {
        startActivity(new Intent(StartActivity.this, MainActivity.class));
        // finish removes StartActivity from the back stack, so pressing back in MainActivity does
        // not return here.
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // When splashAd is non-null, its three listeners are detached so their callbacks no longer
        // reach this destroyed activity.
        if (splashAd != null) {
            splashAd.setAdListener(null);
            splashAd.setAdDownloadListener(null);
            splashAd.setAdSourceStatusListener(null);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true consumes key-downs for back and home; other keys get the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_HOME) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * Requests one config keyword with the user token and stores the first entry's value in
     * SPUtils under the keyword itself. For example, "app.filing.switch" becomes the number shown
     * in SetupActivity. Errors, failed replies and empty data only log, and any stored value stays
     * unchanged. The channel fallback here differs from the one in getConfigData.
     */
    public void setConfig(String keyword) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("TK");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "huawei"));
            reqConfig.setAppCode("1.1.7");
            reqConfig.setKeyword(keyword);
            reqConfig.setToken(ResponseUtils.getUserToken());
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(resp)) {
                        Log.d(TAG, resp);
                        ConfigBean configBean = new Gson().fromJson(resp, ConfigBean.class);
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            String value = configBean.getData().get(0).getConfigValue();
                            SPUtils.getInstance().put(keyword, value);
                            // For this keyword the entry's remark is also kept, under "html_url".
                            if (keyword.equals("app.frequently.switch")) {
                                SPUtils.getInstance().put("html_url", configBean.getData().get(0).getRemark());
                            }
                            Log.e(TAG, keyword + " === " + value);
                        }
                    }
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "setConfig: " + e);
        }
    }

    /**
     * Sends the keyword with a device number: the stored "app_coid" when it is non-empty,
     * otherwise the device UUID.
     */
    private void getConfigData(String keyword) {
        try {
            ReqConfig reqConfig = new ReqConfig();
            reqConfig.setAppId("TK");
            reqConfig.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            reqConfig.setAppCode("1.1.7");
            reqConfig.setKeyword(keyword);

            String uuid = String.valueOf(DeviceUuidFactory.getInstance(context).getDeviceUuid());
            String imei = SPUtils.getInstance().getString("app_coid");
            if (StringUtils.isEmpty(imei)) {
                reqConfig.setDeviceNo(uuid);
            } else {
                reqConfig.setDeviceNo(imei);
            }
            RequestConfig.getData(reqConfig, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Logger.e(TAG, "ERROR:" + e.getMessage());
                    if ("app.ad.switch".equals(keyword)) {
                        goToMainActivity();
                    }
                }

                @Override
                public void onResponse(String response, int id) {
                    String resp = ResponseBaseUtils.getRealResponse(response);
                    if (ResponseUtils.isSuccess(resp)) {
                        ConfigBean configBean = new Gson().fromJson(resp, ConfigBean.class);
                        // Defaults apply when the data list is null or empty: the switch and pay
                        // values are "-1" and the ad type is "csjad". A blank ad type from the
                        // server also becomes "csjad".
                        String adSwitchValue = "-1";
                        String adType = "csjad";
                        String adPayValue = "-1";
                        if (configBean != null && configBean.getData() != null && configBean.getData().size() > 0) {
                            adSwitchValue = configBean.getData().get(0).getConfigValue();
                            adType = configBean.getData().get(0).getAdType();
                            adPayValue = configBean.getData().get(0).getPayType();
                            if (EmptyUtils.isEmpty(adType)) {
                                adType = "csjad";
                            }
                        }
                        // Only the final branch stores the ad type and pay value and decides
                        // navigation. Any keyword other than the two checked here lands in that
                        // branch.
                        if ("app.qq.group.switch".equals(keyword)) {
                            SPUtils.getInstance().put("app.qq.group.switch", adSwitchValue);
                        } else if ("app.adtype.switch".equals(keyword)) {
                            SPUtils.getInstance().put("app.adtype.switch", adSwitchValue);
                        } else {
                            SPUtils.getInstance().put("app.ad.switch", adSwitchValue);
                            SPUtils.getInstance().put("app.ad.type", adType);
                            SPUtils.getInstance().put("app.pay.switch", adPayValue);
                            Log.d(TAG, "\n广告开关==== " + adSwitchValue + "\n广告类型====" + adType + "\n支付开关======" + adPayValue);
                            // Only "0" shows the splash ad. For example, an empty data list stores
                            // "-1" and schedules MainActivity after 1500 ms. With "0" this branch
                            // schedules nothing, so navigation is left to PlatFormAdUtil.
                            if ("0".equals(adSwitchValue)) {
                                 PlatFormAdUtil.getStartAd(StartActivity.this, mSplashContainer);
                            } else {
                                goToMainActivity();
                            }
                        }
                    } else if ("app.ad.switch".equals(keyword)) {
                        // A failed reply for the ad switch also falls back to MainActivity, so the
                        // launch does not stall. Failed replies for the other keys are ignored.
                        goToMainActivity();
                    }
                }
            });
        } catch (Exception e) {
            // An exception while building or sending the request is swallowed for every keyword,
            // but for the ad switch it still leads to MainActivity.
            if ("app.ad.switch".equals(keyword)) {
                goToMainActivity();
            }
        }
    }
}
