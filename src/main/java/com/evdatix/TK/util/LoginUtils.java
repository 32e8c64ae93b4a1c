/*
 * Drives user sign-in and profile loading. authLogin stores the activity, a PromptDialog and a
 * DataInfoListener in static fields, then opens the SDK login dialog with the static dialog
 * listener. A WEIXIN or QQ choice goes through UMShareAPI.getPlatformInfo to umAuthListener. That
 * listener builds a ReqLoginBean for sendLogin, which stores the returned token and calls
 * getUserInfo to fetch and save the profile and report it to the listener. An account choice
 * starts LoginBaseActivity for a result with request code 2457. Because the callbacks read the
 * shared statics, authLogin must run before any of them fire, and a later authLogin replaces the
 * statics for every flow.
 */
package com.evdatix.TK.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import androidx.fragment.app.Fragment;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.evdatix.TK.base.Utils;
import com.evdatix.TK.bean.ResponseUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareConfig;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.req.ReqUser;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.component.LoginDialogUtil;
import com.zsxf.framework.request.RequestGetUserInfo;
import com.zsxf.framework.request.RequestLogin;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class LoginUtils {
    private static final String TAG = "LoginUtil";
    /**
     * These statics let the static callbacks reach UI state they do not own. authLogin sets all
     * four, and it always sets mfragment to null, so loginFromAccount starts from mactivity.
     */
    private static Activity mactivity;
    private static Fragment mfragment;
    private static PromptDialog promptDialog;
    private static DataInfoListener mdataInfoListener;
    /**
     * The activity that authLogin copies into the statics.
     */
    private final Activity activity;

    /**
     * Gets the saved profile on success, or a message on a request failure.
     */
    public interface DataInfoListener {

        void success(RespUserInfoBean.UserInfo info);

        void error(String msg);

    }

    public LoginUtils(Activity activity) {
        this.activity = activity;
    }

    /**
     * Shows the SDK's sign-in choices for this activity, which gets the result of an account
     * login (request code 2457). Sets the statics that the flows below report through.
     */
    public void authLogin() {
        mactivity = activity;
        mfragment = null;
        // A new dialog for each authLogin call. It shows the loading, success and error messages
        // for the whole flow.
        promptDialog = new PromptDialog(activity);
        // This default listener only logs a success and shows errors in the dialog. Callers
        // wanting the profile use getUserInfo(listener).
        mdataInfoListener = new DataInfoListener() {
            @Override
            public void success(RespUserInfoBean.UserInfo info) {
                Log.d(TAG, "authLogin success: " + info.getUserName());
            }

            @Override
            public void error(String msg) {
                Log.e(TAG, "authLogin error: " + msg);
                promptDialog.showError(msg);
            }
        };
        // listener reads mactivity and promptDialog when clicked, so the statics must be set
        // before this call.
        LoginDialogUtil.showLoginDialog(activity, listener);
    }

    /**
     * Unlike loginFromAccount, this also passes channelNo (read with SPUtils, with an inline
     * default), appVersion and platform. A non-null fragment is preferred so that fragment
     * receives request code 2457.
     */
    public static void toLogin(final Activity activity,Fragment fragment) {
        Intent intent = new Intent(activity, LoginBaseActivity.class);
        intent.putExtra("myAppId", "TK");
        intent.putExtra("requestCode", 2457);
        intent.putExtra("resultKey", "resultKey");
        intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "huawei"));
        intent.putExtra("appVersion", "1.1.7");
        intent.putExtra("platform", "android");
        if (fragment != null) {
            fragment.startActivityForResult(intent, 2457);
        }else{
            activity.startActivityForResult(intent, 2457);
        }
    }

    /**
     * The response is unwrapped with getRealResponse and parsed before the success check, so
     * getMsg is available for the error case.
     */
    private static void sendLogin(ReqLoginBean reqLoginBean) {
        try {
            RequestLogin.login(reqLoginBean, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    Log.e(TAG, "sendLogin onError = " + e.getMessage());
                    promptDialog.showError("登陆超时,请稍后重试...");
                }

                @Override
                public void onResponse(String response, int id) {
                    String responseStr = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "sendLogin onResponse = " + responseStr);
                    RespLoginBean respLoginBean = new Gson().fromJson(responseStr, RespLoginBean.class);
                    if (ResponseUtils.isSuccess(responseStr)) {
                        // The success message is shown with a 300 ms delay.
                        promptDialog.showSuccessDelay("登录成功", 300);
                        // getUserInfo reads this token back with getUserToken, so it must be
                        // stored before the call below.
                        ResponseUtils.setUserToken(respLoginBean.getData());

                        getUserInfo();
                    } else {
                        promptDialog.showError(respLoginBean.getMsg());
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single shared instance. Every callback uses promptDialog, and onError also uses
     * mdataInfoListener, both set by authLogin.
     */
    private static UMAuthListener umAuthListener = new UMAuthListener() {
        /**
         * @desc 授权开始的回调
         * @param platform 平台名称
         */
        @Override
        public void onStart(SHARE_MEDIA platform) {
            promptDialog.showLoading("正在登录中...");
            Log.d(TAG, "onStart" + platform);
        }

        /**
         * @desc 授权成功的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param data 用户资料返回
         */
        @Override
        public void onComplete(SHARE_MEDIA platform, int action, Map<String, String> data) {
            promptDialog.dismiss();
            Log.d(TAG, "onComplete map" + data);
            Log.d(TAG, "onComplete" + platform.toString());
            // QQ sends loginType "3". Every other platform, WEIXIN included, sends "2". The
            // channel default here differs from the one toLogin uses.
            String loginType = "2";
            if ("QQ".equals(platform.toString())) {
                loginType = "3";
            } else if ("WEIXIN".equals(platform.toString())) {
            }
            ReqLoginBean reqLoginBean = ResponseUtils.getUserInfo(data, loginType);
            reqLoginBean.setAppId("TK");
            reqLoginBean.setChannelNo(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            // 向服务端发送登录信息
            sendLogin(reqLoginBean);
        }

        /**
         * @desc 授权失败的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         * @param t 错误原因
         */
        @Override
        public void onError(SHARE_MEDIA platform, int action, Throwable t) {
            promptDialog.dismiss();
            // With the listener from authLogin, this message ends up shown in promptDialog.
            mdataInfoListener.error("登陆超时,请稍后重试...");
            Log.d(TAG, "onError" + platform);
        }

        /**
         * @desc 授权取消的回调
         * @param platform 平台名称
         * @param action 行为序号，开发者用不上
         */
        @Override
        public void onCancel(SHARE_MEDIA platform, int action) {
            // A cancel only closes the loading dialog and reports nothing to the listener.
            promptDialog.dismiss();
            Log.d(TAG, "onCancel" + platform);
        }
    };

    /**
     * Reports through the static mdataInfoListener, so it relies on authLogin having run. When
     * ResponseUtils.isLogin() is false, no request is sent and no callback fires.
     */
    public static void getUserInfo() {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setToken(ResponseUtils.getUserToken());
                reqUser.setAppId("TK");
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        mdataInfoListener.error("登陆超时,请稍后重试...");
                        // A failed request also logs the user out, so a later isLogin check stops
                        // further profile requests.
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String responseStr = ResponseBaseUtils.getRealResponse(response);
                        Log.d(TAG, "getUserInfo resp:" + responseStr);
                        // A response that is not a success calls neither success nor error.
                        if (ResponseUtils.isSuccess(responseStr)) {
                            RespUserInfoBean userInfoBean = new Gson().fromJson(responseStr, RespUserInfoBean.class);

                            RespUserInfoBean.UserInfo respUserInfo = userInfoBean.getData();

                            // The profile fields are saved before success is called, so the
                            // listener can read them back from ResponseUtils.
                            ResponseUtils.setUserName(respUserInfo.getUserName());
                            ResponseUtils.setUserAvatar(respUserInfo.getAvatar());
                            ResponseUtils.setUserType(respUserInfo.getUserType());
                            ResponseUtils.setExpiresDate(respUserInfo.getEndDate());
                            mdataInfoListener.success(respUserInfo);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same flow as the no-argument version, but it reports to the caller's listener and reads no
     * UI statics, so it does not need authLogin.
     */
    public static void getUserInfo(final DataInfoListener listener) {
        try {
            if (ResponseUtils.isLogin()) {
                ReqUser reqUser = new ReqUser();
                reqUser.setToken(ResponseUtils.getUserToken());
                reqUser.setAppId("TK");
                RequestGetUserInfo.getUserInfo(reqUser, new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        listener.error("登陆超时,请稍后重试...");
                        ResponseUtils.loginOut();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        String responseStr = ResponseBaseUtils.getRealResponse(response);
                        Log.d(TAG, "getUserInfo resp:" + responseStr);
                        if (ResponseUtils.isSuccess(responseStr)) {
                            RespUserInfoBean userInfoBean = new Gson().fromJson(responseStr, RespUserInfoBean.class);

                            RespUserInfoBean.UserInfo respUserInfo = userInfoBean.getData();

                            ResponseUtils.setUserName(respUserInfo.getUserName());
                            ResponseUtils.setUserAvatar(respUserInfo.getAvatar());
                            ResponseUtils.setUserType(respUserInfo.getUserType());
                            ResponseUtils.setExpiresDate(respUserInfo.getEndDate());
                            listener.success(respUserInfo);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The static dialog callbacks. Each reads mactivity and promptDialog set by authLogin.
     */
    private static LoginDialogUtil.LoginListener listener = new LoginDialogUtil.LoginListener() {
        @Override
        public void loginFromWX() {
            // The config is applied to the shared UMShareAPI instance before getPlatformInfo, so
            // the request runs with it. Results arrive in umAuthListener.
            if (UMShareAPI.get(mactivity).isInstall(mactivity, SHARE_MEDIA.WEIXIN)) {
                UMShareConfig config = new UMShareConfig();
                config.isNeedAuthOnGetUserInfo(true);
                UMShareAPI.get(mactivity).setShareConfig(config);
                UMShareAPI.get(mactivity).getPlatformInfo(mactivity, SHARE_MEDIA.WEIXIN, umAuthListener);
            } else {
                promptDialog.showError("请先安装微信!");
            }
        }

        @Override
        public void loginFromQQ() {
            // Both Utils.isQQClientAvailable and isInstall must pass. When the first fails,
            // nothing happens and no message is shown.
            if (Utils.isQQClientAvailable(mactivity)) {
                if (UMShareAPI.get(mactivity).isInstall(mactivity, SHARE_MEDIA.QQ)) {
                    UMShareConfig config = new UMShareConfig();
                    config.isNeedAuthOnGetUserInfo(true);
                    UMShareAPI.get(mactivity).setShareConfig(config);
                    UMShareAPI.get(mactivity).getPlatformInfo(mactivity, SHARE_MEDIA.QQ, umAuthListener);
                } else {
                    promptDialog.showError("请先安装QQ!");
                }
            }
        }

        @Override
        public void loginFromAccount() {
            // Passes fewer extras than toLogin: no channelNo, appVersion or platform.
            Intent intent = new Intent(mactivity, LoginBaseActivity.class);
            intent.putExtra("myAppId", "TK");
            intent.putExtra("requestCode", 2457);
            intent.putExtra("resultKey", "resultKey");
            if (mfragment != null) {
                mfragment.startActivityForResult(intent, 2457);
            } else {
                mactivity.startActivityForResult(intent, 2457);
            }
        }
    };
}
