/*
 * Builds a new user's home with one room and binds a LAN device, under the THINKER md5, into it.
 * It then writes the home, its first room and a device into GlobalData's static fields for screens
 * started afterwards. It also offers helpers that bind more Wi-Fi devices, tap RecyclerView rows
 * and answer the app's dialogs. create() keeps a fixed order: drop stale local-broadcast
 * receivers, log in, create the home, release the md5 from earlier homes in StubCloud, bind it,
 * then update the home record. It idles the main looper after each SDK request so the answers land
 * before the next step reads them. room(), dev() and addWifi() read GlobalData.currentHome and
 * currentRoom, so they need create() or an equivalent setup first.
 */
package com.sylarex.newthinker;

import static com.sylarex.newthinker.AppDriver.idle;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.HomeInfo;
import com.gl.StubCloud;
import com.sylarex.newthinker.data.GlobalData;
import java.lang.reflect.Field;
import java.util.List;

/** A fresh user's home with the LAN's Thinker as its control center, set into GlobalData as the Home tab does. */
public final class HubHome {
    /**
     * The md5 is used twice in create(): as the discovered device's id and as the last field of
     * the home record sent with UPDATE.
     */
    public static final String THINKER = "3f6c1a9e52b04d7e8a1f0c2b9d4e6a71";

    private HubHome() {
    }

    /**
     * Returns the new home id and leaves GlobalData.currentHome, currentRoom and controlCenter
     * set.
     */
    public static String create() {
        // Runs before any login or home request, so receivers kept by an earlier test's manager
        // instance do not get the broadcasts this setup causes.
        freshBroadcasts();
        // Set before loginNewUser because the registration request passes GlobalData.languageType.
        GlobalData.languageType = com.gl.LanguageType.ENGLISH;
        Session.loginNewUser();
        String home = Session.createHome("Flat", "Living");
        // Done before the bind request, so the md5 is no longer listed in a home bound by an
        // earlier test.
        release(THINKER);
        // Binds into the first room of the new home; the room lookup goes through room(), which
        // reads the SDK's room list.
        GlobalData.soLib.deviceHandle.deviceHomeSetReq(home, room(home).mRoomId,
                new DiscoverDeviceInfo("Thinker", GlDevType.THINKER, THINKER, "192.168.1.20", (short) 1, DiscoverType.NO_HOME));
        // 100 ms of looper time lets the SDK deliver its answer to the bind before the home update
        // is sent.
        idle(100);
        // UPDATE rewrites the new home with the md5 in its last field; the owner is read again
        // from the SDK's current username.
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE,
                new HomeInfo(home, "Flat", 1, GlobalData.soLib.mApi.getCurUsername(), THINKER));
        idle(100);
        // Takes the HomeInfo back from the SDK's list rather than the one built above. If the id
        // is absent, currentHome keeps whatever an earlier test left there.
        for (HomeInfo h : GlobalData.soLib.homeHandle.getHomeList()) {
            if (h.mHomeId.equals(home)) {
                GlobalData.currentHome = h;
            }
        }
        GlobalData.currentRoom = room(home);
        // Must follow the currentHome assignment because dev() reads it; controlCenter is null
        // when no device of that main type was bound.
        GlobalData.controlCenter = dev(DeviceMainType.SYLAREX);
        return home;
    }

    /**
     * Assumes at least one room: get(0) throws IndexOutOfBoundsException on an empty list. After
     * create() the only room is "Living".
     */
    public static com.gl.RoomInfo room(String home) {
        return GlobalData.soLib.roomHandle.getRoomList(home).get(0);
    }

    /**
     * Searches every room of GlobalData.currentHome and returns the first device of the given main
     * type, or null if none matches.
     */
    public static DeviceInfo dev(DeviceMainType type) {
        for (DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            if (d.mMainType == type) {
                return d;
            }
        }
        return null;
    }

    /** Binds a LAN Wi-Fi device (stubs/lan.json) to the current home's first room. */
    public static DeviceInfo addWifi(String name, GlDevType type, String md5) {
        // As in create(), the md5 is released first so it can be bound into this home.
        release(md5);
        GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId,
                new DiscoverDeviceInfo(name, type, md5, "192.168.1.30", (short) 1, DiscoverType.NO_HOME));
        // The bound device is read back only after 100 ms of looper time, once the SDK has
        // answered.
        idle(100);
        for (DeviceInfo d : GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId)) {
            // Compares case-insensitively, as release() does, so a stored md5 in other letter case
            // still matches.
            if (d.mMd5.equalsIgnoreCase(md5)) {
                return d;
            }
        }
        // Fails the test when the device is absent from every room of the home after the wait.
        throw new AssertionError("not bound: " + name);
    }

    /** Taps the list row at the given adapter position, as a finger would (down and up on its centre). */
    public static void tap(android.support.v7.widget.RecyclerView list, int position) {
        // Measure and layout at a fixed 1080 by 4000 px make the layout manager create row views.
        // Without them, findViewByPosition returns null, and a row below 4000 px gives null as
        // well.
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        android.view.View row = list.getLayoutManager().findViewByPosition(position);
        // Centre of the row; for example, a row with top 200 and height 150 gives y = 275.
        float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
        long t = android.os.SystemClock.uptimeMillis();
        // Both events share the down time t and the UP comes 50 ms later, so the pair reads as one
        // short tap.
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, x, y, 0));
        idle(0);
    }

    /** Presses the first button of the app's latest alert dialog. */
    public static void dialogOk() {
        // Robolectric's ShadowDialog returns the most recent dialog shown in this test, or null
        // when none was.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Works only for dialogs whose layout has a view with id alert_positive.
        d.findViewById(R.id.alert_positive).performClick();
        idle(0);
    }

    /** Picks a row of the latest list dialog (CustomItemDialog). */
    public static void dialogRow(int position) {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Takes the first RecyclerView found depth-first in the dialog's window.
        android.support.v7.widget.RecyclerView list = find(d.getWindow().getDecorView());
        list.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        // Clicks the row view directly instead of sending touches, which fires only a click
        // listener set on the row itself.
        list.getLayoutManager().findViewByPosition(position).performClick();
        idle(0);
    }

    /**
     * Depth-first in child index order; returns v itself when it is a RecyclerView and null when
     * no RecyclerView is below it.
     */
    public static android.support.v7.widget.RecyclerView find(android.view.View v) {
        if (v instanceof android.support.v7.widget.RecyclerView) {
            return (android.support.v7.widget.RecyclerView) v;
        }
        if (v instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
                android.support.v7.widget.RecyclerView r = find(((android.view.ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    /** Drops the local-broadcast receivers that earlier tests' screens left registered (a fresh process has none). */
    public static void freshBroadcasts() {
        try {
            // Clearing the static singleton field makes the next getInstance build a new manager
            // with no receivers. Receivers kept by the old instance stop getting broadcasts sent
            // through the new one.
            Field f = android.support.v4.content.LocalBroadcastManager.class.getDeclaredField("mInstance");
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Unbinds a LAN device from the homes earlier tests bound it to (the cloud binds a device to one home). */
    @SuppressWarnings("unchecked")
    static void release(String md5) {
        try {
            Field homes = StubCloud.class.getDeclaredField("homes");
            homes.setAccessible(true);
            // Walks StubCloud.CLOUD's private homes list and, in each, its devs list. A renamed
            // field makes getDeclaredField throw, and that surfaces as an AssertionError.
            for (Object h : (List<Object>) homes.get(StubCloud.CLOUD)) {
                Field devs = h.getClass().getDeclaredField("devs");
                devs.setAccessible(true);
                ((List<Object>) devs.get(h)).removeIf(v -> {
                    try {
                        // Each devs entry holds its DeviceInfo in field d; entries whose md5
                        // matches case-insensitively are removed.
                        Field d = v.getClass().getDeclaredField("d");
                        d.setAccessible(true);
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
}
