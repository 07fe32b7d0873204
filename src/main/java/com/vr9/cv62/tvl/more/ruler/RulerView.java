/*
 * onDraw turns the screen's horizontal dpi into pixels per millimetre. Line width, text size and
 * tick lengths are all scaled from that, and ticks are drawn left to right until the view's width.
 */
package com.vr9.cv62.tvl.more.ruler;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/** A ruler drawn to real size along the top edge: a tick per mm, longer at 5 and 10 mm, a label per cm. */
public class RulerView extends View {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public RulerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.BLACK);
    }

    /** Pixels per millimetre for a display of the given horizontal dpi. */
    public static float pxPerMm(float xdpi) {
        // There are 25.4 mm to the inch, so at 254 dpi one millimetre is 10 px.
        return xdpi / 25.4f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float mm = pxPerMm(getResources().getDisplayMetrics().xdpi);
        paint.setStrokeWidth(Math.max(1f, mm / 6));
        paint.setTextSize(3 * mm);
        for (int i = 0; i * mm <= getWidth(); i++) {
            float x = i * mm;
            float len = i % 10 == 0 ? 8 * mm : i % 5 == 0 ? 5 * mm : 3 * mm;
            canvas.drawLine(x, 0, x, len, paint);
            if (i % 10 == 0) {
                String label = String.valueOf(i / 10);
                // Label 0 starts at the left edge so it is not cut off; the others are centred on
                // their tick, with the baseline 12 mm down.
                canvas.drawText(label, i == 0 ? x : x - paint.measureText(label) / 2, 12 * mm, paint);
            }
        }
    }
}
