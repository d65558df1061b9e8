/*
 * Drives the doorbell screens under Robolectric: the add guide in AddDoorBellActivity, leaving
 * that guide during a Wi-Fi scan, the DoorBellPropertyActivity settings, and playback of the
 * doorbell's events. bell() makes a home, configures a doorbell through
 * TOCOPlayer.TOCO_SetWifiConfig and inserts it into the current room under the did it returns.
 * event() then feeds a push payload for that did to DPS_Service. Tests put the doorbell in
 * GlobalData.editHost before opening its property screen. await() and the inline wait loops poll a
 * view while idling, because several steps finish off the test thread.
 */
package com.ixretro.ui;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import android.widget.TextView;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.ixretro.play.DoorBellPropertyActivity;
import com.ixretro.playlibrary.TOCOPlayer;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.data.GlobalData;
import org.robolectric.shadows.ShadowDialog;
import com.gl.DeviceMainType;
import com.sylarex.newthinker.HubHome;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import java.util.Collections;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class DoorBellJobsTest {

    /**
     * Polls at most 100 times, 50 ms apart (about five seconds), until the view exists and is
     * shown; idle(0) between sleeps lets posted work reach the UI. On timeout it returns without
     * error, so the caller's next step or assert is what fails.
     */
    static void await(Activity a, int viewId) throws InterruptedException {
        for (int i = 0; i < 100 && (a.findViewById(viewId) == null || !a.findViewById(viewId).isShown()); i++) {
            Thread.sleep(50);
            idle(0);
        }
    }

    /**
     * Fakes the phone's Wi-Fi: connected to the given SSID, with a single scan result named
     * home-net, the network bell() later gives the doorbell. Callers pass the SSID in quotes, the
     * form WifiInfo reports it in.
     */
    static void joinWifi(String ssid) {
        WifiManager wifi = (WifiManager) Session.app().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(wifi).setConnectionInfo(info);
        ScanResult home = new ScanResult();
        home.SSID = "home-net";
        shadowOf(wifi).setScanResults(Collections.singletonList(home));
    }

    @Test
    public void doorbellJoinsHomeWifiAndIsAdded() throws Exception {
        HubHome.create();
        // The phone is joined to a tosee_ network, while home-net is the one offered in the scan
        // list.
        joinWifi("\"tosee_AB12\"");
        Activity add = start(new Intent(Session.app(), AddDoorBellActivity.class));
        click(add, R.id.next_btn);
        idle(0);
        click(add, R.id.next_btn);
        await(add, R.id.wifiPasswdEdt);
        // Waits up to about five seconds for the Wi-Fi list to finish loading; the loop stops as
        // soon as empty_tv shows or rl_load is hidden.
        for (int i = 0; i < 100 && !add.findViewById(R.id.empty_tv).isShown() && add.findViewById(R.id.rl_load).isShown(); i++) {
            Thread.sleep(50);
            idle(0);
        }
        // Next must stay disabled until a Wi-Fi password is typed; the asserts on either side of
        // setText check that gate.
        assertFalse(add.findViewById(R.id.next_btn).isEnabled());
        ((EditText) add.findViewById(R.id.wifiPasswdEdt)).setText("wifi-pass");
        assertTrue(add.findViewById(R.id.next_btn).isEnabled());
        click(add, R.id.next_btn);
        await(add, R.id.adminPasswdEdt);
        ((EditText) add.findViewById(R.id.adminPasswdEdt)).setText("admin1");
        click(add, R.id.next_btn);
        await(add, R.id.deviceNameEdt);
        ((EditText) add.findViewById(R.id.deviceNameEdt)).setText("Front door");
        click(add, R.id.next_btn);
        idle(100);
        // After the name step the guide finishes itself, and the model must then hold a doorbell
        // with the typed name, a TOCO- uid ending in :0, and the admin password.
        assertTrue(add.isFinishing());
        DeviceInfo bell = HubHome.dev(DeviceMainType.DOORBELL);
        assertEquals("Front door", bell.mName);
        // The uid doubles as the assert message, so a mismatch shows the value actually stored.
        assertTrue(bell.mCamUid, bell.mCamUid.matches("TOCO-.*:0"));
        assertEquals("admin1", bell.mCamPwd);
    }

    /** Back while the guide scans for Wi-Fi closes it; the scan's late result is let go. */
    @Test
    public void doorbellGuideLeftDuringWifiScan() throws Exception {
        HubHome.create();
        joinWifi("\"tosee_AB12\"");
        org.robolectric.android.controller.ActivityController<AddDoorBellActivity> screen =
                org.robolectric.Robolectric.buildActivity(AddDoorBellActivity.class, new Intent(Session.app(), AddDoorBellActivity.class)).setup();
        Activity add = screen.get();
        click(add, R.id.next_btn);
        idle(0);
        click(add, R.id.next_btn);
        await(add, R.id.wifiPasswdEdt);
        // A task parked on AsyncTask's serial executor blocks that queue, so the scan started by
        // scan_wifi_btn cannot run until the latch is released, which happens only after the
        // screen is destroyed.
        java.util.concurrent.CountDownLatch held = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(() -> {
            try {
                held.await();
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        });
        click(add, R.id.scan_wifi_btn);
        // Back is sent, then the controller drives the activity through pause, stop and destroy,
        // all while the scan is still queued.
        add.onKeyDown(android.view.KeyEvent.KEYCODE_BACK, new android.view.KeyEvent(android.view.KeyEvent.ACTION_DOWN, android.view.KeyEvent.KEYCODE_BACK));
        screen.pause().stop().destroy();
        held.countDown();
        // The serial executor runs tasks in order, so this count-down runs only after the released
        // scan task has finished; the 10 second await proves the scan ran out.
        java.util.concurrent.CountDownLatch scanned = new java.util.concurrent.CountDownLatch(1);
        android.os.AsyncTask.SERIAL_EXECUTOR.execute(scanned::countDown);
        assertTrue(scanned.await(10, java.util.concurrent.TimeUnit.SECONDS));
        // idle(100) lets any result the scan posted to the main looper arrive after the screen is
        // gone; the test passes if nothing throws and the activity is still destroyed.
        idle(100);
        assertTrue(add.isDestroyed());
    }

    /**
     * The property screen is opened twice, so the LED state after the toggle is read back by a
     * fresh screen, not by the one that changed it.
     */
    @Test
    public void doorbellSettingsShowOnlineSwitchLedAndRename() throws Exception {
        bell("GMT");
        GlobalData.editHost = HubHome.dev(DeviceMainType.DOORBELL);
        Activity detail = start(new Intent(Session.app(), DoorBellPropertyActivity.class));
        await(detail, R.id.led_on_switch);
        assertEquals(AppDriver.text(R.string.text_online), ((TextView) detail.findViewById(R.id.text_online)).getText().toString());
        // The switch state is read from the drawable resource its background was created from;
        // after the toggle and reopen it must differ and be either the on or the off image.
        int before = shadowOf(detail.findViewById(R.id.led_on_switch).getBackground()).getCreatedFromResId();
        click(detail, R.id.led_on_switch);
        detail.finish();
        detail = start(new Intent(Session.app(), DoorBellPropertyActivity.class));
        await(detail, R.id.led_on_switch);
        int after = shadowOf(detail.findViewById(R.id.led_on_switch).getBackground()).getCreatedFromResId();
        assertTrue(before != after && (after == R.drawable.sence_kaiguan_on || after == R.drawable.sence_kaiguan_off));
        // Renaming: an empty name must be refused with the no-empty toast; the next setText writes
        // into the latest dialog again, and a non-empty name must then be saved to the model.
        click(detail, R.id.rl_host_name);
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit)).setText("");
        HubHome.dialogOk();
        assertEquals(AppDriver.text(R.string.text_name_no_empty), AppDriver.lastToast());
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.alert_edit)).setText("Gate");
        HubHome.dialogOk();
        idle(100);
        assertEquals("Gate", HubHome.dev(DeviceMainType.DOORBELL).mName);
    }

    /**
     * A call, then the doorbell's clock moves from GMT-12 to GMT+14 (always a later date) and it sees motion:
     * Playback lists the motion's day (the later one, which the list shows first) and plays its clip.
     */
    @Test
    public void playbackListsTheDaysOfTheDoorbellsEventsAndPlaysAClip() throws Exception {
        // The bell starts at GMT-12, so its first event, the call, is filed under the earlier of
        // the two calendar days.
        String did = bell("GMT-12:00");
        event(did, 1);
        // A player handle is opened on the did with the admin password; TOCO_SetConfig with the
        // DeviceType_tz kind then moves the doorbell's clock to GMT+14 before the motion event.
        int h = TOCOPlayer.TOCO_CreatePlayer(Session.app());
        TOCOPlayer.TOCO_Connect(h, did, null, "admin1", "1.0.0", null, null);
        TOCOPlayer.TOCO_SetConfig(h, "GMT+14:00", TOCOPlayer.DEVICETYPE.DeviceType_tz.ordinal());
        event(did, 2);
        // motionDay is today's date at GMT+14. For example, at 11:00 UTC on day D it is 01:00 on
        // D+1 there, while GMT-12 still shows 23:00 on D-1, so the two events fall on different
        // days.
        java.text.SimpleDateFormat day = new java.text.SimpleDateFormat("yyyy-MM-dd", java.util.Locale.US);
        day.setTimeZone(java.util.TimeZone.getTimeZone("GMT+14:00"));
        String motionDay = day.format(new java.util.Date());
        GlobalData.editHost = HubHome.dev(DeviceMainType.DOORBELL);
        Activity detail = start(new Intent(Session.app(), DoorBellPropertyActivity.class));
        await(detail, R.id.rl_playback);
        click(detail, R.id.rl_playback);
        // The activity that rl_playback started is taken from the shadow and built with a
        // controller, which is kept so the test can destroy it at the end.
        org.robolectric.android.controller.ActivityController<com.ixretro.play.PlayBackActivity> screen =
                org.robolectric.Robolectric.buildActivity(com.ixretro.play.PlayBackActivity.class, shadowOf(detail).getNextStartedActivity()).setup();
        Activity play = screen.get();
        await(play, R.id.sticky_layout);
        android.support.v7.widget.RecyclerView list = play.findViewById(R.id.recyclerview);
        // The rows text is also the assert message. It must begin with the motion day, the PIR-on
        // label and that day again, and the GMT-12 day of the call must appear somewhere in it.
        String rows = com.gl.Lan.rows(list);
        assertTrue(rows, rows.startsWith(motionDay + "|" + AppDriver.text(R.string.tosee_dev_pir_on) + "|" + motionDay));
        day.setTimeZone(java.util.TimeZone.getTimeZone("GMT-12:00"));
        assertTrue(rows, rows.contains(day.format(new java.util.Date())));
        // Clicking child 1 must load a clip whose end time reads 00:10; play is then pressed and
        // the start label checked after 3000 ms of idling.
        list.getChildAt(1).performClick();
        idle(0);
        assertEquals("00:10", ((TextView) play.findViewById(R.id.tv_end_time)).getText().toString());
        click(play, R.id.playOrPause);
        idle(3000);
        assertEquals("00:00", ((TextView) play.findViewById(R.id.tv_start_time)).getText().toString());

        // Closing the screen lets go of the doorbell and the player.
        int player = org.robolectric.util.ReflectionHelpers.getField(play, "mPlayerHandler");
        play.finish();
        screen.pause().stop().destroy();
        // Once the screen is destroyed, TOCO_GetAllConfigs on that handle must return -1, the sign
        // that the player was let go.
        assertEquals(-1, TOCOPlayer.TOCO_GetAllConfigs(player, new byte[2049]));
    }

    /** A doorbell set up on the home's Wi-Fi with its clock in the given time zone, added to the current room; its did. */
    static String bell(String timeZone) throws Exception {
        HubHome.create();
        // TOCO_SetWifiConfig writes a JSON reply into this 128-byte buffer; trim() strips the
        // unused zero bytes at its end before parsing, and the reply's did field names the
        // doorbell.
        byte[] out = new byte[128];
        TOCOPlayer.TOCO_SetWifiConfig("home-net", "wifi-pass", "admin1", GlobalData.currentHome.mAdmin, timeZone, TOCOPlayer.DEV_LANG_TYPE.DEVICE_LANG_EN, out);
        String did = new org.json.JSONObject(new String(out).trim()).getString("did");
        // The doorbell is inserted with camera uid did + ":0" and admin password admin1, the same
        // password the player connects with.
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, new DeviceInfo(0, "Bell",
                DeviceMainType.DOORBELL, "", 0, 0, did + ":0", "u", "admin1", GlobalData.currentRoom.mRoomId, 1, false));
        idle(100);
        return did;
    }

    /** The doorbell raises an event: its push message reaches the phone's push service. */
    static void event(String did, int mode) {
        // Starting DPS_Service with an {id, mode} payload delivers the event the way a push would;
        // the tests use mode 1 for a call and mode 2 for motion.
        org.robolectric.Robolectric.buildService(com.ixretro.tocopush.DPS_Service.class,
                new Intent().putExtra("payload", "{\"id\":\"" + did + "\",\"mode\":" + mode + "}")).create().startCommand(0, 1);
        idle(100);
    }
}
