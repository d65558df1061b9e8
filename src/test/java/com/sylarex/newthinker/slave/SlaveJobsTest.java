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

    private static Activity detail(int pairs, boolean lock) {
        Lan.home();
        GlobalData.editHost = Lan.pair(Lan.bind(Lan.THINKER), pairs, lock);
        return start(new Intent(Session.app(), GLSlaveDetail.class));
    }

    @Test
    public void viewSubDeviceState() {
        Lan.home();
        GlobalData.editHost = Lan.pair(Lan.bind(Lan.THINKER), 1, false);
        Lan.press(GlobalData.editHost.mDeviceId, 2, true);
        Activity a = start(new Intent(Session.app(), GLSlaveDetail.class));
        String shown = Lan.texts(a.getWindow().getDecorView());
        assertTrue(shown, shown.contains("Thinker|") && shown.contains(text(R.string.text_online)));
        assertTrue(shown, shown.contains("Key B on time|" + text(R.string.text_curtain_open) + "("));
    }

    @Test
    public void renameDeviceAndChannel() {
        Activity a = detail(1, false);
        int id = GlobalData.editHost.mDeviceId;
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
        Lan.tap((RecyclerView) Lan.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), RecyclerView.class, null), "Bed");
        assertEquals(GlobalData.rooms.get(1).mRoomId, Lan.dev(GlobalData.editHost.mDeviceId).mRoomId);
        assertTrue(Lan.texts(a.getWindow().getDecorView()).contains("Room|Bed|"));
    }

    @Test
    public void deleteSubDevice() {
        Activity a = detail(1, false);
        int id = GlobalData.editHost.mDeviceId;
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
}
