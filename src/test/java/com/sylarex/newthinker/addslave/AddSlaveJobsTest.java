/*
 * Walks the add-device screen to pair sub-devices with a hub and checks what gets recorded. Each
 * test prepares a home with Lan.home() and, where needed, binds a hub with Lan.bind. It then opens
 * an entry through tile() and follows it with next(). The scan or record button is clicked and the
 * main looper idled, so that Lan.last() can be read for the new device's main type, sub type, md5
 * or name. Tests that take the hub offline bring it back online in a finally block, so the later
 * steps and the next test see an online hub even if an assertion fails.
 */
package com.sylarex.newthinker.addslave;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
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
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.Lan;
import com.gl.SlaveType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AddSlaveJobsTest {

    /**
     * Starts a fresh add screen on each call and taps the list entry with the given label. It
     * returns the add screen rather than what the tap opened, so callers pass it to next() to get
     * the started activity, or null when the tap only showed a dialog.
     */
    private static Activity tile(String label) {
        Activity add = start(new Intent(Session.app(), AddRoomControlBtnActivity.class));
        Lan.tap((RecyclerView) add.findViewById(R.id.list_view), label);
        return add;
    }

    @Test
    public void pairSwitchToHub() {
        Lan.home();
        // The hub's md5 is kept so the paired switch can be checked to sit under this hub.
        DeviceInfo hub = Lan.bind(Lan.THINKER);
        Activity scan = next(tile("Feedback switch"));
        assertEquals(AddFB1ScanfAty.class, scan.getClass());
        click(scan, R.id.fb1_scanf_btn);
        // Lets the work the scan posted run before Lan.last() is read.
        idle(100);
        DeviceInfo d = Lan.last();
        assertEquals(DeviceMainType.SLAVE, d.mMainType);
        assertEquals(SlaveType.FB1_2.ordinal(), d.mSubType);
        assertEquals(hub.mMd5, d.mMd5);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void pairDoorLockOnlyThroughOnlineHub() throws Exception {
        Lan.home();
        // With no hub bound, the door lock entry starts no screen and explains why in a dialog
        // instead.
        assertNull(next(tile("Door lock")));
        assertTrue(Lan.dialog().contains(text(R.string.text_can_not_add_slave_without_host)));
        Lan.bind(Lan.THINKER);
        // An offline hub also blocks the entry, but with a different dialog text from the no-hub
        // case.
        Lan.online(Lan.THINKER, false);
        try {
            assertNull(next(tile("Door lock")));
            assertTrue(Lan.dialog().contains(text(R.string.text_allow_add_slave_dev_host_online)));
        } finally {
            Lan.online(Lan.THINKER, true);
        }
        // Once the hub is online again, the same entry opens a scan screen, and scanning records a
        // version-2 door lock.
        Activity scan = next(tile("Door lock"));
        click(scan, R.id.scanf_btn);
        idle(100);
        assertEquals(SlaveType.DOORLOCK_V2.ordinal(), Lan.last().mSubType);
        assertTrue(scan.isFinishing());
    }

    @Test
    public void learnThirdPartySensorNamed() {
        Lan.home();
        Lan.bind(Lan.THINKER);
        Activity a = next(tile("Other security device"));
        assertEquals(AddPhysicalSecurity.class, a.getClass());
        android.widget.TextView name = a.findViewById(R.id.security_name);
        // Each row pairs a name with the toast it must raise: an empty name gives the blank
        // message, and the 25-letter name gives the limit message.
        String[][] bad = {{"", text(R.string.text_input_blank)}, {"abcdefghijklmnopqrstuvwxy", text(R.string.text_number_limit)}};
        for (String[] b : bad) {
            name.setText(b[0]);
            click(a, R.id.record_code_btn);
            assertEquals(b[1], com.sylarex.newthinker.AppDriver.lastToast());
        }
        // A valid name is learned as an RF315M device that keeps the typed name, and the screen
        // closes.
        name.setText("Window");
        click(a, R.id.record_code_btn);
        idle(100);
        assertEquals(DeviceMainType.RF315M, Lan.last().mMainType);
        assertEquals("Window", Lan.last().mName);
        assertTrue(a.isFinishing());
    }

    @Test
    public void scenePanelScannedThroughOnlineHub() throws Exception {
        Lan.home();
        DeviceInfo hub = Lan.bind(Lan.THINKER);
        Activity scan = next(tile(text(R.string.text_scene_pannel)));
        assertEquals(com.sylarex.newthinker.activity.AddSceneBoardAty.class, scan.getClass());
        // With the hub offline the scan fails with the add-fail toast and leaves the screen open,
        // so the same screen can be scanned again once the hub is back.
        Lan.online(Lan.THINKER, false);
        try {
            click(scan, R.id.board_scanf_btn);
            idle(100);
        } finally {
            Lan.online(Lan.THINKER, true);
        }
        assertEquals(text(R.string.text_add_fail), com.sylarex.newthinker.AppDriver.lastToast());
        assertFalse(scan.isFinishing());
        click(scan, R.id.board_scanf_btn);
        idle(100);
        assertEquals(hub.mMd5, Lan.last().mMd5);
        assertEquals(DeviceMainType.SLAVE, Lan.last().mMainType);
        assertTrue(scan.isFinishing());
    }
}
