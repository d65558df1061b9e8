// Stand-in for the colorpicker library's ColorPickerView (top.defaults.colorpicker): a hue (angle) /
// saturation (radius) colour wheel at full brightness; a touch picks the colour under the finger and
// the subscribers get it when the finger lifts; setInitialColor moves the marker and reports it.
package top.defaults.colorpicker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ComposeShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.SweepGradient;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a hue and saturation wheel with brightness fixed at full, with no brightness or alpha
 * slider, unlike the library's view.
 */
public class ColorPickerView extends View {
    private final List<ColorObserver> observers = new ArrayList<>();
    private final Paint wheel = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint marker = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float[] hsv = {0f, 0f, 1f};

    public ColorPickerView(Context context) {
        this(context, null);
    }

    public ColorPickerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        marker.setStyle(Paint.Style.STROKE);
        marker.setStrokeWidth(4);
        marker.setColor(Color.DKGRAY);
    }

    public void subscribe(ColorObserver observer) {
        observers.add(observer);
    }

    public void setInitialColor(int color) {
        Color.colorToHSV(color, hsv);
        // The given colour's brightness is dropped, so a dark colour shows on the wheel at full
        // brightness.
        hsv[2] = 1f;
        invalidate();
        notify(color, false);
    }

    private void notify(int c, boolean fromUser) {
        for (ColorObserver o : observers) o.onColor(c, fromUser);
    }

    private float radius() {
        return Math.min(getWidth() - getPaddingLeft() - getPaddingRight(), getHeight() - getPaddingTop() - getPaddingBottom()) / 2f;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        float cx = w / 2f, cy = h / 2f, r = Math.max(radius(), 1);
        int[] hues = new int[7];
        for (int i = 0; i < 7; i++) hues[i] = Color.HSVToColor(new float[]{(360 - i * 60) % 360, 1f, 1f});
        Shader sweep = new SweepGradient(cx, cy, hues, null);
        Shader white = new RadialGradient(cx, cy, r, Color.WHITE, 0x00FFFFFF, Shader.TileMode.CLAMP);
        wheel.setShader(new ComposeShader(sweep, white, PorterDuff.Mode.SRC_OVER));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f, cy = getHeight() / 2f, r = radius();
        canvas.drawCircle(cx, cy, r, wheel);
        double a = Math.toRadians(-hsv[0]);
        canvas.drawCircle(cx + (float) (Math.cos(a) * hsv[1] * r), cy + (float) (Math.sin(a) * hsv[1] * r), 12, marker);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float r = radius();
        if (r <= 0) return false;
        float dx = event.getX() - getWidth() / 2f, dy = event.getY() - getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
            case MotionEvent.ACTION_MOVE:
            case MotionEvent.ACTION_UP:
                getParent().requestDisallowInterceptTouchEvent(event.getAction() != MotionEvent.ACTION_UP);
                hsv[0] = (float) ((Math.toDegrees(Math.atan2(-dy, dx)) + 360) % 360);
                hsv[1] = (float) Math.min(1, Math.hypot(dx, dy) / r);
                hsv[2] = 1f;
                invalidate();
                // Observers hear of a touch only when the finger lifts, while the library by
                // default also reports during moves.
                if (event.getAction() == MotionEvent.ACTION_UP) notify(Color.HSVToColor(hsv), true);
                return true;
            default:
                return false;
        }
    }
}
