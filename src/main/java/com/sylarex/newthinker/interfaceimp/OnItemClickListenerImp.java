/*
 * No-op implementation of OnItemClickListener that lets callers override only the callbacks they
 * need; each method here does nothing.
 */
package com.sylarex.newthinker.interfaceimp;

import android.view.View;

import com.sylarex.newthinker.listener.OnItemClickListener;

public class OnItemClickListenerImp implements OnItemClickListener {

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void onItemLongClick(View view, int position) {

    }

    @Override
    public void onSectionItemClick(View view, int position, int section) {
    }

    @Override
    public void onOutSideClick() {

    }
}
