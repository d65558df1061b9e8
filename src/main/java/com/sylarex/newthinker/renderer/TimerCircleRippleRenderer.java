package com.sylarex.newthinker.renderer;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * Draws a record button with its voice ripple: a background ripple circle, the ripple circle, the
 * button, and while the ripple shows, a timer arc around the button that goes round once every
 * period ms. In render, (x, y) is the centre, width the button radius, height the ripple radius
 * and num the background ripple radius.
 */
public class TimerCircleRippleRenderer extends Renderer {

    private final Paint ripplePaint;
    private final Paint rippleBackgroundPaint;
    private final Paint buttonPaint;
    private final Paint arcPaint;
    private final double period;
    private final double startOffset;
    private final RectF arcRect = new RectF();
    private long startTime = -1;

    /**
     * @param period      ms for one turn of the timer arc
     * @param startOffset ms already elapsed when the timer starts
     */
    public TimerCircleRippleRenderer(Paint ripplePaint, Paint rippleBackgroundPaint, Paint buttonPaint,
                                     Paint arcPaint, double period, double startOffset) {
        this.ripplePaint = ripplePaint;
        this.rippleBackgroundPaint = rippleBackgroundPaint;
        this.buttonPaint = buttonPaint;
        this.arcPaint = arcPaint;
        this.period = period;
        this.startOffset = startOffset;
    }

    public void setStrokeWidth(int width) {
        arcPaint.setStrokeWidth(width);
    }

    @Override
    public void render(Canvas canvas, int x, int y, int width, int height, int num) {
        canvas.drawCircle(x, y, num, rippleBackgroundPaint);
        canvas.drawCircle(x, y, height, ripplePaint);
        canvas.drawCircle(x, y, width, buttonPaint);
        if (height <= width) {
            startTime = -1;
            return;
        }
        long now = System.currentTimeMillis();
        if (startTime < 0) {
            startTime = now;
        }
        double turn = ((now - startTime + startOffset) % period) / period;
        float r = width + arcPaint.getStrokeWidth() / 2;
        arcRect.set(x - r, y - r, x + r, y + r);
        canvas.drawArc(arcRect, -90, (float) (360 * turn), false, arcPaint);
    }

    @Override
    public void changeColor(int color) {
        ripplePaint.setColor(color);
        arcPaint.setColor(color);
    }
}
