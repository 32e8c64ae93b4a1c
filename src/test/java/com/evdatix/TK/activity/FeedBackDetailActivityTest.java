/*
 * Opens the help page, taps the QR code and checks that its image viewer holds the configured QR
 * image URL, closes it, then taps the feedback entry and expects a dialog with a submit button.
 */
package com.evdatix.TK.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.ViewGroup;

import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;

import org.junit.Test;
import org.robolectric.util.ReflectionHelpers;

/** The help page that a banner opens. */
public class FeedBackDetailActivityTest extends AppTestSupport {

    @Test
    public void showsConfiguredQrcodeAndOpensRating() {
        FeedBackDetailActivity activity = start(FeedBackDetailActivity.class);
        activity.findViewById(R.id.qrcode).performClick();
        settle();
        Dialog viewer = shownDialog();
        // The viewer's content view holds the image as its first child, and its url field is read
        // by reflection.
        Object image = ((ViewGroup) viewer.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(server.baseUrl() + "/static/img/qq_qrcode.png", ReflectionHelpers.getField(image, "url"));
        viewer.dismiss();

        activity.findViewById(R.id.tofeedback).performClick();
        settle();
        assertTrue(texts(shownDialog().getWindow().getDecorView()).contains("提交"));
    }
}
