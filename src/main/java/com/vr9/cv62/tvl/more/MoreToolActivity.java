/*
 * Shows a menu of tool entries and starts the activity for whichever entry is tapped. Butter Knife
 * binds iv_screen and wires the eight ids listed in @OnClick to onViewClicked. That method maps
 * each id to a target screen, or closes this one for iv_back.
 */
package com.vr9.cv62.tvl.more;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseActivity;
import com.vr9.cv62.tvl.more.calculator.CalculatorActivity;
import com.vr9.cv62.tvl.more.colorpicker.ColorPickerActivity;
import com.vr9.cv62.tvl.more.compass.CompassActivity;
import com.vr9.cv62.tvl.more.ruler.RulerActivity;
import com.vr9.cv62.tvl.more.speed.SpeedTestActivity;
import com.vr9.cv62.tvl.more.spirit.SpiritActivity;

import com.tool.app.util.more.calendar.CalendarLauncher;

/**
 * The switch below compares against R.id values, which lint flags because resource ids may not be
 * compile-time constants in library modules.
 */
@SuppressLint("NonConstantResourceId")
public class MoreToolActivity extends BaseActivity {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;

    @Override
    public int getLayout() {
        return R.layout.activity_more_tool;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
    }

    @OnClick({R.id.iv_back, R.id.tv_ruler, R.id.tv_compass, R.id.tv_spirit,
            R.id.tv_calculator, R.id.tv_ri_li, R.id.tv_ce_su, R.id.tv_color_picker})
    public void onViewClicked(View view) {
        // Returns without acting when BaseActivity.isFastClick reports true, on top of the
        // debouncing done by the bound listeners.
        if (com.vr9.cv62.tvl.base.BaseActivity.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_ruler:
                startActivity(new Intent(MoreToolActivity.this, RulerActivity.class));
                break;
            case R.id.tv_color_picker:
                startActivity(new Intent(MoreToolActivity.this, ColorPickerActivity.class));
                break;
            case R.id.tv_compass:
                startActivity(new Intent(MoreToolActivity.this, CompassActivity.class));
                break;
            case R.id.tv_spirit:
                startActivity(new Intent(MoreToolActivity.this, SpiritActivity.class));
                break;
            case R.id.tv_calculator:
                startActivity(new Intent(MoreToolActivity.this, CalculatorActivity.class));
                break;
            case R.id.tv_ri_li:
                CalendarLauncher.launch(this);
                break;
            // The speed test is the only entry started for a result, with request code 0, and it
            // carries a fixed label under the extra key "name".
            case R.id.tv_ce_su:
                Intent intent = new Intent(MoreToolActivity.this, SpeedTestActivity.class);
                intent.putExtra("name", "当前网络");
                startActivityForResult(intent, 0);
                break;
        }
    }
}
