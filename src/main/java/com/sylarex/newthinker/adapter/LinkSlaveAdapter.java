package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.DeviceInfo;

import java.util.List;

/**
 * Choices of a location condition: five fixed rows (everyone in, everyone out, someone in,
 * someone out, someone in or out), then one row per location part. The chosen row is checked; a
 * chosen part row also says whether it is for coming in or leaving.
 */
public class LinkSlaveAdapter extends RecyclerView.Adapter<ViewHolder> {
    private static final int[] FIXED_ROWS = {R.string.text_all_part_in, R.string.text_all_part_leave,
            R.string.text_some_part_in, R.string.text_some_part_leave, R.string.text_some_and_or_part_in};
    private Context context;
    private List<DeviceInfo> partInfos;
    private int choosePosition = -1;
    private boolean event;

    public LinkSlaveAdapter(Context context, List<DeviceInfo> partInfos) {
        this.context = context;
        this.partInfos = partInfos;
    }

    public void setPositionAndEvent(int position, boolean event) {
        this.choosePosition = position;
        this.event = event;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(context, parent, R.layout.adp_check_item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean chosen = position == choosePosition;
        View hint = holder.getView(R.id.item_hint);
        hint.setVisibility(View.GONE);
        if (position < FIXED_ROWS.length) {
            holder.setText(R.id.item_name, FIXED_ROWS[position]);
        } else {
            holder.setText(R.id.item_name, partInfos.get(position - FIXED_ROWS.length).mName);
            if (chosen) {
                int state = event ? R.string.text_part_in : R.string.text_part_leave;
                holder.setText(R.id.item_hint, state);
                hint.setVisibility(View.VISIBLE);
            }
        }
        CheckBox check = holder.getView(R.id.selected_icon);
        check.setVisibility(View.VISIBLE);
        check.setChecked(chosen);
    }

    @Override
    public int getItemCount() {
        return FIXED_ROWS.length + partInfos.size();
    }
}
