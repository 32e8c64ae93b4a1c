/*
 * Shows the activity_declare layout; its back icon closes the screen through
 * supportFinishAfterTransition, so any return transition still runs.
 */
package com.evdatix.TK.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.evdatix.TK.R;

public class DeclareActivity extends AppCompatActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_declare);
        findViewById(R.id.iv_back).setOnClickListener(v -> {
            supportFinishAfterTransition();
        });

    }
}
