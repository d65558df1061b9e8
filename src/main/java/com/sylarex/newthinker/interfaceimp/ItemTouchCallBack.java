/*
 * Gives ItemTouchHelper drag and swipe directions that depend on the layout manager. onMove and
 * onSwiped do nothing, so gestures never reorder or remove items here. Long-press dragging stays
 * off until setPressDragEnabled(true) is called.
 */
package com.sylarex.newthinker.interfaceimp;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;

public class ItemTouchCallBack extends ItemTouchHelper.Callback {

    private boolean pressDragEnabled;

    public ItemTouchCallBack() {

    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // Returning false tells ItemTouchHelper the move was not applied.
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int i) {
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // GridLayoutManager is tested first because it extends LinearLayoutManager and would
        // otherwise fall into the vertical branch.
        RecyclerView.LayoutManager lm = recyclerView.getLayoutManager();
        if (lm instanceof GridLayoutManager) {
            //九宫格样式，支持上下左右的拖动
            int dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
            //这里是不处理滑动事件
            int swipFlag = 0;
            return makeMovementFlags(dragFlag, swipFlag);
        } else {
            //linerlayoutmanager
            int dragFlag = 0;
            int swipFlag = 0;
            // For a manager that is not linear, both flags stay 0 and neither drag nor swipe is
            // allowed.
            if (lm instanceof LinearLayoutManager) {
                if (((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.HORIZONTAL) {
                    //处理水平
                    //左右拖动，上下滑动
                    dragFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                    swipFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                } else {
                    //处理垂直
                    dragFlag = ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                    swipFlag = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
                }
            }
            return makeMovementFlags(dragFlag, swipFlag);
        }
    }

    //是否支持长按拖拽
    @Override
    public boolean isLongPressDragEnabled() {
        // Defaults to false, since the constructor never sets the field.
        return pressDragEnabled;
    }

    public void setPressDragEnabled(boolean pressDragEnabled) {
        this.pressDragEnabled = pressDragEnabled;
    }
}
