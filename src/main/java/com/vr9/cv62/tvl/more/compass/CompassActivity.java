/*
 * Listens to the accelerometer and magnetometer only while resumed, and keeps the latest reading
 * of each. Once both exist, it turns them into a heading, shown as degrees plus a direction word
 * and as the needle's rotation.
 */
package com.vr9.cv62.tvl.more.compass;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

import java.util.Locale;

/** Heading from the accelerometer and magnetometer, as text and as a needle turned by -heading. */
public class CompassActivity extends BaseActivity implements SensorEventListener {
    private static final String[] DIRECTIONS = {"N", "NE", "E", "SE", "S", "SW", "W", "NW"};
    private SensorManager sensorManager;
    private float[] gravity;
    private float[] geomagnetic;
    private TextView tvHeading;
    private View needle;

    /** Heading in degrees 0..360 (0 = north), or -1 when the readings give no rotation matrix. */
    public static float heading(float[] gravity, float[] geomagnetic) {
        float[] r = new float[9];
        if (!SensorManager.getRotationMatrix(r, null, gravity, geomagnetic)) {
            return -1;
        }
        float[] orientation = new float[3];
        SensorManager.getOrientation(r, orientation);
        // getOrientation gives azimuth in radians from -π to π. Adding 360 before % 360 maps it to
        // 0..360, so -90° becomes 270°.
        return ((float) Math.toDegrees(orientation[0]) + 360) % 360;
    }

    /** The nearest of the eight direction words for a heading in degrees. */
    public static String direction(float degrees) {
        // Each word covers 45°. 100° gives 2.2, rounded to 2, "E". 350° gives 7.8, rounded to 8,
        // and % 8 wraps it to 0, "N".
        return DIRECTIONS[Math.round(degrees / 45) % 8];
    }

    @Override
    public int getLayout() {
        return R.layout.tool_compass;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvHeading = findViewById(R.id.tool_compass_heading);
        needle = findViewById(R.id.tool_compass_needle);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // One call removes both sensors, so nothing is delivered while paused.
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            // Copied because the system may reuse the event's value array for later events.
            gravity = event.values.clone();
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            geomagnetic = event.values.clone();
        }
        // Nothing is shown until each sensor has reported at least once.
        if (gravity == null || geomagnetic == null) {
            return;
        }
        float h = heading(gravity, geomagnetic);
        if (h < 0) {
            return;
        }
        // Rounding gives 360 for headings of 359.5 and above, so % 360 shows 0 instead.
        tvHeading.setText(String.format(Locale.US, "%d° %s", Math.round(h) % 360, direction(h)));
        // Turning the needle against the heading keeps it pointing north as the phone turns.
        needle.setRotation(-h);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
