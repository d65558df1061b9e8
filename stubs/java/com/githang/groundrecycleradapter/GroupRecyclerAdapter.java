// Stand-in for the grouped RecyclerView adapter library (com.githang.groundrecycleradapter): shows
// each group as a title row followed by its child rows. showEmptyGroup=false hides groups that have
// no children.
package com.githang.groundrecycleradapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * index flattens the groups into rows: a {group, -1} title row, then a {group, child} row for each
 * child. Counts, view types and binds all read that table, which is rebuilt only in the
 * constructor and in updataData, so the row layout follows list edits only after updataData.
 */
public abstract class GroupRecyclerAdapter<G, GVH extends RecyclerView.ViewHolder, CVH extends RecyclerView.ViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    static final int TYPE_GROUP = 1;
    static final int TYPE_CHILD = 2;

    private final List<G> groups;
    private final boolean showEmptyGroup;
    // per row: group index, and child index (-1 for the title row)
    private final List<int[]> rows = new ArrayList<>();

    public GroupRecyclerAdapter(List<G> groups, boolean showEmptyGroup) {
        this.groups = groups;
        this.showEmptyGroup = showEmptyGroup;
        index();
    }

    protected abstract GVH onCreateGroupViewHolder(ViewGroup parent);

    protected abstract CVH onCreateChildViewHolder(ViewGroup parent);

    protected abstract void onBindGroupViewHolder(GVH holder, int groupPosition);

    protected abstract void onBindChildViewHolder(CVH holder, int groupPosition, int childPosition);

    protected abstract int getChildCount(G group);

    /** Re-reads the groups after the list was changed in place. */
    public void updataData() {
        index();
        notifyDataSetChanged();
    }

    private void index() {
        rows.clear();
        for (int g = 0; g < groups.size(); g++) {
            int n = getChildCount(groups.get(g));
            if (n == 0 && !showEmptyGroup) continue;
            rows.add(new int[]{g, -1});
            for (int c = 0; c < n; c++) rows.add(new int[]{g, c});
        }
    }

    boolean isGroupRow(int position) {
        return rows.get(position)[1] < 0;
    }

    int childIndex(int position) {
        return rows.get(position)[1];
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    @Override
    public int getItemViewType(int position) {
        return isGroupRow(position) ? TYPE_GROUP : TYPE_CHILD;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return viewType == TYPE_GROUP ? onCreateGroupViewHolder(parent) : onCreateChildViewHolder(parent);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] row = rows.get(position);
        if (row[1] < 0) onBindGroupViewHolder((GVH) holder, row[0]);
        else onBindChildViewHolder((CVH) holder, row[0], row[1]);
    }
}
