// Stand-in for the maker's SDK (com.zsxf.framework): the dialog that asks the user to rate the app.
package com.zsxf.framework.component;

import android.app.Activity;
import android.app.Dialog;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.Toast;

public class EvaluateDialogUtil {

    public static void showEvaluateDialog(Activity activity, Object data) {
        Dialog dialog = new Dialog(activity);
        dialog.setTitle("评价");
        LinearLayout root = new LinearLayout(activity);
        root.setOrientation(LinearLayout.VERTICAL);
        RatingBar ratingBar = new RatingBar(activity);
        ratingBar.setNumStars(5);
        ratingBar.setStepSize(1);
        Button button = new Button(activity);
        button.setText("提交");
        button.setOnClickListener(v -> {
            dialog.dismiss();
            Toast.makeText(activity, "感谢您的评价", Toast.LENGTH_SHORT).show();
        });
        root.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        root.addView(button);
        dialog.setContentView(root);
        dialog.show();
    }
}
