/*
 * Pushes raw JSON payloads through the doorbell push receiver and checks what each one triggers. A
 * doorbell is first inserted into the current room, with its camera uid set to a fresh did plus
 * ":0". The one test expects an empty payload and an unknown id to start nothing. A mode 1 payload
 * for the known did must start InCallActivity carrying that did, and mode 2 must post exactly one
 * notification.
 */
package com.ixretro.push;

import static com.sylarex.newthinker.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.sylarex.newthinker.HubHome;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoorBellPushJobsTest {

    /**
     * Each push builds a new DPSPushReceiver, so no receiver state carries from one payload to the
     * next; idle(0) follows so that work the receive posted can run before the caller asserts.
     */
    static void push(String payload) {
        new DPSPushReceiver().onReceive(Session.app(), new Intent().putExtra("payload", payload));
        idle(0);
    }

    @Test
    public void callRingsOnlyForOwnDoorbellAndMotionNotifies() {
        String home = HubHome.create();
        // The nanoTime suffix gives each run its own did, which the mode 1 push must match and
        // TOCO-unknown must not.
        String did = "TOCO-" + System.nanoTime();
        GlobalData.soLib.roomHandle.roomDeviceSet(home, ActionFullType.INSERT, new DeviceInfo(0, "Bell", DeviceMainType.DOORBELL,
                "", 0, 0, did + ":0", "u", "admin1", GlobalData.currentRoom.mRoomId, 1, false));
        idle(100);
        Application app = (Application) Session.app();
        push("");
        push("{\"id\":\"TOCO-unknown\",\"mode\":1}");
        // One check after both pushes covers the empty payload and the unknown id, since neither
        // may start an activity.
        assertNull(shadowOf(app).getNextStartedActivity());
        push("{\"id\":\"" + did + "\",\"mode\":1}");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(InCallActivity.class.getName(), call.getComponent().getClassName());
        assertEquals(did, call.getStringExtra("did"));
        push("{\"id\":\"" + did + "\",\"mode\":2}");
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }
}
