/*
 * Shows the start screen with the app name as its toolbar title and two text entries. One entry
 * opens the capture record screen; the other opens the screen that changes the launcher name and
 * icon. toolbar_title and mContext come from the base class.
 */
package com.fenbera.safephoto.jactivity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.fenbera.safephoto.R;

/**
 * The app's start: two entries, the intrusion capture record and the change of the app's name.
 */
public class StartActivity extends BaseActivityForPrivacy {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_start);
        toolbar_title.setText(R.string.app_name);
        findViewById(R.id.tv_capture_record).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, CaptureRecordActivity.class));
            }
        });
        findViewById(R.id.tv_change_appname).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(mContext, ChangeAppnameActivity.class));
            }
        });
    }
}
