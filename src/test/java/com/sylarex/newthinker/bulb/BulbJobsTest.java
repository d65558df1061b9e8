/*
 * Tests the colour bulb control screen. Switching is refused with an offline toast while the bulb
 * is offline, and changes the bulb's state once it is online. Brightness set by touching the bar
 * has a floor of 1, and choosing a mode clears the sunlight selection. Each online section
 * restores the offline state in a finally block.
 */
package com.sylarex.newthinker.bulb;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.gl.DeviceInfo;
import com.gl.Lan;
import com.sylarex.newthinker.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BulbJobsTest {

    @Test
    public void colourBulbSwitchesOnlyOnline() throws Exception {
        Lan.home();
        DeviceInfo d = Lan.bind(Lan.BULB);
        Lan.online(Lan.BULB, false);
        // The bulb is opened while offline, so the switch tap only raises the offline toast.
        Activity a = Lan.open(d, false);
        assertEquals(SmartBulbControlActivity.class, a.getClass());
        click(a, R.id.switchImgv);
        assertEquals(text(R.string.text_dev_offline), lastToast());
        Lan.online(Lan.BULB, true);
        try {
            // The screen is opened again after going online, so the new screen sees the online
            // state.
            a = Lan.open(d, false);
            click(a, R.id.switchImgv);
            idle(100);
            assertTrue(Lan.bulb().mOnOff);
            assertEquals(text(R.string.text_control_suecceed), lastToast());
        } finally {
            Lan.online(Lan.BULB, false);
        }
    }

    private static void drag(android.view.View bar, float y) {
        // Lays the bar out at 40 by 200, since it is never attached to a window and would
        // otherwise have no size to map a touch onto.
        bar.layout(0, 0, 40, 200);
        long t = android.os.SystemClock.uptimeMillis();
        // A down and an up at the same point, at mid-width x 20, act as a tap at height y, and the
        // idle afterwards lets the brightness command run.
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 20, y, 0));
        bar.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 20, y, 0));
        idle(100);
    }

    @Test
    public void colourBulbBrightnessAtLeastOneAndSunlightFollowsMode() throws Exception {
        Lan.home();
        DeviceInfo d = Lan.bind(Lan.BULB);
        Lan.online(Lan.BULB, true);
        try {
            Activity a = Lan.open(d, false);
            android.widget.SeekBar bar = a.findViewById(R.id.brightnessBar);
            // A touch at y 50 of 200 must set brightness 75, and one at the bottom edge, y 200,
            // must give 1 rather than 0 in both the bulb and the bar.
            drag(bar, 50);
            assertEquals(75, Lan.bulb().mBrightness);
            drag(bar, 200);
            assertEquals(1, Lan.bulb().mBrightness);
            assertEquals(1, bar.getProgress());
            click(a, R.id.sunlightImgv);
            idle(100);
            assertTrue(a.findViewById(R.id.sunlightImgv).isSelected());
            click(a, R.id.modeImgv);
            // Picks the first row of the mode dialog, after which sunlight must no longer be
            // selected.
            com.sylarex.newthinker.HubHome.dialogRow(0);
            idle(100);
            assertFalse(a.findViewById(R.id.sunlightImgv).isSelected());
        } finally {
            Lan.online(Lan.BULB, false);
        }
    }
}
