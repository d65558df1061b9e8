/*
 * Turns a SeekBar upright by measuring and sizing it with width and height swapped, then rotating
 * the canvas a quarter turn before SeekBar draws. SeekBar's own touch handling is bypassed, so the
 * listener is kept here and this class works out progress from the touch's Y and reports start,
 * change and stop itself. Each progress change, whether from code or from touch, is followed by an
 * onSizeChanged call so the rotated thumb is placed again.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.SeekBar;

/**
 * A SeekBar standing upright: the bottom is 0 and the top is the maximum. Drags report through
 * the usual OnSeekBarChangeListener.
 */
public class VerticalSeekBar extends SeekBar {

    private OnSeekBarChangeListener listener;

    public VerticalSeekBar(Context context) {
        super(context);
    }

    public VerticalSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setOnSeekBarChangeListener(OnSeekBarChangeListener l) {
        // Kept here rather than in SeekBar, whose own touch handling is replaced below.
        listener = l;
    }

    @Override
    protected synchronized void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measuring with the specs swapped, then swapping the measured size back, lets the
        // horizontal SeekBar lay out in the rotated space.
        super.onMeasure(heightMeasureSpec, widthMeasureSpec);
        setMeasuredDimension(getMeasuredHeight(), getMeasuredWidth());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // SeekBar sizes its track with width and height swapped, to match the rotated drawing.
        super.onSizeChanged(h, w, oldh, oldw);
    }

    @Override
    public synchronized void setProgress(int progress) {
        int old = getProgress();
        super.setProgress(progress);
        // The drawing is rotated, so the thumb must be placed again for the new size.
        onSizeChanged(getWidth(), getHeight(), 0, 0);
        // Reported with fromUser false, and only when the value actually changed.
        if (listener != null && getProgress() != old) {
            listener.onProgressChanged(this, getProgress(), false);
        }
    }

    @Override
    protected synchronized void onDraw(Canvas canvas) {
        // Rotating by -90 degrees and shifting by the height maps SeekBar's left-to-right track
        // onto bottom-to-top.
        canvas.rotate(-90);
        canvas.translate(-getHeight(), 0);
        super.onDraw(canvas);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                getParent().requestDisallowInterceptTouchEvent(true);
                if (listener != null) {
                    listener.onStartTrackingTouch(this);
                }
                // fall through
            case MotionEvent.ACTION_MOVE:
                int height = Math.max(1, getHeight() - getPaddingTop() - getPaddingBottom());
                // The distance from the bottom padding edge over the padded height, clamped to
                // 0..1 below; e.g. height 200, no padding and y 50 give 0.75, which becomes
                // progress 75 when max is 100.
                float fraction = (getHeight() - getPaddingBottom() - event.getY()) / height;
                int progress = Math.round(getMax() * Math.max(0f, Math.min(1f, fraction)));
                if (progress != getProgress()) {
                    super.setProgress(progress);
                    onSizeChanged(getWidth(), getHeight(), 0, 0);
                    if (listener != null) {
                        listener.onProgressChanged(this, progress, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (listener != null) {
                    listener.onStopTrackingTouch(this);
                }
                return true;
        }
        return super.onTouchEvent(event);
    }
}
