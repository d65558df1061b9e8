/*
 * Tests the Home tab of the main screen and the home-management screens: switching, arming, quick
 * buttons, the control centre, adding a LAN device, events, creating a home, renaming, deleting
 * and leaving. Each test builds its own user and homes through Session and Steps. It drives the UI
 * with AppDriver clicks and Steps taps, then checks both the views and the state in
 * GlobalData.soLib. The @After step deletes the user's own homes and logs out, so that hubs bound
 * by one test are free again for the next.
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
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.fragment.HomeFragment;
import org.junit.After;
import org.robolectric.shadows.ShadowToast;
import android.widget.TextView;
import com.gl.RoomInfo;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @After
    public void freeHubs() {
        Steps.cleanup();
    }

    /**
     * Clicks the home radio button on every call, so each call also reselects the tab before it
     * returns the HomeFragment's view.
     */
    static View homeTab(Activity main) {
        return Steps.tab(main, R.id.rb_home, HomeFragment.class);
    }

    @Test
    public void switchHomeFromHomeTab() {
        Session.loginNewUser();
        Session.createHome("First", "Hall");
        String second = Session.createHome("Second", "Hall");
        Activity main = Steps.main();
        TextView title = (TextView) homeTab(main).findViewById(R.id.title);
        assertEquals("First", title.getText().toString());
        click(homeTab(main).findViewById(R.id.btn_home_img));
        // Taps row 1 of the home list that the dialog shows; the assertions show that this row
        // selects the home created second.
        Steps.pick(1);
        idle(100);
        assertEquals("Second", title.getText().toString());
        // The title view fetched before the switch is updated in place, and GlobalData.currentHome
        // follows the choice.
        assertEquals(second, GlobalData.currentHome.mHomeId);
    }

    @Test
    public void armNightModeFromHomeTab() {
        Session.loginNewUser();
        String id = Session.createHome("Armed", "Hall");
        Steps.centre(id);
        Activity main = Steps.main();
        View tab = homeTab(main);
        // The mode panel shows only once a control centre is set; setControlCentreFromHomeTab sees
        // it GONE before that.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mode_panel).getVisibility());
        click(tab.findViewById(R.id.img_at_night));
        confirm(null);
        idle(100);
        // After arming, the night button stops taking clicks and the disarm button takes them.
        assertFalse(tab.findViewById(R.id.img_at_night).isClickable());
        assertTrue(tab.findViewById(R.id.img_disalarm).isClickable());
        // answer registers for securityModeRespOk before it sends the get request, so the reply
        // cannot be missed. The reply's mode extra holds the enum ordinal.
        Intent mode = Steps.answer("securityModeRespOk", () -> GlobalData.soLib.securityHandle.securityModeGetReq(id));
        assertEquals(SecurityModeType.NIGHT.ordinal(), mode.getIntExtra("mode", -1));
    }

    @Test
    public void quickButtonAddedFromHomeTab() {
        Session.loginNewUser();
        String id = Session.createHome("Quick", "Hall");
        Steps.centre(id);
        Activity main = Steps.main();
        View tab = homeTab(main);
        click(tab.findViewById(R.id.ll_quick_set));
        // Peeks at the intent rather than taking it, so that next can still open the activity. The
        // same intent later carries the result back to main.
        Intent toQuick = shadowOf(main).peekNextStartedActivity();
        Activity quick = next(main);
        RecyclerView grid = (RecyclerView) quick.findViewById(R.id.recyclerview);
        // The grid holds one item before any quick button is added and two after.
        assertEquals(1, grid.getAdapter().getItemCount());
        click(Steps.row(grid, 0));
        // Row 0 opens a dialog; its row 1 leads to the scene chooser.
        Steps.pick(1);
        Activity choose = next(quick);
        click(Steps.row((RecyclerView) choose.findViewById(R.id.scene_list), 0));
        right(choose);
        // Robolectric does not pass results between activities on its own. The test therefore
        // delivers choose's result to quick, keyed by the intent quick started for a result.
        shadowOf(quick).receiveResult(shadowOf(quick).peekNextStartedActivityForResult().intent, Activity.RESULT_OK,
                shadowOf(choose).getResultIntent());
        assertEquals(2, grid.getAdapter().getItemCount());
        // Saving quick buttons sends a request; once idle, the home holds one quick device.
        right(quick);
        idle(100);
        assertEquals(1, GlobalData.soLib.homeHandle.getHomeQuickDeviceList(id).size());
        // Hands quick's result back to main, which refreshes the tab's item list to one entry.
        shadowOf(main).receiveResult(toQuick, Activity.RESULT_OK, shadowOf(quick).getResultIntent());
        assertEquals(1, ((RecyclerView) tab.findViewById(R.id.item_list)).getAdapter().getItemCount());
    }

    @Test
    public void setControlCentreFromHomeTab() {
        Session.loginNewUser();
        String id = Session.createHome("Centre", "Hall");
        // Only binds the hub without making it the centre, so the mode panel starts GONE.
        String md5 = Steps.bind(id, "THINKER");
        Activity main = Steps.main();
        View tab = homeTab(main);
        assertEquals(View.GONE, tab.findViewById(R.id.mode_panel).getVisibility());
        click(tab.findViewById(R.id.set_center_btn));
        Activity set = next(main);
        // The list's foot, below the one hub, offers to add another.
        Steps.tap((RecyclerView) set.findViewById(R.id.host_list), 2);
        // getNextStartedActivity consumes the recorded start, so this tap cannot be mistaken for a
        // later one.
        assertEquals(com.sylarex.newthinker.config.HomeNoThinkerConfigtip.class.getName(),
                shadowOf(set).getNextStartedActivity().getComponent().getClassName());
        // Selects the hub row at position 1 and confirms with the toolbar button.
        Steps.tap((RecyclerView) set.findViewById(R.id.host_list), 1);
        right(set);
        idle(100);
        assertEquals(text(R.string.text_operate_success), lastToast());
        assertTrue(set.isFinishing());
        // The home's control centre now holds the md5 of the hub that bind returned.
        assertEquals(md5, Steps.home(id).mCtrlCenter);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.mode_panel).getVisibility());
    }

    @Test
    public void addLanDeviceFromEmptyHomeTab() {
        Session.loginNewUser();
        String id = Session.createHome("Devices", "Hall");
        Activity main = Steps.main();
        // Gives the freshly started home tab time to settle before the empty-home panel is
        // checked.
        idle(600);
        View panel = homeTab(main).findViewById(R.id.add_home_device_panel);
        assertEquals(View.VISIBLE, panel.getVisibility());
        click(panel);
        Activity add = next(main);
        idle(100);
        click(add, R.id.ll_dis_show);
        RecyclerView found = (RecyclerView) add.findViewById(R.id.discorver_list);
        int socket = -1;
        // Discovery order is not fixed, so the loop finds the Socket row by its text; it keeps the
        // last row with a TextView reading exactly "Socket".
        for (int i = 0; i < found.getAdapter().getItemCount(); i++) {
            if (Steps.hasText(Steps.row(found, i), "Socket")) {
                socket = i;
            }
        }
        tap(found, socket);
        Activity bind = next(add);
        click(bind, R.id.addBtn);
        idle(100);
        assertTrue(bind.isFinishing());
        assertTrue(add.isFinishing());
        // The new device is the home's only one, and it lands in the home's first room.
        com.gl.DeviceInfo dev = GlobalData.soLib.roomHandle.getDeviceListAll(id).get(0);
        assertEquals("Socket", dev.mName);
        assertEquals(GlobalData.soLib.roomHandle.getRoomList(id).get(0).mRoomId, dev.mRoomId);
    }

    @Test
    public void latestEventsOnHomeTabOpenRecords() {
        Session.loginNewUser();
        String id = Session.createHome("Events", "Hall");
        Steps.centre(id);
        Activity main = Steps.main();
        RecyclerView events = (RecyclerView) homeTab(main).findViewById(R.id.history_list);
        // With a control centre set, the tab shows two events; row 0 shows the message of the
        // first home record.
        assertEquals(2, events.getAdapter().getItemCount());
        assertTrue(Steps.hasText(Steps.row(events, 0), GlobalData.homeRecordInfos.get(0).mMessage));
        tap(events, 0);
        // Tapping an event opens RecordActivity.
        assertEquals(com.sylarex.newthinker.account.RecordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void createHomeFromNoHomeTab() {
        Session.loginNewUser();
        Activity main = Steps.main();
        click(main, R.id.btn_add_home);
        Activity add = next(main);
        assertEquals(AddNewHomeActivity.class, add.getClass());
        right(add);
        // Saving with an empty name is refused with a toast, and no screen opens.
        assertEquals(text(R.string.text_name_no_empty), lastToast());
        RecyclerView rooms = (RecyclerView) add.findViewById(R.id.recyclerview);
        // Toggles rows in this order; the third tap draws the must-choose-one-room toast. The
        // selection finally saved is names[1] and names[2], in that order.
        tap(rooms, 0);
        tap(rooms, 2);
        tap(rooms, 1);
        assertEquals(text(R.string.text_must_choose_one_room), lastToast());
        tap(rooms, 3);
        ((EditText) add.findViewById(R.id.text_home_name)).setText("My flat");
        right(add);
        idle(100);
        // A successful save opens HomeInfoActivity and finishes the add screen;
        // GlobalData.editHome then points at the new home.
        Activity info = next(add);
        assertEquals(HomeInfoActivity.class, info.getClass());
        assertTrue(add.isFinishing());
        assertEquals("My flat", ((TextView) info.findViewById(R.id.text_home_name)).getText().toString());
        String[] names = add.getResources().getStringArray(R.array.default_room_name);
        List<String> got = new ArrayList<>();
        for (RoomInfo r : GlobalData.soLib.roomHandle.getRoomList(GlobalData.editHome.mHomeId)) {
            got.add(r.mName);
        }
        assertEquals(Arrays.asList(names[1], names[2]), got);
        assertEquals("My flat", Steps.home(GlobalData.editHome.mHomeId).mName);
    }

    @Test
    public void renameAndDeleteHome() {
        Session.loginNewUser();
        String id = Session.createHome("Old", "Hall");
        // HomeInfoActivity shows GlobalData.editHome, so it must be set before the activity
        // starts.
        GlobalData.editHome = Steps.home(id);
        Activity info = start(new Intent(Session.app(), HomeInfoActivity.class));
        click(info, R.id.rl_name_manager);
        // Confirming an empty name shows the blank-input toast and leaves the name unchanged.
        confirm("");
        assertEquals(text(R.string.text_input_blank), lastToast());
        click(info, R.id.rl_name_manager);
        confirm("New name");
        idle(100);
        assertEquals("New name", Steps.home(id).mName);
        assertEquals("New name", ((TextView) info.findViewById(R.id.text_home_name)).getText().toString());
        click(info, R.id.rl_background_manager);
        Activity bg = next(info);
        // In this case, picking background row 2 stores image id 3, and the background screen
        // closes.
        tap((RecyclerView) bg.findViewById(R.id.room_list), 2);
        idle(100);
        assertTrue(bg.isFinishing());
        assertEquals(3, Steps.home(id).mImgId);
        // Deleting asks for confirmation; after it, the home is gone from the list and the info
        // screen finishes.
        click(info, R.id.btn_del_home);
        confirm(null);
        idle(100);
        assertNull(Steps.home(id));
        assertTrue(info.isFinishing());
    }

    @Test
    public void memberCannotRenameAndLeavesHome() {
        // The member is logged in; m holds member, home id and admin, in that order.
        String[] m = Steps.member();
        GlobalData.editHome = Steps.home(m[1]);
        Activity info = start(new Intent(Session.app(), HomeInfoActivity.class));
        // A member sees the ordinary-account label, and the family-member row is hidden.
        assertEquals(text(R.string.text_ordinary_account), ((TextView) info.findViewById(R.id.text_authority)).getText().toString());
        assertEquals(View.GONE, info.findViewById(R.id.rl_family_member).getVisibility());
        click(info, R.id.rl_name_manager);
        assertEquals(text(R.string.text_no_authority), lastToast());
        click(info, R.id.rl_room_manager);
        Activity rooms = next(info);
        // The rename refusal already showed the same toast text, so clearing the toasts makes the
        // next check depend only on the room tap.
        ShadowToast.reset();
        tap((RecyclerView) rooms.findViewById(R.id.room_list), 0);
        assertEquals(text(R.string.text_no_authority), lastToast());
        // The refused room tap starts no activity.
        assertNull(shadowOf(rooms).getNextStartedActivity());
        // For a member, deleting means leaving: the home leaves the member's list. When logged in
        // as the admin, the home is still there under homeInviting's default name.
        click(info, R.id.btn_del_home);
        confirm(null);
        idle(100);
        assertNull(Steps.home(m[1]));
        Steps.login(m[2]);
        assertEquals("Shared", Steps.home(m[1]).mName);
    }
}
