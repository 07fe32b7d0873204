/*
 * Home screen fragment that mirrors the host's music state on a play/pause button and launches
 * Main2Activity from two entries. On creation it picks the icon from
 * MainActivity.isMusicPlaying(), then listens on the event bus so later state changes flip it. A
 * tap on the play button calls MainActivity.toggleMusic(); a tap on either entry records which one
 * was chosen under the "intoType" key before starting the activity.
 */
package com.vr9.cv62.tvl.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.Main2Activity;
import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.metronome.core.shared.util.MessageEvent;
import com.vr9.cv62.tvl.util.PrefsStore;

@SuppressLint("NonConstantResourceId")
public class HomeFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_play)
    public ImageView iv_play;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }


    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch(iv_play);
        // When the host is not MainActivity, the play icon is shown.
        if (requireActivity() instanceof MainActivity && ((MainActivity) requireActivity()).isMusicPlaying()) {
            setPauseIcon();
        } else {
            setPlayIcon();
        }
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Type 2 shows the play icon and type 1 the pause icon; any other type is ignored.
                if (event.getType() == 2) {
                    setPlayIcon();
                } else if (event.getType() == 1) {
                    setPauseIcon();
                }
            }
        });
    }

    @OnClick({R.id.iv_home_beat, R.id.iv_play, R.id.iv_home_gd})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        if (view.getId() == R.id.iv_home_beat) {
            PrefsStore.putString("intoType", "zy");
            startActivity(new Intent(requireContext(), Main2Activity.class));
        } else if (view.getId() == R.id.iv_home_gd) {
            PrefsStore.putString("intoType", "gd");
            startActivity(new Intent(requireContext(), Main2Activity.class));
        } else if (view.getId() == R.id.iv_play) {
            if (requireActivity() instanceof MainActivity) {
                ((MainActivity) requireActivity()).toggleMusic();
            }
        }
    }

    /**
     * The isAdded check skips the update when the fragment is not attached, for example when a bus
     * message comes in after it has left its host.
     */
    public final void setPlayIcon() {
        if (!isAdded()) return;
        iv_play.setImageResource(R.mipmap.icon_home_play);
    }

    public final void setPauseIcon() {
        if (!isAdded()) return;
        iv_play.setImageResource(R.mipmap.icon_home_pause);
    }
}
