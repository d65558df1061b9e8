/*
 * Reuses CustomTimeWheelDialog with four wheels to pick a daily start and end time, and reports
 * them as two-digit strings when OK is tapped.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.widget.NumberPicker;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.listener.OnWheelSelectlistener;

/**
 * A dialog choosing a daily time span (start hour:minute to end hour:minute), reported on OK
 * through onValidTimeSel as two-digit strings.
 */
public class CustomValidTimeWheelDialog {

    public static class Builder {

        public void create(Context context, final OnWheelSelectlistener listener) {
            CustomTimeWheelDialog dialog = new CustomTimeWheelDialog(context, R.string.views_valid_time);
            final NumberPicker startHour = dialog.addWheel(23, 0);
            // This wheel's label sits between the two pairs, giving start hour, start minute,
            // label, end hour and end minute from left to right.
            final NumberPicker startMinute = dialog.addWheel(59, R.string.views_to);
            final NumberPicker endHour = dialog.addWheel(23, 0);
            final NumberPicker endMinute = dialog.addWheel(59, 0);
            // The start wheels keep their minimum of 0, so if nothing is touched the span is 00:00
            // to 23:59.
            endHour.setValue(23);
            endMinute.setValue(59);
            dialog.setConfirm(new Runnable() {
                @Override
                public void run() {
                    listener.onValidTimeSel(CustomTimeWheelDialog.value(startHour), CustomTimeWheelDialog.value(startMinute),
                            CustomTimeWheelDialog.value(endHour), CustomTimeWheelDialog.value(endMinute));
                }
            });
            dialog.show();
        }
    }
}
