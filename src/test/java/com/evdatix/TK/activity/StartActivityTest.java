/*
 * Checks the consent gate of the start screen. Agreeing stores the consent flag, waits for the
 * config fetch and opens MainActivity. Declining kills the process and stores nothing. With
 * consent already stored and the config server unreachable, the main screen still opens exactly
 * once.
 */
package com.evdatix.TK.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Process;


import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.AppTestSupport;

import org.junit.Test;
import org.robolectric.shadows.ShadowProcess;

/** Consent, remote config, then the main screen. */
public class StartActivityTest extends AppTestSupport {

    @Test
    public void agreeingFetchesConfigAndOpensMainScreen() {
        StartActivity activity = start(StartActivity.class);
        Dialog consent = shownDialog();
        assertNotNull(consent);
        ((AlertDialog) consent).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The test waits until the ad switch key is non-empty, taking that as the sign the remote
        // config has arrived, instead of using a fixed delay.
        idleUntil(() -> !SPUtils.getInstance().getString("app.ad.switch").isEmpty());
        settle();
        // ysxy holds the consent flag, set to "1" on agreement; the pay switch value "0" comes
        // from the served config.
        assertEquals("1", SPUtils.getInstance().getString("ysxy"));
        assertEquals("0", SPUtils.getInstance().getString("app.pay.switch"));
        Intent next = nextStarted();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void decliningEndsTheAppWithoutFetchingAnything() {
        StartActivity activity = start(StartActivity.class);
        ((AlertDialog) shownDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        settle();
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
        assertTrue(activity.isFinishing());
        assertNull(nextStarted());
        // Empty strings here show that after declining neither the consent flag nor any config
        // value was written.
        assertEquals("", SPUtils.getInstance().getString("ysxy"));
        assertEquals("", SPUtils.getInstance().getString("app.ad.switch"));
    }

    @Test
    public void unreachableConfigServerStillOpensMainScreen() {
        unreachable(() -> {
            // Stored consent makes the start screen skip the dialog, as the null check below
            // confirms.
            SPUtils.getInstance().put("ysxy", "1");
            StartActivity activity = start(StartActivity.class);
            assertNull(shownDialog());
            idleUntil(activity::isFinishing);
            assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
            settle();
            // Settling and then finding no further start shows MainActivity was not opened a
            // second time.
            assertNull("the main screen is opened once", nextStarted());
            // Checks contains rather than an empty string: a failed fetch must not write the key
            // at all.
            assertFalse(SPUtils.getInstance().contains("app.ad.switch"));
        });
    }
}
