/*
 * Shows the about screen: the app's label, read from the package manager, and a fixed version
 * string. The back arrow finishes the activity, and the declaration row starts DeclareActivity.
 */
package com.evdatix.TK.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.evdatix.TK.R;
import com.evdatix.TK.base.system.StatusBarUtil;

/**
 * About page: the app's name and version, and a row that opens the declaration page.
 */
public class AboutUsActivity extends AppCompatActivity implements View.OnClickListener {

    private static final String TAG = "AboutUsActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
        StatusBarUtil.setNavbarColor(this);
        StatusBarUtil.setStatusBar(this, R.color.color_00000000);
        // The my_topbar view takes the status bar's height, so the content starts below the
        // transparent status bar.
        StatusBarUtil.setMyBarHeight(findViewById(R.id.my_topbar), this);
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.about_declare).setOnClickListener(this);
        TextView appName = findViewById(R.id.about_app_name);
        // The name shown follows the application label rather than a string kept by this screen.
        appName.setText(getApplicationInfo().loadLabel(getPackageManager()));
        TextView appVersion = findViewById(R.id.about_app_version);
        appVersion.setText("1.1.7");
    }

    @Override
    public void onClick(View v) {
        // Clicks from both registered views arrive here and are told apart by id; any other id is
        // ignored.
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.about_declare:
                startActivity(new Intent(this, DeclareActivity.class));
                break;
            default:
                break;
        }
    }
}
