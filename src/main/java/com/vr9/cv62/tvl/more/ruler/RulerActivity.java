/*
 * Only supplies the layout, which does all the drawing; initView has nothing to set up.
 */
package com.vr9.cv62.tvl.more.ruler;

import android.os.Bundle;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;

/** Shows a ruler to real size (see RulerView). */
public class RulerActivity extends BaseActivity {
    @Override
    public int getLayout() {
        return R.layout.tool_ruler;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
    }
}
