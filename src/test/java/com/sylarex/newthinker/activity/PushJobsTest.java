/*
 * Covers input that reaches the app from outside: a push broadcast sent in the XG push-message
 * action, and an uncaught exception on a background thread. The push with customContent {} must be
 * stored in the notification table, and Steps.answer must yield a value for homeRecordGetOk. The
 * same push carrying a logout event must start the login activity from the main screen. The crash
 * test passes once the stub web server holds a crash log with the app-version header and the
 * exception text.
 */
package com.sylarex.newthinker.activity;

import static com.sylarex.newthinker.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.appwidget.WidgetJobsTest;
import com.sylarex.newthinker.common.NotificationService;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PushJobsTest {

    /**
     * Consumes started intents from the activity's shadow queue until one targets cls. Returns
     * null when none does, and any skipped intents are lost.
     */
    private static Intent started(Activity a, Class<?> cls) {
        for (Intent i; (i = shadowOf(a).getNextStartedActivity()) != null;) {
            if (i.getComponent() != null && i.getComponent().getClassName().equals(cls.getName())) {
                return i;
            }
        }
        return null;
    }

    @Test
    public void pushStoredRefreshesRecordsAndLogoutEventLogsOut() {
        Session.loginNewUser();
        Session.createHome("Push", "Hall");
        Activity main = Steps.main();
        // Runs pending looper work from opening the main screen before the push is sent.
        idle(500);
        final Intent push = new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE).setPackage(Session.app().getPackageName())
                .putExtra("type", "notification").putExtra("msgId", 77L).putExtra("title", "Door open")
                .putExtra("content", "Hall door").putExtra("customContent", "{}");
        assertNotNull(Steps.answer("homeRecordGetOk", () -> Session.app().sendBroadcast(push)));
        Cursor c = NotificationService.getInstance(Session.app()).getReadableDatabase()
                .rawQuery("SELECT * FROM notification WHERE title = ?", new String[] {"Door open"});
        assertEquals(1, c.getCount());
        c.close();
        // putExtra replaces customContent on the same intent, so only the logout event differs
        // from the first push.
        Session.app().sendBroadcast(push.putExtra("customContent", "{\"level\":\"low\",\"event\":\"logout\"}"));
        idle(100);
        assertNotNull(started(main, SylaRexLoginActivity.class));
    }

    /** A thread of the running app dies: the app's crash handler uploads the log, which the log server keeps. */
    @Test
    public void crashLogIsUploaded() throws Exception {
        com.sylarex.newthinker.AppDriver.launch();
        // System.nanoTime makes the message unique, so the assertion cannot match a log from
        // another run.
        String why = "crash " + System.nanoTime();
        Thread t = new Thread(() -> {
            throw new IllegalStateException(why);
        });
        t.start();
        t.join();
        // The upload happens off the test thread. The test polls until the stub's crash-log map is
        // non-empty, then reads its first value.
        WidgetJobsTest.waitFor(() -> !stubs.web.WebStub.CRASH_LOGS.isEmpty());
        String log = stubs.web.WebStub.CRASH_LOGS.values().iterator().next();
        assertTrue(log, log.startsWith("APP Version:") && log.contains("IllegalStateException: " + why));
    }
}
