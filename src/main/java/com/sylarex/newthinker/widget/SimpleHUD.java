package com.sylarex.newthinker.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;

/**
 * One app-wide HUD: a waiting spinner with a message, or a result (success, error, info) that
 * closes itself after a moment. A new message replaces the one showing. dialogDismissListener,
 * when set, hears every time the HUD goes away.
 */
public class SimpleHUD {

    private static final long RESULT_TIME = 1500;

    public static DialogDismissListener dialogDismissListener;

    private static Dialog dialog;
    private static final Handler handler = new Handler(Looper.getMainLooper());
    private static final Runnable autoDismiss = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    public static void showLoadingMessage(Context context, String msg, boolean cancelable) {
        showLoadingMessage(context, msg, cancelable, false);
    }

    public static void showLoadingMessage(Context context, String msg, boolean cancelable, boolean cancelOnTouchOutside) {
        show(context, msg, 0, cancelable, cancelOnTouchOutside);
    }

    public static void showSuccessMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, android.R.drawable.checkbox_on_background, cancelable, cancelable);
    }

    public static void showErrorMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, android.R.drawable.ic_delete, cancelable, cancelable);
    }

    public static void showInfoMessage(Context context, String msg, boolean cancelable) {
        show(context, msg, android.R.drawable.ic_dialog_info, cancelable, cancelable);
    }

    /**
     * Changes the text of the HUD showing now.
     */
    public static void setMessage(String msg) {
        if (dialog != null) {
            ((TextView) dialog.findViewById(R.id.hud_message)).setText(msg);
        }
    }

    public static void dismiss() {
        handler.removeCallbacks(autoDismiss);
        if (dialog != null) {
            Dialog showing = dialog;
            dialog = null;
            if (showing.isShowing()) {
                showing.dismiss();
            }
        }
    }

    /**
     * iconId 0 shows the spinner and stays until dismissed; otherwise the icon shows and the HUD
     * closes after RESULT_TIME.
     */
    private static void show(Context context, String msg, int iconId, boolean cancelable, boolean cancelOnTouchOutside) {
        if (dialog != null) {
            // Replaced, not gone: the dismiss listener is not told.
            dialog.setOnDismissListener(null);
            dismiss();
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return;
        }
        final Dialog hud = CustomDialog.createLoadingDialog(context, msg, cancelable, iconId != 0, cancelOnTouchOutside);
        if (iconId != 0) {
            ImageView icon = hud.findViewById(R.id.hud_image);
            icon.setImageResource(iconId);
            icon.setVisibility(View.VISIBLE);
        }
        hud.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                if (dialog == hud) {
                    dialog = null;
                    handler.removeCallbacks(autoDismiss);
                }
                if (dialogDismissListener != null) {
                    dialogDismissListener.dialogDismissListener(d);
                }
            }
        });
        dialog = hud;
        hud.show();
        if (iconId != 0) {
            handler.postDelayed(autoDismiss, RESULT_TIME);
        }
    }

    public interface DialogDismissListener {
        void dialogDismissListener(DialogInterface dialog);
    }
}
