/*
 * Reads the accelerometer only between onResume and onPause, so no readings arrive in the
 * background. initView must run first, because onResume registers with the sensor manager it
 * fetches. Each reading goes through tilt, then sets the text and shifts the bubble inside the
 * frame in proportion to the two angles.
 */
package com.vr9.cv62.tvl.more.spirit;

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

/** Spirit level: tilt on two axes from the accelerometer, as text and as a bubble moved off centre. */
public class SpiritActivity extends BaseActivity implements SensorEventListener {
    private SensorManager sensorManager;
    private TextView tvTilt;
    private View bubble;
    private View frame;

    /** Tilt in degrees: {atan2(x, z), atan2(y, z)}. */
    public static float[] tilt(float x, float y, float z) {
        // Both angles are measured against the z axis. A flat, face-up phone (x = y = 0, z about
        // 9.8) gives {0, 0}, and x equal to z gives 45. atan2 covers -180 to 180 and needs no zero
        // check on z.
        return new float[]{(float) Math.toDegrees(Math.atan2(x, z)), (float) Math.toDegrees(Math.atan2(y, z))};
    }

    @Override
    public int getLayout() {
        return R.layout.tool_spirit;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        tvTilt = findViewById(R.id.tool_spirit_tilt);
        bubble = findViewById(R.id.tool_spirit_bubble);
        frame = findViewById(R.id.tool_spirit_frame);
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        sensorManager.registerListener(this, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_UI);
    }

    @Override
    protected void onPause() {
        super.onPause();
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float[] t = tilt(event.values[0], event.values[1], event.values[2]);
        tvTilt.setText(String.format(Locale.US, "X: %.1f°   Y: %.1f°", t[0], t[1]));
        // The bubble rises to the high side; 90 degrees puts it at the frame's edge.
        float rangeX = (frame.getWidth() - bubble.getWidth()) / 2f;
        float rangeY = (frame.getHeight() - bubble.getHeight()) / 2f;
        // t[0] / 90 is clamped to -1..1. With a 300 px frame and a 60 px bubble, rangeX is 120, so
        // 45 degrees moves the bubble 60 px and anything past 90 stops at 120.
        bubble.setTranslationX(Math.max(-1, Math.min(1, t[0] / 90)) * rangeX);
        // Negated because translationY grows downward, so a positive Y tilt lifts the bubble.
        bubble.setTranslationY(-Math.max(-1, Math.min(1, t[1] / 90)) * rangeY);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
