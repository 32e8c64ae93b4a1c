/*
 * Checks the settings screen and the screens reached from it, reading state through SPUtils and
 * ResponseUtils. The settings test seeds a filing number, then checks the version text, the switch
 * that writes the "switch" preference and the two-stage clear dialog. The list test checks that
 * two rows open BaseWebViewActivity with a config key. The logout test logs in, confirms the
 * dialog and checks that the token and the account rows are gone. The last test starts
 * DeclareActivity from the intent that AboutUsActivity launched and closes it with the back icon.
 */
package com.evdatix.TK.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.evdatix.TK.bean.ResponseUtils;
import com.zsxf.framework.ui.BaseWebViewActivity;

import org.junit.Test;

import java.time.Duration;

/** The policy pages, the settings, logging out, and the about and declare screens. */
public class SetupActivityTest extends AppTestSupport {

    /**
     * Gathers the texts in the window of the dialog now shown, so a test can check its message
     * without knowing the dialog class.
     */
    private static String dialogText() {
        return texts(shownDialog().getWindow().getDecorView());
    }

    @Test
    public void switchVersionFilingAndClear() {
        // Stored before the activity starts so the screen can read it when it fills in the filing
        // row.
        SPUtils.getInstance().put("app.filing.switch", "ICP备12345678号");
        SetupActivity activity = start(SetupActivity.class);
        // With no login the logout row is hidden; the logout test below checks the visible case.
        assertEquals(View.GONE, activity.findViewById(R.id.my_line_loginout).getVisibility());
        assertEquals("1.1.7", ((TextView) activity.findViewById(R.id.about_app_version)).getText().toString());
        assertEquals("ICP备12345678号", ((TextView) activity.findViewById(R.id.beian_number)).getText().toString());
        Switch setting = activity.findViewById(R.id.set_switch);
        // The switch starts checked, which matches the true default read back below; one click
        // turns it off and stores false.
        assertTrue(setting.isChecked());
        setting.performClick();
        assertFalse(SPUtils.getInstance().getBoolean("switch", true));

        activity.findViewById(R.id.my_line_clear).performClick();
        assertTrue(dialogText().contains("清理中..."));
        // The dialog first shows the in-progress text; moving the main looper on by 2100 ms lets
        // the delayed change to the success text run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2100));
        assertTrue(dialogText().contains("清理成功"));
    }

    @Test
    public void listRowsOpenConfiguredPages() {
        SetupActivity activity = start(SetupActivity.class);
        activity.findViewById(R.id.ll_list_privacy).performClick();
        Intent privacy = nextStarted();
        assertEquals(BaseWebViewActivity.class.getName(), privacy.getComponent().getClassName());
        // Each row passes a config key rather than a url, naming which configured page the web
        // screen loads.
        assertEquals("app.personal.info", privacy.getStringExtra("configKey"));
        assertEquals("个人信息清单", privacy.getStringExtra("title"));
        activity.findViewById(R.id.ll_list_sdk).performClick();
        Intent sdk = nextStarted();
        assertEquals(BaseWebViewActivity.class.getName(), sdk.getComponent().getClassName());
        assertEquals("app.sdk.table", sdk.getStringExtra("configKey"));
    }

    @Test
    public void confirmedLogOutClearsTokenAndHidesRows() {
        // Logging in makes the logout row visible, so the test can check that confirming hides it
        // again.
        login("leaver01");
        SetupActivity activity = start(SetupActivity.class);
        View logout = activity.findViewById(R.id.my_line_loginout);
        assertEquals(View.VISIBLE, logout.getVisibility());
        logout.performClick();
        assertTrue(dialogText().contains("您确定要退出吗？"));
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Settles after the positive click so the logout has finished before the token and the
        // rows are checked.
        settle();
        assertFalse(ResponseUtils.isLogin());
        assertEquals(View.GONE, logout.getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_line_logoff).getVisibility());
    }

    @Test
    public void aboutOpensDeclareWhoseBackCloses() {
        AboutUsActivity about = start(AboutUsActivity.class);
        about.findViewById(R.id.about_declare).performClick();
        Intent next = nextStarted();
        assertEquals(DeclareActivity.class.getName(), next.getComponent().getClassName());
        // Starts DeclareActivity with the very intent About launched, so it gets the same extras
        // it would get in use.
        DeclareActivity declare = start(DeclareActivity.class, next);
        declare.findViewById(R.id.iv_back).performClick();
        assertTrue(declare.isFinishing());
    }
}
