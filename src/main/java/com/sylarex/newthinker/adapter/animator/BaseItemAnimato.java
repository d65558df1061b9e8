/*
 * Stands in for a RecyclerView item animator: each callback only writes the event and, where a
 * holder is given, its item id to the error log through Log.e, and no view is moved or faded. The
 * four animate methods return true, which under the SimpleItemAnimator contract tells RecyclerView
 * that work was queued, so it follows up with runPendingAnimations.
 */
package com.sylarex.newthinker.adapter.animator;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.util.Log;

/**
 * 模拟animate
 *
 */
public class BaseItemAnimato extends SimpleItemAnimator {

    private  String TAG = "BaseItemAnimato";

    @Override
    public boolean animateRemove(RecyclerView.ViewHolder holder) {
        Log.e(TAG, " animateRemove_itemId:" + holder.getItemId());
        return true;
    }

    @Override
    public boolean animateAdd(RecyclerView.ViewHolder holder) {
        Log.e(TAG, " animateAdd_itemId:" + holder.getItemId());
        return true;
    }

    @Override
    public boolean animateMove(RecyclerView.ViewHolder holder, int fromX, int fromY, int toX, int toY) {
        Log.e(TAG, " animateMove_itemId:" + holder.getItemId());
        return true;
    }

    @Override
    public boolean animateChange(RecyclerView.ViewHolder oldHolder, RecyclerView.ViewHolder newHolder, int fromLeft, int fromTop, int toLeft, int toTop) {
        // Only the new holder's item id is logged for a change; oldHolder is not read.
        Log.e(TAG, " animateChange_itemId:" + newHolder.getItemId());
        return true;
    }

    @Override
    public void runPendingAnimations() {
        Log.e(TAG, " runPendingAnimations:");
    }

    @Override
    public void endAnimation(RecyclerView.ViewHolder item) {
        Log.e(TAG, " endAnimation:");
    }

    @Override
    public void endAnimations() {
        Log.e(TAG, " endAnimations:");
    }

    /**
     * Never reports running, since no animation is actually started.
     */
    @Override
    public boolean isRunning() {
        return false;
    }
}
