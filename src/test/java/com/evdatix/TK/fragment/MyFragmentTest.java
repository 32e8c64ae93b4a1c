/*
 * Drives the 我的 tab under Robolectric, with the test server from AppTestSupport answering its
 * requests and SPUtils keys set beforehand to switch rows on. Each test first arranges state:
 * config keys, a login, or user fields edited on the server. It then builds the tab with myTab,
 * reads its views, and taps rows through tap, which clicks, runs pending work with settle and
 * returns the next started intent. The tab has to be built after the arranging, because the rows
 * and texts asserted reflect what was set when it loaded.
 */
package com.evdatix.TK.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.AboutUsActivity;
import com.evdatix.TK.activity.FeedBackActivity;
import com.evdatix.TK.activity.MainActivity;
import com.evdatix.TK.activity.RechargeActivity;
import com.evdatix.TK.activity.SetupActivity;
import com.evdatix.TK.activity.WebViewActivity;
import com.evdatix.TK.bean.ResponseUtils;
import com.zsxf.framework.ui.LoginBaseActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

/** The 我的 tab of the main screen. */
public class MyFragmentTest extends AppTestSupport {

    /**
     * Builds the main screen's tab at index 2 through ClassFragmentTest's helper and returns its
     * view, so it must be called only after the test's config keys and login are in place.
     */
    private static View myTab() {
        return ClassFragmentTest.tab(2, MyFragment.class);
    }

    /**
     * settle runs before nextStarted so that a start caused by a reply to the click is already
     * recorded, not only a start made by the click itself; the result can be null when nothing
     * started.
     */
    private static Intent tap(View view, int id) {
        view.findViewById(id).performClick();
        settle();
        return nextStarted();
    }

    /**
     * Implicit intents, such as the view intent sent for customer service, carry no component, so
     * this returns null for them instead of throwing.
     */
    private static String target(Intent intent) {
        return intent.getComponent() == null ? null : intent.getComponent().getClassName();
    }

    @Test
    public void loggedOutAsksToLogIn() {
        View view = myTab();
        assertEquals("请登录账号", text(view, R.id.my_user_name));
        assertEquals(View.GONE, view.findViewById(R.id.my_user_vip).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.mine_question).getVisibility());
        // While logged out, the name row opens the login screen, and the intent carries the
        // request code as an int extra named requestCode with the value 2457.
        Intent login = tap(view, R.id.my_user_name);
        assertEquals(LoginBaseActivity.class.getName(), target(login));
        assertEquals(2457, login.getIntExtra("requestCode", 0));
        // Customer service also leads to login when nobody is logged in.
        assertEquals(LoginBaseActivity.class.getName(), target(tap(view, R.id.mine_customer)));
    }

    @Test
    public void vipUserSeesNameDaysLeftAndReachesService() {
        // Under pay switch "0" the VIP rows show, while payFlagOffHidesVipRows leaves the key
        // unset and expects them hidden.
        SPUtils.getInstance().put("app.pay.switch", "0");
        // This key holds a URL, which the customer-service tap later opens as a view intent.
        SPUtils.getInstance().put("app.wx.group.switch", "https://kefu.example/tk");
        String token = login("vip02");
        // server.users is edited after login but before myTab, so the user info that the tab loads
        // already marks this user as VIP.
        Map<String, String> user = server.users.get(token);
        user.put("userType", "1");
        // The pattern pins the time to noon, and 30 * 86400000L is a long product (2,592,000,000
        // ms, past int's 2,147,483,647). endDate therefore falls 30 calendar days ahead at
        // whatever hour the test runs, which gives the text 会员时间还剩30天.
        user.put("endDate", new SimpleDateFormat("yyyy-MM-dd 12:00:00").format(new Date(System.currentTimeMillis() + 30 * 86400000L)));
        View view = myTab();
        assertEquals("vip02", text(view, R.id.my_user_name));
        assertEquals(View.VISIBLE, view.findViewById(R.id.my_user_vip).getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.my_line_vipcenter).getVisibility());
        assertEquals("会员时间还剩30天", text(view, R.id.my_user_desc));
        Intent wx = tap(view, R.id.mine_customer);
        assertEquals(Intent.ACTION_VIEW, wx.getAction());
        assertEquals("https://kefu.example/tk", wx.getDataString());
    }

    @Test
    public void payFlagOffHidesVipRows() {
        // With no pay switch and no VIP, the name still shows, but the VIP center, the badge and
        // the days-left line are all hidden.
        login("plain03");
        View view = myTab();
        assertEquals("plain03", text(view, R.id.my_user_name));
        assertEquals(View.GONE, view.findViewById(R.id.my_line_vipcenter).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.my_user_vip).getVisibility());
        assertEquals(View.GONE, view.findViewById(R.id.my_user_desc).getVisibility());
        // no VIP and nothing bought: customer service sends to the membership screen
        assertEquals(RechargeActivity.class.getName(), target(tap(view, R.id.mine_customer)));
    }

    @Test
    public void contactsFaqRowsAndQqGroup() {
        // Pay switch value aside, "0" on the FAQ switch shows the 常见问题 row, and html_url is the
        // page that row opens with that title.
        SPUtils.getInstance().put("app.frequently.switch", "0");
        SPUtils.getInstance().put("html_url", "https://faq.example/tk");
        View view = myTab();
        assertEquals("kefu@mail.example", text(view, R.id.about_contact_email));
        assertEquals("QQ20000001", text(view, R.id.about_contact_qq));
        assertEquals(View.VISIBLE, view.findViewById(R.id.mine_question).getVisibility());
        Intent faq = tap(view, R.id.mine_question);
        assertEquals(WebViewActivity.class.getName(), target(faq));
        assertEquals("https://faq.example/tk", faq.getStringExtra("url"));
        assertEquals("常见问题", faq.getStringExtra("title"));

        // Policy and agreement pass the config key under which their URL is stored, not the URL
        // itself, along with the screen title.
        Intent policy = tap(view, R.id.my_line_policy);
        assertEquals(WebViewActivity.class.getName(), target(policy));
        assertEquals("app.privacy.url", policy.getStringExtra("configKey"));
        assertEquals("隐私政策", policy.getStringExtra("title"));
        Intent agreement = tap(view, R.id.my_line_agreement);
        assertEquals("app.protocol.url", agreement.getStringExtra("configKey"));
        assertEquals("用户协议", agreement.getStringExtra("title"));
        assertEquals(SetupActivity.class.getName(), target(tap(view, R.id.my_line_setup)));
        assertEquals(FeedBackActivity.class.getName(), target(tap(view, R.id.my_line_feedback)));
        assertEquals(AboutUsActivity.class.getName(), target(tap(view, R.id.my_line_aboutus)));

        // no QQ installed: nothing can take the join intent
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        // With checkActivities(true), Robolectric refuses to start an intent that nothing
        // resolves, so the QQ join cannot start and the tab is expected to show a dialog with the
        // not-installed message instead.
        view.findViewById(R.id.btn_qq).performClick();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("未安装手Q或安装的版本不支持"));
    }

    @Test
    public void unreachableServerKeepsTheSession() {
        login("offline04");
        // The tab loads while the server cannot be reached. The failed calls must neither log the
        // user out nor blank the name, which still shows when the tab is built again.
        unreachable(MyFragmentTest::myTab);
        assertTrue(ResponseUtils.isLogin());
        assertEquals("offline04", text(myTab(), R.id.my_user_name));
    }

    @Test
    public void leavingBeforeTheRepliesComeIsSafe() {
        login("leaver05");
        // MainActivity is built through its own controller, not through myTab, so the test can
        // drive its lifecycle step by step.
        ActivityController<MainActivity> screen = Robolectric.buildActivity(MainActivity.class).setup();
        settle();
        screen.get().setTab(2);
        settle();
        View view = screen.get().findViewById(R.id.mine_customer);
        // No settle runs between the click and destroy, so any reply to the click is handled only
        // after the screen is gone; the test expects no start and the session kept.
        view.performClick();
        // A pause and resume before the reply checks that a lifecycle round trip in between is
        // tolerated as well.
        screen.pause().resume();
        screen.pause().stop().destroy();
        settle();
        assertNull(nextStarted());
        assertTrue(ResponseUtils.isLogin());
    }
}
