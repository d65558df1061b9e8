package com.sylarex.newthinker.view;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * A full-screen overlay laid over the activity's window (coach marks); show adds it, hide
 * removes it.
 */
public abstract class BaseGuigeView extends FrameLayout {

    public BaseGuigeView(Context context) {
        super(context);
        // Touches do not reach the screen under the overlay.
        setClickable(true);
    }

    public void show() {
        if (getParent() == null && getContext() instanceof Activity) {
            ViewGroup decor = (ViewGroup) ((Activity) getContext()).getWindow().getDecorView();
            decor.addView(this, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void hide() {
        if (getParent() != null) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
