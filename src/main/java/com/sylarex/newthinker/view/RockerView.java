/*
 * Tracks one drag gesture in onTouchEvent. A down event calls onBegin and then runs the move path.
 * The move path clamps the knob offset to two-thirds of the ring radius, redraws, and, beyond a
 * dead zone of one-fifth of the radius, maps the touch angle to one of eight sectors. Up or cancel
 * centres the knob and calls onFinish. onDraw reads the knob offset and the touching flag that the
 * touch code sets.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A joystick: a knob dragged inside a ring. While dragged past a small dead zone it reports one
 * of eight directions on every move; on release the knob returns to the centre and onFinish is
 * called.
 */
public class RockerView extends View {

    public enum Direction {
        DIRECTION_LEFT, DIRECTION_RIGHT, DIRECTION_UP, DIRECTION_DOWN,
        DIRECTION_UP_LEFT, DIRECTION_UP_RIGHT, DIRECTION_DOWN_LEFT, DIRECTION_DOWN_RIGHT,
        DIRECTION_CENTER
    }

    /** Eight directions, 45° each. */
    public enum DirectionMode {
        DIRECTION_8
    }

    /** Report the direction on every move. */
    public enum CallBackMode {
        CALL_BACK_MODE_MOVE
    }

    // Clockwise from the right in 45° steps, screen y pointing down.
    private static final Direction[] SECTORS = {Direction.DIRECTION_RIGHT, Direction.DIRECTION_DOWN_RIGHT,
            Direction.DIRECTION_DOWN, Direction.DIRECTION_DOWN_LEFT, Direction.DIRECTION_LEFT,
            Direction.DIRECTION_UP_LEFT, Direction.DIRECTION_UP, Direction.DIRECTION_UP_RIGHT};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * The knob's offset from the view's centre in pixels, not an absolute position.
     */
    private float knobX;
    private float knobY;
    private boolean touching;
    private OnShakeListener listener;
    private CallBackMode callBackMode = CallBackMode.CALL_BACK_MODE_MOVE;

    public RockerView(Context context) {
        this(context, null);
    }

    public RockerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCallBackMode(CallBackMode mode) {
        callBackMode = mode;
    }

    public void setOnShakeListener(DirectionMode mode, OnShakeListener listener) {
        this.listener = listener;
    }

    private float ringRadius() {
        return Math.min(getWidth(), getHeight()) / 2f;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onBegin();
                }
            // ACTION_DOWN falls through to here on purpose, so the first touch also moves the knob
            // and may report a direction.
            case MotionEvent.ACTION_MOVE:
                touching = true;
                // Keeps a scrolling parent, such as the key screen's scroll view, from taking over
                // the drag.
                getParent().requestDisallowInterceptTouchEvent(true);
                float dx = event.getX() - cx;
                float dy = event.getY() - cy;
                float distance = (float) Math.hypot(dx, dy);
                float max = ringRadius() * 2 / 3;
                // Only the drawn knob is clamped; the direction uses the raw touch. In a 200-pixel
                // view the knob stops at about 66.7 pixels from the centre.
                float scale = distance > max ? max / distance : 1f;
                knobX = dx * scale;
                knobY = dy * scale;
                invalidate();
                if (listener != null && callBackMode == CallBackMode.CALL_BACK_MODE_MOVE
                        && distance > ringRadius() / 5) {
                    // Adding 22.5° centres each 45° sector on its direction. A touch at dx 10, dy
                    // 10 gives atan2 45°; adding 382.5 gives 427.5, which mod 360 is 67.5, sector
                    // 1, DIRECTION_DOWN_RIGHT.
                    double angle = (Math.toDegrees(Math.atan2(dy, dx)) + 360 + 22.5) % 360;
                    listener.direction(SECTORS[(int) (angle / 45) % 8]);
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                touching = false;
                knobX = 0;
                knobY = 0;
                invalidate();
                if (listener != null) {
                    listener.onFinish();
                }
                return true;
        }
        // Other actions, such as a second finger going down, get the default handling.
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float cx = getWidth() / 2f;
        float cy = getHeight() / 2f;
        float ring = ringRadius();
        paint.setColor(Color.argb(80, 0, 0, 0));
        canvas.drawCircle(cx, cy, ring, paint);
        paint.setColor(touching ? Color.argb(220, 255, 255, 255) : Color.argb(160, 255, 255, 255));
        // The knob's radius is a third of the ring's, and it is drawn lighter while held.
        canvas.drawCircle(cx + knobX, cy + knobY, ring / 3, paint);
    }

    public interface OnShakeListener {
        void onBegin();

        void direction(Direction direction);

        void onFinish();
    }
}
