/*
 * A full-screen XPopup dialog built from fragment_dialog_main whose close button dismisses it and
 * stores first as false in the default SPUtils preferences.
 */
package com.evdatix.TK.fragment;

import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;

import com.blankj.utilcode.util.SPUtils;
import com.lxj.xpopup.impl.FullScreenPopupView;
import com.evdatix.TK.R;

public class DialogMainFragment extends FullScreenPopupView {

    public DialogMainFragment(@NonNull Context context) {
        super(context);
    }


    @Override
    protected void onShow() {
        super.onShow();
        // The listener is set on each show; the flag is written only through this button, not on
        // other dismissals.
        findViewById(R.id.btn_close).setOnClickListener(v -> {
            dismiss();
            SPUtils.getInstance().put("first", false);
        });
    }

    @Override
    protected void onDismiss() {
        super.onDismiss();
    }

    @Override
    protected int getImplLayoutId() {
        return R.layout.fragment_dialog_main;
    }
}
