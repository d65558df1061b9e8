package com.sylarex.newthinker.sectionrecyclerview;

import android.support.v7.widget.GridLayoutManager;

/**
 * Lets section title rows span the whole grid width while items take one cell each.
 */
public class SectionedSpanSizeLookup extends GridLayoutManager.SpanSizeLookup {
    private SimpleSectionedAdapter<?> adapter;
    private GridLayoutManager layoutManager;

    public SectionedSpanSizeLookup(SimpleSectionedAdapter<?> adapter, GridLayoutManager layoutManager) {
        this.adapter = adapter;
        this.layoutManager = layoutManager;
    }

    @Override
    public int getSpanSize(int position) {
        return adapter.isSectionHeaderPosition(position) ? layoutManager.getSpanCount() : 1;
    }
}
