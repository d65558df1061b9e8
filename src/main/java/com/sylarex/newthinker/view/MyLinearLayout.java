/*
 * Turns a downward swipe that starts near the top of the screen into showing a popup, by
 * intercepting touches before children receive them. Down and move events record the raw start
 * point and the displacement. The up event decides whether to position the popup, which is fetched
 * lazily from the listener given to setlistener. Otherwise any popup already showing is dismissed.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.LinearLayout;

import com.sylarex.newthinker.listener.RoomEditWindowInitListener;
import com.sylarex.newthinker.widget.RoomEditPopuWondow;

public class MyLinearLayout extends LinearLayout {

    private RoomEditPopuWondow mwindow;
    private RoomEditWindowInitListener listener;
    float startX = 0, startY = 0, moveX = 0, moveY = 0;

    public MyLinearLayout(Context context) {
        super(context);
    }

    public MyLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        float x, y;
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                startX = ev.getRawX();
                startY = ev.getRawY();
                moveX = 0;
                moveY = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                x = ev.getRawX();
                y = ev.getRawY();
                moveX = x - startX;
                moveY = y - startY;
                break;
            case MotionEvent.ACTION_UP:
                // 200 is in raw screen pixels, and the listener must already be set when such a
                // gesture ends.
                if (startY < 200) {
                    if (mwindow == null) {
                        mwindow = listener.initPopWindow();
                    }
                    // moveX is signed, so a leftward drift always passes; start 150 and end 200
                    // give moveY 50, which opens the popup.
                    if (moveY > 30 && moveY > moveX) {
                        if (mwindow.getsize() > 0) {
                            mwindow.setLocation(this);
                            return true;
                        }
                    }
                }
        }
        if (mwindow != null && mwindow.isShowing()) {
            mwindow.dismiss();
            return false;
        }
        return false;
    }

    public void setlistener(RoomEditWindowInitListener listener) {
        this.listener = listener;
    }
}
