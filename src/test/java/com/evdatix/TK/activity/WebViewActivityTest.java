/*
 * Checks that WebViewActivity either loads a url extra directly or loads a page resolved from a
 * config key through the test server. It also checks back handling: with web history, back steps
 * the web view; without it, back finishes the activity.
 */
package com.evdatix.TK.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.evdatix.TK.AppTestSupport;
import com.evdatix.TK.R;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** A web page from a given url or from a config key. */
public class WebViewActivityTest extends AppTestSupport {

    /**
     * Builds an intent with a fixed title and one extra, either url or configKey, and starts the
     * activity with it.
     */
    private static WebViewActivity open(String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        intent.putExtra("title", "页面");
        intent.putExtra(key, value);
        return start(WebViewActivity.class, intent);
    }

    /**
     * The WebView is the first child of a frame that is itself the first child of the layout view;
     * the Robolectric shadow reports the last url it was asked to load.
     */
    private static String loaded(WebViewActivity activity) {
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.layout)).getChildAt(0);
        return shadowOf((WebView) frame.getChildAt(0)).getLastLoadedUrl();
    }

    @Test
    public void urlExtraIsLoadedAndBackFinishes() {
        WebViewActivity activity = open("url", "https://news.example/1.html");
        assertEquals("页面", ((TextView) activity.findViewById(R.id.web_view_title)).getText().toString());
        assertEquals("https://news.example/1.html", loaded(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backStepsOnePageInHistory() {
        WebViewActivity activity = open("url", "https://news.example/1.html");
        ViewGroup frame = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.layout)).getChildAt(0);
        WebView web = (WebView) frame.getChildAt(0);
        // Pushing three entries gives the shadow a back history, so both back paths call goBack
        // instead of finishing.
        for (String page : new String[]{"1", "2", "3"}) {
            shadowOf(web).pushEntryToHistory("https://news.example/" + page + ".html");
        }
        activity.findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        activity.onBackPressed();
        assertEquals(2, shadowOf(web).getGoBackInvocations());
        // Two goBack calls, one from the icon and one from system back, leave the activity
        // running.
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void configKeyIsResolvedAtTheServer() {
        WebViewActivity activity = open("configKey", "app.protocol.url");
        // The key is looked up on the server, and the path it maps to is appended to the server's
        // base url.
        assertEquals(server.baseUrl() + "/static/protocol.html", loaded(activity));
        activity.findViewById(R.id.iv_back).performClick();
        assertTrue(activity.isFinishing());
    }
}
