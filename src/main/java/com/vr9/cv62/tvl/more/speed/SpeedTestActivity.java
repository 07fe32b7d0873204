/*
 * The thread's timing starts before connecting and ends after the last read, so connection setup
 * counts toward the time. Bytes are counted in 8 KB reads. Only success sets a result, so a caller
 * sees either RESULT_OK with "speed" or the default cancelled result.
 */
package com.vr9.cv62.tvl.more.speed;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.util.PrefsStore;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Locale;

/**
 * Network speed test: downloads the file at the "speedTestUrl" setting on a background thread,
 * shows bytes/time as "123.4 KB/s" and returns that text as extra "speed" with RESULT_OK.
 */
public class SpeedTestActivity extends BaseActivity {
    public static final String DEFAULT_URL = "https://speed.cloudflare.com/__down?bytes=2000000";
    private TextView tvSpeed;

    /** Speed in KB/s (1 KB = 1024 bytes) for bytes read in millis (at least 1 ms). */
    public static double speed(long bytes, long millis) {
        // Example: 2,000,000 bytes in 4,000 ms is 1953.125 KB over 4 s, or 488.3 KB/s. 0 ms counts
        // as 1 ms, so there is never a division by zero.
        return bytes / 1024.0 / (Math.max(1, millis) / 1000.0);
    }

    @Override
    public int getLayout() {
        return R.layout.tool_speed;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        ((TextView) findViewById(R.id.tool_speed_title)).setText(getIntent().getStringExtra("name"));
        tvSpeed = findViewById(R.id.tool_speed_result);
        tvSpeed.setText(R.string.tool_speed_testing);
        final String url = PrefsStore.getString("speedTestUrl", DEFAULT_URL);
        new Thread(() -> {
            String text;
            try {
                long start = System.currentTimeMillis(), bytes = 0;
                HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                // Connect and each read time out after 10 s, so a stalled server ends in the
                // failure text.
                conn.setConnectTimeout(10000);
                conn.setReadTimeout(10000);
                try (InputStream in = conn.getInputStream()) {
                    byte[] buf = new byte[8192];
                    for (int n; (n = in.read(buf)) != -1; ) {
                        bytes += n;
                    }
                } finally {
                    conn.disconnect();
                }
                // Locale.US keeps a dot as the decimal separator whatever the device language.
                text = String.format(Locale.US, "%.1f KB/s", speed(bytes, System.currentTimeMillis() - start));
            } catch (Exception e) {
                // Any exception, whether from connecting or reading, leads to the failure text.
                text = null;
            }
            final String result = text;
            // Views may only be changed on the UI thread, so the result is posted back there.
            runOnUiThread(() -> {
                if (result == null) {
                    tvSpeed.setText(R.string.tool_speed_failed);
                } else {
                    tvSpeed.setText(result);
                    setResult(RESULT_OK, new Intent().putExtra("speed", result));
                }
            });
        }).start();
    }
}
