/*
 * Each touch move becomes an angle change around the centre that is added to curDegree. onDraw
 * rotates the canvas by curDegree before drawing, so the image follows the finger. Listeners get
 * the angle on every move and once more on lift or cancel. setCurDegree sets the angle without
 * calling them.
 */
package com.vr9.cv62.tvl.wighet;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A dial turned by the finger around its centre. The angle accumulates over several turns and
 * is clamped to 0..1980 degrees (9 degrees per BPM from 30 to 250). The image is drawn rotated
 * by the current angle.
 */
public class RotationImageView extends AppCompatImageView {
    /**
     * setCurDegree does not apply this bound; only touch input is clamped.
     */
    public static final float MAX_DEGREE = 1980;
    private float curDegree;
    /**
     * Touch angle of the previous event, used to turn absolute angles into deltas.
     */
    private float lastAngle;
    private RotationListener rotationListener;

    public RotationImageView(Context context) {
        super(context);
    }

    public RotationImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RotationImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setRotationListener(RotationListener rotationListener) {
        this.rotationListener = rotationListener;
    }

    public void setCurDegree(float degree) {
        curDegree = degree;
        invalidate();
    }

    // Angle of the touch point around the view's centre, clockwise on screen.
    private float angleOf(MotionEvent event) {
        return (float) Math.toDegrees(Math.atan2(event.getY() - getHeight() / 2f, event.getX() - getWidth() / 2f));
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastAngle = angleOf(event);
                // Returning true on down is what lets the view receive the following move and up
                // events.
                return true;
            case MotionEvent.ACTION_MOVE:
                float angle = angleOf(event);
                float delta = angle - lastAngle;
                // Crossing the ±180° line: take the short way round.
                if (delta > 180) delta -= 360;
                else if (delta < -180) delta += 360;
                lastAngle = angle;
                // Turning past either end is cut off there. Turning back moves away from the end
                // at once, with no excess to unwind first.
                curDegree = Math.max(0, Math.min(MAX_DEGREE, curDegree + delta));
                invalidate();
                if (rotationListener != null) rotationListener.onRotationListener(curDegree);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (rotationListener != null) rotationListener.onRotationUpListener(curDegree);
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.save();
        canvas.rotate(curDegree, getWidth() / 2f, getHeight() / 2f);
        super.onDraw(canvas);
        canvas.restore();
    }
}
