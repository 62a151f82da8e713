package com.talvivik.offline.ui.DownloadList;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.talvivik.offline.R;
import com.talvivik.offline.utils.Util;

/**
 * A dialog over the queue screen: Util.headline and Util.message (set by the caller right before
 * it starts this), closed with OK.
 */
public class AlertActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_download_alert);
        ((TextView) findViewById(R.id.download_alert_headline)).setText(Util.headline);
        ((TextView) findViewById(R.id.download_alert_message)).setText(Util.message);
        ((Button) findViewById(R.id.download_alert_ok)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }
}
