package com.evdatix.TK.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * The collapsing header of the course detail screen. Material's CollapsingToolbarLayout is not
 * on the class path, so this is a plain FrameLayout that only keeps the scrims listener.
 */
public class XCollapsingToolbarLayout extends FrameLayout {

    private OnScrimsListener mScrimsListener;

    public XCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public XCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrimsListener(OnScrimsListener listener) {
        mScrimsListener = listener;
    }

    public interface OnScrimsListener {

        void onScrimsStateChange(XCollapsingToolbarLayout layout, boolean shown);
    }
}
