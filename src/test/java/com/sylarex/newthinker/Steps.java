package com.sylarex.newthinker;

import static com.sylarex.newthinker.AppDriver.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import com.gl.ActionFullType;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import com.gl.HomeInfo;
import com.gl.LoginInfo;
import com.gl.PhoneSystemType;
import com.sylarex.newthinker.data.GlobalData;
import org.robolectric.shadows.ShadowDialog;

/** Test steps: taps on list rows, dialog buttons, logins, hubs bound from the LAN, a second account in a home. */
public final class Steps {
    private Steps() {
    }

    /** The laid-out row view of list position pos. */
    public static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        return rv.getLayoutManager().findViewByPosition(pos);
    }

    public static void tap(RecyclerView rv, int pos) {
        idle(400);
        tap(rv, row(rv, pos));
    }

    /** Taps the centre of a view the laid-out list shows, as a finger would. */
    public static void tap(RecyclerView rv, View v) {
        Rect r = new Rect();
        v.getDrawingRect(r);
        rv.offsetDescendantRectToMyCoords(v, r);
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, r.exactCenterX(), r.exactCenterY(), 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, r.exactCenterX(), r.exactCenterY(), 0));
        idle(0);
    }

    /** Clicks the toolbar's right-hand button, which the user must see. */
    public static void right(Activity a) {
        View v = a.findViewById(R.id.toolbar_right_text);
        if (v.getVisibility() != View.VISIBLE) {
            v = a.findViewById(R.id.toolbar_right_img);
        }
        assertEquals(View.VISIBLE, v.getVisibility());
        AppDriver.click(v);
    }

    /** Waits (real time, for background threads such as failing web requests) until a new dialog shows. */
    public static Dialog awaitDialog(Dialog before) {
        for (int i = 0; i < 200 && dialog() == before; i++) {
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
            idle(0);
        }
        return dialog();
    }

    /** The message of the newest alert dialog on screen (null if none). */
    public static String message() {
        java.util.List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            View m = shown.get(i).findViewById(R.id.alert_message);
            if (m != null && shown.get(i).isShowing()) {
                return ((android.widget.TextView) m).getText().toString();
            }
        }
        return null;
    }

    public static Dialog dialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Types into the latest dialog's input (if text not null) and presses its positive button. */
    public static void confirm(String text) {
        Dialog d = dialog();
        if (text != null) {
            ((EditText) d.findViewById(R.id.alert_edit)).setText(text);
        }
        AppDriver.click(d.findViewById(R.id.alert_positive));
    }

    /** Taps row pos of the list the latest dialog shows. */
    public static void pick(int pos) {
        AppDriver.click(row(find(dialog().getWindow().getDecorView(), RecyclerView.class), pos));
    }

    public static boolean hasText(View v, String text) {
        if (v instanceof android.widget.TextView && text.equals(((android.widget.TextView) v).getText().toString())) {
            return true;
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            if (hasText(((android.view.ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    public static <T extends View> T find(View v, Class<T> cls) {
        if (cls.isInstance(v)) {
            return cls.cast(v);
        }
        for (int i = 0; v instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) v).getChildCount(); i++) {
            T t = find(((android.view.ViewGroup) v).getChildAt(i), cls);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    public static void login(String account) {
        GlobalData.soLib.userHandle.userLogin(new LoginInfo(account, Session.PASSWORD, "0000", "token",
                PhoneSystemType.SYS_ANDROID, GlobalData.companyType, false, "1.0.1", "brand", "model", "10", "0", ""));
        idle(100);
    }

    public static HomeInfo home(String id) {
        for (HomeInfo h : GlobalData.soLib.homeHandle.getHomeList()) {
            if (h.mHomeId.equals(id)) {
                return h;
            }
        }
        return null;
    }

    /** Binds a free hub the LAN shows (discovery, as the app finds it) to the home and makes it the control centre. */
    public static String centre(String homeId) {
        String md5 = bind(homeId, "THINKER");
        HomeInfo h = home(homeId);
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, new HomeInfo(homeId, h.mName, h.mImgId, h.mAdmin, md5));
        idle(100);
        return md5;
    }

    /** Binds to the home's first room a free LAN device whose type starts with typePrefix; returns its md5. */
    public static String bind(String homeId, String typePrefix) {
        final java.util.List<Bundle> found = new java.util.ArrayList<>();
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                found.add(intent.getExtras());
            }
        };
        LocalBroadcastManager.getInstance(Session.app()).registerReceiver(r, new IntentFilter("deviceDiscoverNewResp"));
        GlobalData.soLib.guideHandle.startDiscoverDevice(homeId);
        idle(100);
        GlobalData.soLib.guideHandle.stopDiscoverDevice();
        LocalBroadcastManager.getInstance(Session.app()).unregisterReceiver(r);
        int room = GlobalData.soLib.roomHandle.getRoomList(homeId).isEmpty() ? 0
                : GlobalData.soLib.roomHandle.getRoomList(homeId).get(0).mRoomId;
        for (Bundle b : found) {
            GlDevType t = GlDevType.values()[b.getInt("mType")];
            if (t.name().startsWith(typePrefix) && b.getInt("discoverType") == DiscoverType.NO_HOME.ordinal()) {
                GlobalData.soLib.deviceHandle.deviceHomeSetReq(homeId, room, new DiscoverDeviceInfo(b.getString("mName"), t,
                        b.getString("mMd5"), b.getString("mIp"), b.getShort("mToken"), DiscoverType.NO_HOME));
                idle(100);
                return b.getString("mMd5");
            }
        }
        throw new AssertionError("no free " + typePrefix + " on the simulated LAN");
    }

    /** Deletes the logged-in user's own homes (freeing the hubs they hold) and logs out, for the next test. */
    public static void cleanup() {
        for (HomeInfo h : GlobalData.soLib.homeHandle.getHomeList()) {
            if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(h.mHomeId)) {
                GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, h);
            }
        }
        idle(100);
        GlobalData.soLib.userHandle.userLogOut(false);
        idle(100);
    }

    /** Sends a request and returns the local broadcast it answers with (null if none). */
    public static Intent answer(String action, Runnable request) {
        final Intent[] got = new Intent[1];
        BroadcastReceiver r = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                got[0] = intent;
            }
        };
        LocalBroadcastManager.getInstance(Session.app()).registerReceiver(r, new IntentFilter(action));
        request.run();
        idle(100);
        LocalBroadcastManager.getInstance(Session.app()).unregisterReceiver(r);
        return got[0];
    }

    public static Activity main() {
        return AppDriver.start(new Intent(Session.app(), com.sylarex.newthinker.activity.MainActivity.class));
    }

    /** The view of MainActivity's tab fragment of the given class (after its radio button is clicked). */
    public static View tab(Activity main, int radio, Class<?> fragment) {
        AppDriver.click(main, radio);
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) main).getSupportFragmentManager().getFragments()) {
            if (fragment.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    /** A home of a fresh admin with one room, the given account invited; the admin stays logged in. */
    public static String homeInviting(String invitee) {
        return homeInviting(invitee, "Shared");
    }

    public static String homeInviting(String invitee, String name) {
        Session.loginNewUser();
        String id = Session.createHome(name, "Hall");
        GlobalData.soLib.homeHandle.homeMemberSetReq(id, "invite", new com.gl.MemberInfo(invitee, "", "", false));
        idle(100);
        return id;
    }

    /** A fresh account that has joined a fresh admin's home; logged in as the member. Returns {member, homeId, admin}. */
    public static String[] member() {
        String member = Session.loginNewUser();
        String id = homeInviting(member);
        String admin = GlobalData.soLib.mApi.getCurUsername();
        login(member);
        GlobalData.soLib.homeHandle.homeInviteSetReq("accept", id);
        idle(100);
        return new String[] {member, id, admin};
    }
}
