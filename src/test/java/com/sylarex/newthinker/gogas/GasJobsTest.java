/*
 * Checks the gas monitor screen for a bound gas device. The screen must show the reading and the
 * open state. One slide on the switch must close the valve, change the label, and disable the
 * switch.
 */
package com.sylarex.newthinker.gogas;

import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import com.gl.Lan;
import com.sylarex.newthinker.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GasJobsTest {

    /**
     * Sends a press and release at (1, 1), ten milliseconds apart, straight to the view's touch
     * handling, then waits 100 ms for the close request.
     */
    private static void slide(View v) {
        long t = SystemClock.uptimeMillis();
        v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
    }

    @Test
    public void gasMonitorClosesValveOnce() {
        Lan.home();
        Activity a = Lan.open(Lan.bind(Lan.GAS), false);
        assertEquals(GasSensorActivity.class, a.getClass());
        assertEquals("12%", ((TextView) a.findViewById(R.id.value)).getText().toString());
        assertEquals(text(R.string.text_gas_switch_on), ((TextView) a.findViewById(R.id.switch_tv)).getText().toString());
        slide(a.findViewById(R.id.btn_switch));
        assertFalse(Lan.valveOpen());
        assertEquals(text(R.string.text_gas_switch_off), ((TextView) a.findViewById(R.id.switch_tv)).getText().toString());
        // The switch is disabled after closing, so the valve cannot be worked again from this
        // screen.
        assertFalse(a.findViewById(R.id.btn_switch).isEnabled());
    }
}
