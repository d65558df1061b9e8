/*
 * Drives the scene screens under Robolectric. It covers saving a custom scene with a socket
 * action, renaming, copying and deleting a scene, and timer and valid-time triggers. It also
 * covers preset scenes, the action list's cap and labels, scene-name input rules, and a security
 * mode's actions. Screens are chained with start and next, and device choosers hand back result 12
 * through receiveResult. Results are checked in GlobalData.macroFullInfo, in toasts, and through
 * soLib's macro and security handles. tapShown and at lay lists out by hand, and timeScreen and
 * wheel set up the time screen; ConditionJobsTest also uses tapShown.
 */
package com.sylarex.newthinker.scene;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.view.View;
import com.gl.ActionFullType;
import com.gl.GlDevType;
import com.gl.MacroFullInfo;
import com.gl.MacroInfo;
import com.sylarex.newthinker.HubHome;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.action.ChooseRoomDevActivity;
import com.sylarex.newthinker.data.GlobalData;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SceneJobsTest {
    /**
     * The md5 given to the Wi-Fi socket that HubHome.addWifi registers. It is checked again on the
     * saved security action.
     */
    static final String SOCKET = "e1a4c7f29b3d5e80a6c2f1b74d9e0a36";

    @Test
    public void customSceneWithSocketActionIsSaved() {
        String home = HubHome.create();
        HubHome.addWifi("Socket", GlDevType.PLUG_POWER, SOCKET);
        Activity presets = start(new Intent(Session.app(), AddDefaultSceneAty.class));
        // Preset 0 opens the add-scene screen. An empty name is refused with text_name_no_empty
        // before the action list opens.
        HubHome.tap((RecyclerView) presets.findViewById(R.id.list_view), 0);
        Activity add = next(presets);
        assertEquals(AddAutoSceneActivity.class, add.getClass());
        click(add, R.id.btn_next);
        assertEquals(text(R.string.text_name_no_empty), lastToast());
        ((EditText) add.findViewById(R.id.text_scene_name)).setText("Movie");
        click(add, R.id.btn_next);
        Activity actions = next(add);
        assertEquals(SceneActionListActivity.class, actions.getClass());
        // The for-result intent is peeked before next consumes it, because the result is handed
        // back by hand below. receiveResult returns code 12 against this intent.
        Intent choose = shadowOf(actions).peekNextStartedActivityForResult().intent;
        Activity devs = next(actions);
        assertEquals(ChooseRoomDevActivity.class, devs.getClass());
        // Row 0 of the remote list, then OK and the first dialog row, picks an action. The chooser
        // ends with result 12, and the scene then holds one action.
        HubHome.tap((RecyclerView) devs.findViewById(R.id.remote_btn_list), 0);
        HubHome.dialogOk();
        HubHome.dialogRow(0);
        assertEquals(12, shadowOf(devs).getResultCode());
        assertEquals(1, GlobalData.macroFullInfo.mActions.size());
        shadowOf(actions).receiveResult(choose, 12, null);
        // Saving closes the action list, and the loaded scene list starts with "Movie".
        click(actions, R.id.toolbar_right_text);
        idle(100);
        assertTrue(actions.isFinishing());
        List<MacroInfo> scenes = GlobalData.soLib.macroHandle.macroListLoad(home);
        assertEquals("Movie", scenes.get(0).mName);
    }

    @Test
    public void sceneIsRenamedCopiedAndDeleted() {
        String home = HubHome.create();
        // Inserts a scene named Night with empty triggers, additions and actions. It is then
        // loaded into GlobalData.macroInfo, since the detail intent carries no extras.
        GlobalData.soLib.macroHandle.macroSetReq(home, ActionFullType.INSERT, new MacroFullInfo(0, "Night", 3, false, false, "",
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0));
        idle(100);
        GlobalData.macroInfo = GlobalData.soLib.macroHandle.macroListLoad(home).get(0);
        Activity detail = start(new Intent(Session.app(), SceneInfoDetialAty.class));
        idle(100);
        // An empty name is refused with text_name_no_empty. The latest dialog is then given
        // "Late", and saving the detail screen stores it.
        click(detail, R.id.rl_name_manager);
        ((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit)).setText("");
        HubHome.dialogOk();
        assertEquals(text(R.string.text_name_no_empty), lastToast());
        ((EditText) org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit)).setText("Late");
        HubHome.dialogOk();
        click(detail, R.id.toolbar_right_text);
        idle(100);
        assertTrue(detail.isFinishing());
        assertEquals("Late", GlobalData.soLib.macroHandle.macroListLoad(home).get(0).mName);

        GlobalData.macroInfo = GlobalData.soLib.macroHandle.macroListLoad(home).get(0);
        detail = start(new Intent(Session.app(), SceneInfoDetialAty.class));
        idle(100);
        // Copying stores a second scene named "Late" plus the scene_copy text and closes the
        // detail screen.
        tapShown((RecyclerView) detail.findViewById(R.id.info_list), R.id.copy_btn);
        idle(100);
        List<MacroInfo> scenes = GlobalData.soLib.macroHandle.macroListLoad(home);
        assertEquals("Late" + text(R.string.scene_copy), scenes.get(1).mName);
        assertTrue(detail.isFinishing());
        GlobalData.macroInfo = scenes.get(0);
        detail = start(new Intent(Session.app(), SceneInfoDetialAty.class));
        idle(100);
        // Deleting the original from its own detail screen leaves only the copy.
        tapShown((RecyclerView) detail.findViewById(R.id.info_list), R.id.del_btn);
        idle(100);
        scenes = GlobalData.soLib.macroHandle.macroListLoad(home);
        assertEquals(1, scenes.size());
        assertEquals("Late" + text(R.string.scene_copy), scenes.get(0).mName);
    }

    /** Taps, as a finger would, the first row's view of that id that shows. */
    static void tapShown(RecyclerView list, int shownId) {
        // The list is laid out at 1080 x 6000 px so that rows up to that height are created. Only
        // each view's own visibility is checked, not its parents'.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 6000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i).findViewById(shownId);
            if (v != null && v.getVisibility() == View.VISIBLE) {
                com.sylarex.newthinker.Steps.tap(list, v);
                return;
            }
        }
        throw new AssertionError("no row");
    }

    @Test
    public void autoSceneGetsTimerTriggerOnceOnly() {
        HubHome.create();
        Activity add = start(new Intent(Session.app(), AddAutoSceneActivity.class));
        ((EditText) add.findViewById(R.id.text_scene_name)).setText("Wake");
        click(add, R.id.auto_switch);
        click(add, R.id.btn_next);
        Activity scene = next(add);
        assertEquals(AddSceneActionCondition.class, scene.getClass());
        tapShown((RecyclerView) scene.findViewById(R.id.list_view), R.id.text_title);
        Activity conditions = next(scene);
        assertEquals(MainConditionListActivity.class, conditions.getClass());
        Activity devs = next(conditions);
        // Row 0 of the device list opens the timer screen. Its intent is kept so the same screen
        // can be started again.
        HubHome.tap((RecyclerView) devs.findViewById(R.id.dev_list), 0);
        Intent timer = shadowOf(devs).peekNextStartedActivity();
        Activity time = next(devs);
        assertEquals(TimeConditionSetActivity.class, time.getClass());
        // Saving the defaults gives result 11 and a single TIMER trigger.
        click(time, R.id.toolbar_right_text);
        assertEquals(11, shadowOf(time).getResultCode());
        assertEquals(com.gl.ConditionType.TIMER, GlobalData.macroFullInfo.mTriggers.get(0).mType);
        // Starting the timer screen again and saving the same time is refused with
        // text_condition_has_add, which leaves one trigger.
        time = start(timer);
        click(time, R.id.toolbar_right_text);
        assertEquals(text(R.string.text_condition_has_add), lastToast());
        assertEquals(1, GlobalData.macroFullInfo.mTriggers.size());
        GlobalData.editConInfo = GlobalData.macroFullInfo.mTriggers.get(0);
        int week = GlobalData.editConInfo.mWeek;
        // Edit mode: isAddNew is false and the trigger is passed through GlobalData.editConInfo.
        // idle(300) gives the screen time to load it.
        time = start(new Intent(Session.app(), TimeConditionSetActivity.class).putExtra("isAddNew", false));
        idle(300);
        click(time, R.id.cb_monday);
        click(time, R.id.toolbar_right_text);
        assertEquals(11, shadowOf(time).getResultCode());
        // Ticking Monday flips bit 0x01 of the week mask. For example, 0x1F becomes 0x1E.
        assertEquals(week ^ 0x01, GlobalData.macroFullInfo.mTriggers.get(0).mWeek);
    }

    @Test
    public void presetNeedingSwitchesExplainsAndGoHomeOpensActions() {
        HubHome.create();
        Activity presets = start(new Intent(Session.app(), AddDefaultSceneAty.class));
        // Preset 3 only explains itself with text_none_fb and starts no screen. Preset 1 opens the
        // action list directly and names the scene with entry 3 of default_scene_type.
        HubHome.tap((RecyclerView) presets.findViewById(R.id.list_view), 3);
        android.widget.TextView msg = org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.alert_message);
        assertEquals(text(R.string.text_none_fb), msg.getText().toString());
        assertEquals(null, shadowOf(presets).getNextStartedActivity());
        HubHome.tap((RecyclerView) presets.findViewById(R.id.list_view), 1);
        Activity actions = next(presets);
        assertEquals(SceneActionListActivity.class, actions.getClass());
        assertEquals(Session.app().getResources().getStringArray(R.array.default_scene_type)[3], GlobalData.macroFullInfo.mName);
    }

    @Test
    public void actionOfGoneDeviceIsNotEditedAndFiftyIsTheCap() {
        HubHome.create();
        // Fifty device actions whose md5 belongs to no device the test adds. That fills the list
        // up to the cap.
        ArrayList<com.gl.ActionInfo> actions = new ArrayList<>();
        for (int i = 0; i < 50; i++) {
            actions.add(new com.gl.ActionInfo("0badc0de", 1, "", 0, com.gl.MacroActionType.DEVICE, "", "", new ArrayList<>()));
        }
        GlobalData.macroFullInfo = new MacroFullInfo(7, "Full", 3, false, false, "", new ArrayList<>(), new ArrayList<>(), actions, 1);
        GlobalData.isAddScene = false;
        Activity list = start(new Intent(Session.app(), SceneActionListActivity.class));
        RecyclerView rows = list.findViewById(R.id.list_view);
        // Row 0's action cannot be edited because its device is missing, and the toast says so.
        at(rows, 0).findViewById(R.id.action_layout).performClick();
        assertEquals(text(R.string.text_enable_edit_device_not_exist), lastToast());
        // Position 50 is the row after the 50 actions. Tapping it hits the cap, shows
        // text_actions_max_count and starts nothing.
        at(rows, 50).performClick();
        idle(0);
        assertEquals(text(R.string.text_actions_max_count), lastToast());
        assertEquals(null, shadowOf(list).getNextStartedActivity());
    }

    @Test
    public void heatingActionOfAcManagerInDefaultRoomNamesItsUnits() {
        HubHome.create();
        String md5 = "d6a1f4c8b2e07395d6c2a8f41e3b7c09";
        com.gl.Lan.release(md5);
        // Adds an AC manager to the current home. The loop then keeps the last device with that
        // md5 and SYLAREX main type, and its sub id goes into the action.
        GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, 0, new com.gl.DiscoverDeviceInfo("AC manager",
                GlDevType.AC_MANAGE, md5, "192.168.1.35", (short) 1, com.gl.DiscoverType.NO_HOME));
        idle(100);
        com.gl.DeviceInfo ac = null;
        for (com.gl.DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            ac = d.mMd5.equals(md5) && d.mMainType == com.gl.DeviceMainType.SYLAREX ? d : ac;
        }
        // Heating set to 25 and enabled; the mode, fresh-air and speed fields take the first value
        // of their enums.
        com.gl.AcManageCtrlInfo heat = new com.gl.AcManageCtrlInfo(com.gl.AcManageCtrlType.HEATING_TEMPERATURE, true, (byte) 25,
                com.gl.AirConModeType.values()[0], com.gl.FreshModeType.values()[0], com.gl.AirConSpeedType.values()[0], false);
        ArrayList<com.gl.ActionInfo> actions = new ArrayList<>();
        // actionHandle encodes the control info as the action value. The final list holds the
        // single number 4.
        actions.add(new com.gl.ActionInfo(md5, ac.mSubId, GlobalData.soLib.actionHandle.getAcManageActionValue(heat), 0,
                com.gl.MacroActionType.DEVICE, "", "", new ArrayList<>(java.util.Collections.singletonList(4))));
        GlobalData.macroFullInfo = new MacroFullInfo(7, "Warm", 3, false, false, "", new ArrayList<>(), new ArrayList<>(), actions, 1);
        GlobalData.isAddScene = false;
        Activity list = start(new Intent(Session.app(), SceneActionListActivity.class));
        String row = com.gl.Lan.texts(at((RecyclerView) list.findViewById(R.id.list_view), 0));
        String heating = text(R.string.text_center_slave_heat);
        // The row must name the default room in brackets, then "1", the units word, heating and a
        // bar. Elsewhere it must show heating, the temperature word and 25.
        assertTrue(row, row.contains("(" + text(R.string.text_default_room) + ") 1" + text(R.string.text_units_ge) + heating + "|"));
        assertTrue(row, row.contains(heating + text(R.string.text_slave_temperature) + 25));
    }

    /**
     * Scrolls to the position, then lays the list out at 1080 x 2000 px so that row is created and
     * bound. findViewByPosition returns null if the row is still not laid out.
     */
    static View at(RecyclerView list, int position) {
        list.scrollToPosition(position);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 2000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    @Test
    public void sceneNameRejectsEmojiAndStopsAt32Bytes() {
        HubHome.create();
        Activity add = start(new Intent(Session.app(), AddAutoSceneActivity.class));
        EditText name = add.findViewById(R.id.text_scene_name);
        // Appending a surrogate-pair emoji after "Tea " is rejected with text_illegal_input, and
        // the text stays "Tea ".
        name.getText().append("Tea ");
        name.getText().append("\ud83d\ude00");
        assertEquals(text(R.string.text_illegal_input), lastToast());
        assertEquals("Tea ", name.getText().toString());
        name.setText("");
        // Types 33 ASCII characters one at a time. The 33rd would make 33 bytes, over the 32-byte
        // limit, so it is refused with text_outof_limit and the name ends at "012345".
        for (char c : "abcdefghijklmnopqrstuvwxyz0123456".toCharArray()) {
            name.getText().append(c);
        }
        assertEquals(text(R.string.text_outof_limit), lastToast());
        assertEquals("abcdefghijklmnopqrstuvwxyz012345", name.getText().toString());
    }

    @Test
    public void securityModeGetsSocketAction() {
        String home = HubHome.create();
        HubHome.addWifi("Socket", GlDevType.PLUG_POWER, SOCKET);
        // Edits the LEAVE security mode rather than a scene, with no security devices, no earlier
        // actions and the fromSecurity extra.
        GlobalData.editSecurityModeType = com.gl.SecurityModeType.LEAVE;
        GlobalData.securityDevInfos = new ArrayList<>();
        GlobalData.editActions.clear();
        Activity list = start(new Intent(Session.app(), SceneActionListActivity.class).putExtra("fromSecurity", true));
        RecyclerView rows = list.findViewById(R.id.list_view);
        // Row 0 of the empty list opens the device chooser. After OK, dialog row 1 picks the
        // action, and result 12 is handed back.
        at(rows, 0).performClick();
        idle(0);
        Intent choose = shadowOf(list).peekNextStartedActivityForResult().intent;
        Activity devs = next(list);
        HubHome.tap((RecyclerView) devs.findViewById(R.id.remote_btn_list), 0);
        HubHome.dialogOk();
        HubHome.dialogRow(1);
        shadowOf(list).receiveResult(choose, 12, null);
        click(list, R.id.toolbar_right_text);
        idle(100);
        assertEquals(text(R.string.text_save_success), lastToast());
        // Reloads the LEAVE mode through the security handle and checks that its first action
        // targets the socket.
        GlobalData.soLib.securityHandle.securityModeInfoGetReq(home, com.gl.SecurityModeType.LEAVE);
        idle(100);
        assertEquals(SOCKET, GlobalData.securityModeInfo.mActions.get(0).mMd5);
    }

    /**
     * Starts the time condition screen in add mode, for a condition device of the given type.
     */
    static Activity timeScreen(com.sylarex.newthinker.enumdata.ConditionDevType type) {
        com.sylarex.newthinker.been.ConditionDevInfo dev = new com.sylarex.newthinker.been.ConditionDevInfo();
        dev.type = type;
        return start(new Intent(Session.app(), TimeConditionSetActivity.class).putExtra("isAddNew", true).putExtra("conDev", dev));
    }

    /**
     * Selects the wheel item at that index. For the hour wheels the tests treat the index as the
     * hour.
     */
    static void wheel(Activity a, int id, int index) {
        ((com.wx.wheelview.widget.WheelView<?>) a.findViewById(id)).setSelection(index);
    }

    @Test
    public void validTimeNeedsSpanAndTimersStayInside() {
        HubHome.create();
        // Valid-time additions and timer triggers both land in this macroFullInfo.
        GlobalData.macroFullInfo = new MacroFullInfo(0, "Day", 3, true, false, "", new ArrayList<>(), new ArrayList<>(), new ArrayList<>(), 0);
        Activity valid = timeScreen(com.sylarex.newthinker.enumdata.ConditionDevType.VALID_TIME);
        // An end of 00:00 equals the start, so saving is refused with text_start_end_not_equality.
        wheel(valid, R.id.end_time_hour, 0);
        wheel(valid, R.id.end_time_min, 0);
        click(valid, R.id.toolbar_right_text);
        assertEquals(text(R.string.text_start_end_not_equality), lastToast());
        // With 8:00 to 18:00, saving stores one addition spanning 480 to 1080 minutes.
        wheel(valid, R.id.start_time_hour, 8);
        wheel(valid, R.id.end_time_hour, 18);
        click(valid, R.id.toolbar_right_text);
        assertEquals(8 * 60, GlobalData.macroFullInfo.mAdditions.get(0).mBegin);
        assertEquals(18 * 60, GlobalData.macroFullInfo.mAdditions.get(0).mEnd);
        Activity timer = timeScreen(com.sylarex.newthinker.enumdata.ConditionDevType.TIMER);
        // A timer at 20:00, outside 8 to 18, is refused with a message starting with
        // text_current_time, and no trigger is stored. 9:00 lies inside and saves mTime 540.
        wheel(timer, R.id.start_time_hour, 20);
        click(timer, R.id.toolbar_right_text);
        assertTrue(lastToast(), lastToast().startsWith(text(R.string.text_current_time)));
        assertEquals(0, GlobalData.macroFullInfo.mTriggers.size());
        wheel(timer, R.id.start_time_hour, 9);
        click(timer, R.id.toolbar_right_text);
        assertEquals(9 * 60, GlobalData.macroFullInfo.mTriggers.get(0).mTime);
    }
}
