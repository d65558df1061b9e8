package com.sylarex.newthinker.fragment;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import com.gl.DeviceInfo;
import com.sylarex.newthinker.AreaA;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RoomTabJobsTest {

    @After
    public void freeDevices() {
        AreaA.cleanup();
    }

    @Test
    public void wallSwitchToggledFromRoomTab() {
        Session.loginNewUser();
        String id = Session.createHome("Lights", "Hall");
        AreaA.bind(id, "FEEDBACK_SWITCH");
        DeviceInfo sw = GlobalData.soLib.roomHandle.getDeviceListAll(id).get(0);
        Activity main = AreaA.main();
        View room = AreaA.tab(main, R.id.rb_room, RoomFragment.class);
        RecyclerView grid = (RecyclerView) room.findViewById(R.id.room_btn_list);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(GlobalData.soLib.singleHandle.getFeedbackSwitchState(id, sw.mDeviceId).mSwitchA);
        AreaA.tap(grid, 0);
        View link1 = room.findViewById(R.id.link1);
        assertEquals(View.VISIBLE, link1.getVisibility());
        click(link1);
        idle(100);
        assertTrue(GlobalData.soLib.singleHandle.getFeedbackSwitchState(id, sw.mDeviceId).mSwitchA);
    }
}
