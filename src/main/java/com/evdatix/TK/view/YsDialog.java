/*
 * When ResponseUtils.isAgreement already holds, success is called at once and no dialog appears.
 * Otherwise the dialog cannot be cancelled, so the user must pick a button, and exactly one
 * listener method runs.
 */
package com.evdatix.TK.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.bean.ResponseUtils;

/**
 * The consent dialog shown at launch until the user agrees. Agreeing is stored under "ysxy",
 * which ResponseUtils.isAgreement reads, so later launches skip the dialog.
 */
public class YsDialog {

    private static final String TAG = "YsDialog";

    public interface YsDialogListener {

        void success();

        void error();
    }

    public static void showYsDialog(Activity activity, final YsDialogListener listener) {
        if (ResponseUtils.isAgreement()) {
            // Here success runs before showYsDialog returns.
            listener.success();
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle("用户协议与隐私政策")
                .setMessage("欢迎使用！在使用前，请您阅读并同意《用户协议》和《隐私政策》。"
                        + "我们会按照协议收集和使用必要的信息，用于登录、课程播放、购买和问题反馈。"
                        + "点击“同意”即表示您已阅读并同意上述协议。")
                .setCancelable(false)
                .setPositiveButton("同意", (dialog, which) -> {
                    // The flag is stored before success, so whatever success starts already sees
                    // the agreement. Refusing stores nothing, so the next call shows the dialog
                    // again.
                    SPUtils.getInstance().put("ysxy", "1");
                    Log.d(TAG, "showYsDialog: 同意");
                    listener.success();
                })
                .setNegativeButton("不同意", (dialog, which) -> {
                    Log.d(TAG, "showYsDialog: 不同意");
                    listener.error();
                })
                .show();
    }
}
