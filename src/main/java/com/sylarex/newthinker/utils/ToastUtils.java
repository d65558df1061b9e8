/*
 * Shows toasts through one shared Toast that is created on first use and then retargeted, so a new
 * message replaces the visible one instead of queuing behind it. The format overloads fill a
 * resource or format string with String.format and pass the result to show(Context, CharSequence,
 * int). The cancel method hides the shared toast.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

public class ToastUtils {

    /**
     * Built from the application context, so this static reference does not hold an activity.
     */
    private static Toast mToast;

    public static void show(Context context, int resId) {
        // getText returns a CharSequence, so this calls the CharSequence overload, not the
        // resId-and-duration one with its delayed cancel.
        show(context, context.getResources().getText(resId), Toast.LENGTH_SHORT);
    }

    /**
     * Java prefers fixed-arity overloads over varargs, so show(ctx, resId, someInt) lands here
     * rather than formatting a single int argument. A reused toast keeps its previous duration.
     */
    public static void show(Context context, int resId, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), context.getResources().getText(resId), duration);
        } else {
            mToast.setText(context.getResources().getText(resId));
        }
        mToast.show();
        // new Handler() binds to the calling thread's Looper, so this overload needs a Looper
        // thread such as the main thread. The cancel runs duration milliseconds after show.
        Handler handler = new android.os.Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                mToast.cancel();
            }
        }, duration);
    }

    public static void show(Context context, CharSequence text) {
        show(context, text, Toast.LENGTH_SHORT);
    }

    public static void show(Context context, CharSequence text, int duration) {
        if (mToast == null) {
            mToast = Toast.makeText(context.getApplicationContext(), text, duration);
        } else {
            mToast.setText(text);
            mToast.setDuration(duration);
        }
        mToast.show();
    }

    public static void show(Context context, int resId, Object... args) {
        show(context, String.format(context.getResources().getString(resId), args),
                Toast.LENGTH_SHORT);
    }

    public static void show(Context context, String format, Object... args) {
        show(context, String.format(format, args), Toast.LENGTH_SHORT);
    }

    public static void show(Context context, int resId, int duration, Object... args) {
        show(context, String.format(context.getResources().getString(resId), args),
                duration);
    }

    public static void show(Context context, String format, int duration, Object... args) {
        show(context, String.format(format, args), duration);
    }

    public static void cancel() {
        if (mToast != null) {
            mToast.cancel();
        }
    }

}
