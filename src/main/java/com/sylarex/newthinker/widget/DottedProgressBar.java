/*
 * Animates five dots by lighting one at a time, moving to the next every 300 ms through a Runnable
 * that posts itself again. running records whether the animation was asked for: detaching removes
 * the callbacks, and reattaching posts again only if still running. stopProgress sets the lit dot
 * to -1, so every dot draws grey.
 */
package com.sylarex.newthinker.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * A row of dots lit one after another while running.
 */
public class DottedProgressBar extends View {

    private static final int DOTS = 5;
    private static final long STEP = 300;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int active = -1;
    private boolean running;
    private final Runnable step = new Runnable() {
        @Override
        public void run() {
            // Wraps back to the first dot after the fifth; starting from -1, the first step lights
            // dot 0.
            active = (active + 1) % DOTS;
            invalidate();
            postDelayed(this, STEP);
        }
    };

    public DottedProgressBar(Context context) {
        this(context, null);
    }

    public DottedProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startProgress() {
        if (!running) {
            running = true;
            post(step);
        }
    }

    public void stopProgress() {
        running = false;
        removeCallbacks(step);
        active = -1;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int dot = (int) (12 * getResources().getDisplayMetrics().density);
        // Asks for nine dot sizes across (five dots with four gaps) and one dot tall; at density 2
        // that is 216 by 24 pixels.
        setMeasuredDimension(resolveSize(dot * (DOTS * 2 - 1), widthMeasureSpec), resolveSize(dot, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cell = getWidth() / (float) DOTS;
        float radius = Math.min(cell, getHeight()) / 4f;
        for (int i = 0; i < DOTS; i++) {
            paint.setColor(i == active ? Color.rgb(0x21, 0x96, 0xF3) : Color.LTGRAY);
            canvas.drawCircle(cell * i + cell / 2, getHeight() / 2f, radius, paint);
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (running) {
            // Removing first keeps only a single step pending.
            removeCallbacks(step);
            post(step);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(step);
        super.onDetachedFromWindow();
    }
}
