/*
 * Drives the main screen through a hub alarm, starting from a home whose first listed device is
 * taken as the hub. An alarm response from the SDK callback for any other device id starts no
 * popup. One for the hub opens a DialogActivity and shows the alarm button. Ignoring the popup,
 * reopening it from that button and then closing it must toast success, hide the button and empty
 * GlobalData.alarmList.
 */
package com.sylarex.newthinker.activity;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.handle.CenterHandleImp;
import com.sylarex.newthinker.widget.DialogActivity;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainJobsTest {

    @After
    public void freeHubs() {
        Steps.cleanup();
    }

    /**
     * Pops started intents off the activity's shadow queue until one targets cls. Every intent
     * passed over is consumed and no later call sees it. Returns null when the queue runs dry
     * without a match.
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
    public void hubAlarmPopsUpAndIsClosed() {
        Session.loginNewUser();
        String id = Session.createHome("Alarm", "Hall");
        Steps.centre(id);
        int hub = GlobalData.soLib.roomHandle.getDeviceListAll(id).get(0).mDeviceId;
        Activity main = Steps.main();
        CenterHandleImp sdk = new CenterHandleImp(Session.app());
        // hub + 1 is an id that differs from the hub's, so this response must not start the popup.
        sdk.onThinkerShowAlarmResponse(id, hub + 1);
        idle(100);
        // This call drains the queue, so the lookup after the second response only sees intents
        // started from then on.
        assertNull(started(main, DialogActivity.class));
        sdk.onThinkerShowAlarmResponse(id, hub);
        idle(100);
        Activity pop = start(started(main, DialogActivity.class));
        assertEquals(DialogActivity.class, pop.getClass());
        View btn = main.findViewById(R.id.alarm_btn);
        assertEquals(View.VISIBLE, btn.getVisibility());
        // Ignoring only dismisses the popup: the alarm button stays, so the next click can reopen
        // the alarm.
        click(pop, R.id.alarm_ignore);
        click(btn);
        pop = start(started(main, DialogActivity.class));
        click(pop, R.id.alarm_close);
        // Closing the alarm finishes on the looper, so the looper is run before the toast, the
        // hidden button and the emptied alarm list are checked.
        idle(100);
        assertEquals(text(R.string.text_operate_success), lastToast());
        assertEquals(View.GONE, btn.getVisibility());
        assertTrue(GlobalData.alarmList.isEmpty());
    }
}
