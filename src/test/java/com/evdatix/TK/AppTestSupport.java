package com.evdatix.TK;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.blankj.utilcode.util.SPUtils;
import com.evdatix.TK.bean.ResponseUtils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.callback.StringCallback;
import com.zsxf.framework.bean.ResponseBaseUtils;
import com.zsxf.framework.bean.req.ReqLoginBean;
import com.zsxf.framework.bean.resp.RespLoginBean;
import com.zsxf.framework.request.RequestLogin;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import okhttp3.Call;
import okhttp3.Dispatcher;
import okhttp3.OkHttpClient;
import server.AppServer;

/** Shared by the tests: the server replacement on a free loopback port, the looper, login, what the screen shows. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestSupport {
    protected static AppServer server;

    @BeforeClass
    public static void startServer() {
        server = AppServer.start(0, null);
        System.setProperty("zsxf.base.url", server.baseUrl());
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void freshPreferences() {
        // utilcode keeps SharedPreferences of the previous test's application in a static map
        ReflectionHelpers.<Map<?, ?>>getStaticField(SPUtils.class, "SP_UTILS_MAP").clear();
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
    }

    /** Runs the main looper (the clock moves on) until the condition holds, while network replies arrive. */
    protected static void idleUntil(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < deadline);
            sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /** Lets pending requests answer: runs the looper (4 s of its clock at least) until the SDK's client is quiet. */
    protected static void settle() {
        Dispatcher requests = ReflectionHelpers.<OkHttpClient>getStaticField(ResponseBaseUtils.class, "CLIENT").dispatcher();
        long deadline = System.currentTimeMillis() + 10_000;
        int quiet = 0;
        for (int i = 0; (i < 40 || quiet < 5) && System.currentTimeMillis() < deadline; i++) {
            sleep(25);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            quiet = requests.runningCallsCount() + requests.queuedCallsCount() > 0 ? 0 : quiet + 1;
        }
    }

    protected static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
    }

    /** Runs the steps with the SDK pointed at a closed loopback port, so every request fails to connect. */
    protected static void unreachable(Runnable steps) {
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("zsxf.base.url", "http://127.0.0.1:" + closed.getLocalPort());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        try {
            steps.run();
        } finally {
            System.setProperty("zsxf.base.url", server.baseUrl());
        }
    }

    /** The activity's fragment of that type. */
    protected static <T extends Fragment> T fragment(FragmentActivity activity, Class<T> type) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        throw new AssertionError(type + " not shown");
    }

    /** Logs in at the server replacement as the sign-in screen does and stores the token as the app does. */
    protected static String login(String account) {
        ReqLoginBean req = new ReqLoginBean();
        req.setAccountType("1");
        req.setLoginAccount(account);
        req.setAppId("TK");
        AtomicReference<String> token = new AtomicReference<>();
        RequestLogin.login(req, new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                token.set("");
            }

            @Override
            public void onResponse(String response, int id) {
                token.set(new Gson().fromJson(ResponseBaseUtils.getRealResponse(response), RespLoginBean.class).getData());
            }
        });
        idleUntil(() -> token.get() != null);
        ResponseUtils.setUserToken(token.get());
        return token.get();
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle();
        return activity;
    }

    protected static <T extends Activity> T start(Class<T> type) {
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    /** The activity the app asked to start last, or null. */
    protected static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Every text shown under the view, joined with '|'. */
    protected static String texts(View view) {
        StringBuilder out = new StringBuilder();
        collect(view, out);
        return out.toString();
    }

    private static void collect(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }

    /** The texts of row N of a list, after laying it out. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        list.scrollToPosition(position);
        list.layout(0, 0, 1080, 4000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text of the latest toast, whether plain or with a custom view (utilcode's). */
    protected static String lastToast() {
        java.util.List<Toast> toasts = shadowOf(RuntimeEnvironment.getApplication()).getShownToasts();
        if (toasts.isEmpty()) {
            return null;
        }
        Toast toast = toasts.get(toasts.size() - 1);
        return toast.getView() != null ? texts(toast.getView()) : org.robolectric.shadows.ShadowToast.getTextOfLatestToast();
    }

    /** The dialog shown last, if it is still showing. */
    protected static Dialog shownDialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        return dialog != null && dialog.isShowing() ? dialog : null;
    }
}
