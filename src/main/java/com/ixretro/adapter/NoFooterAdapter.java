/*
 * Reuses GroupedListAdapter's headers and child rows but reports no footer for any group. A footer
 * layout of 0 and an empty footer binder go with that choice.
 */
package com.ixretro.adapter;

import android.content.Context;

import com.timehop.stickyheadersrecyclerview.holder.BaseViewHolder;
import com.ixretro.entity.VideoGroupEntity;

import java.util.List;

public class NoFooterAdapter extends GroupedListAdapter {


    public NoFooterAdapter(Context context, List<VideoGroupEntity> groups) {
        super(context, groups);
    }

    @Override
    public boolean hasFooter(int groupPosition) {
        return false;
    }

    @Override
    public int getFooterLayout(int viewType) {
        return 0;
    }

    @Override
    public void onBindFooterViewHolder(BaseViewHolder holder, int groupPosition) {

    }
}
