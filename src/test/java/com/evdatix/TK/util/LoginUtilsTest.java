/*
 * Drives the sign-in flow end to end under Robolectric: each test starts MainActivity and opens
 * the sign-in page, either from the dialog that LoginUtils.authLogin shows or from the profile's
 * user-name view. The test then starts the page itself from the intent MainActivity launched.
 * signIn fills the account field, taps the login button, waits for the page to finish and returns
 * its result intent. The test feeds that intent back through receiveResult so MainActivity's
 * result handling stores the user. Checks that depend on that handling go through idleUntil,
 * because their effects land later on the looper.
 */
package com.evdatix.TK.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.evdatix.TK.activity.MainActivity;
import com.evdatix.TK.bean.ResponseUtils;
import com.zsxf.framework.bean.resp.RespUserInfoBean;
import com.zsxf.framework.ui.LoginBaseActivity;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

/** The sign-in dialog, the account page and the 2457 results in MainActivity and MyFragment. */
public class LoginUtilsTest extends AppTestSupport {

    @Test
    public void accountLoginFromDialogReturnsTokenToMainActivity() {
        MainActivity main = start(MainActivity.class);
        new LoginUtils(main).authLogin();
        tap(shownDialog().getWindow().getDecorView(), "账号登录");
        // The dialog's button must have started the sign-in page for a result, and the request
        // code 2457 is the one MainActivity's result handling answers to.
        IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(2457, next.requestCode);
        assertEquals(LoginBaseActivity.class.getName(), next.intent.getComponent().getClassName());

        // Starts the page with the same intent MainActivity built, so whatever extras it put there
        // reach LoginBaseActivity.
        LoginBaseActivity page = start(LoginBaseActivity.class, next.intent);
        View form = page.findViewById(android.R.id.content);
        // Tapping login with the account field still empty must keep the page open and put an
        // error on the field instead of signing in.
        tap(form, "登录");
        settle();
        assertFalse(page.isFinishing());
        assertEquals("请输入账号", ((EditText) form.findViewById(android.R.id.edit)).getError().toString());
        Intent result = signIn(page, "alice");
        String token = result.getStringExtra("resultKey");
        // The token returned under resultKey must be the one the test server issued for this
        // account, looked up in its accounts map under the key 1:alice.
        assertEquals(server.accounts.get("1:alice"), token);

        // Hands the result back as if the sign-in page had just closed; the user is stored later,
        // so the check waits instead of reading the name at once.
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, result);
        idleUntil(() -> "alice".equals(ResponseUtils.getUserName()));
        assertEquals(token, ResponseUtils.getUserToken());
    }

    @Test
    public void loginFromProfileShowsTheUserName() {
        MainActivity main = start(MainActivity.class);
        View root = main.findViewById(android.R.id.content);
        // Before any sign-in the name view shows the placeholder text instead of a user name.
        assertEquals("请登录账号", text(root, R.id.my_user_name));
        // Clicking the name view opens the sign-in page for a result; this test takes that intent
        // straight from the shadow and does not check its request code.
        root.findViewById(R.id.my_user_name).performClick();
        IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        Intent result = signIn(start(LoginBaseActivity.class, next.intent), "bob");
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, result);
        // Waits on the name view's text, so the test passes only once the view itself has been
        // refreshed and not merely the stored state.
        idleUntil(() -> "bob".equals(text(root, R.id.my_user_name)));
        assertTrue(ResponseUtils.isLogin());
    }

    @Test
    public void getUserInfoReportsTheSignedInUserToTheCallersListener() {
        MainActivity main = start(MainActivity.class);
        new LoginUtils(main).authLogin();
        tap(shownDialog().getWindow().getDecorView(), "账号登录");
        IntentForResult next = shadowOf(main).getNextStartedActivityForResult();
        shadowOf(main).receiveResult(next.intent, Activity.RESULT_OK, signIn(start(LoginBaseActivity.class, next.intent), "carol"));
        // getUserInfo is called only after isLogin turns true, so it runs against a signed-in
        // user.
        idleUntil(ResponseUtils::isLogin);

        // The anonymous listener writes into these holders and the waits below read them; the one
        // whose callback never fires stays null.
        AtomicReference<String> user = new AtomicReference<>();
        AtomicReference<String> error = new AtomicReference<>();
        LoginUtils.getUserInfo(new LoginUtils.DataInfoListener() {
            @Override
            public void success(RespUserInfoBean.UserInfo info) {
                user.set(info.getUserName());
            }

            @Override
            public void error(String msg) {
                error.set(msg);
            }
        });
        // Either callback ends the wait, so a failed request stops the wait too and the asserts
        // then show which one fired.
        idleUntil(() -> user.get() != null || error.get() != null);
        assertEquals("carol", user.get());
        assertNull(error.get());
    }

    @Test
    public void thirdPartyLoginWithoutTheAppShowsTheError() {
        MainActivity main = start(MainActivity.class);
        new LoginUtils(main).authLogin();
        // No WeChat package is installed on the test device, so this button must show the prompt
        // to install WeChat in a dialog.
        tap(shownDialog().getWindow().getDecorView(), "微信登录");
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("请先安装微信!"));

        PackageInfo qqLite = new PackageInfo(); // QQ Lite passes the app's check, but not the share SDK's
        qqLite.packageName = "com.tencent.qqlite";
        // Registers the package with Robolectric's package manager, so the app's own installed
        // check finds it.
        shadowOf(main.getPackageManager()).installPackage(qqLite);
        // A second LoginUtils and dialog are opened because the first dialog already shows the
        // WeChat prompt.
        new LoginUtils(main).authLogin();
        tap(shownDialog().getWindow().getDecorView(), "QQ登录");
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("请先安装QQ!"));
    }

    /** Types the account into the sign-in page and returns what it hands back. */
    private static Intent signIn(LoginBaseActivity page, String account) {
        View form = page.findViewById(android.R.id.content);
        ((EditText) form.findViewById(android.R.id.edit)).setText(account);
        tap(form, "登录");
        // The result intent is read only after the page is finishing, which is when it has been
        // set.
        idleUntil(page::isFinishing);
        return shadowOf(page).getResultIntent();
    }

    /**
     * Depth-first search for the first TextView, buttons included, whose text equals label. It
     * returns performClick's value, so a match without a click listener gives false and the search
     * carries on to later siblings.
     */
    private static boolean tap(View view, String label) {
        if (view instanceof TextView && label.contentEquals(((TextView) view).getText())) {
            return view.performClick();
        }
        // The instanceof test in the loop condition lets a plain View skip the loop and return
        // false without a bad cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            if (tap(((ViewGroup) view).getChildAt(i), label)) {
                return true;
            }
        }
        return false;
    }
}
