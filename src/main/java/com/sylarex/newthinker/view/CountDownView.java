/*
 * Shows a 10-second countdown as a ring. A ValueAnimator moves the field left linearly from 1 to
 * 0, each update redraws, and the end of the animation calls the listener. The ring is a grey full
 * circle with a coloured arc on top that starts at the top and shrinks as left falls. start
 * restarts from full, and detaching the view stops the countdown without calling the listener.
 */
package com.sylarex.newthinker.view;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.sylarex.newthinker.utils.DensityUtil;

/**
 * A ring that empties over 10 seconds once started, then tells its OnLoadingFinishListener.
 */
public class CountDownView extends View {

    private static final long DURATION = 10 * 1000;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    /**
     * Fraction of the time still left; it is 1 before start, so an unstarted view shows a full
     * ring.
     */
    private float left = 1f;
    private ValueAnimator animator;
    private OnLoadingFinishListener listener;

    public CountDownView(Context context) {
        this(context, null);
    }

    public CountDownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 4));
    }

    public void setOnLoadingFinishListener(OnLoadingFinishListener listener) {
        this.listener = listener;
    }

    /**
     * Starts (or restarts) the countdown from full.
     */
    public void start() {
        if (animator != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would report a finished countdown for one that was only replaced.
            animator.removeAllListeners();
            animator.cancel();
        }
        animator = ValueAnimator.ofFloat(1f, 0f);
        animator.setDuration(DURATION);
        animator.setInterpolator(new LinearInterpolator());
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                left = (float) animation.getAnimatedValue();
                invalidate();
            }
        });
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Reached only at the natural end, since both cancel paths remove this listener
                // first.
                if (listener != null) {
                    listener.finish();
                }
            }
        });
        animator.start();
    }

    @Override
    protected void onDetachedFromWindow() {
        if (animator != null) {
            // Same reason as in start: a view leaving the window must not report the countdown as
            // finished.
            animator.removeAllListeners();
            animator.cancel();
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, 0, 360, false, paint);
        paint.setColor(Color.rgb(0x4C, 0xAF, 0x50));
        // -90° is 12 o'clock. After 2.5 s left is 0.75, giving a 270° arc that ends at 9 o'clock.
        canvas.drawArc(oval, -90, 360 * left, false, paint);
    }

    public interface OnLoadingFinishListener {
        void finish();
    }
}
