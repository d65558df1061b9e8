package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.been.RcFunctionKeyInfo;
import com.sylarex.newthinker.been.RcKeyInfo;

/**
 * One key of a drawn remote control: where it sits (viewRect), what it is (viewType, the key
 * info) and its name label, which the key screens place next to it.
 */
public abstract class BaseView extends View {

    public int viewType;
    public RcKeyInfo rcKeyInfo;
    public RcFunctionKeyInfo rcFunKeyInfo;
    public String viewName;
    public Rect viewRect;
    public TextView nameTextView;

    public BaseView(Context context) {
        super(context);
        nameTextView = new TextView(context);
    }

    /**
     * Drops the pressed look, e.g. after the finger slid off while the list scrolled.
     */
    public void refreshBackground() {
        setPressed(false);
        invalidate();
    }
}
