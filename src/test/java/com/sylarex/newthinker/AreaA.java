package com.sylarex.newthinker;

import static com.sylarex.newthinker.AppDriver.idle;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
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

/** Area-A test steps: taps on list rows, dialog buttons, a second account in a home. */
public final class AreaA {
    private AreaA() {
    }

    public static void tap(RecyclerView rv, int pos) {
        idle(0);
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        View c = rv.getLayoutManager().findViewByPosition(pos);
        float x = c.getLeft() + c.getWidth() / 2f, y = c.getTop() + c.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        rv.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x, y, 0));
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

    /** A home of a fresh admin with one room, the given account invited; the admin stays logged in. */
    public static String homeInviting(String invitee) {
        Session.loginNewUser();
        String id = Session.createHome("Shared", "Hall");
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
