/*
 * A group is a run of adjacent entries with equal titles, compared with TextUtils.equals, so two
 * null titles also match. getItemOffsets reserves lineHeight pixels under a row, and onDraw fills
 * that same strip with item_line_color across the padded width. Both use hasLine, so the space and
 * the drawn line always agree.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.ConditionDevInfo;

import java.util.List;

/**
 * Lines lineHeight pixels high between entries of the same group in the condition device list;
 * the last entry of a group has none, since the next group's header follows.
 */
public class ConditionDevListItemLine extends RecyclerView.ItemDecoration {
    private int lineHeight;
    private List<ConditionDevInfo> datas;
    private Paint paint = new Paint();

    public ConditionDevListItemLine(Context context, int lineHeight, List<ConditionDevInfo> datas) {
        this.lineHeight = lineHeight;
        this.datas = datas;
        paint.setColor(context.getResources().getColor(R.color.item_line_color));
    }

    /**
     * Returns false for NO_POSITION (-1, such as a view being removed) and for the last entry. For
     * titles A, A, B: position 0 has a line, position 1 has none because the group changes, and
     * position 2 has none because it is last.
     */
    private boolean hasLine(int position) {
        return position >= 0 && position < datas.size() - 1
                && TextUtils.equals(datas.get(position).title, datas.get(position + 1).title);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        if (hasLine(parent.getChildAdapterPosition(view))) {
            outRect.bottom = lineHeight;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (hasLine(parent.getChildAdapterPosition(child))) {
                // Fills the strip reserved under the child, starting at its bottom edge without
                // adding margins.
                c.drawRect(left, child.getBottom(), right, child.getBottom() + lineHeight, paint);
            }
        }
    }
}
