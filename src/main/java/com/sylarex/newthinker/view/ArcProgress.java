/*
 * Draws a progress gauge as two arcs with one shared Paint: a light grey track over the full 270°
 * and, on top, the finished part, whose sweep is proportional to progress. setProgress clamps the
 * value to 0..100 and redraws.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.newthinker.utils.DensityUtil;

/**
 * A 270° arc gauge open at the bottom: the part up to progress (of 100) in the finished colour,
 * the rest grey.
 */
public class ArcProgress extends View {

    /**
     * Android angles start at 3 o'clock and grow clockwise, so 135° is lower left and the arc ends
     * at 45°, lower right, leaving a 90° gap at the bottom.
     */
    private static final float START = 135f;
    private static final float SWEEP = 270f;
    private static final int MAX = 100;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;
    private int finishedColor = Color.GREEN;

    public ArcProgress(Context context) {
        this(context, null);
    }

    public ArcProgress(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setStrokeWidth(DensityUtil.dip2px(context, 8));
    }

    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public void setFinishedStrokeColor(int color) {
        finishedColor = color;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float half = paint.getStrokeWidth() / 2;
        float size = Math.min(getWidth(), getHeight());
        // The arc fits in the largest centred square, inset by half the stroke so the round stroke
        // is not cut off at the edges.
        oval.set((getWidth() - size) / 2 + half, (getHeight() - size) / 2 + half,
                (getWidth() + size) / 2 - half, (getHeight() + size) / 2 - half);
        paint.setColor(Color.LTGRAY);
        canvas.drawArc(oval, START, SWEEP, false, paint);
        paint.setColor(finishedColor);
        // A progress of 50 gives a 135° sweep, ending straight up at 270°.
        canvas.drawArc(oval, START, SWEEP * progress / MAX, false, paint);
    }
}
