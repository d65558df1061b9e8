/*
 * Robolectric tests that drive the speaker screens end to end: adding a speaker, opening its
 * detail page, renaming it, adding alarms, setting its Bluetooth name and timed power-on, and
 * picking a local song to play. Each test starts with HubHome.create() and adds speakers through
 * the real add screen. It then sets the shared GlobalData.editHost before it starts a detail
 * activity, instead of passing the device in the intent. Screens opened for a result are handled
 * in two steps: peekNextStartedActivityForResult captures the request intent, and the test later
 * answers it through receiveResult so that the calling screen refreshes. Songs is a two-row
 * content provider registered under the "media" authority for the local-music test.
 */
package com.sylarex.newthinker.jdplay;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.shows;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.gl.DeviceMainType;
import com.judian.support.jdplay.api.JdDeviceManager;
import com.sylarex.newthinker.HubHome;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class JdPlayJobsTest {

    @Test
    public void speakerAddedRenamedAndGetsAlarm() {
        HubHome.create();
        Activity add = start(new Intent(Session.app(), JdPlayAddDeviceActivity.class));
        // The first click has no speaker ID yet, so it must be rejected with the empty-ID toast;
        // no device may be added by it.
        click(add, R.id.add_btn);
        assertEquals(text(R.string.screens7a_speaker_id_empty), lastToast());
        ((EditText) add.findViewById(R.id.speaker_id)).setText("jd-" + System.nanoTime());
        ((EditText) add.findViewById(R.id.speaker_name)).setText("Kitchen");
        // The ID ends in System.nanoTime(), so every speaker added in a run gets a different ID;
        // this second click adds the speaker named Kitchen.
        click(add, R.id.add_btn);
        idle(100);
        // The new speaker is looked up by its BGM main type and stored as editHost, which the
        // property screen started below depends on.
        GlobalData.editHost = HubHome.dev(DeviceMainType.BGM);
        assertEquals("Kitchen", GlobalData.editHost.mName);
        // getDevDrawable reports the connection state, and a speaker just added here must come out
        // as LOCAL.
        assertEquals(com.gl.DevConnectState.LOCAL, DeviceUtils.getDevDrawable(Session.app(), GlobalData.editHost).state);

        Activity detail = start(new Intent(Session.app(), JdPlayPropertyActivity.class));
        idle(100);
        assertEquals(text(R.string.online), ((TextView) detail.findViewById(R.id.text_online)).getText().toString());
        // The rename dialog is tried twice: an empty name must give the name-empty toast, then
        // "Bedroom" must reach both the app's device list and the speaker SDK's nickname.
        click(detail, R.id.rl_host_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit)).setText("");
        HubHome.dialogOk();
        assertEquals(text(R.string.text_name_no_empty), lastToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit)).setText("Bedroom");
        HubHome.dialogOk();
        idle(100);
        assertEquals("Bedroom", HubHome.dev(DeviceMainType.BGM).mName);
        assertEquals("Bedroom", JdDeviceManager.getInstance(detail).currentSpeaker().info.getNickName());

        click(detail, R.id.alarm_setting);
        Activity alarms = next(detail);
        idle(100);
        // Row 0 of the timer list opens the add-alarm screen for a result; the request intent is
        // kept so it can be answered after the alarm is saved.
        HubHome.tap((RecyclerView) alarms.findViewById(R.id.timer_list), 0);
        Intent addAlarm = shadowOf(alarms).peekNextStartedActivityForResult().intent;
        Activity alarm = next(alarms);
        assertEquals(JdPlayAddAlarmActivity.class, alarm.getClass());
        click(alarm, R.id.toolbar_right_text);
        idle(100);
        // The alarm reaches the speaker as soon as it is saved, but the list only shows it after
        // the result arrives, when the count must be 2.
        assertEquals(1, JdDeviceManager.getInstance(detail).currentSpeaker().alarms.size());
        shadowOf(alarms).receiveResult(addAlarm, Activity.RESULT_OK, null);
        idle(100);
        assertEquals(2, ((RecyclerView) alarms.findViewById(R.id.timer_list)).getAdapter().getItemCount());

        // An alarm on Monday and Wednesday lists just those days.
        HubHome.tap((RecyclerView) alarms.findViewById(R.id.timer_list), 1);
        // Row 1 opens the add-alarm screen again, and this request is also captured to be answered
        // after saving.
        addAlarm = shadowOf(alarms).peekNextStartedActivityForResult().intent;
        alarm = next(alarms);
        // Monday and Wednesday are picked by their row IDs; rl_wen is the Wednesday row, as the
        // text_dot_wed string checked below shows.
        pickDays(alarm, R.id.rl_mon, R.id.rl_wen);
        // The repeat label joins the short day names with a comma and no space, in week order.
        String days = text(R.string.text_dot_mon) + "," + text(R.string.text_dot_wed);
        assertEquals(days, ((TextView) alarm.findViewById(R.id.repeat_tv)).getText().toString());
        click(alarm, R.id.toolbar_right_text);
        idle(100);
        shadowOf(alarms).receiveResult(addAlarm, Activity.RESULT_OK, null);
        idle(100);
        // The whole shown text of the list is the failure message, so a failing run shows what the
        // list held instead of the days.
        assertTrue(shows(alarms.findViewById(R.id.timer_list)).toString(),
                shows(alarms.findViewById(R.id.timer_list)).contains(days));
    }

    @Test
    public void eachOfTwoSpeakersShowsItsOwnName() {
        HubHome.create();
        // Two speakers are added, with IDs "jd-One" and "jd-Two" each followed by a nanoTime
        // suffix.
        for (String name : new String[] {"One", "Two"}) {
            addSpeaker("jd-" + name, name);
        }
        // Every device of the home is scanned and only BGM speakers are opened; each detail page
        // must show the device's mCamUid as its host name, not its mName.
        for (com.gl.DeviceInfo speaker : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (speaker.mMainType == DeviceMainType.BGM) {
                GlobalData.editHost = speaker;
                Activity detail = start(new Intent(Session.app(), JdPlayPropertyActivity.class));
                idle(100);
                assertEquals(speaker.mCamUid, ((TextView) detail.findViewById(R.id.text_host_name)).getText().toString());
            }
        }
    }

    @Test
    public void bluetoothNameChangesOnlyInBluetoothMode() {
        HubHome.create();
        addSpeaker("jd-", "Hall");
        GlobalData.editHost = HubHome.dev(DeviceMainType.BGM);
        DeviceUtils.getDevDrawable(Session.app(), GlobalData.editHost);
        Activity detail = start(new Intent(Session.app(), JdPlayPropertyActivity.class));
        idle(100);
        JdDeviceManager.Speaker speaker = JdDeviceManager.getInstance(detail).currentSpeaker();
        // The SDK speaker's name must equal the app device's mCamUid, which ties the two records
        // together.
        assertEquals(GlobalData.editHost.mCamUid, speaker.info.getName());
        click(detail, R.id.bluetooth_setting);
        Activity bt = next(detail);
        idle(100);
        ((EditText) bt.findViewById(R.id.ed_tooch_name)).setText("Hall BT");
        // The speaker is not in Bluetooth mode yet, so this change must leave btName at its old
        // value, the mCamUid.
        click(bt, R.id.bt_change_tooch);
        idle(100);
        assertEquals(GlobalData.editHost.mCamUid, speaker.btName);
        click(detail, R.id.play_mode_switch);
        Activity mode = next(detail);
        idle(100);
        // Row 1 of the play-mode list must put the speaker into "switchmode_bt".
        HubHome.tap((RecyclerView) mode.findViewById(R.id.recyclerview), 1);
        idle(100);
        assertEquals("switchmode_bt", speaker.mode);
        ((EditText) bt.findViewById(R.id.ed_tooch_name)).setText("");
        click(bt, R.id.bt_change_tooch);
        assertEquals(text(R.string.edit_blue_tooth_name), lastToast());
        ((EditText) bt.findViewById(R.id.ed_tooch_name)).setText("Hall BT");
        click(bt, R.id.bt_change_tooch);
        idle(100);
        assertEquals("Hall BT", speaker.btName);
    }

    @Test
    public void timedPowerOnIsSetAndShown() {
        HubHome.create();
        addSpeaker("jd-", "Den");
        GlobalData.editHost = HubHome.dev(DeviceMainType.BGM);
        DeviceUtils.getDevDrawable(Session.app(), GlobalData.editHost);
        Activity detail = start(new Intent(Session.app(), JdPlayPropertyActivity.class));
        idle(100);
        TextView powerOn = detail.findViewById(R.id.power_on_time);
        // With no timer set, the power-on label shows the text_none string.
        assertEquals(text(R.string.text_none), powerOn.getText().toString());
        click(detail, R.id.timing_start);
        // The timer screen opens for a result; saving it with its defaults must store an alarm
        // whose type value is 2 at index 0.
        Intent timing = shadowOf(detail).peekNextStartedActivityForResult().intent;
        Activity timer = next(detail);
        click(timer, R.id.toolbar_right_text);
        idle(100);
        JdDeviceManager.Speaker speaker = JdDeviceManager.getInstance(detail).currentSpeaker();
        assertEquals(2, speaker.alarms.get(0).getAlarmType());
        shadowOf(detail).receiveResult(timing, Activity.RESULT_OK, null);
        idle(100);
        // Once the result is delivered, the label must show something other than text_none.
        assertTrue(!text(R.string.text_none).equals(powerOn.getText().toString()));

        // Monday is picked for the timer, then unpicked: it no longer repeats.
        for (int round = 0; round < 2; round++) {
            // Each round reopens the timer screen for the existing alarm, and the alarm count must
            // stay at 1 afterwards, so saving an edit replaces the alarm rather than adding one.
            click(detail, R.id.timing_start);
            Activity edit = next(detail);
            idle(100);
            pickDays(edit, R.id.rl_mon);
            click(edit, R.id.toolbar_right_text);
            idle(100);
        }
        assertEquals(1, speaker.alarms.size());
        // With no repeat day left, the alarm's type must be "relative".
        assertEquals("relative", speaker.alarms.get(0).getType());
    }

    @Test
    public void localSongChosenPlaysOnSpeaker() throws Exception {
        HubHome.create();
        // Registering Songs under the "media" authority makes the app's media queries return its
        // two rows.
        org.robolectric.shadows.ShadowContentResolver.registerProviderInternal("media", new Songs());
        addSpeaker("jd-", "Lounge");
        GlobalData.editHost = HubHome.dev(DeviceMainType.BGM);
        Activity control = start(new Intent(Session.app(), JdPlayControlActivity.class));
        click(control.findViewById(R.id.toolbar_right_text));
        Activity sources = next(control);
        click(sources, R.id.ll_local);
        Activity local = next(sources);
        android.widget.ListView list = null;
        // Polls up to 100 times, sleeping 50 ms each time (about 5 seconds), until the list view
        // exists and holds at least 2 rows besides headers and footers.
        for (int i = 0; i < 100 && (list == null || list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount() < 2); i++) {
            Thread.sleep(50);
            idle(0);
            android.view.View v = local.findViewById(R.id.list_view);
            list = v == null ? null : ((com.handmark.pulltorefresh.library.PullToRefreshListView) v).getRefreshableView();
        }
        // ListView positions count header views, so headers + 1 is the second song, "Second".
        int row = list.getHeaderViewsCount() + 1;
        list.performItemClick(null, row, list.getAdapter().getItemId(row));
        idle(100);
        assertEquals("Second", ((TextView) local.findViewById(R.id.song_name)).getText().toString());
    }

    public static class Songs extends android.content.ContentProvider {
        @Override
        public android.database.Cursor query(android.net.Uri u, String[] cols, String s, String[] a, String o) {
            // The cursor takes the caller's column list. Each row has five values, and
            // MatrixCursor.addRow throws if the projection has a different number of columns.
            android.database.MatrixCursor c = new android.database.MatrixCursor(cols);
            c.addRow(new Object[] {"1", "First", "Ann", "One", "/music/1.mp3"});
            c.addRow(new Object[] {"2", "Second", "Bob", "Two", "/music/2.mp3"});
            return c;
        }

        @Override
        public boolean onCreate() {
            // Returning true reports that the provider loaded.
            return true;
        }

        @Override
        public String getType(android.net.Uri u) {
            // Only query returns data; getType, insert, delete and update return null or 0, so
            // nothing can be written.
            return null;
        }

        @Override
        public android.net.Uri insert(android.net.Uri u, android.content.ContentValues v) {
            return null;
        }

        @Override
        public int delete(android.net.Uri u, String s, String[] a) {
            return 0;
        }

        @Override
        public int update(android.net.Uri u, android.content.ContentValues v, String s, String[] a) {
            return 0;
        }
    }

    /** Adds a speaker (a fresh id with the given prefix) through its add screen. */
    private static void pickDays(Activity screen, int... days) {
        // Opens the repeat-day picker for a result, clicks each given day row, and confirms. It
        // then hands the picker's own result intent back to the calling screen with RESULT_OK,
        // whatever result code the picker set.
        click(screen, R.id.alarm_repeat);
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        Activity week = next(screen);
        for (int day : days) {
            click(week, day);
        }
        click(week, R.id.toolbar_right_text);
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(week).getResultIntent());
    }

    private static void addSpeaker(String idPrefix, String name) {
        // Adds a speaker the way the first test does, without the empty-ID check; the ID is the
        // prefix plus nanoTime.
        Activity add = start(new Intent(Session.app(), JdPlayAddDeviceActivity.class));
        ((EditText) add.findViewById(R.id.speaker_id)).setText(idPrefix + System.nanoTime());
        ((EditText) add.findViewById(R.id.speaker_name)).setText(name);
        click(add, R.id.add_btn);
        idle(100);
    }
}
