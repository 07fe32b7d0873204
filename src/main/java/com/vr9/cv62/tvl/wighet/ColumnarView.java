/*
 * Draws an animated bar chart of 75 columns, each with a mirrored shadow bar behind it and a small
 * cap riding above it. setEnable must come first: it fills the maxH2 template and turns updates
 * on. setdata then copies the template into the live heights in maxH, using one of four
 * arrangements and stepping a persisted counter so the next call uses the next arrangement. Each
 * setWaveData call moves the caps using the previous frame's bars, lowers every live height by 3,
 * rebuilds the bar and shadow rectangles from the view's size and requests a redraw. onDraw then
 * paints the three rectangle lists.
 */
package com.vr9.cv62.tvl.wighet;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.vr9.cv62.tvl.util.DensityHelper;
import com.vr9.cv62.tvl.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class ColumnarView extends View {

    /**
     * Fills both the main bars and the caps; its color is set in onSizeChanged.
     */
    public Paint paint = new Paint();
    //  Draw the list of cylinders
    public List<Rect> columnRects = new ArrayList<>();
    //  Draw the column shadow list
    public List<Rect> shadowRects = new ArrayList<>();
    //  Draw block list
    public List<Rect> blockData = new ArrayList<>();
    //  Draw block heights
    public int blockHeight = 5;
    //  Horizontal spacing between columns
    public int spacing = 5;
    //  Distance a block falls per update
    public int blockSpeed = 3;
    //  Distance between a column and a block
    public int distance = 2;
    // column width
    public int columnWidth;

    /**
     * Paints the shadow bars drawn behind each main bar; its color is also set in onSizeChanged.
     */
    public Paint shadowPaint = new Paint();
    public LinearGradient linearGradient;
    //  Whether to display
    public boolean enable;

    //  Template column heights
    public int[] maxH2 = new int[75];
    /**
     * Live heights, one per column, in units that are multiplied by DensityHelper.scale to get
     * pixels. setWaveData lowers each one by 3 per frame, and only setdata raises them again, so
     * without setdata every bar keeps shrinking.
     */
    public int[] maxH = new int[75];

    /**
     * None of the constructors fill the template, so maxH2 holds Java's default zeros until
     * setEnable runs initdata.
     */
    public ColumnarView(Context context) {
        super(context);
    }

    public ColumnarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ColumnarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Writes the fixed template of 75 heights. It reruns on every setEnable call but does not
     * touch maxH, so a change here reaches the bars only through the next setdata.
     */
    private void initdata() {
        maxH2[0] = 30;
        maxH2[1] = 36;
        maxH2[2] = 60;
        maxH2[3] = 48;
        maxH2[4] = 75;
        maxH2[5] = 69;
        maxH2[6] = 63;
        maxH2[7] = 60;
        maxH2[8] = 105;
        maxH2[9] = 99;
        maxH2[10] = 84;
        maxH2[11] = 60;
        maxH2[12] = 66;
        maxH2[13] = 72;
        maxH2[14] = 120;
        maxH2[15] = 105;
        maxH2[16] = 99;
        maxH2[17] = 114;
        maxH2[18] = 36;
        maxH2[19] = 84;
        maxH2[20] = 30;
        maxH2[21] = 36;
        maxH2[22] = 48;
        maxH2[23] = 15;
        maxH2[24] = 21;
        maxH2[25] = 39;
        maxH2[26] = 60;
        maxH2[27] = 63;
        maxH2[28] = 60;
        maxH2[29] = 51;
        maxH2[30] = 54;
        maxH2[31] = 60;
        maxH2[32] = 75;
        maxH2[33] = 72;
        maxH2[34] = 60;
        maxH2[35] = 69;
        maxH2[36] = 75;
        maxH2[37] = 78;
        maxH2[38] = 60;
        maxH2[39] = 66;
        maxH2[40] = 42;
        maxH2[41] = 72;
        maxH2[42] = 66;
        maxH2[43] = 51;
        maxH2[44] = 54;
        maxH2[45] = 60;
        maxH2[46] = 60;
        maxH2[47] = 69;
        maxH2[48] = 45;
        maxH2[49] = 36;
        maxH2[50] = 63;
        maxH2[51] = 84;
        maxH2[52] = 81;
        maxH2[53] = 87;
        maxH2[54] = 54;
        maxH2[55] = 60;
        maxH2[56] = 72;
        maxH2[57] = 105;
        maxH2[58] = 51;
        maxH2[59] = 90;
        maxH2[60] = 93;
        maxH2[61] = 96;
        maxH2[62] = 81;
        maxH2[63] = 87;
        maxH2[64] = 93;
        maxH2[65] = 60;
        maxH2[66] = 72;
        maxH2[67] = 105;
        maxH2[68] = 81;
        maxH2[69] = 105;
        maxH2[70] = 90;
        maxH2[71] = 84;
        maxH2[72] = 75;
        maxH2[73] = 87;
        maxH2[74] = 45;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // shadowRects is indexed by columnRects's count, so both lists must keep the same length;
        // setWaveData always adds to both together. The shadow is drawn first so the main bar
        // covers it; the falling caps go on top.
        for (int i = 0; i < columnRects.size(); i++) {
            canvas.drawRect(shadowRects.get(i), shadowPaint);
            canvas.drawRect(columnRects.get(i), paint);
        }
        // Caps are drawn last, with the bar paint, so they sit over both bar layers; blockData
        // stays empty until the second enabled setWaveData call.
        for (Rect block : blockData) {
            canvas.drawRect(block, paint);
        }
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // The colors are reapplied on every size change, and no other method in this view changes
        // them.
        shadowPaint.setColor(0xFF684AFE);
        //颜色
        paint.setColor(0xFFAD59FF);
    }
     /**
      * Refills the template before setting the flag. Turning the flag off does not clear the
      * lists: setWaveData then returns before invalidate, so the last frame stays on screen.
      */
     public void setEnable(boolean enable){
        initdata();
        this.enable = enable;
     }

    /**
     * Each call is one frame: every bar drops 3 height units and a falling cap drops blockSpeed
     * pixels, so the animation speed depends on how often this is called.
     */
    public void setWaveData() {
        // While disabled, no rectangle moves and no redraw is requested.
        if (!enable) {
            return;
        }
        //  Column width: 75 columns and the 74 gaps between them fill the view's width
        columnWidth = (getWidth() - 74 * spacing) / 75;

        //  Cap descent
        if (columnRects.size() > 0) {
            // Caps are measured against the previous frame's bars, so this block must run before
            // columnRects is cleared below. On the first enabled call columnRects is empty and the caps
            // are skipped. When the column count differs, the caps are rebuilt to rest on the
            // bottom edge.
            if (blockData.size() == 0 || columnRects.size() != blockData.size()) {
                // A rebuilt set has 75 caps resting on the bottom edge, matching the 75 bars of
                // the previous frame, so the index loop below stays in range of columnRects.
                blockData.clear();
                for (int i = 0; i < 75; i++) {
                    Rect blockRect = new Rect();
                    blockRect.top = getHeight() - blockHeight;
                    blockRect.bottom = getHeight();
                    blockData.add(blockRect);
                }
            }
            for (int i = 0; i < blockData.size(); i++) {
                // Each cap takes the x span of its bar from the previous frame.
                blockData.get(i).left = columnRects.get(i).left;
                blockData.get(i).right = columnRects.get(i).right;
                // The test is strict: the cap jumps only when the bar's top is above the cap's
                // top, and then sits distance pixels over the bar; otherwise it falls by
                // blockSpeed. Example: bar top 400 and cap top 420 give a new cap top of 400 - 5 -
                // 2 = 393 and bottom 398; if the next bar top is 410, 410 is not above 393, so the
                // cap falls to 396.
                if (columnRects.get(i).top < blockData.get(i).top) {
                    blockData.get(i).top = columnRects.get(i).top - blockHeight - distance;
                } else {
                    blockData.get(i).top = blockData.get(i).top + blockSpeed;
                }
                // bottom is recomputed from the new top so that every cap stays blockHeight pixels
                // tall.
                blockData.get(i).bottom = blockData.get(i).top + blockHeight;
            }
        }
        // Both lists are rebuilt from scratch. The loop below relies on columnRects being empty to
        // place column 0 at x = 0.
        columnRects.clear();
        shadowRects.clear();

        // With columnWidth 9 and spacing 5, a 1080 px view uses 75 * 9 + 74 * 5 = 1045 px, leaving
        // 35 px empty at the right.
        for (int i = 0; i < 75; i++) {
            Rect columnRect = new Rect();
            Rect shadowRect = new Rect();
            if (columnRects.size() == 0) {
                columnRect.left = 0;
                shadowRect.left = 0;
            } else {
                //  Calculate left X offset coordinates
                columnRect.left = columnRects.get(columnRects.size() - 1).right + spacing;
                // The shadow takes the main bar's x position. Each column starts width + spacing
                // after the previous one: with width 9 and spacing 5, column i starts at 14 * i.
                // Width comes from integer division, so a 1080 px view gives 9 px columns.
                shadowRect.left = columnRects.get(columnRects.size() - 1).right + spacing;
            }
             //  Lower each column by 3 on every update
            maxH[i]-=3;
             //  Calculate top Y offset coordinates
            columnRect.top = getHeight() - maxH[i] * DensityHelper.scale;
            //  Calculate right X offset coordinates
            columnRect.right = columnRect.left + columnWidth;
            //  Calculate bottom Y offset coordinates
            columnRect.bottom = getHeight();
            // top is measured up from the view's bottom edge: in a 600 px tall view with a scale
            // of 3, a height of 60 gives top 600 - 180 = 420, so the bar spans 420 to 600.
            columnRects.add(columnRect);

            // The shadow mirrors the heights, so column i takes the height of column 74 - i. maxH
            // is lowered inside this loop, so columns 0-36 read a partner not yet lowered this
            // frame and stand 3 units taller than that partner's own bar. Columns 37-74 read a
            // value that is already lowered.
            shadowRect.top = getHeight() - maxH[74 - i] * DensityHelper.scale;
            //  Calculate right X offset coordinates
            shadowRect.right = shadowRect.left + columnWidth;
            //  Calculate bottom Y offset coordinates
            shadowRect.bottom = getHeight();
            shadowRects.add(shadowRect);
        }
        // invalidate must run on the UI thread, so this method has to be called there; onDraw
        // reads the lists built above.
        invalidate();
    }

    /**
     * Loads maxH from the template in one of four arrangements, chosen by the integer stored under
     * "qwe" (0 when absent). It stores the next value, so successive calls cycle 0, 1, 2, 3, 0. A
     * stored value outside 0-3 matches no branch, which leaves maxH and the stored value
     * unchanged. Every branch assigns all 75 entries, so nothing from the previous arrangement
     * survives. maxH2 must already have been filled by setEnable.
     */
    public void setdata() {
        int mode = PrefsStore.getInt("qwe", 0);
        if (mode == 0) {
            // Each branch advances the stored counter before it copies any heights.
            PrefsStore.putInt("qwe", 1);

            // Mode 0 copies template entries 0-44 and 60-74 straight across.
            maxH[0] = maxH2[0];
            maxH[1] = maxH2[1];
            maxH[2] = maxH2[2];
            maxH[3] = maxH2[3];
            maxH[4] = maxH2[4];
            maxH[5] = maxH2[5];
            maxH[6] = maxH2[6];
            maxH[7] = maxH2[7];
            maxH[8] = maxH2[8];
            maxH[9] = maxH2[9];
            maxH[10] = maxH2[10];
            maxH[11] = maxH2[11];
            maxH[12] = maxH2[12];
            maxH[13] = maxH2[13];
            maxH[14] = maxH2[14];
            maxH[15] = maxH2[15];
            maxH[16] = maxH2[16];
            maxH[17] = maxH2[17];
            maxH[18] = maxH2[18];
            maxH[19] = maxH2[19];
            maxH[20] = maxH2[20];
            maxH[21] = maxH2[21];
            maxH[22] = maxH2[22];
            maxH[23] = maxH2[23];
            maxH[24] = maxH2[24];
            maxH[25] = maxH2[25];
            maxH[26] = maxH2[26];
            maxH[27] = maxH2[27];
            maxH[28] = maxH2[28];
            maxH[29] = maxH2[29];
            maxH[30] = maxH2[30];
            maxH[31] = maxH2[31];
            maxH[32] = maxH2[32];
            maxH[33] = maxH2[33];
            maxH[34] = maxH2[34];
            maxH[35] = maxH2[35];
            maxH[36] = maxH2[36];
            maxH[37] = maxH2[37];
            maxH[38] = maxH2[38];
            maxH[39] = maxH2[39];

            maxH[40] = maxH2[40];
            maxH[41] = maxH2[41];
            maxH[42] = maxH2[42];
            maxH[43] = maxH2[43];
            maxH[44] = maxH2[44];

            // Columns 45-59 take scattered template values, some of them repeated: both 45 and 50
            // get maxH2[44], which is 54.
            maxH[45] = maxH2[44];
            maxH[46] = maxH2[40];
            maxH[47] = maxH2[41];
            maxH[48] = maxH2[22];
            maxH[49] = maxH2[33];
            maxH[50] = maxH2[44];
            maxH[51] = maxH2[5];
            maxH[52] = maxH2[43];
            maxH[53] = maxH2[32];
            maxH[54] = maxH2[21];
            maxH[55] = maxH2[20];
            maxH[56] = maxH2[39];
            maxH[57] = maxH2[23];
            maxH[58] = maxH2[24];
            maxH[59] = maxH2[26];
            maxH[60] = maxH2[60];
            maxH[61] = maxH2[61];
            maxH[62] = maxH2[62];
            maxH[63] = maxH2[63];
            maxH[64] = maxH2[64];
            maxH[65] = maxH2[65];
            maxH[66] = maxH2[66];
            maxH[67] = maxH2[67];
            maxH[68] = maxH2[68];
            maxH[69] = maxH2[69];
            maxH[70] = maxH2[70];
            maxH[71] = maxH2[71];
            maxH[72] = maxH2[72];
            maxH[73] = maxH2[73];
            maxH[74] = maxH2[74];
        } else if (mode == 1) {
            PrefsStore.putInt("qwe", 2);

            // Mode 1 shifts the first 45 template entries by five: column k takes entry (k + 5)
            // mod 45, so column 0 gets maxH2[5] = 69 and column 40 wraps around to maxH2[0] = 30.
            maxH[40] = maxH2[0];
            maxH[41] = maxH2[1];
            maxH[42] = maxH2[2];
            maxH[43] = maxH2[3];
            maxH[44] = maxH2[4];
            maxH[0] = maxH2[5];
            maxH[1] = maxH2[6];
            maxH[2] = maxH2[7];
            maxH[3] = maxH2[8];
            maxH[4] = maxH2[9];
            maxH[5] = maxH2[10];
            maxH[6] = maxH2[11];
            maxH[7] = maxH2[12];
            maxH[8] = maxH2[13];
            maxH[9] = maxH2[14];
            maxH[10] = maxH2[15];
            maxH[11] = maxH2[16];
            maxH[12] = maxH2[17];
            maxH[13] = maxH2[18];
            maxH[14] = maxH2[19];

            maxH[15] = maxH2[20];
            maxH[16] = maxH2[21];
            maxH[17] = maxH2[22];
            maxH[18] = maxH2[23];
            maxH[19] = maxH2[24];
            maxH[20] = maxH2[25];
            maxH[21] = maxH2[26];
            maxH[22] = maxH2[27];
            maxH[23] = maxH2[28];
            maxH[24] = maxH2[29];
            maxH[25] = maxH2[30];
            maxH[26] = maxH2[31];
            maxH[27] = maxH2[32];
            maxH[28] = maxH2[33];
            maxH[29] = maxH2[34];

            maxH[30] = maxH2[35];
            maxH[31] = maxH2[36];
            maxH[32] = maxH2[37];
            maxH[33] = maxH2[38];
            maxH[34] = maxH2[39];
            maxH[35] = maxH2[40];
            maxH[36] = maxH2[41];
            maxH[37] = maxH2[42];
            maxH[38] = maxH2[43];
            maxH[39] = maxH2[44];



            // Columns 45-74 again get a mix of template entries; here columns 69 and 70 both take
            // maxH2[60], which is 93.
            maxH[45] = maxH2[44];
            maxH[56] = maxH2[40];
            maxH[47] = maxH2[41];
            maxH[58] = maxH2[22];
            maxH[49] = maxH2[33];
            maxH[50] = maxH2[44];
            maxH[51] = maxH2[5];
            maxH[52] = maxH2[43];
            maxH[53] = maxH2[32];
            maxH[54] = maxH2[21];
            maxH[55] = maxH2[20];
            maxH[46] = maxH2[39];
            maxH[57] = maxH2[23];
            maxH[48] = maxH2[24];
            maxH[59] = maxH2[63];
            maxH[60] = maxH2[69];
            maxH[61] = maxH2[61];
            maxH[62] = maxH2[62];
            maxH[63] = maxH2[26];
            maxH[64] = maxH2[64];
            maxH[65] = maxH2[66];
            maxH[66] = maxH2[65];
            maxH[67] = maxH2[68];
            maxH[68] = maxH2[67];
            maxH[69] = maxH2[60];
            maxH[70] = maxH2[60];
            maxH[71] = maxH2[51];
            maxH[72] = maxH2[42];
            maxH[73] = maxH2[33];
            maxH[74] = maxH2[24];
        } else if (mode == 2) {
            PrefsStore.putInt("qwe", 3);

            // Mode 2 uses the same wrap with a shift of 20: column k takes entry (k + 20) mod 45,
            // so column 0 gets maxH2[20] = 30 and column 25 gets maxH2[0].
            maxH[25] = maxH2[0];
            maxH[26] = maxH2[1];
            maxH[27] = maxH2[2];
            maxH[28] = maxH2[3];
            maxH[29] = maxH2[4];
            maxH[30] = maxH2[5];
            maxH[31] = maxH2[6];
            maxH[32] = maxH2[7];
            maxH[33] = maxH2[8];
            maxH[34] = maxH2[9];
            maxH[35] = maxH2[10];
            maxH[36] = maxH2[11];
            maxH[37] = maxH2[12];
            maxH[38] = maxH2[13];
            maxH[39] = maxH2[14];
            maxH[40] = maxH2[15];
            maxH[41] = maxH2[16];
            maxH[42] = maxH2[17];
            maxH[43] = maxH2[18];
            maxH[44] = maxH2[19];

            maxH[0] = maxH2[20];
            maxH[1] = maxH2[21];
            maxH[2] = maxH2[22];
            maxH[3] = maxH2[23];
            maxH[4] = maxH2[24];
            maxH[5] = maxH2[25];
            maxH[6] = maxH2[26];
            maxH[7] = maxH2[27];
            maxH[8] = maxH2[28];
            maxH[9] = maxH2[29];
            maxH[10] = maxH2[30];
            maxH[11] = maxH2[31];
            maxH[12] = maxH2[32];
            maxH[13] = maxH2[33];
            maxH[14] = maxH2[34];
            maxH[15] = maxH2[35];

            maxH[16] = maxH2[36];
            maxH[17] = maxH2[37];
            maxH[18] = maxH2[38];
            maxH[19] = maxH2[39];
            maxH[20] = maxH2[40];
            maxH[21] = maxH2[41];
            maxH[22] = maxH2[42];
            maxH[23] = maxH2[43];
            maxH[24] = maxH2[44];

            // The tail again mixes entries; column 74 takes maxH2[14] = 120, the largest value in
            // the template.
            maxH[45] = maxH2[44];
            maxH[56] = maxH2[40];
            maxH[47] = maxH2[41];
            maxH[48] = maxH2[22];
            maxH[59] = maxH2[33];
            maxH[50] = maxH2[44];
            maxH[51] = maxH2[5];
            maxH[52] = maxH2[43];
            maxH[53] = maxH2[32];
            maxH[54] = maxH2[21];
            maxH[55] = maxH2[20];
            maxH[46] = maxH2[39];
            maxH[57] = maxH2[23];
            maxH[58] = maxH2[24];
            maxH[49] = maxH2[26];
            maxH[60] = maxH2[50];
            maxH[61] = maxH2[41];
            maxH[62] = maxH2[22];
            maxH[63] = maxH2[33];
            maxH[64] = maxH2[54];
            maxH[65] = maxH2[55];
            maxH[66] = maxH2[66];
            maxH[67] = maxH2[27];
            maxH[68] = maxH2[28];
            maxH[69] = maxH2[29];
            maxH[70] = maxH2[71];
            maxH[71] = maxH2[73];
            maxH[72] = maxH2[52];
            maxH[73] = maxH2[63];
            maxH[74] = maxH2[14];
        } else if (mode == 3) {
            PrefsStore.putInt("qwe", 0);

            // Mode 3 is not a plain shift: columns 30-44 take entries 0-14, columns 1-29 take
            // entries 15-43, and column 0 takes entry 44. As a result, column 0 gets 54 and column
            // 30 gets 30.
            maxH[30] = maxH2[0];
            maxH[31] = maxH2[1];
            maxH[32] = maxH2[2];
            maxH[33] = maxH2[3];
            maxH[34] = maxH2[4];
            maxH[35] = maxH2[5];
            maxH[36] = maxH2[6];
            maxH[37] = maxH2[7];
            maxH[38] = maxH2[8];
            maxH[39] = maxH2[9];
            maxH[40] = maxH2[10];
            maxH[41] = maxH2[11];
            maxH[42] = maxH2[12];
            maxH[43] = maxH2[13];
            maxH[44] = maxH2[14];
            maxH[1] = maxH2[15];
            maxH[2] = maxH2[16];
            maxH[3] = maxH2[17];
            maxH[4] = maxH2[18];
            maxH[5] = maxH2[19];

            maxH[6] = maxH2[20];
            maxH[7] = maxH2[21];
            maxH[8] = maxH2[22];
            maxH[9] = maxH2[23];
            maxH[10] = maxH2[24];
            maxH[11] = maxH2[25];
            maxH[12] = maxH2[26];
            maxH[13] = maxH2[27];
            maxH[14] = maxH2[28];
            maxH[15] = maxH2[29];
            maxH[16] = maxH2[30];
            maxH[17] = maxH2[31];
            maxH[18] = maxH2[32];
            maxH[19] = maxH2[33];
            maxH[20] = maxH2[34];
            maxH[21] = maxH2[35];

            maxH[22] = maxH2[36];
            maxH[23] = maxH2[37];
            maxH[24] = maxH2[38];
            maxH[25] = maxH2[39];
            maxH[26] = maxH2[40];
            maxH[27] = maxH2[41];
            maxH[28] = maxH2[42];
            maxH[29] = maxH2[43];
            maxH[0] = maxH2[44];

            maxH[45] = maxH2[44];
            maxH[49] = maxH2[40];
            maxH[57] = maxH2[41];
            maxH[48] = maxH2[22];
            maxH[46] = maxH2[33];
            maxH[50] = maxH2[44];
            maxH[51] = maxH2[5];
            maxH[52] = maxH2[43];
            maxH[53] = maxH2[32];
            maxH[54] = maxH2[21];
            maxH[59] = maxH2[20];
            maxH[56] = maxH2[39];
            maxH[47] = maxH2[23];
            maxH[58] = maxH2[24];
            maxH[55] = maxH2[26];
            maxH[60] = maxH2[40];
            maxH[61] = maxH2[61];
            maxH[62] = maxH2[62];
            maxH[63] = maxH2[43];
            maxH[64] = maxH2[24];
            maxH[65] = maxH2[65];
            maxH[66] = maxH2[16];
            maxH[67] = maxH2[17];
            maxH[68] = maxH2[18];
            maxH[69] = maxH2[29];
            maxH[70] = maxH2[7];
            maxH[71] = maxH2[1];
            maxH[72] = maxH2[2];
            maxH[73] = maxH2[3];
            maxH[74] = maxH2[24];
        }
    }
}
