/*
 * Draws a fixed row of ten rhythm-mode icons and highlights the chosen one, tracking the choice in
 * a list of ten booleans. The saved "zySelect" index marks a flag whenever a holder is created. A
 * tap asks Main2Activity's zyFragment to select that position and then moves the highlight, and
 * selectPosition lets other code move it directly. The context must be a Main2Activity, since the
 * click handler casts it.
 */
package app.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.Main2Activity;
import com.vr9.cv62.tvl.R;

import com.vr9.cv62.tvl.util.AppConfig;
import com.vr9.cv62.tvl.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class RhythmIconAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Last value read from "zySelect"; only onCreateViewHolder writes it.
     */
    public int selectedIndex = 0;
    /**
     * One flag per position, all false at construction. The fixed count of 10 in getItemCount must
     * match this size.
     */
    public List<Boolean> selectedFlags;
    public Context context;

    public RhythmIconAdapter(Context context) {
        this.context = context;
        selectedFlags = new ArrayList<Boolean>() {{
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
            add(false);
        }};

    }

    @Override
    public int getItemCount() {
        return 10;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Runs for each new holder, so the saved index is re-read and its flag set each time,
        // without clearing the other flags. Values above 9 are reset to 0 so the set call stays
        // within the ten flags.
        selectedIndex = PrefsStore.getInt("zySelect", 0);
        if(selectedIndex>9)
            selectedIndex=0;
        selectedFlags.set(selectedIndex, true);
        return new RhythmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_ye_rhy, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Positions 0 to 8 pick the first to ninth mode icons, and any later position picks the
        // tenth.
        if (position == 0) {
            ((RhythmViewHolder) holder).getHomeIcon().setImageResource(R.mipmap.icon_mode_one);

        } else if (position == 1) {
            ((RhythmViewHolder) holder).getHomeIcon().setImageResource(R.mipmap.icon_mode_two);
        } else if (position == 2) {
            ((RhythmViewHolder) holder).getHomeIcon().setImageResource(R.mipmap.icon_mode_three);
        } else if (position == 3) {
            ((RhythmViewHolder) holder).getHomeIcon().setImageResource(R.mipmap.icon_mode_four);
        } else if (position == 4) {
            ((RhythmViewHolder) holder).getHomeIcon().setImageResource(R.mipmap.icon_mode_five);
        } else if (position == 5) {
            ((RhythmViewHolder) holder).getHomeIcon().setImageResource(R.mipmap.icon_mode_six);
        } else if (position == 6) {
            ((RhythmViewHolder) holder).getHomeIcon().setImageResource(R.mipmap.icon_mode_seven);
        } else if (position == 7) {
            ((RhythmViewHolder) holder).getHomeIcon().setImageResource(R.mipmap.icon_mode_eight);
        } else if (position == 8) {
            ((RhythmViewHolder) holder).getHomeIcon().setImageResource(R.mipmap.icon_mode_nine);
        } else {
            ((RhythmViewHolder) holder).getHomeIcon().setImageResource(R.mipmap.icon_mode_ten);
        }

        // Unselected items get the plain background and take their icon again from getModeIcon,
        // which gives the same mapping for positions 0 to 9.
        if (selectedFlags.get(position)) {
            ((RhythmViewHolder) holder).itemLayout.setBackgroundResource(R.drawable.bg_red_6);

        } else {
            ((RhythmViewHolder) holder).itemLayout.setBackgroundResource(R.drawable.bg_red_6_none);
            ((RhythmViewHolder) holder).getHomeIcon().setImageResource(getModeIcon(position));
        }

        ((RhythmViewHolder) holder).recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the item that is already highlighted does nothing.
                if(selectedFlags.get(position))
                    return;

                ((Main2Activity) context).zyFragment.selectItem(position,true);
                // zyFragment.selectItem has already been called at this point. When the user is
                // not Pro and usage is limited, the highlight stays on the old item while
                // isPlaying2 reports true.
                if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {//没有购买
                    if (((Main2Activity) context).zyFragment.isPlaying2())
                        return;
                }
                // Clears every flag before setting the tapped one, so only one item is highlighted
                // after a tap, then rebinds all items.
                clearSelection();
                selectedFlags.set(position, true);
                notifyDataSetChanged();
            }
        });

        // Only the last item (position 9) gets an 8 dp right margin, converted by
        // AppConfig.dpToPx. Every other item resets its margin to zero, since a recycled holder
        // keeps the params of whatever item it showed before.
        if (getItemCount() > 3 && position == getItemCount() - 1) {
            Log.e("313", position + "");
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((RhythmViewHolder) holder).recordLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, AppConfig.dpToPx(context.getResources(), 8), 0);
            ((RhythmViewHolder) holder).recordLayout.setLayoutParams(layoutParams);

        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((RhythmViewHolder) holder).recordLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            ((RhythmViewHolder) holder).recordLayout.setLayoutParams(layoutParams);
        }

    }

    /**
     * Maps 1 to 9 to the second to tenth mode icons; 0 and any other value give the first.
     */
    public int getModeIcon(int select) {

        switch (select) {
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
            default:
                return R.mipmap.icon_mode_one;
        }
    }

    /**
     * Clears the flags only, without rebinding; callers rebind afterwards.
     */
    public void clearSelection() {
        for (int i = 0; i < selectedFlags.size(); i++) {
            selectedFlags.set(i, false);
        }
    }

    // 选中指定位置的条目
    public void selectPosition(int position) {
        // The position must be 0 to 9, since any other value makes the set call throw
        // IndexOutOfBoundsException.
        clearSelection();
        selectedFlags.set(position, true);
        notifyDataSetChanged();
    }

    public class RhythmViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public ImageView homeIcon;
        public ConstraintLayout recordLayout;

        /**
         * Finds the item background, the click target and the icon once per holder.
         */
        public RhythmViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.cl_home_top_item);
            recordLayout = view.findViewById(R.id.ll_item_record);
            homeIcon = view.findViewById(R.id.iv_home_top);

        }

        public ImageView getHomeIcon() {
            return homeIcon;
        }
    }
}
