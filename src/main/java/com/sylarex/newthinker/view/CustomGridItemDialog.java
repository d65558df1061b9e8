/*
 * Builds a grid-picking dialog in steps. initLayout inflates the caller's layout, finds or adds a
 * RecyclerView and gives it a grid manager. setListAdapter, setClickListener and setTitleText fill
 * in the parts. create makes the dialog, sets the title, wires cell taps through
 * CustomItemDialog.bindItemClicks and sizes the window. initLayout must run before setListAdapter
 * and create, because both use the list and layout it stores.
 */
package com.sylarex.newthinker.view;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.newthinker.listener.OnItemClickListener;

/**
 * A dialog built from a caller's layout that shows the caller's adapter in a grid of spanCount
 * columns. The layout's first RecyclerView holds the grid (one is added when the layout has
 * none) and its first TextView shows the title.
 */
public class CustomGridItemDialog extends Dialog {

    public CustomGridItemDialog(Activity activity) {
        super(activity);
        // The feature is requested before any content is set, as window features must be, so the
        // dialog shows no system title bar.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static class Builder {
        private Activity activity;
        private View layout;
        private RecyclerView list;
        private OnItemClickListener listener;
        private String title;

        public Builder(Activity activity) {
            this.activity = activity;
        }

        public Builder initLayout(int layoutId, int spanCount) {
            // Inflated with no parent; create later hands this view to the dialog through
            // setContentView.
            layout = LayoutInflater.from(activity).inflate(layoutId, null);
            // find searches depth first, so when the layout holds several RecyclerViews the first
            // in child order gets the grid.
            list = find(layout, RecyclerView.class);
            // When the layout holds no RecyclerView, a new one is appended as the root group's
            // last child.
            if (list == null && layout instanceof ViewGroup) {
                list = new RecyclerView(activity);
                ((ViewGroup) layout).addView(list);
            }
            list.setLayoutManager(new GridLayoutManager(activity, spanCount));
            return this;
        }

        public Builder setClickListener(OnItemClickListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setListAdapter(RecyclerView.Adapter<?> adapter) {
            list.setAdapter(adapter);
            return this;
        }

        public Builder setTitleText(String title) {
            this.title = title;
            return this;
        }

        /**
         * @param fromBottom      shows the dialog along the bottom edge instead of centred
         * @param dismissOnSelect closes the dialog when a cell is tapped
         */
        public CustomGridItemDialog create(boolean fromBottom, boolean dismissOnSelect) {
            CustomGridItemDialog dialog = new CustomGridItemDialog(activity);
            // The first TextView in depth-first order gets the title; a null title leaves the
            // layout's own text in place.
            TextView titleView = find(layout, TextView.class);
            if (titleView != null && title != null) {
                titleView.setText(title);
            }
            // Wired before the dialog shows, so every cell that attaches later gets a click
            // handler; with a null listener, taps still close the dialog when dismissOnSelect is
            // set.
            CustomItemDialog.bindItemClicks(list, dialog, listener, dismissOnSelect);
            dialog.setContentView(layout);
            Window window = dialog.getWindow();
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            if (fromBottom) {
                window.setGravity(Gravity.BOTTOM);
            }
            return dialog;
        }

        /**
         * Pre-order depth-first search: the root itself is returned when it matches, then each
         * child subtree is searched in index order, and null comes back when nothing matches.
         */
        private static <T extends View> T find(View view, Class<T> type) {
            if (type.isInstance(view)) {
                return type.cast(view);
            }
            if (view instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) view;
                for (int i = 0; i < group.getChildCount(); i++) {
                    T found = find(group.getChildAt(i), type);
                    if (found != null) {
                        return found;
                    }
                }
            }
            return null;
        }
    }
}
