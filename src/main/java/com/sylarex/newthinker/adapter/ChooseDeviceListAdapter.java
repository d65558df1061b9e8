/*
 * Binds each DeviceInfo to a check row with its name, its icon from DeviceUtils, and a check box
 * whose state is read from checkedArray by position. A tap flips the box on screen and passes the
 * row's position and new state to the listener. The adapter never writes checkedArray itself, so
 * the screen must record the change there, or the next bind of that row restores the old state.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.DeviceInfo;

import java.util.List;

/**
 * Devices of the home with a check box each; a tap on a row toggles it and reports the new state.
 * The checked positions are read from the array the screen passes in.
 */
public class ChooseDeviceListAdapter extends CommonAdapter<DeviceInfo> {
    private OnItemClickListener listener;
    /**
     * Empty until the screen supplies one, so every row starts unchecked.
     */
    private SparseBooleanArray checkedArray = new SparseBooleanArray();

    public ChooseDeviceListAdapter(Context context, OnItemClickListener listener, List<DeviceInfo> datas) {
        super(context, R.layout.adp_check_item, datas);
        this.listener = listener;
    }

    /**
     * Keeps the caller's array itself and does not refresh, so later edits to it show only on the
     * next bind.
     */
    public void setCheckedArray(SparseBooleanArray checkedArray) {
        this.checkedArray = checkedArray;
    }

    @Override
    public void convert(final ViewHolder holder, DeviceInfo info, int position) {
        holder.setText(R.id.item_name, info.mName);
        holder.setImageDrawable(R.id.item_icon, DeviceUtils.getDevDrawable(mContext, info).devIcon);
        holder.getView(R.id.item_icon).setVisibility(View.VISIBLE);
        final CheckBox check = holder.getView(R.id.selected_icon);
        check.setVisibility(View.VISIBLE);
        check.setChecked(checkedArray.get(position, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check.setChecked(!check.isChecked());
                // getAdapterPosition gives the row's current place, which can differ from the
                // bound position after inserts or moves.
                listener.onItemCheckedChange(holder.getAdapterPosition(), check.isChecked());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemCheckedChange(int position, boolean isChecked);
    }
}
