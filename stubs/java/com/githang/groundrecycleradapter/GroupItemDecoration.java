// Stand-in for the grouped RecyclerView adapter library's GroupItemDecoration
// (com.githang.groundrecycleradapter): draws a group divider above each group's title (except the
// first), a title divider under the title and a child divider between children.
package com.githang.groundrecycleradapter;

import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * dividerAbove picks each row's divider from the adapter's row index; getItemOffsets reserves its
 * height above the row, and onDraw paints it there, above the top margin. Row 0 gets none.
 */
public class GroupItemDecoration extends RecyclerView.ItemDecoration {
    private final GroupRecyclerAdapter<?, ?, ?> adapter;
    private Drawable groupDivider, titleDivider, childDivider;

    public GroupItemDecoration(GroupRecyclerAdapter<?, ?, ?> adapter) {
        this.adapter = adapter;
    }

    public void setGroupDivider(Drawable d) {
        groupDivider = d;
    }

    public void setTitleDivider(Drawable d) {
        titleDivider = d;
    }

    public void setChildDivider(Drawable d) {
        childDivider = d;
    }

    private Drawable dividerAbove(int position) {
        if (position <= 0 || position >= adapter.getItemCount()) return null;
        if (adapter.isGroupRow(position)) return groupDivider;
        return adapter.childIndex(position) == 0 ? titleDivider : childDivider;
    }

    private static int height(Drawable d) {
        return d == null ? 0 : Math.max(d.getIntrinsicHeight(), 0);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.set(0, height(dividerAbove(parent.getChildAdapterPosition(view))), 0, 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View v = parent.getChildAt(i);
            Drawable d = dividerAbove(parent.getChildAdapterPosition(v));
            int h = height(d);
            if (h == 0) continue;
            int bottom = v.getTop() - ((RecyclerView.LayoutParams) v.getLayoutParams()).topMargin;
            d.setBounds(parent.getPaddingLeft(), bottom - h, parent.getWidth() - parent.getPaddingRight(), bottom);
            d.draw(c);
        }
    }
}
