// Stand-in for the maker's SDK (com.zsxf.framework): WeChat pay. No payment service exists here, so nothing is ever paid.
package com.zsxf.framework.pay.wxpay;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.zsxf.framework.bean.RechageBean;
import com.zsxf.framework.bean.resp.RespOrderBean;

public class WXPayUtil {
    private static final String TAG = "WXPayUtil";
    private static Context context;

    public static void registerApp(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static void startPay(RespOrderBean order, RechageBean product) {
        Log.d(TAG, "no WeChat pay service, the order stays unpaid");
        if (context != null) {
            Toast.makeText(context, "微信支付不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
