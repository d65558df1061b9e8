/*
 * Shows a network-timeout error through SimpleHUD when run, taking the message string from the
 * context captured at construction.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.widget.SimpleHUD;

public class TimeOutRunnable implements Runnable {

    private Context context;

    public TimeOutRunnable(Context context) {
        this.context = context;
    }

    @Override
    public void run() {
        SimpleHUD.showErrorMessage(context, context.getResources().getString(R.string.text_net_out_time), false);
    }

}
