package com.sylarex.newthinker.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.listener.OnWheelSelectlistener;

import java.util.Locale;

/**
 * A dialog of time wheels (hours, minutes, seconds as asked; the minute wheel always) that
 * reports the chosen values on OK through onSelectEd(hour, minute, second) as two-digit strings;
 * a hidden wheel reports "00".
 */
public class CustomTimeWheelDialog extends Dialog {

    public CustomTimeWheelDialog(Context context, int titleId) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.view_wheel_dialog);
        ((TextView) findViewById(R.id.wheel_title)).setText(titleId);
        findViewById(R.id.wheel_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * Adds a wheel of 0..max followed by the label labelId (0 for none).
     */
    public NumberPicker addWheel(int max, int labelId) {
        LinearLayout box = findViewById(R.id.wheel_container);
        NumberPicker wheel = new NumberPicker(getContext());
        wheel.setMinValue(0);
        wheel.setMaxValue(max);
        wheel.setFormatter(new NumberPicker.Formatter() {
            @Override
            public String format(int value) {
                return two(value);
            }
        });
        box.addView(wheel);
        if (labelId != 0) {
            TextView label = new TextView(getContext());
            label.setText(labelId);
            label.setPadding(8, 0, 16, 0);
            box.addView(label);
        }
        return wheel;
    }

    /**
     * Runs onConfirm and closes the dialog when OK is tapped.
     */
    public void setConfirm(final Runnable onConfirm) {
        findViewById(R.id.wheel_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onConfirm.run();
                dismiss();
            }
        });
    }

    private static String two(int value) {
        return String.format(Locale.US, "%02d", value);
    }

    static String value(NumberPicker wheel) {
        return wheel == null ? "00" : two(wheel.getValue());
    }

    public static class Builder {
        private NumberPicker hour;
        private NumberPicker minute;
        private NumberPicker second;

        /**
         * A minute wheel only.
         */
        public void create(Context context, OnWheelSelectlistener listener) {
            create(context, false, listener, false);
        }

        public void create(Context context, boolean showHour, final OnWheelSelectlistener listener, boolean showSecond) {
            CustomTimeWheelDialog dialog = new CustomTimeWheelDialog(context, R.string.views_choose_time);
            hour = showHour ? dialog.addWheel(23, R.string.views_hour) : null;
            minute = dialog.addWheel(59, R.string.views_minute);
            second = showSecond ? dialog.addWheel(59, R.string.views_second) : null;
            dialog.setConfirm(new Runnable() {
                @Override
                public void run() {
                    listener.onSelectEd(value(hour), value(minute), value(second));
                }
            });
            dialog.show();
        }

        /**
         * Presets the wheels: value is in seconds when the second wheel is shown, in minutes
         * otherwise.
         */
        public void setTime(int value) {
            if (second != null) {
                second.setValue(value % 60);
                value /= 60;
            }
            if (hour != null) {
                hour.setValue(value / 60);
            }
            minute.setValue(value % 60);
        }

        /**
         * Presets the minute wheel.
         */
        public void setTime2(int minutes) {
            minute.setValue(minutes);
        }
    }
}
