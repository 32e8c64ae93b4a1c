package com.evdatix.TK.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;


import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.AppTestSupport;

import org.junit.Test;

/** Job 1: consent, remote config, then the main screen. */
public class StartActivityTest extends AppTestSupport {

    @Test
    public void agreeingFetchesConfigAndOpensMainScreen() {
        StartActivity activity = start(StartActivity.class);
        Dialog consent = shownDialog();
        assertNotNull(consent);
        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idleUntil(() -> !SPUtils.getInstance().getString("app.ad.switch").isEmpty());
        settle();
        assertEquals("1", SPUtils.getInstance().getString("ysxy"));
        assertEquals("0", SPUtils.getInstance().getString("app.pay.switch"));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
