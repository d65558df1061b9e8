/*
 * Builds a plain list dialog and supplies the row-tap wiring it shares with the grid dialog.
 * bindItemClicks puts a click handler on each row as the RecyclerView attaches it and clears it on
 * detach, so recycled rows pick up a fresh one each time they attach. create here passes dismiss
 * as true, so a tap closes the dialog before the listener hears of it.
 */
package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.sylarex.newthinker.listener.OnItemClickListener;

/**
 * A dialog listing the rows of the given adapter; tapping a row closes the dialog and reports the
 * row's position to the listener.
 */
public class CustomItemDialog extends Dialog {

    public CustomItemDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    /**
     * Makes every row the list shows report its taps; dismiss closes the dialog first.
     */
    static void bindItemClicks(final RecyclerView list, final Dialog dialog,
                               final OnItemClickListener listener, final boolean dismiss) {
        // Handlers go on as rows attach rather than once up front, because the RecyclerView
        // creates and recycles row views as the list scrolls.
        list.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position is read at tap time, so a recycled view reports the item it
                        // currently shows.
                        int position = list.getChildAdapterPosition(v);
                        // NO_POSITION comes back for a view no longer bound to an adapter item,
                        // such as one being removed; such taps are ignored.
                        if (position == RecyclerView.NO_POSITION) {
                            return;
                        }
                        if (dismiss) {
                            dialog.dismiss();
                        }
                        if (listener != null) {
                            listener.onItemClick(v, position);
                        }
                    }
                });
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
                // A detached row keeps no handler until it attaches again.
                view.setOnClickListener(null);
            }
        });
    }

    public static class Builder {

        public CustomItemDialog create(Context context, RecyclerView.Adapter<?> adapter, OnItemClickListener listener) {
            CustomItemDialog dialog = new CustomItemDialog(context);
            RecyclerView list = new RecyclerView(context);
            list.setLayoutManager(new LinearLayoutManager(context));
            list.setAdapter(adapter);
            bindItemClicks(list, dialog, listener, true);
            dialog.setContentView(list);
            // Full width, with the height following the list.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            return dialog;
        }
    }
}
