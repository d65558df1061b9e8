package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.newthinker.utils.DensityUtil;

/**
 * A bar chart of electricity use: one bar per value, scaled to the largest, with the value
 * (hundredths of a kWh, shown in kWh) above and the name below each bar. The type (1 year,
 * 2 month, 3 week) sets how wide the bars are.
 */
public class HistogramView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int[] data = new int[0];
    private String[] names = new String[0];
    private int type = 1;

    public HistogramView(Context context) {
        this(context, null);
    }

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(DensityUtil.sp2px(context, 10));
    }

    public void setData(int[] data, String[] names, int type) {
        this.data = data;
        this.names = names;
        this.type = type;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = data.length;
        if (count == 0) {
            return;
        }
        int max = 1;
        for (int value : data) {
            max = Math.max(max, value);
        }
        float text = paint.getTextSize();
        float bottom = getHeight() - text * 1.5f;
        float top = text * 2;
        float cell = getWidth() / (float) count;
        // Week bars are the widest, year bars the narrowest.
        float bar = cell * (type == 3 ? 0.5f : type == 2 ? 0.4f : 0.3f);
        paint.setColor(Color.GRAY);
        canvas.drawLine(0, bottom, getWidth(), bottom, paint);
        for (int i = 0; i < count; i++) {
            float cx = cell * i + cell / 2;
            float y = bottom - (bottom - top) * data[i] / max;
            paint.setColor(Color.rgb(0x21, 0x96, 0xF3));
            canvas.drawRect(cx - bar / 2, y, cx + bar / 2, bottom, paint);
            paint.setColor(Color.DKGRAY);
            if (data[i] > 0) {
                canvas.drawText(String.valueOf(data[i] / 100f), cx, y - text / 2, paint);
            }
            if (i < names.length && names[i] != null) {
                canvas.drawText(names[i], cx, bottom + text * 1.2f, paint);
            }
        }
    }
}
