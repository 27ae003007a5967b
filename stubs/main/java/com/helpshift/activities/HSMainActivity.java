// Stand-in for the Helpshift SDK's main screen (not served): shows which support screen it was
// opened for and records it with the support-service stand-in.
package com.helpshift.activities;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.helpshift.core.SupportService;

import java.util.HashMap;
import java.util.Map;

public class HSMainActivity extends Activity {
    public static final String EXTRA_MODE = "SERVICE_MODE";
    public static final String EXTRA_CONFIG = "config";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String mode = getIntent().getStringExtra(EXTRA_MODE);
        Map<String, Object> data = new HashMap<>();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                data.put(key, String.valueOf(extras.get(key)));
            }
        }
        SupportService.record("show", mode, data);
        TextView text = new TextView(this);
        text.setText(mode);
        setContentView(text);
    }
}
