// Stand-in for the maker's SDK (com.zsxf.framework): a text view for justified paragraphs, here a plain TextView.
package com.zsxf.framework.component;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class JustifyTextView extends TextView {

    public JustifyTextView(Context context) {
        super(context);
    }

    public JustifyTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
