// Stand-in for Kongzue DialogV2 (not served): a short tip in a small dialog that closes itself.
// howLong 0 keeps it 1.5 s, any other value 3 s; type 1 (error) shows red text, 2 (done) green, others
// (warning) amber.
package com.kongzue.dialog.v2;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Window;
import android.widget.TextView;

public class TipDialog {
    private final Dialog dialog;

    private TipDialog(Dialog dialog) {
        this.dialog = dialog;
    }

    public static TipDialog show(Context context, String tip, int howLong, int type) {
        boolean dark = DialogSettings.tip_theme == 1;
        TextView textView = new TextView(context);
        textView.setText(tip);
        textView.setTextSize(15);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(pad, pad, pad, pad);
        textView.setBackgroundColor(dark ? 0xE0222222 : Color.WHITE);
        textView.setTextColor(type == 1 ? 0xFFFF5252 : type == 2 ? 0xFF2E9E4F : 0xFFE0A000);

        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(textView);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }, howLong == 0 ? 1500 : 3000);
        return new TipDialog(dialog);
    }
}
