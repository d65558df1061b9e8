/*
 * Tests room management and the door-lock history. The first test goes from HomeInfoActivity to
 * the room manager and adds a room with picture id 4. It renames that room and deletes the
 * original one, checking both the grid and the SDK room list. The second test adds a door lock
 * under the home's hub and sends one door-lock control request. It then expects exactly one row in
 * DoorLockHistoryActivity.
 */
package com.sylarex.newthinker.activity;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static com.sylarex.newthinker.Steps.confirm;
import static com.sylarex.newthinker.Steps.right;
import static com.sylarex.newthinker.Steps.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.gl.RoomInfo;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import java.util.List;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomJobsTest {

    @After
    public void freeHubs() {
        Steps.cleanup();
    }

    @Test
    public void addRenameDeleteRoom() {
        Session.loginNewUser();
        String id = Session.createHome("Rooms", "Hall");
        GlobalData.editHome = Steps.home(id);
        Activity info = start(new Intent(Session.app(), HomeInfoActivity.class));
        click(info, R.id.rl_room_manager);
        Activity manager = next(info);
        RecyclerView grid = (RecyclerView) manager.findViewById(R.id.room_list);
        // The grid shows the rooms plus one extra tile. With the single Hall room, position 1 is
        // that extra tile and opens the add screen. After the add, the count is 3: two rooms plus
        // the tile.
        tap(grid, 1);
        Activity add = next(manager);
        click(add, R.id.rl_room_photo);
        // The picture picker's result comes back under request code 2 with picId 4. The name field
        // then shows names[3], so picture 4 maps to index 3 of default_room_name.
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 2, new Intent().putExtra("picId", 4));
        String[] names = add.getResources().getStringArray(R.array.default_room_name);
        assertEquals(names[3], ((TextView) add.findViewById(R.id.text_room_name)).getText().toString());
        right(add);
        assertTrue(add.isFinishing());
        idle(100);
        assertEquals(3, grid.getAdapter().getItemCount());
        // Position 1 is now the new room, which is also index 1 in the SDK list; it opens for
        // editing.
        tap(grid, 1);
        Activity edit = next(manager);
        click(edit, R.id.rl_name_manager);
        // An empty name is refused with a toast. Study is accepted, and right(edit) saves it while
        // the room keeps picture 4.
        confirm("");
        assertEquals(text(R.string.text_input_new_name), lastToast());
        confirm("Study");
        right(edit);
        idle(100);
        List<RoomInfo> rooms = GlobalData.soLib.roomHandle.getRoomList(id);
        assertEquals("Study", rooms.get(1).mName);
        assertEquals(4, rooms.get(1).mPicId);
        // After right(manager), tapping tile 0 and confirming deletes the first room, Hall. Study
        // is left alone, and the grid holds it plus the extra tile.
        right(manager);
        tap(grid, 0);
        confirm(null);
        idle(100);
        rooms = GlobalData.soLib.roomHandle.getRoomList(id);
        assertEquals(1, rooms.size());
        assertEquals("Study", rooms.get(0).mName);
        assertEquals(2, grid.getAdapter().getItemCount());
    }

    @Test
    public void doorLockOpeningShowsInHistory() {
        Session.loginNewUser();
        String id = Session.createHome("Locks", "Hall");
        String md5 = Steps.centre(id);
        com.gl.DeviceInfo hub = GlobalData.soLib.roomHandle.getDeviceListAll(id).get(0);
        // The lock is inserted under the hub, so it becomes index 1 in the home's full device
        // list, and editHost is set to it.
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(id, hub.mDeviceId, hub.mRoomId, com.gl.ActionFullType.INSERT,
                new com.gl.SubDevInfo(0, com.gl.DeviceMainType.SLAVE, com.gl.SlaveType.DOORLOCK.ordinal(), 0, 0,
                        com.gl.CarrierType.CARRIER_38, "Front door", new java.util.ArrayList<String>(), md5));
        idle(100);
        GlobalData.currentHome = Steps.home(id);
        GlobalData.editHost = GlobalData.soLib.roomHandle.getDeviceListAll(id).get(1);
        // One open request is sent for the lock, so the history screen must list exactly one
        // record.
        GlobalData.soLib.slaveControl.thinkerCtrlDoorLockReq(id, GlobalData.editHost.mDeviceId, "");
        idle(100);
        Activity history = start(new Intent(Session.app(), DoorLockHistoryActivity.class));
        idle(100);
        assertEquals(1, ((RecyclerView) history.findViewById(R.id.history_list)).getAdapter().getItemCount());
    }
}
