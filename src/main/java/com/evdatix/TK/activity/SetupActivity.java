/*
 * Builds the settings screen: initView wires each row to onClick or to an inline listener, and
 * onClick routes taps to the clear prompt, update checking, evaluation and sign-out confirmation.
 * The sign-out and account deletion rows are shown only while ResponseUtils reports a login. Both
 * rows go through tipLoginOut to the same loginOut, which hides them again. A switch state and the
 * filing number are read from SPUtils; the filing number is written there by StartActivity's
 * setConfig. onActivityResult forwards results to UMShareAPI, which loginOut uses to remove the
 * WEIXIN authorization.
 */
package com.evdatix.TK.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.kongzue.dialog.v2.SelectDialog;
import com.evdatix.TK.R;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.ResponseUtils;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zsxf.framework.bean.req.ReqVersion;
import com.zsxf.framework.component.EvaluateDialogUtil;
import com.zsxf.framework.ui.BaseWebViewActivity;
import com.zsxf.framework.util.UpdateChecker;

import java.util.Map;

import me.leefeng.promptlibrary.PromptDialog;

public class SetupActivity extends AppCompatActivity implements View.OnClickListener {


    private final String TAG = "AboutActivity";
    private LinearLayout my_line_clear, my_line_update, my_line_logoff, my_line_loginout;
    private ImageView ivBack;
    private TextView about_app_version;
    private Switch mSwitchSet;
    private LinearLayout my_line_evaluate;
    private PromptDialog promptDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setup);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        // One PromptDialog is reused for both the loading prompt and the success prompt of the
        // clear row. The 1000 value sets its view animation duration.
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        my_line_clear = findViewById(R.id.my_line_clear);
        my_line_update = findViewById(R.id.my_line_update);
        my_line_logoff = findViewById(R.id.my_line_logoff);
        my_line_loginout = findViewById(R.id.my_line_loginout);
        about_app_version = findViewById(R.id.about_app_version);
        my_line_clear.setOnClickListener(this);
        my_line_update.setOnClickListener(this);
        my_line_logoff.setOnClickListener(this);
        my_line_loginout.setOnClickListener(this);
        my_line_logoff.setVisibility(View.GONE);
        my_line_loginout.setVisibility(View.GONE);
        // Login state is read only once, here. While the screen stays open the two account rows do
        // not change, except when loginOut hides them.
        if (ResponseUtils.isLogin()) {
            my_line_logoff.setVisibility(View.VISIBLE);
            my_line_loginout.setVisibility(View.VISIBLE);
        } else {
            my_line_logoff.setVisibility(View.GONE);
            my_line_loginout.setVisibility(View.GONE);
        }
        // The version label is a hard-coded string, the same one sent as the app version in the
        // web page intents and in checkUpdate.
        about_app_version.setText("1.1.7");
        my_line_evaluate = findViewById(R.id.my_line_evaluate);
        my_line_evaluate.setOnClickListener(this);
        mSwitchSet = findViewById(R.id.set_switch);
        // The switch is checked by default when the "switch" preference has never been written.
        // Every toggle writes the new state back under the same key.
        mSwitchSet.setChecked(SPUtils.getInstance().getBoolean("switch", true));
        mSwitchSet.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                SPUtils.getInstance().put("switch", b);
            }
        });
        //备案号
        TextView beian_number = findViewById(R.id.beian_number);
        // Shows the filing number that StartActivity stored under "app.filing.switch", so it is
        // empty until that request has succeeded once. Tapping it opens the filing website in an
        // external viewer.
        beian_number.setText(SPUtils.getInstance().getString("app.filing.switch"));
        beian_number.setOnClickListener(v -> {
            Uri webUrl = Uri.parse("https://beian.miit.gov.cn/");
            Intent webIntent = new Intent(Intent.ACTION_VIEW, webUrl);
            startActivity(webIntent);
        });
        //个人信息清单
        findViewById(R.id.ll_list_privacy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both list rows open BaseWebViewActivity with the same app id, version and
                // channel extras; they differ only in title and configKey. The channel falls back
                // to a fixed name when app_channel_no is unset.
                Intent intent = new Intent(SetupActivity.this, BaseWebViewActivity.class);
                intent.putExtra("appId", "TK");
                intent.putExtra("appVersion", "1.1.7");
                intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "xiaomi"));
                intent.putExtra("title", "个人信息清单");
                intent.putExtra("configKey", "app.personal.info");
                startActivity(intent);
            }
        });
        //SDK共享清单
        findViewById(R.id.ll_list_sdk).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SetupActivity.this, BaseWebViewActivity.class);
                intent.putExtra("appId", "TK");
                intent.putExtra("appVersion", "1.1.7");
                intent.putExtra("channelNo", SPUtils.getInstance().getString("app_channel_no", "xiaomi"));
                intent.putExtra("title", "SDK共享清单");
                intent.putExtra("configKey", "app.sdk.table");
                startActivity(intent);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.my_line_clear:
                // This row only shows a loading prompt. A Handler on the current thread's looper
                // replaces it with a success prompt 2000 ms later.
                promptDialog.showLoading("清理中...");
                new Handler().postDelayed(() -> promptDialog.showSuccess("清理成功"), 2000);
                break;
            case R.id.my_line_update:
                //version
                checkUpdate();
                break;
            // Each account row asks for confirmation with its own message, but confirming either
            // one runs the same loginOut.
            case R.id.my_line_logoff:
                tipLoginOut("您确定要注销吗？");
                break;
            case R.id.my_line_loginout:
                tipLoginOut("您确定要退出吗？");
                break;
            case R.id.my_line_evaluate:
                EvaluateDialogUtil.showEvaluateDialog(this, null);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same transition-aware finish as the back icon.
        supportFinishAfterTransition();
    }


    /**
     * Sends the app id, the channel (falling back to "Umeng"), the version string and the package
     * name; UpdateChecker performs the request and shows any prompt itself.
     */
    private void checkUpdate() {
        ReqVersion reqVersion = new ReqVersion();
        reqVersion.setAppId("TK");
        reqVersion.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
        reqVersion.setAppCode("1.1.7");
        reqVersion.setPackageName("com.evdatix.TK");
        UpdateChecker.getInstance(this, reqVersion, true).checkForUpdates();
    }

    private void tipLoginOut(String tip) {
        // Only the confirm button calls loginOut and the cancel button does nothing.
        // setCanCancel(true) lets the user dismiss the dialog without choosing either.
        SelectDialog.show(this, "温馨提示", tip, "确定", (dialog, which) -> loginOut(), "取消", (dialog, which) -> {
        }).setCanCancel(true);
    }

    /**
     * Clears the login through ResponseUtils, flags user data for update with "1", and hides both
     * account rows so the screen matches the new state at once. Removing the WEIXIN authorization
     * is asynchronous and its listener only logs each outcome, so a failure there leaves the local
     * sign-out in place.
     */
    public void loginOut() {
        ResponseUtils.loginOut();
        ResponseUtils.setUserDataUpdate("1");
        my_line_logoff.setVisibility(View.GONE);
        my_line_loginout.setVisibility(View.GONE);
        UMShareAPI.get(this).deleteOauth(this, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
                Log.d(TAG, " onStart:" + share_media);
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                Log.d(TAG, " onComplete:" + share_media);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                Log.d(TAG, " onError:" + share_media);
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                Log.d(TAG, " onCancel:" + share_media);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarding to UMShareAPI lets its authorization flows receive results that return to
        // this activity.
        super.onActivityResult(requestCode, resultCode, data);
        UMShareAPI.get(SetupActivity.this).onActivityResult(requestCode, resultCode, data);
    }
}
