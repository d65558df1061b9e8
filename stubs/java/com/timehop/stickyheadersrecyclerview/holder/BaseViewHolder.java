// Stand-in for the grouped-list library's BaseViewHolder (com.timehop.stickyheadersrecyclerview):
// a RecyclerView holder that finds child views by id (cached) with text and image setters.
package com.timehop.stickyheadersrecyclerview.holder;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {
    private final SparseArray<View> views = new SparseArray<>();

    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T get(int id) {
        View v = views.get(id);
        if (v == null) {
            v = itemView.findViewById(id);
            views.put(id, v);
        }
        return (T) v;
    }

    public BaseViewHolder setText(int id, CharSequence text) {
        TextView tv = get(id);
        tv.setText(text);
        return this;
    }

    public BaseViewHolder setImageResource(int id, int resId) {
        ImageView iv = get(id);
        iv.setImageResource(resId);
        return this;
    }
}
