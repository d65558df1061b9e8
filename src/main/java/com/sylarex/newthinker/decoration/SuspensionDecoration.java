/*
 * Works in three passes. getItemOffsets reserves titleHeight pixels above each group's first
 * entry. onDraw paints the bands into that space as they scroll with the list. onDrawOver runs
 * after the children are drawn and paints the pinned band over them. A group is a run of adjacent
 * entries with equal titles.
 */
package com.sylarex.newthinker.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import com.sylarex.newthinker.been.ConditionDevInfo;

import java.util.List;

/**
 * Group headers of the condition device list: the entries' title is drawn in a band above the
 * first entry of each group, and the band of the group at the top stays pinned there, pushed up
 * by the next group's band as it arrives.
 */
public class SuspensionDecoration extends RecyclerView.ItemDecoration {
    private static final int COLOR_TITLE_BG = 0xFFEEEEEE;
    private static final int COLOR_TITLE_FONT = 0xFF666666;
    private List<ConditionDevInfo> datas;
    private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int titleHeight;
    private int textLeft;

    public SuspensionDecoration(Context context, List<ConditionDevInfo> datas) {
        this.datas = datas;
        float density = context.getResources().getDisplayMetrics().density;
        titleHeight = (int) (30 * density);
        textLeft = (int) (12 * density);
        paint.setTextSize(14 * context.getResources().getDisplayMetrics().scaledDensity);
    }

    private boolean isGroupStart(int position) {
        // Position 0 always starts a group. TextUtils.equals counts two null titles as equal, so
        // adjacent null titles form one group.
        return position == 0 || !TextUtils.equals(datas.get(position).title, datas.get(position - 1).title);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // The range check drops NO_POSITION and any position past the list's end before
        // isGroupStart indexes datas.
        if (position >= 0 && position < datas.size() && isGroupStart(position)) {
            // set() also zeroes the other three sides, so only the top band is reserved.
            outRect.set(0, titleHeight, 0, 0);
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position >= 0 && position < datas.size() && isGroupStart(position)) {
                drawTitle(c, parent, child.getTop() - titleHeight, datas.get(position).title);
            }
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent, RecyclerView.State state) {
        // The list must use a LinearLayoutManager, or this cast throws ClassCastException.
        int position = ((LinearLayoutManager) parent.getLayoutManager()).findFirstVisibleItemPosition();
        if (position < 0 || position >= datas.size()) {
            return;
        }
        // The first visible item may have no laid-out view holder yet; in that case no band is
        // pinned for this frame.
        RecyclerView.ViewHolder holder = parent.findViewHolderForLayoutPosition(position);
        if (holder == null) {
            return;
        }
        // The pinned band normally sits at the list's top padding.
        int top = parent.getPaddingTop();
        View child = holder.itemView;
        // The next group's band pushes the pinned one up once it reaches it.
        if (position + 1 < datas.size() && isGroupStart(position + 1) && child.getBottom() < top + titleHeight) {
            // With titleHeight 45, top padding 0 and the first visible row's bottom at 30, top
            // becomes 30 - 45 = -15. The pinned band then ends at 30, exactly where the next
            // group's band begins.
            top = child.getBottom() - titleHeight;
        }
        // Entries in one group share a title, so the first visible row's title is the title of the
        // group it sits in, even in the middle of that group.
        drawTitle(c, parent, top, datas.get(position).title);
    }

    private void drawTitle(Canvas c, RecyclerView parent, int top, String title) {
        // A single paint is shared for the background and the text, so its colour is set before
        // each use.
        paint.setColor(COLOR_TITLE_BG);
        c.drawRect(parent.getPaddingLeft(), top, parent.getWidth() - parent.getPaddingRight(), top + titleHeight, paint);
        // A null title gets an empty band, with no text.
        if (title != null) {
            paint.setColor(COLOR_TITLE_FONT);
            float y = top + (titleHeight - paint.ascent() - paint.descent()) / 2;
            c.drawText(title, parent.getPaddingLeft() + textLeft, y, paint);
        }
    }
}
