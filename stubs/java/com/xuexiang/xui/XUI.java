// Stand-in for XUI (not served): the app's own theme from its manifest stays in force, so initTheme
// has nothing to change.
package com.xuexiang.xui;

import android.app.Activity;

public class XUI {

    private XUI() {
    }

    public static void initTheme(Activity activity) {
    }
}
