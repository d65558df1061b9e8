/*
 * Recolors a button's text while it is touched: white on press, and the selected tab color on
 * release, both read from the given context's resources.
 */
package com.sylarex.newthinker.listener;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;

import com.sylarex.newthinker.R;

public class SafeKeyTouchListener implements View.OnTouchListener {

    private Context context;
    private Button button;

    public SafeKeyTouchListener(Button button, Context context) {
        this.button = button;
        this.context = context;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                button.setTextColor(context.getResources().getColor(R.color.white));
                break;
            case MotionEvent.ACTION_UP:
                button.setTextColor(context.getResources().getColor(R.color.tab_text_color_sel));
                break;
            default:
                break;
        }
        // Returns false so the touch still reaches the view's own handling, such as its click
        // listener.
        return false;
    }

}
