/*
 * Shows TimeZone names in a RecyclerView and tracks one selected row. A tap moves the selection.
 * Depending on the mode bits, the selected row gets a mark, the name goes back to the hosting
 * Activity, or both. setMode, setSelectedPosition and setData each redraw the whole list, so they
 * can be called in any order.
 */
package com.taltalia.qvfun.publico.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.avidsen.easymatecam.R;
import com.taltalia.qvfun.publico.entity.TimeZone;

import java.util.ArrayList;
import java.util.List;

/**
 * 时区列表适配器. Rows are inflated from the layout given to the constructor, which holds
 * tv_zone_name and iv_zone_selected.
 */
public class TimezoneAdapter extends RecyclerView.Adapter<TimezoneAdapter.ViewHolder> {

    /**
     * Mode bits: MODE_MARK shows a mark on the selected row, MODE_RESULT hands a tapped time zone
     * back to the activity (RESULT_OK, extra "time_zone") and closes it.
     */
    public static final int MODE_MARK = 1;
    /**
     * The modes are separate bits, so a mode of 3 (MODE_MARK | MODE_RESULT) both marks the row and
     * returns the name.
     */
    public static final int MODE_RESULT = 2;

    private Context context;
    private int layoutId;
    private List<TimeZone> data = new ArrayList<>();
    private int mode = MODE_MARK;
    /**
     * -1 matches no position, so no row is marked until a selection is set or a row is tapped.
     */
    private int selectedPosition = -1;

    public TimezoneAdapter(Context context, int layoutId, List<TimeZone> data) {
        this.context = context;
        this.layoutId = layoutId;
        if (data != null) {
            // The caller's list is kept as given, not copied, so later edits to it show after a
            // notify call. A null list leaves the empty default.
            this.data = data;
        }
    }

    public void setMode(int mode) {
        this.mode = mode;
        notifyDataSetChanged();
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setData(List<TimeZone> data) {
        this.data = data == null ? new ArrayList<>() : data;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        final TimeZone timeZone = data.get(position);
        holder.nameView.setText(timeZone.getName());
        // The mark needs both the MODE_MARK bit and this row being the selected one, so with
        // MODE_RESULT alone no row is ever marked.
        boolean marked = (mode & MODE_MARK) != 0 && position == selectedPosition;
        holder.itemView.setSelected(marked);
        // INVISIBLE rather than GONE keeps the mark's space, so row text does not shift as the
        // selection moves.
        holder.selectedView.setVisibility(marked ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(v -> {
            // The position is read at tap time instead of capturing position, because rows can
            // move after binding. NO_POSITION means the row no longer has a place in the adapter,
            // so the tap is ignored.
            int pos = holder.getAdapterPosition();
            if (pos == RecyclerView.NO_POSITION) return;
            // Selecting first redraws every row, so the mark moves even when the activity stays
            // open.
            setSelectedPosition(pos);
            // The result is sent only when the context passed to the constructor is an Activity;
            // otherwise a tap only changes the selection.
            if ((mode & MODE_RESULT) != 0 && context instanceof Activity) {
                Intent intent = new Intent();
                intent.putExtra("time_zone", data.get(pos).getName());
                ((Activity) context).setResult(Activity.RESULT_OK, intent);
                ((Activity) context).finish();
            }
        });
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView nameView;
        ImageView selectedView;

        ViewHolder(View itemView) {
            super(itemView);
            nameView = itemView.findViewById(R.id.tv_zone_name);
            selectedView = itemView.findViewById(R.id.iv_zone_selected);
        }
    }
}
