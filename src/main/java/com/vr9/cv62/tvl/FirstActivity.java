/*
 * Start screen: it disables the swipe-back gesture, gives the start button a touch scale effect,
 * and on tap opens Main2Activity.
 */
package com.vr9.cv62.tvl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.base.BaseActivity;

public class FirstActivity extends BaseActivity {

    @Override
    public int getLayout() {
        return R.layout.activity_first;
    }


    @BindView(R.id.tv_start)
    public Button tv_start;
    @Override
    public void initView(Bundle savedInstanceState) {
        addScaleTouch(tv_start);
        getSwipeBackLayout().setEnableGesture(false);

    }

    @Override
    public void onResume() {
        super.onResume();

    }

    @OnClick(R.id.tv_start)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                Intent intent = new Intent(this, Main2Activity.class);
                startActivity(intent);
                // finish removes this screen from the back stack, so back from Main2Activity does
                // not return here.
                finish();
            break;
        }
    }
}
