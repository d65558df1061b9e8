/*
 * Draws a remote key entirely in onDraw. The constructor picks a text symbol from the key enum's
 * name, and drawableStateChanged forces a redraw whenever the drawable state, pressed included,
 * changes. onDraw paints the shape in light or darker grey and centres the symbol on it.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;

/**
 * A remote-control key drawn as a rounded shape with corner radius radius, darker while pressed.
 * Keys known by their type (power, arrows, OK, volume, channel, mute) show a short symbol.
 */
public class GYRoundShapeButton extends BaseView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private final boolean filled;
    private final int radius;
    private final String symbol;

    /**
     * @param filled  a filled shape rather than an outline
     * @param keyType the key's KeyType or FunctionKeyType
     */
    public GYRoundShapeButton(Context context, boolean filled, int radius, Enum<?> keyType) {
        super(context);
        this.filled = filled;
        this.radius = radius;
        // Only the enum constant's name is used, so constants of either key enum go through the
        // same table; names not listed give an empty symbol and no text.
        this.symbol = symbolOf(keyType.name());
        paint.setTextAlign(Paint.Align.CENTER);
        // Clickable so that touches set the pressed state onDraw reads.
        setClickable(true);
    }

    private static String symbolOf(String name) {
        switch (name) {
            case "CTL_SWITCH":
                return "\u23FB";
            case "CTL_UP":
                return "\u25B2";
            case "CTL_DOWN":
                return "\u25BC";
            case "CTL_LEFT":
                return "\u25C0";
            case "CTL_RIGHT":
                return "\u25B6";
            case "CTL_OK":
                return "OK";
            case "CTL_VOL_UP":
                return "VOL+";
            case "CTL_VOL_DOWN":
                return "VOL-";
            case "CTL_CH_UP":
                return "CH+";
            case "CTL_CH_DOWN":
                return "CH-";
            case "CTL_MUTE":
                return "MUTE";
            default:
                return "";
        }
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        // Without this redraw, the pressed colour would only appear on the next unrelated redraw.
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = filled ? 0 : 3;
        // The outline is inset by its 3-pixel stroke width, since half the stroke lies outside the
        // path, so the edge stays inside the view.
        rect.set(stroke, stroke, getWidth() - stroke, getHeight() - stroke);
        paint.setStyle(filled ? Paint.Style.FILL : Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(isPressed() ? Color.rgb(0xBB, 0xBB, 0xBB) : Color.rgb(0xEE, 0xEE, 0xEE));
        canvas.drawRoundRect(rect, radius, radius, paint);
        if (symbol.length() > 0) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.DKGRAY);
            // A quarter of the shorter side: a 120 by 80 key gets 20-pixel text.
            paint.setTextSize(Math.min(getWidth(), getHeight()) / 4f);
            // ascent is negative, so this baseline puts the middle of the glyphs at the middle of
            // the view.
            canvas.drawText(symbol, getWidth() / 2f, (getHeight() - paint.ascent() - paint.descent()) / 2f, paint);
        }
    }
}
