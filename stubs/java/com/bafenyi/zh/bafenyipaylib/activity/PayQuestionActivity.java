// Stand-in for the bafenyi pay library's "problem with paying" page (not served): shows the
// extras it receives.
package com.bafenyi.zh.bafenyipaylib.activity;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

@SuppressWarnings("deprecation")
public class PayQuestionActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        StringBuilder text = new StringBuilder(getTitle());
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            for (String key : extras.keySet()) {
                text.append('\n').append(key).append(": ").append(extras.get(key));
            }
        }
        TextView view = new TextView(this);
        view.setPadding(32, 32, 32, 32);
        view.setText(text);
        setContentView(view);
    }
}
