/*
 * Robolectric UI tests for socket screens. Each test sets up the same socket through
 * ScreensHome.withDevice and then drives the timer, timezone or double-click delay screens with
 * AppDriver. Results are read back from GlobalData and from the screens themselves.
 */
package com.sylarex.newthinker.socket;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import com.gl.GlDevType;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.ScreensHome;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.TimezoneAty;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class PlugCtrmainActivityTest {
    /**
     * Device id given to every withDevice call, so all three tests set up the same socket.
     */
    private static final String SOCKET = "e1a4c7f29b3d5e80a6c2f1b74d9e0a36";

    @Test
    public void timerAddedFromThePlugScreenIsListed() {
        ScreensHome.withDevice("Socket", GlDevType.PLUG_POWER, SOCKET);
        Activity plug = AppDriver.start(new Intent(Session.app(), PlugCtrmainActivity.class));
        click(plug, R.id.plug_timer);
        Activity timers = AppDriver.next(plug);
        RecyclerView list = (RecyclerView) timers.findViewById(R.id.timer_list);
        // The last row of the timer list opens the editor. After one timer is saved the adapter
        // must hold two items: that timer and the trailing row.
        ScreensHome.tap(list, list.getAdapter().getItemCount() - 1);
        Activity edit = AppDriver.next(timers);
        ((EditText) edit.findViewById(R.id.timer_name_et)).setText("Lamp");
        ((CheckBox) edit.findViewById(R.id.week_mon)).setChecked(true);
        click(edit, R.id.toolbar_right_text);
        idle(100);
        assertTrue(edit.isFinishing());
        assertEquals(1, GlobalData.timerList.size());
        assertEquals("Lamp", GlobalData.timerList.get(0).mTimerName);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void timezonePickedForASocketIsSetAndReadBack() {
        ScreensHome.withDevice("Socket", GlDevType.PLUG_POWER, SOCKET);
        Activity item = AppDriver.start(new Intent(Session.app(), SocketItemAty.class));
        click(item, R.id.hostTime);
        // peekNextStartedActivity keeps the intent so returnTo can deliver the result against it.
        // The loop walks the adapter until it reaches "GMT+08:00", and an absent entry would run
        // past the end. That entry must store 480, which is 8 × 60 minutes.
        Intent asked = shadowOf(item).peekNextStartedActivity();
        Activity zones = AppDriver.next(item);
        assertEquals(TimezoneAty.class.getName(), asked.getComponent().getClassName());
        ListView list = (ListView) zones.findViewById(R.id.list);
        int pos = 0;
        while (!"GMT+08:00".equals(list.getAdapter().getItem(pos))) pos++;
        shadowOf(list).performItemClick(pos);
        ScreensHome.returnTo(item, asked, zones);
        idle(100);
        assertEquals(480, GlobalData.actInfo.mTimezone);
    }

    @Test
    public void doubleClickDelaySetIsShownWhenReopened() {
        ScreensHome.withDevice("Socket", GlDevType.PLUG_POWER, SOCKET);
        Activity plug = AppDriver.start(new Intent(Session.app(), PlugCtrmainActivity.class));
        click(plug, R.id.plug_delay);
        Activity delays = AppDriver.next(plug);
        click(delays, R.id.start_delay);
        // The delay screen's intent is kept so it can be started again later as a new activity.
        // Setting wheel child 2 to 5 shows "00:05:00", so that child is the minutes wheel. The
        // reopened screen showing the same text proves the value was stored.
        Intent asked = shadowOf(delays).peekNextStartedActivity();
        Activity dc = AppDriver.next(delays);
        click(dc, R.id.dc_delay_time);
        Dialog wheel = ShadowDialog.getLatestDialog();
        ViewGroup wheels = (ViewGroup) wheel.findViewById(R.id.wheel_container);
        ((NumberPicker) wheels.getChildAt(2)).setValue(5);
        click(wheel.findViewById(R.id.wheel_confirm));
        idle(100);
        assertEquals("00:05:00", ((TextView) dc.findViewById(R.id.dc_delay_time)).getText().toString());
        Activity again = AppDriver.start(asked);
        idle(100);
        assertEquals("00:05:00", ((TextView) again.findViewById(R.id.dc_delay_time)).getText().toString());
    }
}
