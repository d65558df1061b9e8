/*
 * getItemCount always adds one footer position after the rows, and getItemViewType marks it.
 * onCreateViewHolder inflates the load more layout for the footer and the subclass's layout for
 * rows. changeMoreStatus stores the status and refreshes everything; onBindViewHolder reads the
 * status for the footer text and sends rows to convert.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.List;

/**
 * Base of the paged record lists: the rows, then one footer row that shows "loading" while the
 * next page is being fetched (status 1) and is blank otherwise (status 0).
 */
abstract class LoadMoreAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_FOOTER = 1;
    protected Context mContext;
    protected List<T> mDatas;
    private int layoutId;
    private int loadStatus;

    LoadMoreAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        this.layoutId = layoutId;
        mDatas = datas;
    }

    protected abstract void convert(ViewHolder holder, T item);

    public void changeMoreStatus(int status) {
        loadStatus = status;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: 10 rows make 11 positions, and position 10 is the footer.
        return position == mDatas.size() ? TYPE_FOOTER : TYPE_ITEM;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, viewType == TYPE_FOOTER ? R.layout.adp_load_more : layoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == mDatas.size()) {
            // Only status 1 shows the loading text; any other value leaves it blank.
            holder.setText(R.id.load_more_text, loadStatus == 1 ? mContext.getString(R.string.loading) : "");
        } else {
            convert(holder, mDatas.get(position));
        }
    }

    @Override
    public int getItemCount() {
        // With an empty list, only the footer is shown.
        return mDatas.size() + 1;
    }
}
