/*
 * Robolectric UI tests for a Wi-Fi plug. Each test calls plug() for a fresh home and bound plug,
 * then opens it with Lan.open, where true gives SocketItemAty and false gives PlugCtrmainActivity.
 * Timers and delays are added directly through GlobalData.soLib.plugHandle. The tests then check
 * that the screens show these entries and that clicks change what Lan reports.
 */
package com.sylarex.newthinker.socket;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.gl.DeviceInfo;
import com.gl.Lan;
import com.gl.PlugCtrlState;
import com.gl.PlugTimerAction;
import com.gl.PlugTimerActionInfo;
import com.gl.PlugTimerInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlugJobsTest {

    private static DeviceInfo plug() {
        Lan.home();
        return Lan.bind(Lan.PLUG);
    }

    @Test
    public void plugPropertiesAndPushSwitch() {
        Activity a = Lan.open(plug(), true);
        assertEquals(SocketItemAty.class, a.getClass());
        assertEquals("192.168.1.30", ((TextView) a.findViewById(R.id.ip_show)).getText().toString());
        assertEquals(text(R.string.text_local), ((TextView) a.findViewById(R.id.text_online)).getText().toString());
        // The push flag must start on, and each click on iv_switch must flip it.
        assertTrue(Lan.plugPush());
        click(a, R.id.iv_switch);
        assertFalse(Lan.plugPush());
        click(a, R.id.iv_switch);
        assertTrue(Lan.plugPush());
    }

    @Test
    public void deleteWifiDevice() {
        DeviceInfo d = plug();
        Activity a = Lan.open(d, true);
        click(a, R.id.btn_del_home);
        Lan.answer(null, R.string.text_confirm);
        assertEquals(null, Lan.dev(d.mDeviceId));
        assertTrue(a.isFinishing());
    }

    @Test
    public void switchPlugTimerOff() {
        Activity main = Lan.open(plug(), false);
        // Adds an enabled timer named "Morning" at 7 × 3600 = 25200 with mask 0x7f. Tapping its
        // row with the 0.97f argument must then set its on/off value to 0.
        GlobalData.soLib.plugHandle.plugTimerAction(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                new PlugTimerActionInfo(PlugTimerAction.PLUG_TIMER_ACTION_ADD, new PlugTimerInfo((byte) 0, (byte) 0, (byte) 1,
                        new PlugCtrlState(true, false, false, false, true, false, false, false), (byte) 0x7f, false, "Morning", 7 * 3600, 0)));
        idle(100);
        click(main, R.id.plug_timer);
        Activity timers = next(main);
        assertEquals(PlugSettingTimeActivity.class, timers.getClass());
        idle(100);
        Lan.tap((RecyclerView) timers.findViewById(R.id.timer_list), "Morning", 0.97f);
        assertEquals(0, Lan.plugTimers().get(0).getTimerOnoff());
    }

    @Test
    public void cancelPlugCountdown() {
        Activity main = Lan.open(plug(), false);
        // Sets an active delay of 3600, so the first row must show a cancel button. Cancelling
        // turns the delay off, and the row must then show the add button.
        GlobalData.soLib.plugHandle.plugDelayAct(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                com.gl.PlugDelayAction.PLUG_DELAY_SET, new com.gl.PlugDelayInfo((byte) 1, true, 3600, false));
        idle(100);
        click(main, R.id.plug_delay);
        Activity delay = next(main);
        assertEquals(PlugTimeDelayActivity.class, delay.getClass());
        RecyclerView list = delay.findViewById(R.id.delay_list);
        // Lan.rows is called before each getChildAt(0) read, and its returned text is not used.
        Lan.rows(list);
        android.view.View cancel = list.getChildAt(0).findViewById(R.id.btn_cancel);
        assertTrue(cancel.getVisibility() == android.view.View.VISIBLE);
        cancel.performClick();
        idle(100);
        assertFalse(Lan.plugDelays().get(0).mPlugDelayOnOff);
        Lan.rows(list);
        assertEquals(android.view.View.VISIBLE, list.getChildAt(0).findViewById(R.id.add_delay_btn).getVisibility());
    }

    @Test
    public void plugSwitchAndEnergyReadings() {
        Activity main = Lan.open(plug(), false);
        assertEquals(PlugCtrmainActivity.class, main.getClass());
        click(main, R.id.plug_switch);
        idle(100);
        // Checks the readings shown after switching on. Removing the active network before opening
        // statistics must give the no-network toast, yet the stats screen must still show power
        // 60.0 and voltage 220.0. The saved NetworkInfo is put back at the end.
        assertTrue(((TextView) main.findViewById(R.id.plug_power_info)).getText().toString().startsWith("60.0 W  220.0 V  0.27 A"));
        android.net.ConnectivityManager cm = com.sylarex.newthinker.Session.app().getSystemService(android.net.ConnectivityManager.class);
        android.net.NetworkInfo net = cm.getActiveNetworkInfo();
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(null);
        click(main, R.id.plug_statistics);
        Activity stats = next(main);
        assertEquals(text(R.string.txtNoNetworkConnection), com.sylarex.newthinker.AppDriver.lastToast());
        assertEquals("60.0", ((TextView) stats.findViewById(R.id.power_rate)).getText().toString());
        assertEquals("220.0", ((TextView) stats.findViewById(R.id.voltage_rate)).getText().toString());
        org.robolectric.Shadows.shadowOf(cm).setActiveNetworkInfo(net);
    }
}
