/*
 * Shows up to ten history records in a RecyclerView list. Each row shows the time, the BPM, and
 * either a beat count or a rhythm-mode icon, chosen by the record's schema string. setRecords
 * replaces the list and reverses it. startPlayback and stopPlayback toggle the shared playing
 * flag, which only row 0 reflects. Taps on a row or on its play button go to Main2Activity, which
 * must be the context passed in. Both are gated by the "allowHistoryClick" preference, which each
 * accepted tap clears, so later taps do nothing until it is set true again.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.Main2Activity;
import com.vr9.cv62.tvl.R;
import com.vr9.cv62.tvl.bean.HistoryRecord;

import com.vr9.cv62.tvl.util.PrefsStore;

import java.util.Collections;
import java.util.List;

public class HistoryAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public List<HistoryRecord> records;
    public Context context;
    /**
     * Play state of the first row only. Other rows ignore it, and their play button always starts
     * non-playing playback.
     */
    public boolean playing = false;

    public HistoryAdapter(Context context, List<HistoryRecord> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public int getItemCount() {
        // Caps the list at ten rows. With 15 records only positions 0 to 9 are bound, and after
        // setRecords has reversed the list those are the last ten records in the order they were
        // passed.
        if (records.size()>10){
            return 10;
        }else {
            return records.size();
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new HistoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_history, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        HistoryViewHolder historyHolder = (HistoryViewHolder) holder;
        historyHolder.getTimeText().setText(records.get(position).getTime());
        historyHolder.getBpmText().setText(records.get(position).getBpm());
        // The schema is compared as a string, and only "1", "0" and "2" are handled. The select
        // value is parsed with Integer.valueOf, so it must hold a decimal integer.
        if (records.get(position).getBeatsSchema().equals("1")) {//拍点


            historyHolder.getRhythmIcon().setVisibility(View.INVISIBLE);
            historyHolder.getBeatLayout().setVisibility(View.VISIBLE);
            // The shown beat count is one more than the stored index, so select "3" shows "4".
            historyHolder.getBeatsText().setText((Integer.valueOf(records.get(position).getSelect()) + 1) + "");

            historyHolder.getBgLayout().setBackgroundResource(R.drawable.bg_red_66_none);
            historyHolder.getTypeIcon().setImageResource(R.mipmap.iv_history_type);


        } else if (records.get(position).getBeatsSchema().equals("0")) {//韵律

            historyHolder.getRhythmIcon().setVisibility(View.VISIBLE);
            historyHolder.getBeatLayout().setVisibility(View.INVISIBLE);
            // Rhythm rows show a mode icon instead of a number. The index goes through
            // getModeIcon, so out-of-range values fall back to the first mode icon.
            historyHolder.getRhythmIcon().setImageResource(getModeIcon(Integer.valueOf(records.get(position).getSelect())));

            historyHolder.getBgLayout().setBackgroundResource(R.drawable.bg_red_66_none);
            historyHolder.getTypeIcon().setImageResource(R.mipmap.iv_history_type);

        } else if (records.get(position).getBeatsSchema().equals("2")) {

            historyHolder.getRhythmIcon().setVisibility(View.INVISIBLE);
            historyHolder.getBeatLayout().setVisibility(View.VISIBLE);
            historyHolder.getBeatsText().setText((Integer.valueOf(records.get(position).getSelect()) + 1) + "");

            if ((Integer.valueOf(records.get(position).getSelect()) + 1) == 1) {
                historyHolder.getBeatsText().setText("1");
            }

            historyHolder.getBgLayout().setBackgroundResource(R.drawable.bg_red_66_none);
            // Same beat-count display as schema "1", told apart only by its type icon.
            historyHolder.getTypeIcon().setImageResource(R.mipmap.icon_history_gd);
        }
        // Both branches set the background and the icon because holders are recycled, and a row
        // moved off position 0 would otherwise keep the pause look.
        if (position == 0) {
            if (playing) {
                historyHolder.getPlayLayout().setBackgroundResource(R.drawable.switch_oval_green2);
                historyHolder.getPlayIcon().setImageResource(R.mipmap.icon_pause);
            } else {
                historyHolder.getPlayLayout().setBackgroundResource(R.drawable.switch_oval_green);
                historyHolder.getPlayIcon().setImageResource(R.mipmap.icon_play);
            }
        } else {
            historyHolder.getPlayIcon().setImageResource(R.mipmap.icon_play);
            historyHolder.getPlayLayout().setBackgroundResource(R.drawable.switch_oval_green);
        }
        historyHolder.itemLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The preference works as a one-shot gate: the tap proceeds only if it is true,
                // and it is cleared before the activity call, so a quick second tap is dropped.
                if (!PrefsStore.getBoolean("allowHistoryClick", false)) {
                    return;
                }
                PrefsStore.putBoolean("allowHistoryClick", false);
                ((Main2Activity) context).applyHistoryRecord(records.get(position));
            }
        });
        historyHolder.getPlayLayout().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!PrefsStore.getBoolean("allowHistoryClick", false)) {
                    return;
                }
                PrefsStore.putBoolean("allowHistoryClick", false);
                // Row 0 passes the current playing flag through. Every other row passes false,
                // matching the play icon those rows always show.
                if (position == 0) {
                    ((Main2Activity) context).playHistoryRecord(records.get(position), playing);

                } else {
                    ((Main2Activity) context).playHistoryRecord(records.get(position), false);

                }
            }
        });
    }

    /**
     * Maps a mode index to its icon: 1 to 9 give the second to tenth icons, while 0 and any other
     * value give the first.
     */
    public final int getModeIcon(int mode) {
        switch (mode) {
            case 0:
            default:
                return R.mipmap.icon_mode_one;
            case 1:
                return R.mipmap.icon_mode_two;
            case 2:
                return R.mipmap.icon_mode_three;
            case 3:
                return R.mipmap.icon_mode_four;
            case 4:
                return R.mipmap.icon_mode_five;
            case 5:
                return R.mipmap.icon_mode_six;
            case 6:
                return R.mipmap.icon_mode_seven;
            case 7:
                return R.mipmap.icon_mode_eight;
            case 8:
                return R.mipmap.icon_mode_nine;
            case 9:
                return R.mipmap.icon_mode_ten;
        }
    }

    /**
     * Sets the flag and rebinds every row, though only row 0's play button reads the flag and
     * switches to the pause look.
     */
    public void startPlayback() {
        playing = true;
        notifyDataSetChanged();
    }

    /**
     * Keeps the given list as the backing list without copying it. Collections.reverse then
     * reverses it in place, so the caller's list is reordered too, and all rows are rebound.
     */
    public void setRecords(List<HistoryRecord> records) {
        this.records = records;
        Collections.reverse(records);
        notifyDataSetChanged();
    }

    /**
     * Skips both the flag change and the rebind when no list is set.
     */
    public void stopPlayback() {
        if (records != null) {
            playing = false;
            notifyDataSetChanged();
        }
    }


    public class HistoryViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public TextView timeText;
        public TextView bpmText;
        public TextView beatsText;
        public ImageView rhythmIcon;
        public LinearLayout beatLayout;
        public ConstraintLayout playLayout;
        public ImageView playIcon;
        public ConstraintLayout bgLayout;
        public ImageView typeIcon;

        /**
         * Looks up each child view once, when the holder is created, so binding only calls the
         * getters.
         */
        public HistoryViewHolder(@NonNull View view) {
            super(view);
            typeIcon = view.findViewById(R.id.iv_history_type);
            itemLayout = view.findViewById(R.id.cl_history_item);
            rhythmIcon = view.findViewById(R.id.iv_history_rhy);
            timeText = view.findViewById(R.id.tv_history_time);
            beatLayout = view.findViewById(R.id.ll_history_beat);
            beatsText = view.findViewById(R.id.tv_history_beats);
            bpmText = view.findViewById(R.id.tv_history_bpm);
            playLayout = view.findViewById(R.id.cl_history_play);
            playIcon = view.findViewById(R.id.iv_history_play);
            bgLayout = view.findViewById(R.id.cl_history_bg);
        }

        public TextView getTimeText() {
            return timeText;
        }

        public TextView getBpmText() {
            return bpmText;
        }

        public TextView getBeatsText() {
            return beatsText;
        }

        public ImageView getRhythmIcon() {
            return rhythmIcon;
        }

        public LinearLayout getBeatLayout() {
            return beatLayout;
        }

        public ConstraintLayout getPlayLayout() {
            return playLayout;
        }

        public ImageView getPlayIcon() {
            return playIcon;
        }

        public ConstraintLayout getBgLayout() {
            return bgLayout;
        }

        public ImageView getTypeIcon() {
            return typeIcon;
        }
    }

}
