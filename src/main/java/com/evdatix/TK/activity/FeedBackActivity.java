/*
 * Collects a contact and a feedback text, validates them and posts them to the feedback service.
 * Clicks go through onClick: the back icon closes the screen, submit runs submitFeedBack, and the
 * other button opens FeedBackResultActivity. submitFeedBack checks the fields and, after a 500 ms
 * delay, sendMsg builds a ReqFeedBack from the fields, the device uuid, the user token and the
 * stored channel, then sends it. One PromptDialog shows the loading, error and success states; on
 * a reply with code 0 the fields are cleared and the result screen opens.
 */
package com.evdatix.TK.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.blankj.utilcode.util.SPUtils;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.evdatix.TK.R;
import com.evdatix.TK.base.DeviceUuidFactory;
import com.evdatix.TK.base.system.StatusBarUtil;
import com.evdatix.TK.bean.ResponseUtils;
import com.evdatix.TK.util.EmptyUtils;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqFeedBack;
import com.zsxf.framework.request.RequsetFeedBack;
import com.zsxf.framework.util.ValidUtils;

import me.leefeng.promptlibrary.PromptDialog;

import okhttp3.Call;

public class FeedBackActivity extends AppCompatActivity implements View.OnClickListener {
    private ImageView ivBack;
    private EditText feedbackContact, feedbackComment;
    private TextView feedbackSubmit;
    private TextView feedback_more_btn;

    /**
     * Used by both validation and the network callbacks; it is created in onCreate before initView
     * wires the buttons, so it exists before any click.
     */
    private PromptDialog promptDialog;
    private Context context;

    private final String TAG = "FeedBackActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feed_back);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_FFFFFF);
        promptDialog = new PromptDialog(this);
        promptDialog.setViewAnimDuration(1000);
        // Kept because inside the anonymous StringCallback "this" is the callback, not the
        // activity, and the result Intent needs a Context.
        context = this;
        initView();
    }

    private void initView() {
        ivBack = findViewById(R.id.iv_back);
        ivBack.setOnClickListener(this);
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        feedbackContact = findViewById(R.id.feedback_contact);
        feedbackComment = findViewById(R.id.feedback_comment);
        feedbackSubmit = findViewById(R.id.feedback_submit);
        feedbackSubmit.setOnClickListener(this);
        feedback_more_btn = findViewById(R.id.feedback_more_btn);
        feedback_more_btn.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                supportFinishAfterTransition();
                break;
            case R.id.feedback_submit:
                submitFeedBack();
                break;
            case R.id.feedback_more_btn:
                startActivity(new Intent(this, FeedBackResultActivity.class));
                break;
        }
    }

    /**
     * The hardware back key finishes the same way as the back icon.
     */
    @Override
    public void onBackPressed() {
        supportFinishAfterTransition();
    }

    /**
     * Checks stop at the first failure, in order: empty contact, contact that ValidUtils accepts
     * neither as a phone number nor as an email, then empty comment; for example "abc" passes the
     * first check but fails the second.
     */
    private void submitFeedBack() {
        Log.d("submitFeedBack -- ", "=====");
        if (TextUtils.isEmpty(feedbackContact.getText())) {
            promptDialog.showError("联系方式不能为空");
            return;
        }
        String contact = feedbackContact.getText().toString();
        if (!ValidUtils.isPhone(contact) && !ValidUtils.isEmail(contact)) {
            promptDialog.showError("请输入正确的联系方式");
            return;
        }

        if (TextUtils.isEmpty(feedbackComment.getText())) {
            promptDialog.showError("意见描述不能为空");
            return;
        }

        // The send runs 500 ms after the tap on the thread that created the Handler; each valid
        // tap posts its own send.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                sendMsg();
            }
        }, 500);
    }

    private void sendMsg() {
        try {
            promptDialog.showLoading("提交中...");
            ReqFeedBack req = new ReqFeedBack();
            req.setApp_id("TK");
            // Fields are read again at send time, so text edited during the delay is what gets
            // sent, without being validated again.
            req.setPhone_num(feedbackContact.getText().toString());
            req.setFeed_back(feedbackComment.getText().toString());
            req.setImei(String.valueOf(DeviceUuidFactory.getInstance(this).getDeviceUuid()));
            req.setAppId("TK");
            req.setToken(ResponseUtils.getUserToken());
            // Channel comes from the "app_channel_no" preference, falling back to "Umeng" here,
            // while the config request in FeedBackDetailActivity falls back to "huawei".
            req.setChannelNumber(SPUtils.getInstance().getString("app_channel_no", "Umeng"));
            req.setAppCode("1.1.7");
            RequsetFeedBack.addData(req, new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int id) {
                    promptDialog.dismiss();
                    promptDialog.showError("反馈失败");
                    Log.e(TAG, "errr:" + e.getMessage());
                }

                @Override
                public void onResponse(String response, int id) {
                    // The loading dialog is dismissed first so the success or error prompt that
                    // follows replaces it.
                    promptDialog.dismiss();
                    String realResponse = ResponseBaseUtils.getRealResponse(response);
                    Log.e(TAG, "resp : " + realResponse);
                    // An empty unwrapped body counts as failure before any JSON parsing is tried.
                    if (EmptyUtils.isEmpty(realResponse)) {
                        promptDialog.showError("反馈失败");
                        return;
                    }
                    Gson gson = new Gson();
                    JsonObject json = gson.fromJson(realResponse, JsonObject.class);
                    // Success means the top-level "code" field is the integer 0; any other value
                    // shows the failure prompt and keeps the typed text.
                    if (json.get("code").getAsInt() == 0) {
                        promptDialog.showSuccess("反馈成功");
                        feedbackContact.setText("");
                        feedbackComment.setText("");
                        Intent intent = new Intent(context, FeedBackResultActivity.class);
                        startActivity(intent);
                    } else {
                        promptDialog.showError("反馈失败");
                    }
                }
            });
        } catch (Exception e) {
            // Catches failures while building or sending the request, not those raised later
            // inside the callbacks.
            promptDialog.showError("反馈失败");
        }
    }
}
