/*
 * Turns RecyclerView touches into OnItemClickListener calls through a GestureDetector. A long
 * press reports the item under the finger. A single tap counts as an item click only when it lands
 * inside the horizontally centred icon; otherwise it reports an outside click.
 */
package com.sylarex.newthinker.interfaceimp;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.listener.OnItemClickListener;

public class RoomDevItemClickListener implements RecyclerView.OnItemTouchListener {
    private GestureDetector mGestureDetector;
    private OnItemClickListener mListener;
    /**
     * Item and icon widths are measured once, from the first tapped child that has an icon, and
     * reused for every later tap, so all items are treated as the same size.
     */
    private int itemWith;
    private int iconWith;

    public RoomDevItemClickListener(final Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
        mListener = listener;
        mGestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public void onLongPress(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null && mListener != null) {
                    // Long presses ignore the icon bounds and report any item under the finger.
                    mListener.onItemLongClick(child, recyclerView.getChildAdapterPosition(child));
                }
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
                if (child != null) {
                    int left = (int) child.getX();
                    if (itemWith == 0) {
                        ImageView grid_list_itme_img = (ImageView) child.findViewById(R.id.grid_list_itme_img);
                        // If the first child has no icon, both widths stay 0, the tap range below
                        // is empty, and the tap counts as outside.
                        if (grid_list_itme_img != null) {
                            itemWith = child.getWidth();
                            iconWith = grid_list_itme_img.getWidth();
                        }
                    }
                    // only taps on the centered icon count as an item click
                    int offset = (itemWith - iconWith) / 2;
                    if ((int) e.getX() > offset + left && (int) e.getX() < (offset + left + iconWith)) {
                        if (mListener != null) {
                            mListener.onItemClick(child, recyclerView.getChildAdapterPosition(child));
                        }
                    } else if (mListener != null) {
                        mListener.onOutSideClick();
                    }
                } else if (mListener != null) {
                    mListener.onOutSideClick();
                }
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
        // Returns false so RecyclerView keeps handling scrolls; the detector only observes the
        // events.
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
