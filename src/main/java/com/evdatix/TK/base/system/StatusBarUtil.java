package com.evdatix.TK.base.system;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.core.content.ContextCompat;

/**
 * Status and navigation bar helpers for the screens, which draw their own bar view (my_topbar)
 * under a transparent or coloured status bar.
 */
public class StatusBarUtil {

    private static final String TAG = "StatusBarUtil";

    // 状态栏透明, content drawn behind it
    public static void transparencyBar(Activity activity) {
        Window window = activity.getWindow();
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.getDecorView().setSystemUiVisibility(window.getDecorView().getSystemUiVisibility()
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(Color.TRANSPARENT);
    }

    //导航栏颜色设置
    public static void setNavbarColor(Activity activity) {
        AndroidWorkaround.setNavbarColor(activity);
    }

    // 状态栏颜色, dark icons
    public static void setStatusBar(Activity activity, int colourRes) {
        setStatusBar(activity, colourRes, true);
    }

    /**
     * @param colourRes colour resource of the status bar
     * @param dark      true for dark icons and text on the bar, false for light ones
     */
    public static void setStatusBar(Activity activity, int colourRes, boolean dark) {
        Window window = activity.getWindow();
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(ContextCompat.getColor(activity, colourRes));
        View decor = window.getDecorView();
        int flags = decor.getSystemUiVisibility();
        if (dark) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        } else {
            flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        decor.setSystemUiVisibility(flags);
    }

    // The bar view takes the status bar's height.
    public static void setMyBarHeight(View bar, Context context) {
        if (bar == null) {
            return;
        }
        ViewGroup.LayoutParams params = bar.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        params.height = getStatusBarHeight(context);
        bar.setLayoutParams(params);
    }

    private static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
