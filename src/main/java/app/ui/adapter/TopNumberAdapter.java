/*
 * Draws a fixed row of sixteen numbered cells, 1 to 16, and highlights the chosen one, tracking
 * the choice in a list of sixteen booleans. A selected cell shows numText and labelText on a
 * highlighted background, while an unselected one shows only numText2. The saved "zySelect" index
 * marks a flag as holders are created. A tap asks Main2Activity's zyFragment to select that
 * position before moving the highlight, and selectPosition moves it from other code. The context
 * must be a Main2Activity for the casts in the click handler.
 */
package app.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.vr9.cv62.tvl.Main2Activity;
import com.vr9.cv62.tvl.R;

import com.vr9.cv62.tvl.util.AppConfig;
import com.vr9.cv62.tvl.util.PrefsStore;

import java.util.ArrayList;
import java.util.List;

public class TopNumberAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Last value read from "zySelect"; written only in onCreateViewHolder.
     */
    public int selectedIndex = 0;
    /**
     * One flag per cell, all false at construction; the size of 16 must match getItemCount.
     */
    public List<Boolean> selectedFlags;
    public Context context;

    public TopNumberAdapter(Context context) {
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
        return 16;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // Re-read for every new holder and used directly as a flag index, so the stored value must
        // be 0 to 15 or the set call throws IndexOutOfBoundsException. The same key also feeds
        // RhythmIconAdapter, which only accepts 0 to 9.
        selectedIndex = PrefsStore.getInt("zySelect", 0);
        selectedFlags.set(selectedIndex, true);
        return new TopNumberViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gd, parent, false));
    }

    @SuppressLint("SetTextI18n")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
        // Both texts show the position plus one, so position 0 reads "1" and position 15 reads
        // "16". Which of the two is visible depends on the selection handled below.
        if (position == 0) {
            ((TopNumberViewHolder) holder).numText.setText("1");
            ((TopNumberViewHolder) holder).getNumText2().setText("1");
        } else if (position == 1) {
            ((TopNumberViewHolder) holder).numText.setText("2");
            ((TopNumberViewHolder) holder).getNumText2().setText("2");
        } else if (position == 2) {
            ((TopNumberViewHolder) holder).numText.setText("3");
            ((TopNumberViewHolder) holder).getNumText2().setText("3");
        } else if (position == 3) {
            ((TopNumberViewHolder) holder).numText.setText("4");
            ((TopNumberViewHolder) holder).getNumText2().setText("4");
        } else if (position == 4) {
            ((TopNumberViewHolder) holder).numText.setText("5");
            ((TopNumberViewHolder) holder).getNumText2().setText("5");
        } else if (position == 5) {
            ((TopNumberViewHolder) holder).numText.setText("6");
            ((TopNumberViewHolder) holder).getNumText2().setText("6");
        } else if (position == 6) {
            ((TopNumberViewHolder) holder).numText.setText("7");
            ((TopNumberViewHolder) holder).getNumText2().setText("7");
        } else if (position == 7) {
            ((TopNumberViewHolder) holder).numText.setText("8");
            ((TopNumberViewHolder) holder).getNumText2().setText("8");
        } else if (position == 8) {
            ((TopNumberViewHolder) holder).numText.setText("9");
            ((TopNumberViewHolder) holder).getNumText2().setText("9");
        } else if (position == 9) {
            ((TopNumberViewHolder) holder).numText.setText("10");
            ((TopNumberViewHolder) holder).getNumText2().setText("10");
        } else if (position == 10) {
            ((TopNumberViewHolder) holder).numText.setText("11");
            ((TopNumberViewHolder) holder).getNumText2().setText("11");
        } else if (position == 11) {
            ((TopNumberViewHolder) holder).numText.setText("12");
            ((TopNumberViewHolder) holder).getNumText2().setText("12");
        } else if (position == 12) {
            ((TopNumberViewHolder) holder).numText.setText("13");
            ((TopNumberViewHolder) holder).getNumText2().setText("13");
        } else if (position == 13) {
            ((TopNumberViewHolder) holder).numText.setText("14");
            ((TopNumberViewHolder) holder).getNumText2().setText("14");
        } else if (position == 14) {
            ((TopNumberViewHolder) holder).numText.setText("15");
            ((TopNumberViewHolder) holder).getNumText2().setText("15");
        } else {
            ((TopNumberViewHolder) holder).numText.setText("16");
            ((TopNumberViewHolder) holder).getNumText2().setText("16");
        }

        // Visibility is set in both branches because holders are recycled. INVISIBLE keeps a
        // hidden text's space in the layout, so swapping texts does not shift the cell.
        if (selectedFlags.get(position)) {
            ((TopNumberViewHolder) holder).itemLayout.setBackgroundResource(R.drawable.bg_red_6);
            ((TopNumberViewHolder) holder).numText.setVisibility(View.VISIBLE);
            ((TopNumberViewHolder) holder).labelText.setVisibility(View.VISIBLE);

            ((TopNumberViewHolder) holder).getNumText2().setVisibility(View.INVISIBLE);
        } else {
            ((TopNumberViewHolder) holder).itemLayout.setBackgroundResource(R.drawable.bg_red_6_none);
            ((TopNumberViewHolder) holder).numText.setVisibility(View.INVISIBLE);
            ((TopNumberViewHolder) holder).labelText.setVisibility(View.INVISIBLE);

            ((TopNumberViewHolder) holder).getNumText2().setVisibility(View.VISIBLE);
        }

        ((TopNumberViewHolder) holder).recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping the cell that is already highlighted does nothing.
                if (selectedFlags.get(position))
                    return;

                ((Main2Activity) context).zyFragment.selectItem(position,true);
                // selectItem has already run at this point. For a non-Pro user with limited usage,
                // the highlight is left unchanged while zyFragment's isPlaying2 reports true.
                if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()) {//没有购买
                    if (((Main2Activity) context).zyFragment.isPlaying2())
                        return;
                }
                // Clears every flag, sets the tapped one and rebinds all cells, so a tap leaves
                // exactly one cell highlighted.
                clearSelection();
                selectedFlags.set(position, true);
                notifyDataSetChanged();
            }
        });

        // The last cell (position 15) gets an 8 dp right margin, converted by AppConfig.dpToPx.
        // All other cells reset the margin to zero, because a recycled holder may still carry the
        // last cell's margin.
        if (getItemCount() > 3 && position == getItemCount() - 1) {
            Log.e("313", position + "");
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((TopNumberViewHolder) holder).recordLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, AppConfig.dpToPx(context.getResources(), 8), 0);
            ((TopNumberViewHolder) holder).recordLayout.setLayoutParams(layoutParams);

        } else {
            ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) ((TopNumberViewHolder) holder).recordLayout.getLayoutParams();
            layoutParams.setMargins(0, 0, 0, 0);
            ((TopNumberViewHolder) holder).recordLayout.setLayoutParams(layoutParams);
        }
    }

    /**
     * Only resets the flags; callers must call notifyDataSetChanged to redraw.
     */
    public void clearSelection() {
        for (int i = 0; i < selectedFlags.size(); i++) {
            selectedFlags.set(i, false);
        }
    }

    // 选中指定位置的条目
    public void selectPosition(int position) {
        // The position must be 0 to 15 for the set call below to stay within the sixteen flags.
        clearSelection();
        selectedFlags.set(position, true);
        notifyDataSetChanged();
    }

    public class TopNumberViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public TextView labelText;
        public TextView numText;
        public TextView numText2;
        public ConstraintLayout recordLayout;

        /**
         * Looks up the five views once per holder. labelText always shares numText's visibility,
         * and numText2 always takes the opposite.
         */
        public TopNumberViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.cl_home_top_item);
            recordLayout = view.findViewById(R.id.ll_item_record);
            labelText = view.findViewById(R.id.tv_home_top_item);
            numText = view.findViewById(R.id.tv_home_top_num);
            numText2 = view.findViewById(R.id.tv_home_top_num2);

        }

        public TextView getNumText2() {
            return numText2;
        }
    }
}
