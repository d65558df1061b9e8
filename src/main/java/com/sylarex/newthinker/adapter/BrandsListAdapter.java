/*
 * Supplies IndexableAdapter with two kinds of row that share one TextHolder class. Title rows come
 * from adp_index_title and brand rows from item, and each binds only one text. IndexableAdapter
 * decides which rows are titles and what each title string is; this class only inflates and fills
 * them.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.SortModel;

import me.yokeyword.indexablerv.IndexableAdapter;

/**
 * Brand list grouped by initial letter: a letter title row above each group, and one row per
 * brand name.
 */
public class BrandsListAdapter extends IndexableAdapter<SortModel> {
    /**
     * One inflater, built from the constructor's context, is reused for every row.
     */
    private LayoutInflater inflater;

    public BrandsListAdapter(Context context) {
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateTitleViewHolder(ViewGroup parent) {
        // The text view id is passed in so the same holder class serves both layouts.
        return new TextHolder(inflater.inflate(R.layout.adp_index_title, parent, false), R.id.index_title);
    }

    @Override
    public RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent) {
        return new TextHolder(inflater.inflate(R.layout.item, parent, false), R.id.title);
    }

    @Override
    public void onBindTitleViewHolder(RecyclerView.ViewHolder holder, String indexTitle) {
        ((TextHolder) holder).text.setText(indexTitle);
    }

    @Override
    public void onBindContentViewHolder(RecyclerView.ViewHolder holder, SortModel entity) {
        ((TextHolder) holder).text.setText(entity.getName());
    }

    /**
     * Static, so a holder keeps no reference to the adapter.
     */
    private static class TextHolder extends RecyclerView.ViewHolder {
        TextView text;

        TextHolder(View itemView, int textId) {
            // The lookup happens once per holder, not on every bind.
            super(itemView);
            text = (TextView) itemView.findViewById(textId);
        }
    }
}
