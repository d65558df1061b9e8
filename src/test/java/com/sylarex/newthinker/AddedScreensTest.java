package com.sylarex.newthinker;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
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
import android.widget.ListView;
import android.widget.TextView;
import com.sylarex.newthinker.activity.AddSecurityActivity;
import com.sylarex.newthinker.activity.HomeInviteListActivity;
import com.sylarex.newthinker.appwidget.SceneWidgetProvider;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.service.TimingUpdateService;
import com.sylarex.newthinker.utils.SharePrefUtil;
import java.util.concurrent.atomic.AtomicInteger;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddedScreensTest {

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
}
