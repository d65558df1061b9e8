/*
 * Checks a spread of the app's screens, receivers and services under Robolectric, one test at a
 * time. Most tests build a home with ScreensHome.withDevice or Session.loginNewUser, start a
 * screen through AppDriver, and act on it with click and idle. They then read the result from
 * views, from the shadow's started activities or services, from the last toast, or from the app's
 * preferences and database. Many screens read their subject from GlobalData fields such as
 * editHost, editHome and editRuleInfo, so tests set those before starting them. THINKER is the id
 * the hub device is created with wherever a THINKER-type device is needed.
 */
package com.sylarex.newthinker;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ResolveInfo;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Switch;
import android.widget.TextView;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;
import com.sylarex.newthinker.remotebtnkey.TVAndSTBRemoteKey;
import com.gl.GlDevType;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.gl.SlaveType;
import com.ixretro.play.DoorBellPlayActivity;
import com.ixretro.ui.RecordVideoListActivity;
import com.ixretro.ui.RingVolumeSetActivity;
import com.sylarex.newthinker.activity.SlaveHistoryActivity;
import com.sylarex.newthinker.addslave.AddSmokeSensorAty;
import com.sylarex.newthinker.addslave.AddWaterLeakSensorAty;
import com.sylarex.newthinker.camera.AdvancedSettingActivity;
import com.sylarex.newthinker.camera.CameraSearchListActivity;
import com.sylarex.newthinker.camera.EventListActivity;
import com.sylarex.newthinker.camera.GridViewGalleryActivity;
import com.sylarex.newthinker.jdplay.JdPlayAddAlarmSongActivity;
import com.sylarex.newthinker.jdplay.JdPlayAddDeviceActivity;
import com.sylarex.newthinker.jdplay.JdPlayControlActivity;
import com.sylarex.newthinker.phonealarm.PhoneAlarmManagerAty;
import com.sylarex.newthinker.phonealarm.RechargeAndExpensesRecordAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.slave.AutoCurtainSetAty;
import com.sylarex.newthinker.slave.CenterAirSlaveCtrAty;
import com.sylarex.newthinker.slave.PanelFb1NegationStateAty;
import com.sylarex.newthinker.slave.SlaveNotifyTimerActivity;
import com.sylarex.newthinker.slave.doorlock.OpenDoorDialogAty;
import com.sylarex.newthinker.ykbmini.YKBMiniAddTimerActivity;
import java.io.File;
import android.database.Cursor;
import android.support.v4.app.FragmentActivity;
import com.sylarex.newthinker.account.HistoryActivity;
import com.sylarex.newthinker.account.RecordActivity;
import com.sylarex.newthinker.account.fragment.PushHistryFragment;
import com.sylarex.newthinker.common.NotificationService;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.sylarex.newthinker.account.UserFeedbackActivity;
import com.sylarex.newthinker.activity.AddSecurityActivity;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.devinfo.HostDetialInfoAty;
import com.sylarex.newthinker.handle.DeviceHandleImp;
import com.sylarex.newthinker.utils.AlarmInfoUtil;
import com.sylarex.newthinker.voice.VoiceControlActivity;
import com.sylarex.newthinker.widget.DevStateErrorDialogAty;
import com.sylarex.newthinker.widget.DialogActivity;
import com.sylarex.newthinker.activity.HomeInviteListActivity;
import com.sylarex.newthinker.appwidget.SceneWidgetProvider;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.service.TimingUpdateService;
import com.sylarex.newthinker.utils.SharePrefUtil;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class AddedScreensTest {
    private static final String THINKER = "3f6c1a9e52b04d7e8a1f0c2b9d4e6a71";

    @Test
    public void sceneWidgetProviderIsRegisteredAndRecordsItsPresence() {
        Context app = Session.app();
        boolean registered = false;
        for (ResolveInfo r : app.getPackageManager().queryBroadcastReceivers(
                new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setPackage(app.getPackageName()), 0)) {
            // Using |= keeps registered true once any receiver matches, whatever the order of the
            // results.
            registered |= r.activityInfo.name.equals(SceneWidgetProvider.class.getName());
        }
        assertTrue(registered);
        new SceneWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED));
        assertTrue(SharePrefUtil.getBoolean(app, "WIDGET_SCENE_AVIRABLE", false));
        new SceneWidgetProvider().onReceive(app, new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED));
        assertFalse(SharePrefUtil.getBoolean(app, "WIDGET_SCENE_AVIRABLE", true));
    }

    @Test
    public void inviteListKeepsFetchingInvitationsWhileOpen() {
        Session.loginNewUser();
        Activity list = AppDriver.start(new Intent(Session.app(), HomeInviteListActivity.class));
        Intent service = shadowOf(list).getNextStartedService();
        assertEquals(TimingUpdateService.class.getName(), service.getComponent().getClassName());
        final AtomicInteger fetched = new AtomicInteger();
        LocalBroadcastManager.getInstance(list).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                fetched.incrementAndGet();
            }
        }, new IntentFilter("homeInviteGetOk"));
        Robolectric.buildService(TimingUpdateService.class, service).create().startCommand(0, 1);
        // One fetch is expected after 5100 ms of idling and a second after 5000 more, so the
        // service must repeat on a period of about five seconds; the extra 100 ms gives the first
        // tick room to land.
        idle(5100);
        assertEquals(1, fetched.get());
        idle(5000);
        assertEquals(2, fetched.get());
    }

    @Test
    public void securityModeChosenForARuleComesBack() {
        Session.loginNewUser();
        // Cleared so that no rule left by another test is in editRuleInfo when the screen opens.
        GlobalData.editRuleInfo = null;
        Activity rule = AppDriver.start(new Intent(Session.app(), AddSecurityActivity.class));
        click(rule, R.id.rl_security_choose);
        // peek leaves the intent queued for AppDriver.next, and the copy is kept for returnTo.
        Intent asked = shadowOf(rule).peekNextStartedActivity();
        Activity chooser = AppDriver.next(rule);
        // The chooser must be asked with the go-out alarm string as its type and must show row 1
        // checked. Clicking row 2 and returning must make the rule screen show the night alarm
        // text.
        assertEquals(R.string.text_go_out_alarm, asked.getIntExtra("type", 0));
        assertEquals(1, ((ListView) chooser.findViewById(R.id.list)).getCheckedItemPosition());
        shadowOf((ListView) chooser.findViewById(R.id.list)).performItemClick(2);
        ScreensHome.returnTo(rule, asked, chooser);
        assertEquals(text(R.string.text_night_alarm), ((TextView) rule.findViewById(R.id.text_security_type)).getText().toString());
    }

    @Test
    public void hubAlarmPopsUpNamingHomeAndDeviceAndIsClosedFromIt() {
        DeviceInfo hub = ScreensHome.withDevice("Thinker", GlDevType.THINKER, THINKER);
        // Starts from an empty alarmList so this alarm is the only one held.
        GlobalData.alarmList.clear();
        Activity main = AppDriver.start(new Intent(Session.app(), MainActivity.class));
        AlarmInfoUtil.getInstance(main).updataAlarmInfo(GlobalData.currentHome.mHomeId, hub.mDeviceId, true);
        idle(0);
        Activity alarm = AppDriver.next(main);
        assertEquals(DialogActivity.class, alarm.getClass());
        String msg = ((TextView) alarm.findViewById(R.id.alarm_msg)).getText().toString();
        assertTrue(msg, msg.contains("Flat") && msg.contains("Thinker"));
        click(alarm, R.id.alarm_close);
        idle(100);
        assertTrue(alarm.isFinishing());
        assertEquals(text(R.string.text_operate_success), lastToast());
    }

    @Test
    public void homeTabEventOpensTheHomesRecords() {
        ScreensHome.withDevice("Socket", GlDevType.PLUG_POWER, "e1a4c7f29b3d5e80a6c2f1b74d9e0a36");
        Activity main = AppDriver.start(new Intent(Session.app(), MainActivity.class));
        idle(100);
        ScreensHome.tap((RecyclerView) main.findViewById(R.id.history_list), 0);
        Activity records = AppDriver.next(main);
        assertEquals(RecordActivity.class, records.getClass());
        idle(100);
        RecyclerView list = (RecyclerView) records.findViewById(R.id.history_list);
        assertEquals(2, list.getAdapter().getItemCount());
    }

    @Test
    public void mineTabFeedbackHistoryAndVoiceButtonOpenTheirScreens() {
        ScreensHome.withDevice("Socket", GlDevType.PLUG_POWER, "e1a4c7f29b3d5e80a6c2f1b74d9e0a36");
        Activity main = AppDriver.start(new Intent(Session.app(), MainActivity.class));
        ((RadioButton) main.findViewById(R.id.rb_mine)).setChecked(true);
        idle(0);
        click(main, R.id.feedback_btn);
        Activity feedback = AppDriver.next(main);
        assertEquals(UserFeedbackActivity.class, feedback.getClass());
        // The feedback screen must load its fixed survey page in its web view.
        assertEquals("http://cn.mikecrm.com/2vD9Dcw", shadowOf((WebView) feedback.findViewById(R.id.feedback_web)).getLastLoadedUrl());
        click(main, R.id.history_btn);
        Activity history = AppDriver.next(main);
        assertEquals(HistoryActivity.class, history.getClass());
        // History must open on the push history fragment.
        assertTrue(((FragmentActivity) history).getSupportFragmentManager().getFragments().get(0) instanceof PushHistryFragment);
        click(main, R.id.voice_btn);
        Activity voice = AppDriver.next(main);
        assertEquals(VoiceControlActivity.class, voice.getClass());
        assertTrue(voice.findViewById(R.id.voice_container).isShown());
        // Turned, the screen keeps its one voice panel.
        ActivityController<VoiceControlActivity> turned = Robolectric.buildActivity(VoiceControlActivity.class, voice.getIntent()).setup().recreate();
        assertEquals(1, turned.get().getSupportFragmentManager().getFragments().size());
    }

    @Test
    public void deviceErrorShowsOneDialogAtATime() {
        ScreensHome.withDevice("Socket", GlDevType.PLUG_POWER, "e1a4c7f29b3d5e80a6c2f1b74d9e0a36");
        GlobalData.devErrorDialogShow = false;
        Activity main = AppDriver.start(new Intent(Session.app(), MainActivity.class));
        new DeviceHandleImp(main).onZhejiandianxinErrorResponse("Socket", "warn", "err", 3);
        new DeviceHandleImp(main).onZhejiandianxinErrorResponse("Socket", "warn", "err", 4);
        List<Intent> shown = new ArrayList<>();
        // Drains every started activity and keeps only those aimed at the error dialog, so other
        // starts from MainActivity do not count.
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(DevStateErrorDialogAty.class.getName())) shown.add(i);
        }
        assertEquals(1, shown.size());
        ActivityController<DevStateErrorDialogAty> c = Robolectric.buildActivity(DevStateErrorDialogAty.class, shown.get(0)).setup();
        String msg = ((TextView) c.get().findViewById(R.id.dev_error_msg)).getText().toString();
        // The message must name the device and the code of the first response, 3.
        assertTrue(msg, msg.contains("Socket") && msg.contains("3"));
        click(c.get(), R.id.dev_error_ok);
        c.destroy();
        assertFalse(GlobalData.devErrorDialogShow);
    }

    @Test
    public void hubRemoteDebuggingIsTurnedOnFromTheHubDetails() {
        ScreensHome.withDevice("Thinker", GlDevType.THINKER, THINKER);
        Activity detail = AppDriver.start(new Intent(Session.app(), HostDetialInfoAty.class));
        idle(100);
        click(detail, R.id.host_debug_help);
        Intent asked = shadowOf(detail).peekNextStartedActivity();
        Activity debug = AppDriver.next(detail);
        idle(100);
        TextView state = (TextView) debug.findViewById(R.id.remote_debug_state);
        assertEquals(text(R.string.screens7a_remote_debug_off), state.getText().toString());
        click(debug, R.id.remote_debug_btn);
        idle(100);
        String on = state.getText().toString();
        // The text must start with the on wording, and the port in it must not be 0.
        assertTrue(on, on.startsWith("Remote debugging is on (port ") && !on.contains("port 0)"));
        Activity again = AppDriver.start(asked);
        idle(100);
        assertEquals(on, ((TextView) again.findViewById(R.id.remote_debug_state)).getText().toString());
    }

    @Test
    public void otherAddedScreensOpenWithTheirStartersExtras() throws Exception {
        DeviceInfo hub = ScreensHome.withDevice("Thinker", GlDevType.THINKER, THINKER);
        // The hub serves both as the host for adding slaves and as the camera being edited.
        GlobalData.addSlaveHost = hub;
        GlobalData.editCameraDevInfo = hub;
        // A snap folder holding one empty jpg gives the gallery a path with a file to list.
        File shots = new File(Session.app().getFilesDir(), "snap");
        shots.mkdirs();
        new File(shots, "a.jpg").createNewFile();
        // fb1 describes a switch of subtype FB1_2 on the hub; it is passed to
        // PanelFb1NegationStateAty together with road 1.
        ConditionDevInfo fb1 = new ConditionDevInfo();
        fb1.devId = hub.mDeviceId;
        fb1.subType = SlaveType.FB1_2.ordinal();
        fb1.type = ConditionDevType.SWITCH;
        Context app = Session.app();
        Intent[] starts = {
            new Intent(app, SlaveHistoryActivity.class), new Intent(app, AddSmokeSensorAty.class),
            new Intent(app, AddWaterLeakSensorAty.class), new Intent(app, AdvancedSettingActivity.class),
            new Intent(app, CameraSearchListActivity.class), new Intent(app, EventListActivity.class),
            new Intent(app, GridViewGalleryActivity.class).putExtra("snap", "uid1").putExtra("images_path", shots.getPath()),
            new Intent(app, JdPlayAddAlarmSongActivity.class), new Intent(app, JdPlayAddDeviceActivity.class),
            new Intent(app, JdPlayControlActivity.class), new Intent(app, PhoneAlarmManagerAty.class),
            new Intent(app, RechargeAndExpensesRecordAty.class).putExtra("MSG_TYPE", 1),
            new Intent(app, RechargeAndExpensesRecordAty.class).putExtra("MSG_TYPE", 2),
            new Intent(app, ShortcutAty.class), new Intent(app, AutoCurtainSetAty.class).putExtra("editDevId", hub.mDeviceId),
            new Intent(app, CenterAirSlaveCtrAty.class).putExtra("ctrType", (byte) 0),
            new Intent(app, PanelFb1NegationStateAty.class).putExtra("fb1Info", fb1).putExtra("road", 1),
            new Intent(app, SlaveNotifyTimerActivity.class), new Intent(app, OpenDoorDialogAty.class),
            new Intent(app, YKBMiniAddTimerActivity.class).putExtra("isAdd", true).putExtra("timerId", 0),
            new Intent(app, DoorBellPlayActivity.class).putExtra("did", "did1"),
            new Intent(app, RecordVideoListActivity.class).putExtra("did", "did1"),
            new Intent(app, RingVolumeSetActivity.class).putExtra("ring_vol", 3).putExtra("mPlayerHandler", 1),
        };
        List<String> faults = new ArrayList<>();
        for (Intent i : starts) {
            // Reset before every start so each screen begins from the same host and home.
            GlobalData.editHost = hub;
            GlobalData.editHome = GlobalData.currentHome;
            try {
                Activity a = AppDriver.start(i);
                idle(100);
                TextView title = (TextView) a.findViewById(R.id.toolbar_title);
                // A screen fails if it is finishing after 100 ms of idling, or if it has a
                // toolbar_title view whose text is empty; screens without that view pass the title
                // check.
                if (a.isFinishing() || title != null && title.getText().length() == 0) faults.add(i.getComponent().getShortClassName() + " closed or untitled");
            } catch (Throwable t) {
                while (t.getCause() != null) t = t.getCause();
                // The loop above walks down to the innermost cause, so the report shows the
                // underlying error rather than a wrapper.
                faults.add(i.getComponent().getShortClassName() + ": " + t);
            }
        }
        // The joined list is the assert message, with each failing screen on its own line.
        assertTrue(String.join("\n", faults), faults.isEmpty());
    }

    @Test
    public void shownPushNotificationIsKeptInTheMessageStore() {
        Context app = Session.app();
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(app.getPackageName())
                .putExtra("type", "notification").putExtra("msgId", 7L).putExtra("title", "Door").putExtra("content", "Front door opened"));
        idle(0);
        // rawQuery binds its arguments as strings, so the id 7 is passed as text.
        Cursor c = NotificationService.getInstance(app).getReadableDatabase()
                .rawQuery("SELECT content FROM notification WHERE msg_id = ? AND title = ?", new String[] {"7", "Door"});
        assertTrue(c.moveToFirst());
        assertEquals("Front door opened", c.getString(0));
        c.close();
    }

    @Test
    public void acRemoteKeysToggleItsStateAndAskForCodesWithoutAFile() {
        DeviceInfo hub = ScreensHome.withDevice("Thinker", GlDevType.THINKER, THINKER);
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId, hub.mDeviceId, GlobalData.currentRoom.mRoomId,
                ActionFullType.INSERT, new SubDevInfo(0, DeviceMainType.DATABASE, DatabaseType.AC.ordinal(), 0, 0,
                        CarrierType.CARRIER_RESERVE, "AC", new ArrayList<String>(), ""));
        idle(100);
        for (DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (d.mMainType == DeviceMainType.DATABASE) GlobalData.editHost = d;
        }
        Activity remote = AppDriver.start(new Intent(Session.app(), TVAndSTBRemoteKey.class));
        TextView temp = (TextView) remote.findViewById(R.id.irlib_tv_temperature);
        String before = temp.getText().toString();
        click(remote, R.id.air_btn_switch);
        // Comparing with the text read before the click shows the key changed the shown state,
        // even though no code could be sent.
        assertFalse(before.equals(temp.getText().toString()));
        assertEquals(text(R.string.text_ctr_fial_need_updata), lastToast());
    }

    @Test
    public void phoneAlarmSwitchedOnStaysOn() {
        Session.loginNewUser();
        String home = Session.createHome("Flat", "Living");
        // editHome is looked up in the home list so the screen gets the HomeInfo of the newly
        // created home.
        for (com.gl.HomeInfo h : GlobalData.soLib.homeHandle.getHomeList()) {
            if (h.mHomeId.equals(home)) GlobalData.editHome = h;
        }
        Intent open = new Intent(Session.app(), PhoneAlarmManagerAty.class);
        Activity alarm = AppDriver.start(open);
        idle(100);
        Switch sw = (Switch) alarm.findViewById(R.id.phone_alarm_switch);
        assertFalse(sw.isChecked());
        click(sw);
        idle(100);
        assertTrue(sw.isChecked());
        // A new instance built from the same intent must read the saved state, not the first
        // screen's switch.
        Activity again = AppDriver.start(open);
        idle(100);
        assertTrue(((Switch) again.findViewById(R.id.phone_alarm_switch)).isChecked());
    }
}
