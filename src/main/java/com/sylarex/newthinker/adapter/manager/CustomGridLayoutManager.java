package com.sylarex.newthinker.adapter.manager;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

/**
 * Grid layout manager for the room device grid. The device list is refilled in place before the
 * adapter is told, so a layout pass that lands in between finds positions gone; that pass is
 * skipped instead of crashing, and the following notify lays the grid out again.
 */
public class CustomGridLayoutManager extends GridLayoutManager {

    public CustomGridLayoutManager(Context context, int spanCount) {
        super(context, spanCount);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            Log.e("CustomGridLayoutManager", "onLayoutChildren: " + e.getMessage());
        }
    }
}
