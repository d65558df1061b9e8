/*
 * Draws a two-state slide switch: a rounded track, green when checked and light grey otherwise,
 * and a square thumb (a drawable, or a white circle) whose left edge moves across the width minus
 * the height. thumbPos, from 0 to 1, is the shared state: setChecked snaps it to one end, drags
 * move it, and onDraw turns it into pixels. On release, a drag settles by which half the thumb is
 * in, while a tap on ACTION_UP flips the state. The listener hears only changes made by touch, not
 * calls to setChecked.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A slide switch: the thumb is dragged (or the switch tapped) from one end of the track to the
 * other. A change made by the user is reported through OnSlideListener.onSlide(checked); a
 * disabled switch ignores touches.
 */
public class SwitchButton extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private Drawable thumb;
    private boolean checked;
    /**
     * Thumb position as a fraction of its travel: 0 is the left end (unchecked) and 1 is the right
     * end (checked).
     */
    private float thumbPos;
    private float downX;
    private boolean dragged;
    private OnSlideListener listener;

    public SwitchButton(Context context) {
        this(context, null);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSlideListener(OnSlideListener listener) {
        this.listener = listener;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        thumbPos = checked ? 1f : 0f;
        invalidate();
    }

    public void setThumbDrawableRes(int resId) {
        thumb = getResources().getDrawable(resId);
        invalidate();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        invalidate();
    }

    /**
     * The thumb is as wide as the view is tall, so a 100×40 view gives 60 pixels of travel; the
     * minimum of 1 keeps the drag division from dividing by zero.
     */
    private float travel() {
        return Math.max(1, getWidth() - getHeight());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                dragged = false;
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                // A move of 8 pixels or less still counts as a tap when the finger lifts.
                if (Math.abs(dx) > 8) {
                    dragged = true;
                }
                // The starting end plus the drag as a fraction of travel, clamped to 0..1; e.g.
                // unchecked, with travel 60 and dx 45, gives 0.75.
                thumbPos = Math.max(0, Math.min(1, (checked ? 1 : 0) + dx / travel()));
                invalidate();
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A drag settles by which half the thumb is in, so 0.75 becomes checked. A tap
                // toggles only on ACTION_UP; a cancelled tap keeps the state.
                boolean now = dragged ? thumbPos > 0.5f : (event.getAction() == MotionEvent.ACTION_UP ? !checked : checked);
                boolean changed = now != checked;
                setChecked(now);
                if (changed && listener != null) {
                    listener.onSlide(now);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = getHeight();
        rect.set(0, 0, getWidth(), h);
        paint.setColor(checked ? Color.rgb(0x4C, 0xAF, 0x50) : Color.LTGRAY);
        paint.setAlpha(isEnabled() ? 255 : 120);
        canvas.drawRoundRect(rect, h / 2, h / 2, paint);
        int left = (int) (thumbPos * travel());
        if (thumb != null) {
            thumb.setBounds(left, 0, left + (int) h, (int) h);
            thumb.draw(canvas);
        } else {
            paint.setColor(Color.WHITE);
            canvas.drawCircle(left + h / 2, h / 2, h / 2 - 2, paint);
        }
    }

    public interface OnSlideListener {
        void onSlide(boolean open);
    }
}
