/*
 * A Robolectric test for the home-screen widget: pressing its away button must set the home's
 * security mode to LEAVE. The test creates a home with a hub and saves that home's ID under
 * CHOOSE_HOME_ID. It then creates the widget, fires the button's pending intent, and reads the
 * mode back from the library.
 */
package com.sylarex.newthinker.receiver;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    @After
    public void freeHubs() {
        Steps.cleanup();
    }

    @Test
    public void widgetAwayButtonArmsAwayMode() throws Exception {
        Session.loginNewUser();
        String id = Session.createHome("Widget", "Hall");
        Steps.centre(id);
        SharePrefUtil.saveString(Session.app(), "CHOOSE_HOME_ID", id);
        // Creating the widget makes the provider build its pending intents. With FLAG_NO_CREATE,
        // getBroadcast returns an existing matching intent rather than making a new one.
        shadowOf(AppWidgetManager.getInstance(Session.app())).createWidget(MyAppWidgetProvider.class, R.layout.widget_security_mode);
        PendingIntent away = PendingIntent.getBroadcast(Session.app(), 0,
                new Intent("com.sylarex.newthinker.ACTION_LEAVE_HOME"), PendingIntent.FLAG_NO_CREATE);
        Intent sent = shadowOf(away).getSavedIntent();
        // Android 8+ delivers an implicit broadcast to a manifest receiver only for apps targeting below 26.
        boolean implicit = sent.getComponent() == null && sent.getPackage() == null;
        // The intent is sent when it is explicit, or when the app targets an SDK below 26.
        if (!implicit || Session.app().getApplicationInfo().targetSdkVersion < 26) {
            away.send();
        }
        // Steps.answer runs the mode query and returns the securityModeRespOk intent; its "mode"
        // extra falls back to -1 when it is missing.
        Intent mode = Steps.answer("securityModeRespOk", () -> GlobalData.soLib.securityHandle.securityModeGetReq(id));
        assertEquals(SecurityModeType.LEAVE.ordinal(), mode.getIntExtra("mode", -1));
    }
}
