package com.sylarex.newthinker.decoration;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Decoration of the location condition list: a line lineHeight pixels high between rows, and a
 * gap of groupSpace pixels that parts the five fixed location choices from the part rows.
 */
public class PartConditionDevListDecoration extends RecyclerView.ItemDecoration {
    private static final int FIXED_ROWS = 5;
    private int lineHeight;
    private int groupSpace;
    private Paint paint = new Paint();

    public PartConditionDevListDecoration(int lineHeight, int groupSpace) {
        this.lineHeight = lineHeight;
        this.groupSpace = groupSpace;
        paint.setColor(0xFFE5E5E5);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        outRect.top = position == FIXED_ROWS ? groupSpace : 0;
        outRect.bottom = lineHeight;
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            c.drawRect(left, child.getBottom(), right, child.getBottom() + lineHeight, paint);
        }
    }
}
