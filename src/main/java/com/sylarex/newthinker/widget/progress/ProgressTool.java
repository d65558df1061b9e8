/*
 * Shows one waiting dialog at a time and later turns it into a short-lived result, with a
 * main-looper Handler timing when it closes. showDialog builds the dialog and, if
 * option.waittingTimeout is above zero, schedules hideTask. showSuccess drops any pending
 * hideTask, reuses the current dialog or builds one, and schedules hideTask again after
 * shortTimeout or longTimeout. hideTask closes the dialog and, when the last showResult set
 * finishAfter, also finishes the context if it is an Activity. setOption only affects calls made
 * after it, since each call reads the timeouts as it runs.
 */
package com.sylarex.newthinker.widget.progress;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.widget.CustomDialog;

/**
 * A waiting dialog with an optional button (e.g. to cancel learning a key) that later shows a
 * result for a moment and closes, timed by its ProgressToolOption.
 */
public class ProgressTool {

    private Context context;
    private ProgressToolOption option = new ProgressToolOption();
    private Dialog dialog;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private boolean finishAfter;
    /**
     * Run by the handler after a timeout; finishAfter is read when it runs, so the last value set
     * before then decides whether the activity ends.
     */
    private final Runnable hideTask = new Runnable() {
        @Override
        public void run() {
            hideWaitingDialog();
            if (finishAfter && context instanceof Activity) {
                ((Activity) context).finish();
            }
        }
    };

    public ProgressTool(Context context) {
        this.context = context;
    }

    public void setOption(ProgressToolOption option) {
        this.option = option;
    }

    public void showDialog(String msg, boolean cancelable, boolean showButton, String buttonText,
                           View.OnClickListener buttonListener, boolean showProgress) {
        showDialog(msg, cancelable, showButton, buttonText, buttonListener, null, showProgress);
    }

    /**
     * @param buttonText     null for "Cancel"
     * @param buttonListener null closes the dialog
     * @param cancelListener told when the back key closes the dialog
     */
    public void showDialog(String msg, boolean cancelable, boolean showButton, String buttonText,
                           final View.OnClickListener buttonListener,
                           DialogInterface.OnCancelListener cancelListener, boolean showProgress) {
        // Closes any earlier dialog and drops its pending hideTask, so an older timer cannot close
        // this new dialog.
        hideWaitingDialog();
        dialog = CustomDialog.createLoadingDialog(context, msg, cancelable, !showProgress, false);
        dialog.setOnCancelListener(cancelListener);
        if (showButton) {
            Button button = dialog.findViewById(R.id.hud_button);
            // A null buttonText falls back to the views_cancel string.
            button.setText(buttonText != null ? buttonText : context.getString(R.string.views_cancel));
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (buttonListener != null) {
                        buttonListener.onClick(v);
                    } else {
                        hideWaitingDialog();
                    }
                }
            });
        }
        dialog.show();
        if (option.waittingTimeout > 0) {
            // Cleared so a waiting timeout only closes the dialog and never finishes the activity.
            finishAfter = false;
            handler.postDelayed(hideTask, option.waittingTimeout);
        }
    }

    /**
     * Shows the success mark briefly, then closes.
     */
    public void showSuccess() {
        showResult(null, false, option.shortTimeout);
    }

    /**
     * Shows text briefly, then closes; finishActivity then also finishes the activity.
     */
    public void showSuccess(String text, boolean finishActivity) {
        showResult(text, finishActivity, option.longTimeout);
    }

    public void hideWaitingDialog() {
        handler.removeCallbacks(hideTask);
        // dialog keeps its reference after dismiss, so a later showResult reuses this same dialog
        // and shows it again.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private void showResult(String text, boolean finishActivity, int time) {
        // Cancels a waiting timeout so the result's own time decides when it closes; e.g. with
        // waittingTimeout 5000 and showSuccess() at 3000 ms, the dialog closes 1000 ms later, not
        // at 5000.
        handler.removeCallbacks(hideTask);
        if (dialog == null) {
            dialog = CustomDialog.createLoadingDialog(context, text, false, true, false);
        }
        dialog.findViewById(R.id.hud_progress).setVisibility(View.GONE);
        dialog.findViewById(R.id.hud_button).setVisibility(View.GONE);
        if (text != null) {
            ((TextView) dialog.findViewById(R.id.hud_message)).setText(text);
        }
        if (option.showImage) {
            ImageView icon = dialog.findViewById(R.id.hud_image);
            icon.setImageResource(android.R.drawable.checkbox_on_background);
            icon.setVisibility(View.VISIBLE);
        }
        // Skipped while the activity is finishing, yet hideTask is still posted below.
        if (!dialog.isShowing() && !(context instanceof Activity && ((Activity) context).isFinishing())) {
            dialog.show();
        }
        finishAfter = finishActivity;
        handler.postDelayed(hideTask, time);
    }
}
