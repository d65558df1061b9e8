/*
 * Turns touches on a RecyclerView into item click and long-click calls. Every touch event goes
 * through onInterceptTouchEvent into a GestureDetector. Its single-tap and long-press handlers
 * find the child view under the touch point and pass it, with its adapter position, to the
 * OnItemClickListener. Returning false keeps the RecyclerView and its children handling the same
 * events, so scrolling and views' own clicks still work.
 */
package com.sylarex.newthinker.interfaceimp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.sylarex.newthinker.listener.OnItemClickListener;

/**
 * Turns taps and long presses on RecyclerView items into OnItemClickListener calls with the
 * item's adapter position.
 */
public class RecyclerItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;
    private OnItemClickListener mListener;

    public RecyclerItemClickListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // findChildViewUnder gives null for a touch between items or below the last one,
                // so no callback fires then.
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                }
                // This value only goes back through the detector's onTouchEvent, and
                // onInterceptTouchEvent ignores it.
                return true;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    mListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // The detector must see every event of a gesture (down, moves, up) to tell a tap from a
        // long press or a scroll.
        mGestureDetector.onTouchEvent(e);
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView rv, MotionEvent e) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
