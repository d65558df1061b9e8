package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Separator lines of the door lock lists. Where a line goes and which rows get a gap is decided
 * by the list's DecroationHelper; this class hands it the row, the bounds and a black paint.
 */
public class DoorPasswordLineDecoration extends RecyclerView.ItemDecoration {
    private DecroationHelper helper;
    private Paint paint = new Paint();
    private int lineWidth;

    public DoorPasswordLineDecoration(Context context, DecroationHelper helper) {
        this.helper = helper;
        lineWidth = Math.max(1, (int) (context.getResources().getDisplayMetrics().density / 2));
        paint.setStrokeWidth(lineWidth);
        paint.setColor(Color.BLACK);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        helper.setItemOffsets(parent.getChildAdapterPosition(view), lineWidth, outRect);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            paint.setColor(Color.BLACK);
            paint.setStrokeWidth(lineWidth);
            helper.drawLine(parent.getChildAdapterPosition(child), left, right, child, c, paint);
        }
    }

    public interface DecroationHelper {
        void drawLine(int position, int left, int right, View view, Canvas c, Paint paint);

        void setItemOffsets(int position, int offset, Rect outRect);
    }
}
