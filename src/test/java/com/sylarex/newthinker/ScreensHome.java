/*
 * Sets up a new user with one home and one room, and binds a LAN Wi-Fi device into it. The results
 * go into GlobalData's currentHome, editHome, currentRoom and editHost for screens started
 * afterwards. withDevice() runs login, home creation, release of the md5 from StubCloud and the
 * bind request in that order, then idles the main looper before it reads the device list back. The
 * other helpers hand a finished child activity's result to its starter and tap RecyclerView rows.
 */
package com.sylarex.newthinker;

import static com.sylarex.newthinker.AppDriver.idle;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.StubCloud;
import com.sylarex.newthinker.data.GlobalData;
import java.lang.reflect.Field;
import java.util.List;

/** A fresh user's home holding one LAN Wi-Fi device (stubs/lan.json), set into GlobalData as the Home tab does. */
public final class ScreensHome {
    private ScreensHome() {
    }

    /**
     * Returns the bound device, which is also stored as GlobalData.editHost, and fails when it was
     * not bound.
     */
    public static DeviceInfo withDevice(String name, GlDevType type, String md5) {
        Session.loginNewUser();
        String home = Session.createHome("Flat", "Living");
        // If the new id is not in the SDK's list, currentHome keeps the value an earlier test
        // left.
        for (HomeInfo h : GlobalData.soLib.homeHandle.getHomeList()) {
            if (h.mHomeId.equals(home)) GlobalData.currentHome = h;
        }
        // editHome and currentHome end up as the same HomeInfo object.
        GlobalData.editHome = GlobalData.currentHome;
        GlobalData.currentRoom = GlobalData.soLib.roomHandle.getRoomList(home).get(0);
        // Runs before the bind, so a device bound into an earlier test's home is free again.
        release(md5);
        GlobalData.soLib.deviceHandle.deviceHomeSetReq(home, GlobalData.currentRoom.mRoomId,
                new DiscoverDeviceInfo(name, type, md5, "192.168.1.30", (short) 1, DiscoverType.NO_HOME));
        // The bound device is read back only after 100 ms of looper time, once the SDK has
        // answered.
        idle(100);
        for (DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(home)) {
            // The assignment expression both stores the device in editHost and returns it.
            if (d.mMd5.equalsIgnoreCase(md5)) return GlobalData.editHost = d;
        }
        throw new AssertionError("not bound: " + name);
    }

    /** The cloud binds a device to one home: unbind it from homes earlier tests bound it to. */
    @SuppressWarnings("unchecked")
    private static void release(String md5) {
        try {
            Field homes = StubCloud.class.getDeclaredField("homes");
            homes.setAccessible(true);
            // Walks StubCloud.CLOUD's private homes list and, in each, its devs list by
            // reflection. A renamed field ends in an AssertionError.
            for (Object h : (List<Object>) homes.get(StubCloud.CLOUD)) {
                Field devs = h.getClass().getDeclaredField("devs");
                devs.setAccessible(true);
                ((List<Object>) devs.get(h)).removeIf(v -> {
                    try {
                        Field d = v.getClass().getDeclaredField("d");
                        d.setAccessible(true);
                        // Each entry holds its DeviceInfo in field d; entries whose md5 matches
                        // case-insensitively are removed.
                        return md5.equalsIgnoreCase(((DeviceInfo) d.get(v)).mMd5);
                    } catch (ReflectiveOperationException e) {
                        throw new AssertionError(e);
                    }
                });
            }
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Hands the child's result back to the starter, as the system does when the child finishes. */
    public static void returnTo(Activity starter, Intent asked, Activity child) {
        // The child must already be finishing, so a screen that never called finish fails here
        // instead of having a result delivered.
        org.junit.Assert.assertTrue(child.isFinishing());
        // asked must be the intent the starter used, since Robolectric's shadow looks up the
        // request code by it. The code and data come from what the child set with setResult.
        shadowOf(starter).receiveResult(asked, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        idle(0);
    }

    /** Taps a list row as a finger does (down and up on its centre). */
    public static void tap(RecyclerView list, int position) {
        // A fixed 1080 by 4000 px layout gives the list its row views; without it,
        // findViewByPosition returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        View row = list.getLayoutManager().findViewByPosition(position);
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        // The DOWN and UP events share one down time, with the UP 50 ms later, so they make a
        // short tap.
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }
}
