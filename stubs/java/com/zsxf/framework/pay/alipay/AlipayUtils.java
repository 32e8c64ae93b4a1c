// Stand-in for the maker's SDK (com.zsxf.framework): Alipay. No payment service exists here, so every payment fails unpaid.
package com.zsxf.framework.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class AlipayUtils {
    private static final String TAG = "AlipayUtils";
    private final NotifyListener listener;

    public AlipayUtils(Activity activity, NotifyListener listener) {
        this.listener = listener;
    }

    public void startPay(RespOrderBean order, RechageBean product) {
        Log.d(TAG, "no Alipay service, the order stays unpaid");
        new Handler(Looper.getMainLooper()).post(() -> listener.error("支付宝支付不可用"));
    }

    public static void notifyOrder(String prepayid) {
        Log.d(TAG, "notifyOrder " + prepayid);
    }
}
