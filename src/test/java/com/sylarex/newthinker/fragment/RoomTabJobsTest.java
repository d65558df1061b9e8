/*
 * Robolectric tests of the room tab in the main screen, run on a freshly created home with devices
 * bound through Steps. One test toggles a wall switch from its grid cell and then checks that
 * deleting the home empties every page of the room pager. The other drags one grid cell onto
 * another and checks that the stored device order swaps. Steps.cleanup runs after each test.
 */
package com.sylarex.newthinker.fragment;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.sylarex.newthinker.Steps;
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
        Steps.cleanup();
    }

    @Test
    public void wallSwitchToggledFromRoomTab() {
        Session.loginNewUser();
        String id = Session.createHome("Lights", "Hall");
        Steps.bind(id, "FEEDBACK_SWITCH");
        DeviceInfo sw = GlobalData.soLib.roomHandle.getDeviceListAll(id).get(0);
        Activity main = Steps.main();
        View room = Steps.tab(main, R.id.rb_room, RoomFragment.class);
        RecyclerView grid = (RecyclerView) room.findViewById(R.id.room_btn_list);
        assertEquals(1, grid.getAdapter().getItemCount());
        assertFalse(GlobalData.soLib.singleHandle.getFeedbackSwitchState(id, sw.mDeviceId).mSwitchA);
        // Tapping the cell's image reveals the link1 control, and clicking that control turns
        // switch A from off to on.
        Steps.tap(grid, Steps.row(grid, 0).findViewById(R.id.grid_list_itme_img));
        View link1 = room.findViewById(R.id.link1);
        assertEquals(View.VISIBLE, link1.getVisibility());
        click(link1);
        idle(100);
        assertTrue(GlobalData.soLib.singleHandle.getFeedbackSwitchState(id, sw.mDeviceId).mSwitchA);
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, Steps.home(id));
        idle(100);
        View pager = grid;
        // The walk climbs parent views from the grid until it reaches the ViewPager that holds one
        // room page per child.
        while (!(pager instanceof ViewPager)) {
            pager = (View) pager.getParent();
        }
        // Every page is checked, not only the visible one, since the home's deletion must clear
        // all of them.
        for (int i = 0; i < ((ViewPager) pager).getChildCount(); i++) {
            RecyclerView page = (RecyclerView) ((ViewPager) pager).getChildAt(i).findViewById(R.id.room_btn_list);
            Steps.row(page, 0);
            assertEquals(0, page.getAdapter().getItemCount());
        }
    }

    @Test
    public void devicesReorderedByDrag() {
        Session.loginNewUser();
        String id = Session.createHome("Order", "Hall");
        Steps.bind(id, "FEEDBACK_SWITCH");
        Steps.bind(id, "PLUG");
        java.util.List<DeviceInfo> before = GlobalData.soLib.roomHandle.getDeviceListAll(id);
        Activity main = Steps.main();
        View room = Steps.tab(main, R.id.rb_room, RoomFragment.class);
        // Room device settings are opened first so the grid accepts drag reordering.
        click(room.findViewById(R.id.ll_room_dev_set));
        RecyclerView grid = (RecyclerView) room.findViewById(R.id.room_btn_list);
        View a = Steps.row(grid, 0), b = Steps.row(grid, 1);
        float x = a.getLeft() + a.getWidth() / 2f, y = a.getTop() + a.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The pointer is held down for a full second before moving, so the press lasts long enough
        // to start a drag.
        idle(1000);
        float dx = b.getLeft() - a.getLeft(), dy = b.getTop() - a.getTop();
        for (int i = 1; i <= 10; i++) {
            // Ten moves of i/8 of the distance end at 10/8 of the gap, e.g. with cells 200 px
            // apart the pointer stops 250 px from where it started, past the second cell.
            grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000 + i * 20, MotionEvent.ACTION_MOVE, x + dx * i / 8, y + dy * i / 8, 0));
            idle(20);
        }
        grid.dispatchTouchEvent(MotionEvent.obtain(t, t + 1300, MotionEvent.ACTION_UP, x + dx * 10 / 8, y + dy * 10 / 8, 0));
        idle(500);
        java.util.List<DeviceInfo> after = GlobalData.soLib.roomHandle.getDeviceListAll(id);
        // After the drop the two devices have swapped places in the list returned for the home.
        assertEquals(before.get(0).mDeviceId, after.get(1).mDeviceId);
        assertEquals(before.get(1).mDeviceId, after.get(0).mDeviceId);
    }
}
