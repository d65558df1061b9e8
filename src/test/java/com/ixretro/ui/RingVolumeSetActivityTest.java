/*
 * Checks that a ring volume chosen in RingVolumeSetActivity is what DoorBellPropertyActivity
 * passes the next time it opens that screen. A home with a socket is built, a doorbell is inserted
 * into its current room, and that doorbell is picked out of the home's device list into
 * GlobalData.editHost before the property screen opens. The ring_vol extra of the first launch is
 * read, a different value is set on the seek bar, and the volume screen is closed back to the
 * details. The next launch must carry the new value.
 */
package com.ixretro.ui;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.SeekBar;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.ixretro.play.DoorBellPropertyActivity;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.ScreensHome;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RingVolumeSetActivityTest {

    @Test
    public void ringVolumeSetIsReadBackByTheDoorbellDetails() {
        ScreensHome.withDevice("Socket", com.gl.GlDevType.PLUG_POWER, "e1a4c7f29b3d5e80a6c2f1b74d9e0a36");
        // The nanoTime suffix gives each run a did of its own.
        String did = "TOCO-" + System.nanoTime();
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, new DeviceInfo(0, "Bell",
                DeviceMainType.DOORBELL, "", 0, 0, did + ":0", GlobalData.soLib.mApi.getCurUsername(), "admin1",
                GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder, false));
        idle(100);
        for (DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (d.mMainType == DeviceMainType.DOORBELL) GlobalData.editHost = d;
        }
        Activity detail = AppDriver.start(new Intent(Session.app(), DoorBellPropertyActivity.class));
        idle(100);
        click(detail, R.id.rl_ring_volume);
        // peek leaves the intent queued so AppDriver.next can still start it; the copy is kept for
        // its ring_vol extra and for returnTo.
        Intent asked = shadowOf(detail).peekNextStartedActivity();
        Activity vol = AppDriver.next(detail);
        SeekBar bar = (SeekBar) vol.findViewById(R.id.ring_vol_seek);
        // Picks a value different from the one passed in: 3 when the screen was opened with 7,
        // otherwise 7. onStopTrackingTouch is then called by hand, because setProgress alone does
        // not end a drag.
        bar.setProgress(asked.getIntExtra("ring_vol", 0) == 7 ? 3 : 7);
        ((SeekBar.OnSeekBarChangeListener) vol).onStopTrackingTouch(bar);
        vol.finish();
        ScreensHome.returnTo(detail, asked, vol);
        click(detail, R.id.rl_ring_volume);
        // bar.getProgress() is the value set above, so the second launch must carry it; -1 as the
        // default makes a missing extra fail.
        assertEquals(bar.getProgress(), shadowOf(detail).getNextStartedActivity().getIntExtra("ring_vol", -1));
    }
}
