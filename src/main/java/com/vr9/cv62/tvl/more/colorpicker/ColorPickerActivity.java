/*
 * Every SeekBar change, from the user or from code, calls update. update reads all three bars,
 * paints the swatch opaque and writes the hex text.
 */
package com.vr9.cv62.tvl.more.colorpicker;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

/** Three SeekBars (R, G, B, 0..255); a swatch shows the colour and a text its hex code. */
public class ColorPickerActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private SeekBar red, green, blue;
    private View swatch;
    private TextView tvHex;

    /** "#RRGGBB", uppercase, no alpha. */
    public static String hex(int r, int g, int b) {
        // Two uppercase hex digits per channel: 255, 128, 0 gives "#FF8000".
        return String.format("#%02X%02X%02X", r, g, b);
    }

    @Override
    public int getLayout() {
        return R.layout.tool_color_picker;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        red = findViewById(R.id.tool_color_red);
        green = findViewById(R.id.tool_color_green);
        blue = findViewById(R.id.tool_color_blue);
        swatch = findViewById(R.id.tool_color_swatch);
        tvHex = findViewById(R.id.tool_color_hex);
        red.setOnSeekBarChangeListener(this);
        green.setOnSeekBarChangeListener(this);
        blue.setOnSeekBarChangeListener(this);
        // Called once here so the swatch and text match the bars' starting values before any bar
        // moves.
        update();
    }

    private void update() {
        // Values are read from the bars, not from the callback, so whichever bar changed needs no
        // special case.
        int r = red.getProgress(), g = green.getProgress(), b = blue.getProgress();
        swatch.setBackgroundColor(Color.rgb(r, g, b));
        tvHex.setText(hex(r, g, b));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        update();
    }

    /**
     * Only progress changes matter; the start and end of a touch need no action.
     */
    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
