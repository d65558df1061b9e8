// Stand-in for DiscreteScrollView (com.discretescrollview): a horizontal RecyclerView that snaps one
// item to the centre, transforms items by their distance from it and reports scroll start/end and
// changes of the centred item.
package com.discretescrollview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.LinearSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

import com.discretescrollview.transform.DiscreteScrollItemTransformer;

import java.util.ArrayList;
import java.util.List;

public class DiscreteScrollView extends RecyclerView {
    private final LinearSnapHelper snapHelper = new LinearSnapHelper();
    private final List<ScrollStateChangeListener> scrollListeners = new ArrayList<>();
    private final List<OnItemChangedListener> itemListeners = new ArrayList<>();
    private DiscreteScrollItemTransformer transformer;
    private int current = NO_POSITION;

    public interface ScrollStateChangeListener<T extends ViewHolder> {
        void onScrollStart(T currentItemHolder, int adapterPosition);

        void onScrollEnd(T currentItemHolder, int adapterPosition);

        void onScroll(float scrollPosition, T currentHolder, T newCurrent);
    }

    public interface OnItemChangedListener<T extends ViewHolder> {
        void onCurrentItemChanged(T viewHolder, int adapterPosition);
    }

    public DiscreteScrollView(Context context) {
        this(context, null);
    }

    public DiscreteScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The stub uses a plain horizontal LinearLayoutManager with a LinearSnapHelper, and
        // setLayoutManager is not overridden. The library's DiscreteScrollView lays items out with
        // its own DiscreteScrollLayoutManager and throws if any other layout manager is set.
        setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        setClipToPadding(false);
        snapHelper.attachToRecyclerView(this);
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                View c = centreView();
                int pos = c == null ? NO_POSITION : getChildAdapterPosition(c);
                if (c == null || pos == NO_POSITION) return;
                ViewHolder h = getChildViewHolder(c);
                if (state == SCROLL_STATE_DRAGGING) {
                    for (ScrollStateChangeListener l : scrollListeners) l.onScrollStart(h, pos);
                } else if (state == SCROLL_STATE_IDLE) {
                    setCurrent(h, pos);
                    for (ScrollStateChangeListener l : scrollListeners) l.onScrollEnd(h, pos);
                }
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                transform();
                if (dx == 0 || scrollListeners.isEmpty() || current == NO_POSITION) return;
                ViewHolder cur = findViewHolderForAdapterPosition(current);
                ViewHolder next = findViewHolderForAdapterPosition(current + (dx > 0 ? 1 : -1));
                if (cur == null || next == null) return;
                float off = (cur.itemView.getLeft() + cur.itemView.getWidth() / 2f - getWidth() / 2f) / cur.itemView.getWidth();
                for (ScrollStateChangeListener l : scrollListeners) l.onScroll(off, cur, next);
            }
        });
    }

    @SuppressWarnings("unchecked")
    private void setCurrent(ViewHolder h, int pos) {
        if (pos == current) return;
        current = pos;
        for (OnItemChangedListener l : itemListeners) l.onCurrentItemChanged(h, pos);
    }

    public void setItemTransformer(DiscreteScrollItemTransformer transformer) {
        this.transformer = transformer;
        transform();
    }

    public void addScrollStateChangeListener(ScrollStateChangeListener<?> listener) {
        scrollListeners.add(listener);
    }

    public void addOnItemChangedListener(OnItemChangedListener<?> listener) {
        itemListeners.add(listener);
    }

    private View centreView() {
        return snapHelper.findSnapView(getLayoutManager());
    }

    private void transform() {
        if (transformer == null) return;
        float centre = getWidth() / 2f;
        for (int i = 0; i < getChildCount(); i++) {
            View v = getChildAt(i);
            if (v.getWidth() == 0) continue;
            transformer.transformItem(v, (v.getLeft() + v.getWidth() / 2f - centre) / v.getWidth());
        }
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        View first = getChildAt(0);
        if (first != null) {
            // pad so that the first and last items can reach the centre
            final int pad = Math.max(0, (getWidth() - first.getWidth()) / 2);
            if (pad != getPaddingLeft()) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        setPadding(pad, getPaddingTop(), pad, getPaddingBottom());
                        scrollToPosition(current == NO_POSITION ? 0 : current);
                    }
                });
                return;
            }
        }
        transform();
        if (current == NO_POSITION && first != null) {
            View c = centreView();
            if (c != null) setCurrent(getChildViewHolder(c), getChildAdapterPosition(c));
        }
    }
}
