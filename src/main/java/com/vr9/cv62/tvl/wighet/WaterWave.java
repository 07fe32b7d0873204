/*
 * Draws expanding, fading rings centered in the view, each one a WaterInfo holding a radius and an
 * alpha. Callers add rings with setStress and age every ring with setWaterInfos. Neither method
 * invalidates the view, so a redraw has to be requested separately. onDraw first drops rings whose
 * alpha is no longer positive, then strokes the rest around the center cached by onMeasure. The
 * paint, radius and alpha fields are shared scratch state that is overwritten for each ring as it
 * is drawn.
 */
package com.vr9.cv62.tvl.wighet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.Log;

import androidx.appcompat.widget.AppCompatImageView;

import com.vr9.cv62.tvl.bean.WaterInfo;

import com.blankj.utilcode.util.SizeUtils;

import java.util.ArrayList;
import java.util.List;

public class WaterWave extends AppCompatImageView {
    public int width;
    public int height;
    public int radius;
    public Paint paint;
    /**
     * The default of 10 px survives only through the three-argument constructor. The other
     * constructors replace it with 5 dp in pixels.
     */
    public int fiveDp = 10;
    public int alpha = 250;

    public List<WaterInfo> waterInfos = new ArrayList<>();

    public WaterWave(Context context) {
        this(context, null);
    }

    public WaterWave(Context context, AttributeSet attrs) {
        super(context, attrs);
        fiveDp = SizeUtils.dp2px(5.0F);
        initView();
    }

    /**
     * This constructor skips both the SizeUtils.dp2px call and initView, so fiveDp stays 10 and onDraw creates
     * the paint lazily.
     */
    public WaterWave(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initView() {
        paint = new Paint();
        paint.setColor(0xFF684AFE);
        paint.setAntiAlias(true);//抗锯齿
        paint.setStyle(Paint.Style.STROKE);//空心
        paint.setAlpha(alpha);//透明度
        // The first ring starts at 32 times fiveDp. With fiveDp at 10, the radius is 320 px, and
        // integer division makes the stroke 320 / 75 = 4 px.
        radius = fiveDp * 32;//初动画半径
        paint.setStrokeWidth(radius / 75);//宽度
        WaterInfo waterInfo = new WaterInfo();
        waterInfo.setAlpha(250);
        waterInfo.setRadius(radius);
        waterInfos.add(waterInfo);

    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (paint == null) {
            initView();
        }

        // A ring starting at alpha 250 still shows after 12 aging steps (alpha 10). After the 13th
        // step its alpha is -10, and it is dropped here.
        List<WaterInfo> temp = new ArrayList<>();
        for (int i = 0; i < waterInfos.size(); i++) {
            if (waterInfos.get(i).getAlpha() > 0) {
                temp.add(waterInfos.get(i));
            }
        }
        Log.e("a134", "" + waterInfos.size());
        waterInfos.clear();
        // Clearing before reassigning empties the old list for any other holder of that reference.
        waterInfos = temp;
        Log.e("a135", "" + waterInfos.size());
        for (int i = 0; i < waterInfos.size(); i++) {
            radius = waterInfos.get(i).getRadius();
            alpha = waterInfos.get(i).getAlpha();
            paint.setStrokeWidth(radius / 75);
            paint.setAlpha(alpha);
            // The width and height fields stay 0 until onMeasure runs, which puts the center at
            // the top-left corner.
            canvas.drawCircle(width / 2, height / 2, radius, paint);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        width = getMeasuredWidth();
        height = getMeasuredHeight();
        Log.e("2004", "onMeasure: " + width + "height: " + height);
    }

    public void setStress() {
        // Rings added here start at 30 times fiveDp, slightly inside the initial ring.
        radius = fiveDp * 30;
        WaterInfo waterInfo = new WaterInfo();
        waterInfo.setAlpha(250);
        waterInfo.setRadius(radius);
        waterInfos.add(waterInfo);
        Log.e("a13", "" + waterInfos.size());
    }

    public void setWaterInfos() {
        for (int i = 0; i < waterInfos.size(); i++) {
            // Each call fades a ring by 20 and grows it by 5 px. Rings are not removed here; that
            // happens in onDraw.
            waterInfos.get(i).setAlpha(waterInfos.get(i).getAlpha() - 20);
            waterInfos.get(i).setRadius(waterInfos.get(i).getRadius() + 5);
        }
    }
}
