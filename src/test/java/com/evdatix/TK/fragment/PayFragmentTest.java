/*
 * Opens the course screen for a given price code, taps the price bar to bring up the pay popup,
 * and checks what each popup control does against the orders that the test server records. buy
 * returns the popup's decor view, and tap clicks a popup control and settles. newOrder waits for
 * the server's order list to grow past a count taken before the confirm tap. The setup method
 * resets the pay switch and the screen's static endDate before each test, so no test inherits the
 * previous one's endDate.
 */
package com.evdatix.TK.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.ClassDetailActivity;
import com.evdatix.TK.activity.RechargeActivity;
import com.zsxf.framework.ui.PayWebBaseActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Map;

/** Buying one course from the pay popup of the course screen. */
public class PayFragmentTest extends AppTestSupport {

    @Before
    public void payFlagOnAndNothingBought() {
        ClassDetailActivity.endDate = 0; // static, kept from the previous test
        SPUtils.getInstance().put("app.pay.switch", "0");
    }

    /**
     * Only priceCode varies between calls, and the other extras are fixed: sourceId 101, an empty
     * itemId, a tag, an empty image and a title.
     */
    private static ClassDetailActivity open(String priceCode) {
        return start(ClassDetailActivity.class, new Intent(RuntimeEnvironment.getApplication(), ClassDetailActivity.class)
                .putExtra("sourceId", "101").putExtra("itemId", "").putExtra("priceCode", priceCode)
                .putExtra("priceTags", "新手必学").putExtra("img", "").putExtra("title", "TikTok入门基础"));
    }

    /** Taps the price bar and returns the dialog that shows. */
    private static View buy(Activity a) {
        // settle runs before shownDialog so the click's work finishes and the popup is on screen,
        // and assertNotNull fails the test if the bar opened nothing.
        a.findViewById(R.id.detail_pay).performClick();
        settle();
        Dialog dialog = shownDialog();
        assertNotNull(dialog);
        return dialog.getWindow().getDecorView();
    }

    private static void tap(View popup, int id) {
        popup.findViewById(id).performClick();
        settle();
    }

    /** The order the server made last, after waiting for one more than before. */
    private static Map<String, String> newOrder(int before) {
        // The order can be created after the confirm tap's settle, so this waits on the server's
        // list. before must be read ahead of the tap, or the new order is already counted and the
        // wait never ends.
        idleUntil(() -> server.orders.size() > before);
        return server.orders.get(server.orders.size() - 1);
    }

    @Test
    public void loggedOutBuyOpensLogin() {
        int before = server.orders.size();
        // Logged out, the popup is the login form (账号登录), and no order is made.
        assertTrue(texts(buy(open("TK_C01"))).contains("账号登录"));
        assertEquals(before, server.orders.size());
    }

    @Test
    public void weChatOrderOpensPayPageAndPaidCourseUnlocks() {
        String token = login("t3-wechat");
        ClassDetailActivity a = open("TK_C01");
        View popup = buy(a);
        // No method is tapped before confirm, yet the order has payType 1, so WeChat is the
        // popup's default method.
        assertTrue(texts(popup).contains("总计：￥49.9/年"));
        int before = server.orders.size();
        tap(popup, R.id.confirm_pay_btn);
        Map<String, String> order = newOrder(before);
        assertEquals("211", order.get("productId"));
        assertEquals("1", order.get("payType"));
        assertEquals(token, order.get("token"));
        // The pay page is started for a result with request code 1911, and its URL is built from
        // the server base and the order's outTradeNo.
        ShadowActivity.IntentForResult page = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(PayWebBaseActivity.class.getName(), page.intent.getComponent().getClassName());
        assertEquals(1911, page.requestCode);
        assertEquals(server.baseUrl() + "/static/pay/" + order.get("outTradeNo"), page.intent.getStringExtra("url"));

        // This is set before the result is delivered, so anything the screen asks the server after
        // RESULT_OK already includes the purchase.
        server.functions.put(token, Map.of("TK_C01", "2099-01-01 00:00:00")); // paid, set by the test alone
        shadowOf(a).receiveResult(page.intent, Activity.RESULT_OK, new Intent());
        settle();
        // Once paid, the popup is gone and the price bar is hidden, and row 2 of the episode list
        // now plays, as its title shows.
        assertNull(shownDialog());
        assertEquals(View.GONE, a.findViewById(R.id.detail_pay).getVisibility());
        row(a.findViewById(R.id.assess_rv), 2).performClick();
        settle();
        assertEquals("手机端环境检测", text(a.getWindow().getDecorView(), R.id.curr_video_title));
    }

    @Test
    public void alipayOrderFailsUnpaidAndMembershipLinkOpensRecharge() {
        login("t3-alipay");
        ClassDetailActivity a = open("TK_C01");
        View popup = buy(a);
        // Choosing Alipay switches payType to 2, and before is read after that tap so only the
        // confirm's order is awaited.
        tap(popup, R.id.pay_alipay);
        int before = server.orders.size();
        tap(popup, R.id.confirm_pay_btn);
        assertEquals("2", newOrder(before).get("payType"));
        settle();
        assertEquals("支付失败", lastToast());
        // The failed payment leaves the price bar visible so the user can buy again.
        assertEquals(View.VISIBLE, a.findViewById(R.id.detail_pay).getVisibility());

        // The membership row of the same popup closes it and opens RechargeActivity.
        tap(popup, R.id.premium_member_container);
        assertNull(shownDialog());
        assertEquals(RechargeActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    @Test
    public void productNotLoadedFailsWithoutOrder() {
        login("t3-noproduct");
        // TK_NONE matches no product, so confirm fails with a toast and no order reaches the
        // server.
        View popup = buy(open("TK_NONE"));
        int before = server.orders.size();
        tap(popup, R.id.confirm_pay_btn);
        assertEquals("支付失败，请稍后重试", lastToast());
        assertEquals(before, server.orders.size());
    }
}
