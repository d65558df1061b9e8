/*
 * Robolectric tests of binding a discovered device from the add-device screen. They cover a free
 * plug bound to a chosen room, and a plug already bound in this home or in another one. They also
 * cover an old plug that must be updated before it can be bound. The flow goes from the discovery
 * list through DeviceBindActivity, or through the update screens first, and the test then checks
 * the bound device via Lan.last() and the screens' finishing state.
 */
package com.sylarex.newthinker.firmwareupdate;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.gl.DeviceInfo;
import com.gl.Lan;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceBindJobsTest {

    /**
     * Opens the add-device screen as a fresh activity each time, so each call shows a newly loaded
     * discovery list.
     */
    private static Activity addScreen() {
        return start(new Intent(Session.app(), AddRoomControlBtnActivity.class));
    }

    @Test
    public void bindDiscoveredSocketToRoom() {
        Lan.home();
        // The plug is released first so it shows as free in the discovery list, and room index 1
        // is chosen so the bind can be checked against a room that is not the first.
        Lan.release(Lan.PLUG);
        GlobalData.currentRoom = GlobalData.rooms.get(1);
        Activity add = addScreen();
        idle(200);
        Lan.tap((RecyclerView) add.findViewById(R.id.discorver_list), "Socket");
        Activity bind = next(add);
        assertEquals(DeviceBindActivity.class, bind.getClass());
        click(bind, R.id.addBtn);
        idle(100);
        DeviceInfo d = Lan.last();
        assertEquals(Lan.PLUG, d.mMd5);
        assertEquals(GlobalData.rooms.get(1).mRoomId, d.mRoomId);
        assertTrue(bind.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(bind).getResultCode());
        // A successful bind finishes both screens, and the bind screen returns RESULT_OK.
        assertTrue(add.isFinishing());
    }

    @Test
    public void boundDevicesShowDialogsAndForeignBindFails() {
        Lan.home();
        Lan.bind(Lan.PLUG);
        Activity add = addScreen();
        Lan.tap((RecyclerView) add.findViewById(R.id.discorver_list), "Socket");
        assertTrue(Lan.dialog().contains(text(R.string.text_binded_by_my_home)));
        // Calling home() again moves the test to a home that does not own the plug bound above, so
        // the same tap now shows the bound-by-others dialog.
        Lan.home();
        add = addScreen();
        Lan.tap((RecyclerView) add.findViewById(R.id.discorver_list), "Socket");
        assertTrue(Lan.dialog().contains(text(R.string.text_binded_by_others_if_reset_tips)));
        // The bind screen is started here without any extras, and its add must fail and leave the
        // current home with no devices.
        Activity bind = start(new Intent(Session.app(), DeviceBindActivity.class));
        click(bind, R.id.addBtn);
        idle(100);
        assertTrue(Lan.dialog().contains(text(R.string.text_bind_failed)));
        assertTrue(GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).isEmpty());
    }

    @Test
    public void oldFirmwareUpdatedThenBound() {
        Lan.home();
        Activity add = addScreen();
        Lan.tap((RecyclerView) add.findViewById(R.id.discorver_list), "Old plug");
        Activity ready = next(add);
        assertEquals(UpdateGoReadyActivity.class, ready.getClass());
        click(ready, R.id.updateLaterTv);
        assertTrue(Lan.dialog().contains(text(R.string.text_updata_later_tip)));
        // Cancelling the update-later prompt keeps the update screen open; only the update button
        // finishes it and moves on.
        Lan.answer(null, R.string.text_cancel);
        assertFalse(ready.isFinishing());
        click(ready, R.id.updateBtn);
        assertTrue(ready.isFinishing());
        Activity updating = next(ready);
        assertEquals(UpdatingActivity.class, updating.getClass());
        // The update screen is given 200 ms before the bind screen is expected to follow it.
        idle(200);
        Activity bind = next(updating);
        assertEquals(DeviceBindActivity.class, bind.getClass());
        click(bind, R.id.addBtn);
        idle(100);
        assertEquals("6e2d9a4f0c1b7e35a8d2c6f90b4e1a73", Lan.last().mMd5);
    }
}
