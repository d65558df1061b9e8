/*
 * Holds the context, one row layout and a data list. onCreateViewHolder inflates that layout for
 * every view type, and onBindViewHolder looks up the item at the position and passes it, with the
 * position, to convert.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.List;

/**
 * Generic RecyclerView adapter: inflates mLayoutId for every row and lets subclasses bind a row in
 * convert.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {
    protected Context mContext;
    protected int mLayoutId;
    protected List<T> mDatas;
    protected LayoutInflater mInflater;

    public CommonAdapter(Context context, int layoutId, List<T> datas) {
        mContext = context;
        mInflater = LayoutInflater.from(context);
        mLayoutId = layoutId;
        mDatas = datas;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        convert(holder, mDatas.get(position), position);
    }

    @Override
    public int getItemCount() {
        // A null list counts as zero rows, so no bind reaches mDatas.get.
        return mDatas == null ? 0 : mDatas.size();
    }

    public T getItem(int position) {
        return mDatas.get(position);
    }

    /**
     * Unlike refreshData, this swaps the list without notifying, so the caller must refresh the
     * view.
     */
    public void setDatas(List<T> datas) {
        mDatas = datas;
    }

    public void refreshData(List<T> datas) {
        mDatas = datas;
        notifyDataSetChanged();
    }

    public abstract void convert(ViewHolder holder, T t, int position);
}
