package com.sylarex.newthinker.sectionrecyclerview;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.sylarex.newthinker.R;

/**
 * Adapter for a list cut into sections: each section is a title row followed by its items.
 * Subclasses give the sections, their titles and item rows; positions are translated here.
 */
public abstract class SimpleSectionedAdapter<VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final int TYPE_SECTION_HEADER = -1;
    private static final int TYPE_ITEM = -2;

    protected abstract String getSectionHeaderTitle(int section);

    protected abstract int getSectionCount();

    protected abstract int getItemCountForSection(int section);

    protected abstract VH onCreateItemViewHolder(ViewGroup parent, int viewType);

    protected abstract void onBindItemViewHolder(VH holder, int section, int position);

    /**
     * Returns {section, index in section}; the index is -1 for a section's title row.
     */
    public int[] getSectionAndIndex(int position) {
        int rest = position;
        for (int section = 0; section < getSectionCount(); section++) {
            if (rest == 0) {
                return new int[]{section, -1};
            }
            rest--;
            int count = getItemCountForSection(section);
            if (rest < count) {
                return new int[]{section, rest};
            }
            rest -= count;
        }
        return new int[]{-1, -1};
    }

    public boolean isSectionHeaderPosition(int position) {
        return getSectionAndIndex(position)[1] == -1;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (int section = 0; section < getSectionCount(); section++) {
            count += 1 + getItemCountForSection(section);
        }
        return count;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeaderPosition(position) ? TYPE_SECTION_HEADER : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_SECTION_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.adp_section_header, parent, false);
            return new HeaderViewHolder(view, R.id.section_title);
        }
        return onCreateItemViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        int[] sectionAndIndex = getSectionAndIndex(position);
        if (sectionAndIndex[1] == -1) {
            HeaderViewHolder header = (HeaderViewHolder) holder;
            header.titleText.setText(getSectionHeaderTitle(sectionAndIndex[0]));
            // The gap line separates a section from the one above, so the first has none.
            header.line.setVisibility(sectionAndIndex[0] == 0 ? View.GONE : View.VISIBLE);
        } else {
            onBindItemViewHolder((VH) holder, sectionAndIndex[0], sectionAndIndex[1]);
        }
    }
}
