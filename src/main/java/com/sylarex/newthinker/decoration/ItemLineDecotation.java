/*
 * Like a divider, but lineHeight and paddingLeft are taken as pixels as given, with no density
 * scaling. getItemOffsets and onDraw both skip the adapter's last item, so the reserved strip and
 * the drawn line always match. The colour comes from item_line_color.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarex.newthinker.R;

/**
 * Draws a line lineHeight pixels high under every row but the last, starting paddingLeft pixels
 * from the left edge.
 */
public class ItemLineDecotation extends RecyclerView.ItemDecoration {
    private int lineHeight;
    private int paddingLeft;
    private Paint paint = new Paint();

    public ItemLineDecotation(Context context, int lineHeight, int paddingLeft) {
        this.lineHeight = lineHeight;
        this.paddingLeft = paddingLeft;
        paint.setColor(context.getResources().getColor(R.color.item_line_color));
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // The last item gets no bottom space, which is the same test onDraw uses to skip its line.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = lineHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        // Worked out once per draw, not once per child.
        int last = parent.getAdapter().getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) != last) {
                // Starts at the child's bottom edge without adding its bottom margin.
                c.drawRect(left, child.getBottom(), right, child.getBottom() + lineHeight, paint);
            }
        }
    }
}
