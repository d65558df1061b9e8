/*
 * Robolectric UI tests for sub-device detail screens and the screens they open. They cover
 * renaming, room moves, deletion, the remote's safe mode, the siren tune, scene panel keys,
 * notifications and central air conditioning. Most tests use detail(), which pairs a device and
 * starts GLSlaveDetail. Results are checked both on screen and through GlobalData.soLib handles
 * and GlobalData lists. The LocalBroadcastManager singleton is cleared before each test, so
 * receivers registered by one test's activities are gone in the next.
 */
package com.sylarex.newthinker.slave;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import org.robolectric.shadows.ShadowDialog;
import com.gl.Lan;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SlaveJobsTest {

    @org.junit.Before
    public void noLeftoverReceivers() throws ReflectiveOperationException {
        // Nulls the private static mInstance field of LocalBroadcastManager by reflection, so the
        // next getInstance call builds a fresh manager with no receivers. Without this, receivers
        // from a previous test's activities would stay registered.
        java.lang.reflect.Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
        f.setAccessible(true);
        f.set(null, null);
    }

    /**
     * Passes pairs and lock straight to Lan.pair and stores the result in editHost before start(),
     * so GLSlaveDetail opens on that device.
     */
    private static Activity detail(int pairs, boolean lock) {
        Lan.home();
        GlobalData.editHost = Lan.pair(Lan.bind(Lan.THINKER), pairs, lock);
        return start(new Intent(Session.app(), GLSlaveDetail.class));
    }

    @Test
    public void viewSubDeviceState() {
        Lan.home();
        GlobalData.editHost = Lan.pair(Lan.bind(Lan.THINKER), 1, false);
        // The Lan.press call runs before start(), so the first render is what gets checked: a
        // "Thinker" row, the online text, and b_duration starting with the curtain-open text and
        // "(".
        Lan.press(GlobalData.editHost.mDeviceId, 2, true);
        Activity a = start(new Intent(Session.app(), GLSlaveDetail.class));
        String shown = Lan.texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Thinker|") && shown.contains(text(R.string.text_online)));
        assertTrue(shown, Lan.texts(a.findViewById(R.id.b_duration)).startsWith(text(R.string.text_curtain_open) + "("));
    }

    @Test
    public void renameDeviceAndChannel() {
        Activity a = detail(1, false);
        int id = GlobalData.editHost.mDeviceId;
        // The rename dialog must reject an empty name and then a 25-character name, each with its
        // own toast, before it accepts "Lamp". Renaming channel B afterwards changes only the
        // switch note name for index 2 and leaves the device name as it was.
        click(a, R.id.rl_dev_name);
        Lan.answer("", R.string.text_confirm);
        assertEquals(text(R.string.text_name_no_empty), lastToast());
        Lan.answer("abcdefghijklmnopqrstuvwxy", R.string.text_confirm);
        assertEquals(text(R.string.text_number_limit), lastToast());
        Lan.answer("Lamp", R.string.text_confirm);
        assertEquals("Lamp", Lan.dev(id).mName);
        click(a, R.id.ll_b_name);
        Lan.answer("Fan", R.string.text_confirm);
        assertEquals("Fan", GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, id, 2));
        assertEquals("Lamp", Lan.dev(id).mName);
    }

    @Test
    public void moveDeviceToRoom() {
        Activity a = detail(1, false);
        click(a, R.id.rl_room);
        // Taps the Bed row in the first RecyclerView found in the latest dialog. The device's room
        // id must then equal that of GlobalData.rooms entry 1, and the screen must show a
        // "Room|Bed|" row.
        Lan.tap((RecyclerView) Lan.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class, null), "Bed");
        assertEquals(GlobalData.rooms.get(1).mRoomId, Lan.dev(GlobalData.editHost.mDeviceId).mRoomId);
        assertTrue(Lan.texts(a.getWindow().getDecorView()).contains("Room|Bed|"));
    }

    @Test
    public void deleteSubDevice() {
        Activity a = detail(1, false);
        int id = GlobalData.editHost.mDeviceId;
        // deleted is the int array returned by Lan.listen for "devicedelete". After confirming,
        // exactly one such event is expected, together with the device being gone and the screen
        // finishing.
        int[] deleted = Lan.listen("devicedelete");
        click(a, R.id.btn_del_dev);
        assertTrue(Lan.dialog().contains(text(R.string.text_delete_this_device)));
        Lan.answer(null, R.string.text_confirm);
        assertNull(Lan.dev(id));
        assertTrue(a.isFinishing());
        assertEquals(1, deleted[0]);
    }

    @Test
    public void securityRemoteModeOnWithConfirmOffDirectly() {
        Lan.home();
        // Turning safe mode on must show a confirm dialog. Reopening the screen must show the
        // switch checked. Turning it off again needs no dialog, only an idle.
        com.gl.DeviceInfo rc = Lan.pair(Lan.bind(Lan.THINKER), 9, false);
        Activity a = Lan.open(rc, false);
        assertEquals(SecurityRemoteAty.class, a.getClass());
        click(a, R.id.pannl_swicht_btn);
        assertTrue(Lan.dialog().contains(text(R.string.text_mode_change_tip)));
        Lan.answer(null, R.string.text_confirm);
        assertTrue(Lan.rcSafe());
        a = Lan.open(rc, false);
        assertTrue(((android.widget.CompoundButton) a.findViewById(R.id.pannl_swicht_btn)).isChecked());
        click(a, R.id.pannl_swicht_btn);
        idle(100);
        assertFalse(Lan.rcSafe());
    }

    @Test
    public void chooseSirenAlarmTune() {
        Activity detail = detail(8, false);
        click(detail, R.id.item_siren_layout);
        Activity choose = next(detail);
        assertEquals(ChooseSongAty.class, choose.getClass());
        click(choose, R.id.item_sound_song_layout);
        // The song list is started for result from ChooseSongAty. Choosing index 2 of the song
        // array must store voice 3 with type ALARM on the first siren, so the voice number is the
        // 1-based position. Feeding the result back, with request code 77, updates the shown song
        // name.
        Intent pick = org.robolectric.Shadows.shadowOf(choose).getNextStartedActivityForResult().intent;
        org.robolectric.android.controller.ActivityController<SoundSongChooseAty> songs =
                org.robolectric.Robolectric.buildActivity(SoundSongChooseAty.class, pick).setup();
        String third = Session.app().getResources().getStringArray(R.array.text_slave_sound_song)[2];
        Lan.tap((RecyclerView) songs.get().findViewById(R.id.listview), third);
        idle(100);
        com.gl.SirenInfo s = Lan.sirens().get(0);
        assertEquals(com.gl.SirenSetType.ALARM, s.mType);
        assertEquals(3, s.mVoice);
        org.robolectric.Shadows.shadowOf(choose).receiveResult(pick, 77, org.robolectric.Shadows.shadowOf(songs.get()).getResultIntent());
        assertEquals(third, ((android.widget.TextView) choose.findViewById(R.id.item_item_sound_song)).getText().toString());
    }

    @Test
    public void programScenePanelKeys() {
        Activity a = detail(10, false);
        RecyclerView keys = a.findViewById(R.id.pannel_info);
        String[] fn = Session.app().getResources().getStringArray(R.array.text_set_macrokey_list);
        // Key A (row 0) takes function 0 straight away. Key B takes function 2, which leads on to
        // a device list, a state-control dialog and PanelFb1ActionAty, where device row 1 is set
        // to off. Confirming must finish both of those chained screens.
        com.sylarex.newthinker.Steps.tap(keys, 0);
        Activity choose = next(a);
        Lan.tap((RecyclerView) choose.findViewById(R.id.listview), fn[0]);
        idle(100);
        assertTrue(choose.isFinishing());
        com.sylarex.newthinker.Steps.tap(keys, 1);
        choose = next(a);
        Lan.tap((RecyclerView) choose.findViewById(R.id.listview), fn[2]);
        Activity fb1 = next(choose);
        com.gl.DeviceInfo sw = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).get(1);
        Lan.tap((RecyclerView) fb1.findViewById(R.id.listview), sw.mName);
        Lan.tapDialog(text(R.string.text_state_ontrol));
        Activity act = next(fb1);
        assertEquals(PanelFb1ActionAty.class, act.getClass());
        com.sylarex.newthinker.Steps.tap((RecyclerView) act.findViewById(R.id.dev_list), 1);
        Lan.tapDialog(text(R.string.text_switch_off));
        com.sylarex.newthinker.Steps.right(act);
        idle(100);
        assertTrue(act.isFinishing() && fb1.isFinishing());
        String rows = Lan.rows(keys);
        // Rows show the key letter followed by two spaces. Key C was never set, so it must show
        // the no-setting text.
        assertTrue(rows, rows.contains("A  " + fn[0] + "|") && rows.contains("B  " + fn[2] + " " + sw.mName + "|")
                && rows.contains("C  " + text(R.string.text_no_setting) + "|"));
        // Panel 1's stored mMd5 must equal what getFeedbackSwicthActionValue returns for exactly
        // this flag set, so the check fails if the screens build different flags.
        assertEquals(GlobalData.soLib.actionHandle.getFeedbackSwicthActionValue(new com.gl.SwitchCtrlInfo(false, true, true, false,
                false, true, false, false, false)), GlobalData.panelInfoList.get(1).mMd5);
        // Opening key A again and confirming without a choice must reset it to the no-setting
        // text.
        com.sylarex.newthinker.Steps.tap(keys, 0);
        com.sylarex.newthinker.Steps.right(next(a));
        idle(100);
        assertTrue(Lan.rows(keys).contains("A  " + text(R.string.text_no_setting) + "|"));
    }

    @Test
    public void lastedTooLongNotification() {
        Activity a = detail(1, false);
        click(a, R.id.rl_notify);
        Activity list = next(a);
        RecyclerView rv = list.findViewById(R.id.timer_list);
        // Tapping the "Add notification time" row opens the set screen, which must offer two state
        // choices.
        Lan.tap(rv, "Add notification time");
        Activity set = next(list);
        android.view.ViewGroup box = set.findViewById(R.id.notify_state_box);
        assertEquals(2, box.getChildCount());
        // The first two clicks on the first choice leave nothing chosen, so confirming must give
        // the no-choice toast. A third click selects it again.
        click(box.getChildAt(0));
        click(box.getChildAt(0));
        com.sylarex.newthinker.Steps.right(set);
        assertEquals(text(R.string.text_has_no_choose_tip), lastToast());
        click(box.getChildAt(0));
        com.sylarex.newthinker.Steps.right(set);
        idle(100);
        assertTrue(set.isFinishing());
        // The expected row fills the notify format with A, open, 5, minute and after. The test
        // never sets a duration, so 5 minutes is what the screen saves by itself.
        String shown = String.format(text(R.string.text_notify_action), "A" + text(R.string.text_open) + "5" + text(R.string.text_minute)
                + text(R.string.text_after));
        assertTrue(Lan.rows(rv), Lan.rows(rv).contains(shown));
        assertTrue(GlobalData.slaveNotificationList.get(0).mOnOff);
        // Tapping the same row with the 0.97f argument must turn the first notification's mOnOff
        // from true to false.
        Lan.tap(rv, shown, 0.97f);
        idle(100);
        assertFalse(GlobalData.slaveNotificationList.get(0).mOnOff);
    }

    @Test
    public void centralAirConUnitsOnOff() {
        Lan.home();
        // Binds a host by id, then maps each device name to its id. editHost is set to the SYLAREX
        // main-type device, the last such device if there are several.
        Lan.bind("d6a1f4c8b2e07395d6c2a8f41e3b7c09");
        java.util.Map<String, Integer> ids = new java.util.HashMap<>();
        for (com.gl.DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            ids.put(d.mName, d.mDeviceId);
            GlobalData.editHost = d.mMainType == com.gl.DeviceMainType.SYLAREX ? d : GlobalData.editHost;
        }
        // A bare AppCompatActivity is used as the launcher for DeviceUtils.startSylarexDevInfoAty.
        // Choosing the air-control item leads to CenterAirSlaveCtrAty, whose list must show both
        // AC units but not the "Fresh air" unit.
        Activity room = org.robolectric.Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        com.sylarex.newthinker.utils.DeviceUtils.startSylarexDevInfoAty(room, false);
        Lan.tapDialog(text(R.string.text_control_aircondition));
        Activity a = next(room);
        assertEquals(CenterAirSlaveCtrAty.class, a.getClass());
        RecyclerView rv = a.findViewById(R.id.air_list);
        String rows = Lan.rows(rv);
        assertTrue(rows, rows.contains("Living AC|") && rows.contains("Bed AC|") && !rows.contains("Fresh air|"));
        // With no unit selected, the power button must only show a toast. After selecting "Bed
        // AC", only that unit's power turns on and "Living AC" stays off.
        click(a, R.id.switch_icon);
        click(a, R.id.real_ctr_icon1);
        assertEquals(text(R.string.text_has_no_choose_tip), lastToast());
        Lan.tap(rv, "Bed AC");
        click(a, R.id.real_ctr_icon1);
        idle(100);
        String home = GlobalData.currentHome.mHomeId;
        assertTrue(GlobalData.soLib.airConHandle.getState(home, ids.get("Bed AC")).mPower);
        assertFalse(GlobalData.soLib.airConHandle.getState(home, ids.get("Living AC")).mPower);
        assertTrue(Lan.rows(rv).contains(text(R.string.text_slave_status) + " " + text(R.string.text_open) + "|"));
    }
}
