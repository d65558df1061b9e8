/*
 * Callbacks for taps and long taps by position, taps within a section, and taps outside the items.
 */
package com.sylarex.newthinker.listener;

import android.view.View;

public interface OnItemClickListener {

    void onItemLongClick(View view, int pos);

    void onItemClick(View view, int pos);

    void onSectionItemClick(View view, int section, int pos);

    void onOutSideClick();
}
