// Stand-in for the maker's SDK (com.zsxf.framework): the H5 pay page. No payment service exists here: it shows the
// order's title and URL, and leaving it finishes with RESULT_CANCELED and no data.
package com.zsxf.framework.ui;

import android.app.Activity;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

public class PayWebBaseActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        title.setText(getIntent().getStringExtra("title"));
        TextView url = new TextView(this);
        url.setText(getIntent().getStringExtra("url"));
        TextView note = new TextView(this);
        note.setText("支付服务不可用");
        root.addView(title);
        root.addView(url);
        root.addView(note);
        setContentView(root);
    }
}
