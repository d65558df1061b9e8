package com.sylarex.newthinker.widget;

import android.content.Context;
import android.widget.NumberPicker;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;

/**
 * Chooses a plug countdown: hours, minutes, seconds and whether the plug turns on or off when it
 * ends; OK reports them through OnStartListener.onStart.
 */
public class PlugDelayTimeChooseDialog {

    private Context context;
    private OnStartListener listener;

    public PlugDelayTimeChooseDialog(Context context, OnStartListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void showDialog() {
        CustomTimeWheelDialog dialog = new CustomTimeWheelDialog(context, R.string.views_plug_delay);
        final NumberPicker hour = dialog.addWheel(23, R.string.views_hour);
        final NumberPicker minute = dialog.addWheel(59, R.string.views_minute);
        final NumberPicker second = dialog.addWheel(59, R.string.views_second);
        final NumberPicker onOff = dialog.addWheel(1, 0);
        // Value 1 turns the plug on, 0 turns it off.
        onOff.setDisplayedValues(new String[]{context.getString(R.string.views_turn_off),
                context.getString(R.string.views_turn_on)});
        onOff.setValue(1);
        dialog.setConfirm(new Runnable() {
            @Override
            public void run() {
                listener.onStart(hour.getValue(), minute.getValue(), second.getValue(), onOff.getValue());
            }
        });
        dialog.show();
    }

    public interface OnStartListener {
        /**
         * @param onOff 1 turns the plug on at the end, 0 turns it off
         */
        void onStart(int hour, int min, int second, int onOff);
    }
}
