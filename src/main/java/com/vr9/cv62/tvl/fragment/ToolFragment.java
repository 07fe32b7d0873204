/*
 * Tool screen fragment that shows a play/pause button tracking the host's music state. The icon is
 * chosen from MainActivity.isMusicPlaying() on creation and is then updated from event-bus
 * messages. A tap on the play button, once past the base class's fast-click check, toggles the
 * music through MainActivity.
 */
package com.vr9.cv62.tvl.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import com.vr9.cv62.tvl.MainActivity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.base.BaseFragment;

import app.metronome.core.shared.util.MessageEvent;

public class ToolFragment extends BaseFragment {
    @BindView(R.id.iv_screen)
    public ImageView iv_screen;
    @BindView(R.id.iv_play)
    public ImageView iv_play;

    @Override
    public int getLayoutId() {
        return R.layout.fragment_tool;
    }


    @Override
    public void finishCreateView(Bundle savedInstanceState) {
        setStatusHeight(iv_screen);
        addScaleTouch(iv_play);
        if (requireActivity() instanceof MainActivity && ((MainActivity) requireActivity()).isMusicPlaying()) {
            setPauseIcon();
        } else {
            setPlayIcon();
        }
        createEventBus(new OnEventBusListener() {
            @Override
            public void onMessageEvent(MessageEvent event) {
                // Type 2 selects the play icon and type 1 the pause icon; other types leave it
                // unchanged.
                if (event.getType() == 2) {
                    setPlayIcon();
                } else if (event.getType() == 1) {
                    setPauseIcon();
                }
            }
        });
    }

    @OnClick({R.id.iv_home_ls, R.id.iv_home_bz, R.id.iv_play})
    public void onViewClicked(View view) {
        if (isFastClick()) return;
        if (view.getId() == R.id.iv_play) {
            if (requireActivity() instanceof MainActivity) {
                ((MainActivity) requireActivity()).toggleMusic();
            }
        }
    }

    /**
     * Returns early when the fragment is not added, so a message arriving after it has left its
     * host changes nothing.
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
