/*
 * Lets the user slide the button up with the finger, reading raw screen Y so the view's own
 * translation doesn't shift the readings. Downward moves are clamped to zero, so the button only
 * rises. On ACTION_UP, a rise of at least the view's height (at least 1 pixel) fires the listener.
 * Every release or cancel animates the button back over 150 ms.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ImageView;

/**
 * A button that follows the finger upwards; let go after sliding it up by at least its own height
 * and the action is chosen (OnActionSelectedListener.onSelected), otherwise it springs back.
 */
public class TouchSwitchButton extends ImageView {

    private float downY;
    private OnActionSelectedListener listener;

    public TouchSwitchButton(Context context) {
        this(context, null);
    }

    public TouchSwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSelectedListener(OnActionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getRawY();
                return true;
            case MotionEvent.ACTION_MOVE:
                setTranslationY(Math.min(0, event.getRawY() - downY));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A cancel never selects; e.g. a 48 px tall button must be released at least 48 px
                // above where it was pressed.
                boolean selected = event.getAction() == MotionEvent.ACTION_UP
                        && downY - event.getRawY() >= Math.max(1, getHeight());
                animate().translationY(0).setDuration(150).start();
                if (selected && listener != null) {
                    listener.onSelected();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    public interface OnActionSelectedListener {
        int onSelected();
    }
}
