/*
 * Subclasses supply text(position), and bandText guards it. Both getItemOffsets and onDraw go
 * through bandText, so the space reserved for a band and the band drawn come from the same answer.
 * Bands are 36 dp tall, the text is inset 16 dp on each side, and it is 13 sp grey. Only the text
 * is drawn, with no background, so whatever lies behind the list shows through.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

/**
 * Base of the door lock password decorations: rows come grouped, and a band with a text is drawn
 * above (or, for footers, below) the rows for which text() gives one.
 */
abstract class PasswordGroupDecoration<T> extends RecyclerView.ItemDecoration {
    /**
     * Indexed by adapter position, so it must stay in the adapter's order and size; subclasses
     * read neighbouring rows from it.
     */
    protected List<T> datas;
    private boolean below;
    private int height;
    private int padding;
    private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);

    PasswordGroupDecoration(Context context, List<T> datas, boolean below) {
        this.datas = datas;
        this.below = below;
        float density = context.getResources().getDisplayMetrics().density;
        height = (int) (36 * density);
        padding = (int) (16 * density);
        textPaint.setTextSize(13 * context.getResources().getDisplayMetrics().scaledDensity);
        textPaint.setColor(Color.GRAY);
    }

    /**
     * Only the reference is replaced; it must still line up with the adapter's items.
     */
    public void setDatas(List<T> datas) {
        this.datas = datas;
    }

    /**
     * The text of the band at this row, or null when the row has none.
     */
    protected abstract String text(int position);

    private String bandText(int position) {
        // A null list, NO_POSITION (-1) or a position past the list's end yields no band, so
        // text() is only ever called with a valid index and may read datas.get(position) freely.
        if (datas == null || position < 0 || position >= datas.size()) {
            return null;
        }
        return text(position);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (bandText(parent.getChildAdapterPosition(view)) != null) {
            if (below) {
                outRect.bottom = height;
            } else {
                outRect.top = height;
            }
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + padding;
        int right = parent.getWidth() - parent.getPaddingRight() - padding;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            String text = bandText(parent.getChildAdapterPosition(child));
            if (text == null) {
                continue;
            }
            // Footers start at the child's bottom, inside its bottom offset; headers start height
            // pixels above the child's top, inside its top offset.
            int top = below ? child.getBottom() : child.getTop() - height;
            // Long texts are cut with an ellipsis to fit the width between the two insets.
            CharSequence shown = TextUtils.ellipsize(text, textPaint, right - left, TextUtils.TruncateAt.END);
            // Centres the text vertically, since ascent is negative. With height 54 (density 1.5),
            // ascent -15 and descent 4, the baseline is top + (54 + 15 - 4) / 2 = top + 32.5.
            float y = top + (height - textPaint.ascent() - textPaint.descent()) / 2;
            c.drawText(shown, 0, shown.length(), left, y, textPaint);
        }
    }
}
