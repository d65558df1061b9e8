package com.gl;

import static com.sylarex.newthinker.AppDriver.idle;

import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import java.util.ArrayList;

/** Test set-up: a fresh user whose home is current, LAN devices bound to it, sub-devices paired. */
public final class Lan {
    public static final String THINKER = "3f6c1a9e52b04d7e8a1f0c2b9d4e6a71", PI = "c47e92a1b5d03f68e1a7c4b29d0f5e83",
            PLUG = "e1a4c7f29b3d5e80a6c2f1b74d9e0a36", BULB = "7a0d5e3b1c9f4a26b8e7d0c53f2a1b94",
            CURTAIN = "2c9f6b0e4d7a1538c2e9f4a06b1d7e52", GAS = "4f7c2a9d1e6b3058f4a1c7e92d5b0a68",
            MINI = "5d8a3c17e6f24b09a7c1e4d2b8f06a95", PRO = "9b2e7d40c81a4f6b93e5d21a0c7f8e34";

    private Lan() {
    }

    /** Logs in a new user with a home of rooms "Hall" and "Bed"; current home/room set as the Home tab does. */
    public static String home() {
        Session.loginNewUser();
        String id = Session.createHome("H", "Hall", "Bed");
        for (HomeInfo h : GlobalData.soLib.homeHandle.getHomeList()) {
            if (h.mHomeId.equals(id)) {
                GlobalData.currentHome = h;
            }
        }
        GlobalData.rooms = GlobalData.soLib.roomHandle.getRoomList(id);
        GlobalData.currentRoom = GlobalData.rooms.get(0);
        return id;
    }

    /** Frees the LAN device from homes of earlier tests. */
    public static void release(String md5) {
        for (StubCloud.Home h : StubCloud.CLOUD.homes) {
            StubCloud.Dev v = StubCloud.CLOUD.devByMd5(h, md5, 0);
            if (v != null) {
                StubCloud.CLOUD.removeDevice(h, v);
            }
        }
    }

    /** Binds a LAN device to the current home and room through the SDK; returns it. */
    public static DeviceInfo bind(String md5) {
        release(md5);
        org.json.JSONObject o = StubCloud.CLOUD.lanDevice(md5);
        GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId,
                new DiscoverDeviceInfo(o.optString("name"), GlDevType.valueOf(o.optString("type")), md5, o.optString("ip"),
                        (short) 0, DiscoverType.NO_HOME));
        idle(100);
        return last();
    }

    /** Pairs the hub's next n sub-devices in pairing range (lock: door locks); returns the last. */
    public static DeviceInfo pair(DeviceInfo host, int n, boolean lock) {
        for (int i = 0; i < n; i++) {
            GlobalData.soLib.slaveHandle.thinkerScanSlaveReq(GlobalData.currentHome.mHomeId, host.mDeviceId,
                    GlobalData.currentRoom.mRoomId, (byte) (lock ? 6 : 0));
            idle(100);
        }
        return last();
    }

    public static DeviceInfo last() {
        ArrayList<DeviceInfo> all = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        return all.get(all.size() - 1);
    }

    /** The device as the stand-in model holds it now. */
    public static DeviceInfo dev(int id) {
        StubCloud.Dev v = StubCloud.CLOUD.dev(GlobalData.currentHome.mHomeId, id);
        return v == null ? null : v.d;
    }

    static StubCloud.Dev model(int id) {
        return StubCloud.CLOUD.dev(GlobalData.currentHome.mHomeId, id);
    }

    public static java.util.List<DoorLockAppPassword> appPasswords(int id) {
        return model(id).appPwds;
    }

    /** Opens the device's screen as a room tile tap (edit false) or the settings-mode tap (edit true) does. */
    public static android.app.Activity open(DeviceInfo d, boolean edit) {
        GlobalData.editHost = d;
        android.app.Activity room = org.robolectric.Robolectric.buildActivity(android.support.v7.app.AppCompatActivity.class).setup().get();
        com.sylarex.newthinker.utils.DeviceUtils.startSylarexDevInfoAty(room, edit);
        return com.sylarex.newthinker.AppDriver.next(room);
    }

    static StubCloud.Dev hub() {
        return model(GlobalData.editHost.mDeviceId);
    }

    public static boolean plugPush() {
        return hub().push;
    }

    public static java.util.List<PlugTimerInfo> plugTimers() {
        return hub().plugTimers;
    }

    public static boolean valveOpen() {
        return hub().valve;
    }

    public static ColorBulbState bulb() {
        return hub().bulb;
    }

    public static int curtain() {
        return hub().curtain;
    }

    public static java.util.List<SmartPiTimerSimple> piTimers() {
        return hub().piTimers;
    }

    public static boolean curtainReversed() {
        return hub().reversed;
    }

    /** Taps the row showing the text in the list of the dialog showing now. */
    public static void tapDialog(String text) {
        idle(100);
        java.util.List<android.app.Dialog> shown = org.robolectric.shadows.ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            android.view.View rv = find(shown.get(i).getWindow().getDecorView(), android.support.v7.widget.RecyclerView.class, null);
            if (shown.get(i).isShowing() && rv != null) {
                tap((android.support.v7.widget.RecyclerView) rv, text);
                return;
            }
        }
        throw new AssertionError("no list dialog");
    }

    public static boolean rcSafe() {
        return hub().rcMode;
    }

    public static String apSsid() {
        return hub().ap.optString("ssid");
    }

    /** The device is reset: off the LAN, waiting for set-up by "hotspot" or "esptouch". */
    public static void waiting(String md5, String how) throws org.json.JSONException {
        release(md5);
        StubCloud.CLOUD.lanDevice(md5).put("onLan", false).put("waiting", how);
    }

    public static int tempOffset() {
        return hub().calT;
    }

    public static java.util.List<SirenInfo> sirens() {
        return hub().sirens;
    }

    public static java.util.List<PlugDelayInfo> plugDelays() {
        return hub().plugDelays;
    }

    /** Takes the LAN device off the network (or back). */
    public static void online(String md5, boolean on) throws org.json.JSONException {
        StubCloud.CLOUD.lanDevice(md5).put("onLan", on);
    }

    /** Someone presses the device's own key for road 1-4. */
    public static void press(int id, int road, boolean on) {
        StubCloud.CLOUD.setSwitch(model(id), road, on);
    }

    /** Every text shown under the view, joined by "|". */
    public static String texts(android.view.View v) {
        if (v instanceof android.widget.TextView) {
            return ((android.widget.TextView) v).getText() + "|";
        }
        StringBuilder b = new StringBuilder();
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            b.append(texts(((android.view.ViewGroup) v).getChildAt(i)));
        }
        return b.toString();
    }

    /** Texts of the dialog showing now ("" if none). */
    public static String dialog() {
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? "" : texts(d.getWindow().getDecorView());
    }

    /** Taps the list row that shows the text, as a finger would (down, up). */
    /** Lays the whole list out (every row) and returns its texts. */
    public static String rows(android.support.v7.widget.RecyclerView rv) {
        idle(100);
        int w = Math.max(rv.getWidth(), 320);
        rv.measure(android.view.View.MeasureSpec.makeMeasureSpec(w, android.view.View.MeasureSpec.EXACTLY),
                android.view.View.MeasureSpec.makeMeasureSpec(4000, android.view.View.MeasureSpec.EXACTLY));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getLeft() + w, rv.getTop() + 4000);
        return texts(rv);
    }

    public static void tap(android.support.v7.widget.RecyclerView rv, String text) {
        tap(rv, text, 0.5f);
    }

    /** Taps the row that shows the text at the fraction of its width. */
    public static void tap(android.support.v7.widget.RecyclerView rv, String text, float at) {
        idle(400);
        rows(rv);
        for (int i = 0; i < rv.getChildCount(); i++) {
            android.view.View c = rv.getChildAt(i);
            if (("|" + texts(c)).contains("|" + text + "|")) {
                float x = c.getLeft() + c.getWidth() * at, y = c.getTop() + c.getHeight() / 2f;
                long t = android.os.SystemClock.uptimeMillis();
                rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, x, y, 0));
                rv.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, x, y, 0));
                idle(0);
                return;
            }
        }
        throw new AssertionError("no row " + text + " in " + texts(rv));
    }

    public static android.view.View find(android.view.View v, Class<?> type, String text) {
        if (type.isInstance(v) && (text == null || ((android.widget.TextView) v).getText().toString().equals(text))) {
            return v;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            android.view.View f = find(((android.view.ViewGroup) v).getChildAt(i), type, text);
            if (f != null) {
                return f;
            }
        }
        return null;
    }

    /** Types into the showing dialog's input (if text is not null), then presses its button. */
    public static void answer(String text, int button) {
        android.view.View root = org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView();
        if (text != null) {
            ((android.widget.EditText) find(root, android.widget.EditText.class, null)).setText(text);
        }
        android.view.View b = find(root, android.widget.TextView.class, com.sylarex.newthinker.AppDriver.text(button));
        if (b == null) {
            throw new AssertionError("no button in " + texts(root));
        }
        b.performClick();
        idle(100);
    }

    /** Counts local broadcasts of the action from now on. */
    public static int[] listen(String action) {
        final int[] n = new int[1];
        android.support.v4.content.LocalBroadcastManager.getInstance(Session.app()).registerReceiver(new android.content.BroadcastReceiver() {
            @Override
            public void onReceive(android.content.Context c, android.content.Intent i) {
                n[0]++;
            }
        }, new android.content.IntentFilter(action));
        return n;
    }
}
