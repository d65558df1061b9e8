/*
 * Density-scaled dividers: the constructor turns dp into pixels once. getItemOffsets reserves the
 * strip under each non-last row, and onDraw fills that strip. Both compare against the adapter's
 * last index, so the reserved space and the drawn divider match.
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
 * Draws a divider of the given height (dp) and colour under every row but the last, starting
 * paddingLeft dp from the left edge.
 */
public class DividerItemDecoration extends RecyclerView.ItemDecoration {
    private int height;
    private int paddingLeft;
    private Paint paint = new Paint();

    /**
     * Default divider: no left indent, coloured theme_line_bg.
     */
    public DividerItemDecoration(Context context, float height) {
        this(context, height, 0, context.getResources().getColor(R.color.theme_line_bg));
    }

    public DividerItemDecoration(Context context, float height, int paddingLeft, int color) {
        float density = context.getResources().getDisplayMetrics().density;
        // Rounds dp to pixels and clamps to at least 1 px, so a thin divider never vanishes. For
        // example, 0.5 dp at density 1.5 gives 0.75 + 0.5 = 1.25, which becomes 1; 0.2 dp at
        // density 1 gives 0.7, which truncates to 0 and is raised to 1.
        this.height = Math.max(1, (int) (height * density + 0.5f));
        // Same rounding without the clamp, so an indent of 0 stays 0.
        this.paddingLeft = (int) (paddingLeft * density + 0.5f);
        paint.setColor(color);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Only the adapter's last item gets no space; its divider is skipped in onDraw by the same
        // test.
        if (parent.getChildAdapterPosition(view) != parent.getAdapter().getItemCount() - 1) {
            outRect.bottom = height;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft() + paddingLeft;
        int right = parent.getWidth() - parent.getPaddingRight();
        int last = parent.getAdapter().getItemCount() - 1;
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (parent.getChildAdapterPosition(child) == last) {
                continue;
            }
            // Insets lie outside the child's margins, so the strip begins under the bottom margin,
            // not at the view's own bottom edge.
            int top = child.getBottom() + ((RecyclerView.LayoutParams) child.getLayoutParams()).bottomMargin;
            c.drawRect(left, top, right, top + height, paint);
        }
    }
}
