package com.evdatix.TK.view;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.lxj.xpopup.XPopup;
import com.evdatix.TK.fragment.PayFragment;

/**
 * The pay popup of one product: PayFragment shown from the bottom of the screen.
 */
public class PayDialog {

    private static final String TAG = "PayDialog";
    private Activity activity;
    private Context context;
    private String priceCode;
    private PayFragment payFragment;

    public PayDialog(Activity activity, Context context, String priceCode) {
        this.activity = activity;
        this.context = context;
        this.priceCode = priceCode;
    }

    public void setPayDialog() {
        payFragment = new PayFragment(activity, context, priceCode, new PayFragment.PayListener() {
            @Override
            public void success() {
                // The order is placed; the "paySuccess" event closes the popup once it is paid.
                Log.d(TAG, "success: " + priceCode);
            }

            @Override
            public void error(String msg) {
                Log.e(TAG, "error: " + msg);
            }

            @Override
            public void toRecharge() {
                dismiss();
            }
        });
        new XPopup.Builder(context).asCustom(payFragment).show();
    }

    public void dismiss() {
        if (payFragment != null) {
            payFragment.dismiss();
        }
    }
}
