/*
 * Puts the header views first, then the inner adapter's rows, then the footer views. Each added
 * view gets its own view type key. getItemViewType returns that key for its position, and
 * onCreateViewHolder looks it up to hand back that same view. Any other type is created and bound
 * by the inner adapter, with the position shifted past the headers. An observer forwards the inner
 * adapter's change notices so the outer list stays in step.
 */
package com.sylarex.newthinker.adapter.wapper;

import android.support.v4.util.SparseArrayCompat;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps an adapter and shows the added header views before its rows and the footer views after
 * them, each in the order added. Positions passed on to the inner adapter exclude the headers.
 */
public class HeaderAndFooterWrapper<T> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Header n gets type 100000 + n and footer n gets 200000 + n; the inner adapter's view types
     * must avoid these keys, or its rows would be built from a header or footer view.
     */
    private static final int BASE_ITEM_TYPE_HEADER = 100000;
    private static final int BASE_ITEM_TYPE_FOOTER = 200000;

    private SparseArrayCompat<View> mHeaderViews = new SparseArrayCompat<>();
    private SparseArrayCompat<View> mFootViews = new SparseArrayCompat<>();
    private RecyclerView.Adapter mInnerAdapter;

    public HeaderAndFooterWrapper(RecyclerView.Adapter adapter) {
        mInnerAdapter = adapter;
        // A change announced by the inner adapter reaches the wrapped list as well, its rows
        // moved past the headers.
        mInnerAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyItemRangeChanged(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyItemRangeInserted(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyItemRangeRemoved(positionStart + getHeadersCount(), itemCount);
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyItemMoved(fromPosition + getHeadersCount(), toPosition + getHeadersCount());
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mHeaderViews.get(viewType);
        if (view == null) {
            view = mFootViews.get(viewType);
        }
        if (view != null) {
            // RecyclerView.ViewHolder is abstract, hence the empty subclass around the fixed view.
            return new RecyclerView.ViewHolder(view) {
            };
        }
        return mInnerAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeadersCount()) {
            return mHeaderViews.keyAt(position);
        }
        int inner = position - getHeadersCount();
        // Example with 2 headers, 3 rows and 1 footer: position 5 gives inner 3, which is past the
        // rows, so footer key 200000 is returned.
        if (inner >= getRealItemCount()) {
            return mFootViews.keyAt(inner - getRealItemCount());
        }
        return mInnerAdapter.getItemViewType(inner);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int inner = position - getHeadersCount();
        if (position < getHeadersCount() || inner >= getRealItemCount()) {
            // Header and footer views are shown as they were added and need no binding.
            return;
        }
        mInnerAdapter.onBindViewHolder(holder, inner);
    }

    @Override
    public int getItemCount() {
        return getHeadersCount() + getRealItemCount() + mFootViews.size();
    }

    private int getHeadersCount() {
        return mHeaderViews.size();
    }

    private int getRealItemCount() {
        return mInnerAdapter.getItemCount();
    }

    public void addHeaderView(View view) {
        // The key grows with the count, so views keep their order; nothing is notified, so adding
        // a view after the list is shown needs a refresh by the caller.
        mHeaderViews.put(mHeaderViews.size() + BASE_ITEM_TYPE_HEADER, view);
    }

    public void addFootView(View view) {
        mFootViews.put(mFootViews.size() + BASE_ITEM_TYPE_FOOTER, view);
    }
}
