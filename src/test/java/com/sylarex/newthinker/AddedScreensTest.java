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
import android.widget.TextView;
import com.gl.DeviceInfo;
import com.gl.GlDevType;
import com.sylarex.newthinker.account.RecordActivity;
import com.sylarex.newthinker.account.UserFeedbackActivity;
import com.sylarex.newthinker.activity.AddSecurityActivity;
import com.sylarex.newthinker.activity.MainActivity;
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
        idle(5100);
        assertEquals(1, fetched.get());
        idle(5000);
        assertEquals(2, fetched.get());
    }

    @Test
    public void securityModeChosenForARuleComesBack() {
        Session.loginNewUser();
        GlobalData.editRuleInfo = null;
        Activity rule = AppDriver.start(new Intent(Session.app(), AddSecurityActivity.class));
        click(rule, R.id.rl_security_choose);
        Intent asked = shadowOf(rule).peekNextStartedActivity();
        Activity chooser = AppDriver.next(rule);
        assertEquals(R.string.text_go_out_alarm, asked.getIntExtra("type", 0));
        assertEquals(1, ((ListView) chooser.findViewById(R.id.list)).getCheckedItemPosition());
        shadowOf((ListView) chooser.findViewById(R.id.list)).performItemClick(2);
        ScreensHome.returnTo(rule, asked, chooser);
        assertEquals(text(R.string.text_night_alarm), ((TextView) rule.findViewById(R.id.text_security_type)).getText().toString());
    }

    @Test
    public void hubAlarmPopsUpNamingHomeAndDeviceAndIsClosedFromIt() {
        DeviceInfo hub = ScreensHome.withDevice("Thinker", GlDevType.THINKER, THINKER);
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
    public void mineTabFeedbackAndVoiceButtonOpenTheirScreens() {
        ScreensHome.withDevice("Socket", GlDevType.PLUG_POWER, "e1a4c7f29b3d5e80a6c2f1b74d9e0a36");
        Activity main = AppDriver.start(new Intent(Session.app(), MainActivity.class));
        ((RadioButton) main.findViewById(R.id.rb_mine)).setChecked(true);
        idle(0);
        click(main, R.id.feedback_btn);
        Activity feedback = AppDriver.next(main);
        assertEquals(UserFeedbackActivity.class, feedback.getClass());
        assertEquals("http://cn.mikecrm.com/2vD9Dcw", shadowOf((WebView) feedback.findViewById(R.id.feedback_web)).getLastLoadedUrl());
        click(main, R.id.voice_btn);
        Activity voice = AppDriver.next(main);
        assertEquals(VoiceControlActivity.class, voice.getClass());
        assertTrue(voice.findViewById(R.id.voice_container).isShown());
    }

    @Test
    public void deviceErrorShowsOneDialogAtATime() {
        ScreensHome.withDevice("Socket", GlDevType.PLUG_POWER, "e1a4c7f29b3d5e80a6c2f1b74d9e0a36");
        GlobalData.devErrorDialogShow = false;
        Activity main = AppDriver.start(new Intent(Session.app(), MainActivity.class));
        new DeviceHandleImp(main).onZhejiandianxinErrorResponse("Socket", "warn", "err", 3);
        new DeviceHandleImp(main).onZhejiandianxinErrorResponse("Socket", "warn", "err", 4);
        List<Intent> shown = new ArrayList<>();
        for (Intent i; (i = shadowOf(main).getNextStartedActivity()) != null; ) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(DevStateErrorDialogAty.class.getName())) shown.add(i);
        }
        assertEquals(1, shown.size());
        ActivityController<DevStateErrorDialogAty> c = Robolectric.buildActivity(DevStateErrorDialogAty.class, shown.get(0)).setup();
        String msg = ((TextView) c.get().findViewById(R.id.dev_error_msg)).getText().toString();
        assertTrue(msg, msg.contains("Socket") && msg.contains("3"));
        click(c.get(), R.id.dev_error_ok);
        c.destroy();
        assertFalse(GlobalData.devErrorDialogShow);
    }
}
