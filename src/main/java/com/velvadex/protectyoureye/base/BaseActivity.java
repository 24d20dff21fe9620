/*
 * Base for the activities: helpers that finish every screen of the task, set the title text and
 * make the title bar's back button finish the screen.
 */
package com.velvadex.protectyoureye.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.velvadex.protectyoureye.R;

/**
 * 说明:　the activities' base, with the title bar of act_web
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Closes the app's screens; the filter service runs on as long as RootApp lives.
     */
    public void closeApplication() {
        finishAffinity();
    }

    public void setTitltName(String titleName) {
        ((TextView) findViewById(R.id.title_name)).setText(titleName);
    }

    /**
     * the title bar's back button closes the screen
     */
    public void onBack() {
        // This only registers the listener, so call it after setContentView; without a title_back
        // view findViewById returns null and this line throws.
        findViewById(R.id.title_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
