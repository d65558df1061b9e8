// Stand-in for the grouped-list library's StickyHeaderLayout (com.timehop.stickyheadersrecyclerview):
// wraps a RecyclerView with a GroupedRecyclerViewAdapter and pins the top group's header over it,
// pushed up by the next group's header.
package com.timehop.stickyheadersrecyclerview.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.timehop.stickyheadersrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.timehop.stickyheadersrecyclerview.holder.BaseViewHolder;

public class StickyHeaderLayout extends FrameLayout {
    private RecyclerView recyclerView;
    private BaseViewHolder sticky;
    private int stickyGroup = -1;

    public StickyHeaderLayout(Context context) {
        super(context);
    }

    public StickyHeaderLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (recyclerView == null && child instanceof RecyclerView) {
            recyclerView = (RecyclerView) child;
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView rv, int dx, int dy) {
                    update();
                }
            });
        }
    }

    private void update() {
        if (!(recyclerView.getAdapter() instanceof GroupedRecyclerViewAdapter) || recyclerView.getChildCount() == 0) {
            if (sticky != null) sticky.itemView.setVisibility(GONE);
            return;
        }
        GroupedRecyclerViewAdapter adapter = (GroupedRecyclerViewAdapter) recyclerView.getAdapter();
        int first = recyclerView.getChildAdapterPosition(recyclerView.getChildAt(0));
        int group = first < 0 ? -1 : adapter.getGroupPositionForPosition(first);
        if (group < 0 || !adapter.hasHeader(group)) {
            if (sticky != null) sticky.itemView.setVisibility(GONE);
            return;
        }
        if (sticky == null) {
            sticky = adapter.onCreateViewHolder(this, GroupedRecyclerViewAdapter.TYPE_HEADER);
            super.addView(sticky.itemView, -1, sticky.itemView.getLayoutParams());
        }
        if (group != stickyGroup) {
            adapter.onBindHeaderViewHolder(sticky, group);
            stickyGroup = group;
        }
        sticky.itemView.setVisibility(VISIBLE);
        float shift = 0;
        int next = adapter.getPositionForGroup(group + 1);
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View v = recyclerView.getChildAt(i);
            if (recyclerView.getChildAdapterPosition(v) == next && group + 1 < adapter.getGroupCount()
                    && adapter.hasHeader(group + 1)) {
                shift = Math.min(0, v.getTop() - sticky.itemView.getHeight());
            }
        }
        sticky.itemView.setTranslationY(shift);
    }
}
