/*
 * Holds the title text and divider line of a section header row in a RecyclerView, both looked up
 * once when the holder is built.
 */
package com.sylarex.newthinker.sectionrecyclerview;

import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;

/**
 * 自定义头部视图
 */

public class HeaderViewHolder extends RecyclerView.ViewHolder {

    public TextView titleText = null;
    public View line;

    /**
     * The caller passes in the title id, while the line is always found by the fixed interval_line
     * id; either field is null if the layout lacks its id.
     */
    public HeaderViewHolder(View itemView, @IdRes int headerTextId) {
        super(itemView);
        titleText = (TextView) itemView.findViewById(headerTextId);
        line=itemView.findViewById(R.id.interval_line);
    }
}
