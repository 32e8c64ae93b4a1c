/*
 * Starts MainActivity against the test server and checks the bottom tabs, device registration,
 * that the newer version is offered from the settings screen's update line but not at start-up,
 * and the back-press exit dialog.
 */
package com.evdatix.TK.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentPagerAdapter;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;
import com.evdatix.TK.base.DeviceUuidFactory;
import com.evdatix.TK.fragment.ClassFragment;
import com.next.easynavigation.view.EasyNavigationBar;

import org.junit.Test;

/** The main shell, the update checks and the exit dialog. */
public class MainActivityTest extends AppTestSupport {

    @Test
    public void tabsSwitchPagesAndDeviceIsRegisteredDespiteAdNoFill() {
        SPUtils.getInstance().put("app.adtype.switch", "0"); // interstitial on; no ad service: no fill
        MainActivity main = start(MainActivity.class);
        EasyNavigationBar bar = main.findViewById(R.id.EasyNavigationBar);
        // Child 1 of the navigation bar holds the three tab views, read in order as 首页|学习|我的|.
        ViewGroup tabs = (ViewGroup) bar.getChildAt(1);
        assertEquals("首页|学习|我的|", texts(tabs));
        tabs.getChildAt(1).performClick();
        settle();
        int page = bar.getViewPager().getCurrentItem();
        // The study tab's page is a ClassFragment, found by asking the pager's adapter for the
        // item at the current position.
        assertTrue(((FragmentPagerAdapter) bar.getViewPager().getAdapter()).getItem(page) instanceof ClassFragment);
        tabs.getChildAt(2).performClick();
        settle();
        assertEquals(2, bar.getViewPager().getCurrentItem());
        // Logged out, the account tab shows the login prompt.
        assertEquals("请登录账号", text(bar, R.id.my_user_name));
        assertFalse(main.isFinishing());
        // The device UUID is stored under app_coid even though no ad fills.
        assertEquals(String.valueOf(DeviceUuidFactory.getInstance(main).getDeviceUuid()),
                SPUtils.getInstance().getString("app_coid"));
    }

    @Test
    public void manualUpdateCheckOffersNewerVersionButAutoCheckShowsNothing() {
        start(MainActivity.class);
        // The server offers version 1.1.8, yet start-up shows no dialog; the offer appears when
        // the update line in settings is tapped.
        assertNull(shownDialog());
        SetupActivity setup = start(SetupActivity.class);
        setup.findViewById(R.id.my_line_update).performClick();
        idleUntil(() -> shownDialog() != null);
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("发现新版本 1.1.8"));
    }

    @Test
    public void backAsksBeforeExitingAndCancelKeepsTheApp() {
        MainActivity main = start(MainActivity.class);
        main.onBackPressed();
        AlertDialog dialog = (AlertDialog) shownDialog();
        assertTrue(texts(dialog.getWindow().getDecorView()).contains("您确定退出应用吗？"));
        // Cancel dismisses the dialog and leaves the activity running.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertNull(shownDialog());
        assertFalse(main.isFinishing());
    }
}
