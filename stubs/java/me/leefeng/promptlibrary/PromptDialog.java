// Stand-in for PromptLibrary (not served): one small dialog over the activity. Loading stays until
// dismiss(); success, error and info close themselves after 1.5 s. Each kind has its own colour.
package me.leefeng.promptlibrary;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class PromptDialog {
    private static final long SHOW_TIME = 1500;
    private final Activity activity;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long animDuration = 300;
    private Dialog dialog;
    private LinearLayout content;
    private ProgressBar progressBar;
    private TextView textView;

    public PromptDialog(Activity activity) {
        this.activity = activity;
    }

    /** Fade-in time of the message. */
    public void setViewAnimDuration(long duration) {
        animDuration = duration;
    }

    public void showLoading(String msg) {
        show(msg, 0xE0333333, true);
    }

    public void showSuccess(String msg) {
        show(msg, 0xE02E9E4F, false);
    }

    public void showError(String msg) {
        show(msg, 0xE0D32F2F, false);
    }

    public void showInfo(String msg) {
        show(msg, 0xE01976D2, false);
    }

    /** Shows the success message after delayMs; it then closes as showSuccess does. */
    public void showSuccessDelay(String msg, long delayMs) {
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(() -> showSuccess(msg), delayMs);
    }

    public void dismiss() {
        handler.removeCallbacksAndMessages(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void show(String msg, int color, boolean loading) {
        handler.removeCallbacksAndMessages(null);
        if (activity.isFinishing()) {
            return;
        }
        if (dialog == null) {
            int pad = (int) (16 * activity.getResources().getDisplayMetrics().density);
            content = new LinearLayout(activity);
            content.setGravity(Gravity.CENTER_VERTICAL);
            content.setPadding(pad, pad, pad, pad);
            progressBar = new ProgressBar(activity);
            content.addView(progressBar, new LinearLayout.LayoutParams(2 * pad, 2 * pad));
            textView = new TextView(activity);
            textView.setTextColor(Color.WHITE);
            textView.setTextSize(15);
            textView.setPadding(pad / 2, 0, 0, 0);
            content.addView(textView);
            dialog = new Dialog(activity);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(content);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCanceledOnTouchOutside(false);
        }
        content.setBackgroundColor(color);
        progressBar.setVisibility(loading ? View.VISIBLE : View.GONE);
        textView.setText(msg);
        if (!dialog.isShowing()) {
            dialog.show();
            content.setAlpha(0f);
            content.animate().alpha(1f).setDuration(animDuration);
        }
        if (!loading) {
            handler.postDelayed(this::dismiss, SHOW_TIME);
        }
    }
}
