// Stand-in for the maker's SDK (com.zsxf.framework): the dialog that lets the user choose how to sign in.
package com.zsxf.framework.component;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;

public class LoginDialogUtil {

    public interface LoginListener {

        void loginFromWX();

        void loginFromQQ();

        void loginFromAccount();
    }

    public static Dialog showLoginDialog(Activity activity, LoginListener listener) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("登录");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        String[] texts = {"微信登录", "QQ登录", "账号登录"};
        Runnable[] actions = {listener::loginFromWX, listener::loginFromQQ, listener::loginFromAccount};
        for (int i = 0; i < texts.length; i++) {
            Runnable action = actions[i];
            Button button = new Button(activity);
            button.setText(texts[i]);
            button.setOnClickListener(v -> {
                dialog.dismiss();
                action.run();
            });
            root.addView(button);
        }
        dialog.setContentView(root);
        dialog.show();
        return dialog;
    }
}
