/*
 * Drives the Mini's screens through Robolectric against the simulated home. The first test seeds
 * one timer through the SDK handle and opens the timer list. It then taps the timer's row to
 * switch the timer off and to delete it, and checks that a tap fails once the Mini has been
 * removed from the home. The second test opens the add-device grid and checks that a remote can be
 * added under the Mini only while the Mini is online.
 */
package com.sylarex.newthinker.ykbmini;

import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.gl.Lan;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerSimple;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YkbJobsTest {

    @Test
    public void ykbTimerSwitchedOffThenDeleted() throws Exception {
        Lan.home();
        com.gl.DeviceInfo pi = Lan.bind(Lan.PI);
        // Seeds a single timer named Night on the bound Mini before the list opens, so the list
        // has one row to tap.
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(GlobalData.currentHome.mHomeId, pi.mDeviceId,
                SingleTimerActionType.UPDATE, new SmartPiTimerSimple(0, "Night", true, 22 * 60, 0x7f));
        idle(100);
        GlobalData.editHost = pi;
        Activity list = start(new Intent(Session.app(), YKBMiniTimerListActivity.class));
        assertEquals(YKBMiniTimerListActivity.class, list.getClass());
        idle(100);
        RecyclerView rv = list.findViewById(R.id.timer_list);
        // A tap at 0.97 of the row's width is expected to switch the timer off, and the assert
        // reads this back from the Mini's own timer list. The tap at 0.1 further down is expected
        // to open a dialog with a delete action.
        Lan.tap(rv, "Night", 0.97f);
        assertFalse(Lan.piTimers().get(0).mOnOff);
        Lan.tap(rv, "Night", 0.1f);
        Lan.tapDialog(text(R.string.text_delete));
        org.junit.Assert.assertTrue(Lan.piTimers().isEmpty());
        // Puts the same timer back and requests the list again, so that a Night row exists for the
        // failure case that follows.
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(GlobalData.currentHome.mHomeId, pi.mDeviceId,
                SingleTimerActionType.UPDATE, new SmartPiTimerSimple(0, "Night", true, 22 * 60, 0x7f));
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerList(GlobalData.currentHome.mHomeId, pi.mDeviceId);
        idle(100);
        // Refused once the Mini has left the home: the busy sign closes with a failure.
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, com.gl.ActionFullType.DELETE, pi);
        idle(100);
        Lan.tap(rv, "Night", 0.97f);
        idle(100);
        assertEquals(text(R.string.text_operate_fail), com.sylarex.newthinker.AppDriver.lastToast());
        assertFalse(org.robolectric.shadows.ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void addIrFanUnderYkbOnlyOnline() throws Exception {
        Lan.home();
        com.gl.DeviceInfo pi = Lan.bind(Lan.PI);
        GlobalData.editHost = pi;
        Activity add = start(new Intent(Session.app(), AddYKBControlDevActivity.class));
        assertEquals(AddYKBControlDevActivity.class, add.getClass());
        RecyclerView grid = add.findViewById(R.id.recyclerview);
        // The finally block brings the Mini back online even if the assert fails, so later steps
        // and later tests in this JVM don't run against an offline Mini.
        Lan.online(Lan.PI, false);
        try {
            Lan.tap(grid, "Fan");
            assertEquals(text(R.string.text_offline_can_not_add), com.sylarex.newthinker.AppDriver.lastToast());
        } finally {
            Lan.online(Lan.PI, true);
        }
        Lan.tap(grid, "Fan");
        idle(100);
        // The added device is expected to take its name from index 5 of remote_type and to carry
        // the same mMd5 as the Mini. The add screen finishes once the device has been added.
        assertEquals(Session.app().getResources().getStringArray(R.array.remote_type)[5], Lan.last().mName);
        assertEquals(pi.mMd5, Lan.last().mMd5);
        org.junit.Assert.assertTrue(add.isFinishing());
    }
}
