/*
 * The highlight lives in selectedFlags, one flag per item, and every bind draws from those flags.
 * A tap on an unselected item first asks gdFragment to select it. The highlight then moves unless
 * a non-pro user is playing under the usage limit. The context must be a Main2Activity, because
 * the click handler casts it. Both rows may use this class, so a pick in one is copied to
 * gdFragment's own adapter.
 */
package lib.shared.app.main.adapter;

import android.content.Context;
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

/**
 * GdFragment's beats-per-bar row: 16 numbered items (1 to 16) with a single highlight, like
 * TopNumberAdapter. A tap hands the position to gdFragment.selectItem; the saved pick is "gdSelect".
 */
public class RhythmAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Set only from "gdSelect" in onCreateViewHolder; taps do not change it.
     */
    public int selectedIndex = 0;
    /**
     * Sixteen entries, one per item, all false until the first holder is created.
     */
    public List<Boolean> selectedFlags = new ArrayList<>();
    public Context context;

    public RhythmAdapter(Context context) {
        this.context = context;
        for (int i = 0; i < 16; i++) {
            selectedFlags.add(false);
        }
    }

    @Override
    public int getItemCount() {
        return 16;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The saved selection is reapplied every time a holder is created.
        selectedIndex = PrefsStore.getInt("gdSelect", 0);
        // The saved index must be 0 to 15, or set throws IndexOutOfBoundsException.
        selectedFlags.set(selectedIndex, true);
        return new RhythmViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_gd, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, final int position) {
        RhythmViewHolder holder = (RhythmViewHolder) viewHolder;
        // Both texts show the 1-based number, so position 0 shows "1".
        holder.numText.setText(String.valueOf(position + 1));
        holder.numText2.setText(String.valueOf(position + 1));

        // A selected item shows numText and labelText on the filled background. An unselected item
        // shows only numText2.
        if (selectedFlags.get(position)) {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_red_6);
            holder.numText.setVisibility(View.VISIBLE);
            holder.labelText.setVisibility(View.VISIBLE);
            holder.numText2.setVisibility(View.INVISIBLE);
        } else {
            holder.itemLayout.setBackgroundResource(R.drawable.bg_red_6_none);
            holder.numText.setVisibility(View.INVISIBLE);
            holder.labelText.setVisibility(View.INVISIBLE);
            holder.numText2.setVisibility(View.VISIBLE);
        }

        holder.recordLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clicking the item that is already selected does nothing.
                if (selectedFlags.get(position))
                    return;

                Main2Activity activity = (Main2Activity) context;
                activity.gdFragment.selectItem(position, true);
                // selectItem refuses the change (and offers the upgrade) while a trial user is
                // playing; the highlight then stays where it was.
                if (!PrefsStore.getBoolean("isPro", false) && AppConfig.isUsageLimited()
                        && activity.gdFragment.isServicePlaying())
                    return;
                setSelectedPosition(position);
                // A pick in the guide's row also moves the beats tab's own highlight.
                if (activity.gdFragment.adapter != RhythmAdapter.this) activity.gdFragment.refreshAdapter(position);
            }
        });

        // The last item gets an 8 dp right margin; the others are reset because a recycled holder
        // may still carry it.
        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) holder.recordLayout.getLayoutParams();
        // 8 dp goes through the current density, giving 24 px at density 3.
        layoutParams.setMargins(0, 0, position == getItemCount() - 1 ? AppConfig.dpToPx(context.getResources(), 8) : 0, 0);
        holder.recordLayout.setLayoutParams(layoutParams);
    }

    public void clearSelection() {
        // Does not notify the RecyclerView; setSelectedPosition does that after setting the new
        // flag.
        for (int i = 0; i < selectedFlags.size(); i++) {
            selectedFlags.set(i, false);
        }
    }

    // position must be in 0 to 15.
    public void setSelectedPosition(int position) {
        clearSelection();
        selectedFlags.set(position, true);
        // Redraws all 16 items, because both the old and the new highlight change.
        notifyDataSetChanged();
    }

    public class RhythmViewHolder extends RecyclerView.ViewHolder {
        public ConstraintLayout itemLayout;
        public TextView labelText;
        public TextView numText;
        public TextView numText2;
        public ConstraintLayout recordLayout;

        /**
         * itemLayout carries the background, and recordLayout takes the taps and the margin.
         */
        public RhythmViewHolder(@NonNull View view) {
            super(view);
            itemLayout = view.findViewById(R.id.cl_home_top_item);
            recordLayout = view.findViewById(R.id.ll_item_record);
            labelText = view.findViewById(R.id.tv_home_top_item);
            numText = view.findViewById(R.id.tv_home_top_num);
            numText2 = view.findViewById(R.id.tv_home_top_num2);
        }
    }
}
