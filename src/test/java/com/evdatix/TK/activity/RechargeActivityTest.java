/*
 * Tests the VIP purchase screen against the test server's three products and its order store.
 * pay() ticks the agreement box, taps pay and waits for the order the server receives, returning
 * its fields. Tests that change shared state, such as a product's signType or the WeChat init
 * flags, put it back in finally, and each test logs in under its own name.
 */
package com.evdatix.TK.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.zsxf.framework.pay.InitPayConfig;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/** Buying VIP membership. */
public class RechargeActivityTest extends AppTestSupport {

    private static String shown(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static boolean visible(Activity a, int id) {
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    private static void tap(View view) {
        view.performClick();
        settle();
    }

    /** Agrees to the terms, taps pay and returns the order that the server then receives. */
    private static Map<String, String> pay(RechargeActivity a) {
        ((CheckBox) a.findViewById(R.id.ys_check)).setChecked(true);
        // Counting first lets the wait stop at the order this tap adds, which then sits at that
        // index.
        int before = server.orders.size();
        tap(a.findViewById(R.id.pay_confirm_btn));
        idleUntil(() -> server.orders.size() > before);
        return server.orders.get(before);
    }

    @Test
    public void productsListedAndContinuousProductShowsRenewalTerms() {
        RechargeActivity a = start(RechargeActivity.class);
        RecyclerView list = a.findViewById(R.id.rechage_rec_view);
        // Row 0 is 15 per month and is selected first; row 1 is 198 per year.
        assertEquals(3, list.getAdapter().getItemCount());
        assertTrue(texts(row(list, 1)).contains("年度会员"));
        assertEquals("15", shown(a, R.id.pay_price));
        assertEquals("月", shown(a, R.id.pay_price_type));
        assertTrue(visible(a, R.id.btn_dy));

        tap(row(list, 1).findViewById(R.id.rechage_item_container));
        assertEquals("198", shown(a, R.id.pay_price));
        assertEquals("年", shown(a, R.id.pay_price_type));
        // The yearly product hides the renewal button and its terms, and shows the privacy line
        // and the WeChat pay button.
        assertTrue(!visible(a, R.id.btn_dy) && !visible(a, R.id.dy_txt));
        assertTrue(visible(a, R.id.vip_privacy) && visible(a, R.id.rechage_wxpay_btn));

        tap(row(list, 0).findViewById(R.id.rechage_item_container));
        assertTrue(visible(a, R.id.btn_dy));
        // Going back to the monthly product brings back the renewal terms, starting 体验结束后15元/月,
        // and hides the privacy line and the WeChat button.
        assertTrue(shown(a, R.id.dy_txt).startsWith("体验结束后15元/月"));
        assertTrue(!visible(a, R.id.vip_privacy) && !visible(a, R.id.rechage_wxpay_btn));
    }

    @Test
    public void payNeedsTheAgreementThenALogin() {
        RechargeActivity a = start(RechargeActivity.class);
        assertEquals("请登录账号", shown(a, R.id.rechage_user_name));
        int before = server.orders.size();
        tap(a.findViewById(R.id.pay_confirm_btn));
        // Without the agreement the tap only shows a toast: no dialog and no order.
        assertEquals("请阅读并同意协议后操作！|", lastToast());
        assertNull(shownDialog());
        ((CheckBox) a.findViewById(R.id.ys_check)).setChecked(true);
        tap(a.findViewById(R.id.pay_confirm_btn));
        // Agreed but logged out, the login dialog opens and no order is sent.
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("账号登录"));
        assertEquals(before, server.orders.size());
    }

    @Test
    public void loggedInPayOrdersTheChosenProduct() {
        String token = login("t3-recharge");
        RechargeActivity a = start(RechargeActivity.class);
        tap(row(a.findViewById(R.id.rechage_rec_view), 1).findViewById(R.id.rechage_item_container));
        tap(a.findViewById(R.id.rechage_alipay_btn));
        Map<String, String> order = pay(a);
        // Product 202, the yearly one, with the Alipay button gives payType "2" and carries the
        // login token.
        assertEquals("202", order.get("productId"));
        assertEquals("2", order.get("payType"));
        assertEquals(token, order.get("token"));
        settle();
        // The order is placed, but the payment step ends with the failure toast in this test run.
        assertEquals("支付失败", lastToast());
    }

    @Test
    public void payMethodFollowsTheOneShownForTheSelectedProduct() {
        login("t3-paytype");
        RechargeActivity a = start(RechargeActivity.class);
        Map<String, String> order = pay(a);
        // With no pay button tapped, the monthly product 201 selected at start orders with payType
        // "2", the value the Alipay button gives.
        assertEquals("201", order.get("productId"));
        assertEquals("2", order.get("payType"));
        settle();
        // The failed payment starts no other screen.
        assertNull(nextStarted());
        assertEquals("支付失败", lastToast());

        tap(row(a.findViewById(R.id.rechage_rec_view), 1).findViewById(R.id.rechage_item_container));
        // Switching to product 202 changes the chosen payType to "1".
        assertEquals("1", pay(a).get("payType"));
    }

    @Test
    public void firstProductWithoutSignTypeIsShownAsOneOff() {
        JsonObject first = server.data.getAsJsonArray("products").get(0).getAsJsonObject();
        // The server data is shared by all tests, so the removed field is put back in finally.
        JsonElement signType = first.remove("signType");
        try {
            RechargeActivity a = start(RechargeActivity.class);
            assertEquals(3, ((RecyclerView) a.findViewById(R.id.rechage_rec_view)).getAdapter().getItemCount());
            assertEquals("15", shown(a, R.id.pay_price));
            // Without signType the first product is shown as one-off: the WeChat button is visible
            // and the renewal button is not.
            assertTrue(visible(a, R.id.rechage_wxpay_btn) && !visible(a, R.id.btn_dy));
        } finally {
            first.add("signType", signType);
        }
    }

    @Test
    public void weChatNotInitialisedIsNeverShownOrChosen() {
        login("t3-nowx");
        // With both flags cleared, the yearly product hides its WeChat button and orders with "2";
        // the flags are static, hence the reset in finally.
        InitPayConfig.WX_INIT_FLAG = false;
        InitPayConfig.WX_H5_INIT_FLAG = false;
        try {
            RechargeActivity a = start(RechargeActivity.class);
            tap(row(a.findViewById(R.id.rechage_rec_view), 1).findViewById(R.id.rechage_item_container));
            assertFalse(visible(a, R.id.rechage_wxpay_btn));
            Map<String, String> order = pay(a);
            assertEquals("202", order.get("productId"));
            assertEquals("2", order.get("payType"));
        } finally {
            InitPayConfig.WX_INIT_FLAG = true;
            InitPayConfig.WX_H5_INIT_FLAG = true;
        }
    }

    @Test
    public void headerShowsUserAndMembershipDaysLeft() {
        String token = login("t3-header");
        // Built through an ActivityController so pause and resume can be driven to make the header
        // read the user again.
        ActivityController<RechargeActivity> screen = Robolectric.buildActivity(RechargeActivity.class).setup();
        settle();
        RechargeActivity a = screen.get();
        assertEquals("t3-header", shown(a, R.id.rechage_user_name));
        assertEquals("专享服务 会员特权", shown(a, R.id.rechage_vip_desc));

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Map<String, String> user = server.users.get(token);
        user.put("userType", "1"); // VIP, set by the test alone
        // An end date 30 days ahead shows as 30 days left after pause and resume.
        user.put("endDate", format.format(new Date(System.currentTimeMillis() + TimeUnit.DAYS.toMillis(30))));
        screen.pause().resume();
        settle();
        assertEquals("会员到期时间还剩30天", shown(a, R.id.rechage_vip_desc));

        // An end date in 2099 shows as a permanent membership instead of a day count.
        user.put("endDate", "2099-01-01 00:00:00");
        screen.pause().resume();
        settle();
        assertEquals("尊敬的永久会员", shown(a, R.id.rechage_vip_desc));
    }
}
