package com.sylarex.newthinker.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.sylarex.newthinker.R;

/**
 * Builds the app's small waiting dialog: a spinner over a message.
 */
public class CustomDialog {

    /**
     * @param cancelable           the back key closes (cancels) the dialog
     * @param hideProgress         shows the message without the spinner
     * @param cancelOnTouchOutside a touch outside closes (cancels) the dialog
     */
    public static Dialog createLoadingDialog(Context context, String msg, boolean cancelable,
                                             boolean hideProgress, boolean cancelOnTouchOutside) {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.view_hud);
        ((TextView) dialog.findViewById(R.id.hud_message)).setText(msg);
        dialog.findViewById(R.id.hud_progress).setVisibility(hideProgress ? View.GONE : View.VISIBLE);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(cancelOnTouchOutside);
        return dialog;
    }
}
