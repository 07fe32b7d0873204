// Stand-in for the switch-button library (not served): a two-state switch that toggles on click
// and draws its track green when on, grey when off, with a white thumb.
package com.sd.lib.switchbutton;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import f.k.a.a.c_2;

public class FSwitchButton extends View implements c_2 {
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;
    private float thumb; // 0 = off (left) .. 1 = on (right)
    private c_2.a callback;

    public FSwitchButton(Context context) {
        this(context, null);
    }

    public FSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    @Override
    public boolean performClick() {
        a(!checked, true, true);
        return super.performClick();
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void a(boolean checked, boolean anim, boolean notify) {
        if (this.checked == checked) {
            return;
        }
        this.checked = checked;
        float end = checked ? 1f : 0f;
        if (anim) {
            ValueAnimator animator = ValueAnimator.ofFloat(thumb, end).setDuration(200);
            animator.addUpdateListener(va -> {
                thumb = (Float) va.getAnimatedValue();
                invalidate();
            });
            animator.start();
        } else {
            thumb = end;
            invalidate();
        }
        if (notify && callback != null) {
            callback.a(checked, this);
        }
    }

    @Override
    public void setOnCheckedChangeCallback(c_2.a callback) {
        this.callback = callback;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        float density = getResources().getDisplayMetrics().density;
        setMeasuredDimension(resolveSize((int) (50 * density), widthMeasureSpec),
                resolveSize((int) (28 * density), heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float w = getWidth(), h = getHeight(), r = h / 2f;
        paint.setColor(checked ? Color.parseColor("#4CAF50") : Color.parseColor("#BDBDBD"));
        canvas.drawRoundRect(0, 0, w, h, r, r, paint);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(r + thumb * (w - 2 * r), r, r - h / 10f, paint);
    }
}
