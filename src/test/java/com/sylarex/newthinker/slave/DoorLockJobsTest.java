/*
 * Robolectric UI tests that drive the door-lock screens end to end. Each test builds a home with a
 * paired lock through lock() and starts the lock manager screen. It then walks into child screens
 * with the AppDriver helpers and checks both the shown views and the data read back through Lan
 * and GlobalData.soLib. GlobalData fields such as currentHome and editHost are shared static
 * state, so every test sets them up again before starting an activity. Checks follow idle() calls
 * so queued work can run before state is read.
 */
package com.sylarex.newthinker.slave;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import com.gl.Lan;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.SetRegularPasswordAty;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.slave.doorlock.DoorLockMemeberListAty;
import com.sylarex.newthinker.slave.doorlock.OpenDoorDialogAty;
import com.sylarex.newthinker.slave.doorlock.SetDoorLockAppPasswordAty;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DoorLockJobsTest {

    /**
     * Resets the home, then binds and pairs one device and stores it in GlobalData.editHost. The
     * assignment happens before start(), so DoorLockManagerAty is created with the newly paired
     * lock already in place.
     */
    private static Activity lock() {
        Lan.home();
        GlobalData.editHost = Lan.pair(Lan.bind(Lan.THINKER), 1, true);
        return start(new Intent(Session.app(), DoorLockManagerAty.class));
    }

    @Test
    public void openDoorWithAppPasswordThenHistory() {
        // The lock must start closed. An app password "1234" is then inserted for the home admin
        // account directly through the door-lock handle, so this test never goes through the
        // password-setting screens.
        Activity a = lock();
        TextView state = a.findViewById(R.id.text_door_state);
        assertEquals(text(R.string.text_new_door_close), state.getText().toString());
        String acct = GlobalData.currentHome.mAdmin;
        GlobalData.soLib.slaveDoorLock.toDeviceDoorLockAppPwdSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                com.gl.ActionFullType.INSERT, new com.gl.DoorLockAppPassword(0, acct, "1234"));
        idle(100);
        click(a, R.id.btn_operate_door);
        Activity open = next(a);
        assertEquals(OpenDoorDialogAty.class, open.getClass());
        ((EditText) open.findViewById(R.id.door_password)).setText("9999");
        click(open, R.id.door_confirm);
        idle(100);
        assertEquals(text(R.string.text_new_door_close), state.getText().toString());
        ((EditText) open.findViewById(R.id.door_password)).setText("1234");
        click(open, R.id.door_confirm);
        idle(100);
        assertEquals(text(R.string.text_operate_success), com.sylarex.newthinker.AppDriver.lastToast());
        assertEquals(text(R.string.text_new_door_open), state.getText().toString());
        // The history row joins the admin account and the app-open text with a single space.
        // Finding it shows the successful open was recorded against that account.
        Lan.tap((RecyclerView) a.findViewById(R.id.gridview), text(R.string.socket_history));
        Activity history = next(a);
        idle(100);
        String rows = Lan.rows((RecyclerView) history.findViewById(R.id.history_list));
        assertTrue(rows, rows.contains(acct + " " + text(R.string.text_app_open_door)));
    }

    @Test
    public void setMemberAppPassword() {
        // Reaches SetDoorLockAppPasswordAty from the app-password tile, then the admin row, whose
        // label is the admin text followed by the account in parentheses.
        Activity a = lock();
        int id = GlobalData.editHost.mDeviceId;
        Lan.tap((RecyclerView) a.findViewById(R.id.gridview), text(R.string.text_app_password));
        Activity list = next(a);
        assertEquals(DoorLockMemeberListAty.class, list.getClass());
        idle(100);
        String acct = GlobalData.currentHome.mAdmin;
        Lan.tap((RecyclerView) list.findViewById(R.id.history_list), text(R.string.text_admin_account) + " (" + acct + ")");
        Activity set = next(list);
        assertEquals(SetDoorLockAppPasswordAty.class, set.getClass());
        // The one-element array and the null start for next are filled only if a
        // SetDoorLockAppPasswordSecondFrg is found among the support fragments. If it is absent,
        // psw[0].setText fails with a NullPointerException.
        EditText[] psw = new EditText[1];
        android.view.View next = null;
        for (android.support.v4.app.Fragment f : ((android.support.v4.app.FragmentActivity) set).getSupportFragmentManager().getFragments()) {
            if (f instanceof com.sylarex.newthinker.slave.doorlock.fragment.SetDoorLockAppPasswordSecondFrg) {
                psw[0] = f.getView().findViewById(R.id.psw);
                next = f.getView().findViewById(R.id.next);
            }
        }
        // Three digits must keep next disabled, and a forced click must store nothing. Four digits
        // must be stored for the admin account and must also finish the screen.
        psw[0].setText("123");
        assertFalse(next.isEnabled());
        next.performClick();
        idle(100);
        assertTrue(Lan.appPasswords(id).isEmpty());
        psw[0].setText("1234");
        next.performClick();
        idle(100);
        assertEquals(acct, Lan.appPasswords(id).get(0).mAccount);
        assertEquals("1234", Lan.appPasswords(id).get(0).mPassword);
        assertTrue(set.isFinishing());
    }

    /**
     * Taps the grid tile labelled by the string resource item and returns the activity that tap
     * started. The idle gives the list time to fill before the caller reads it.
     */
    private static Activity list(Activity lock, int item) {
        Lan.tap((RecyclerView) lock.findViewById(R.id.gridview), text(item));
        Activity list = next(lock);
        idle(100);
        return list;
    }

    @Test
    public void recurringTemporaryPassword() {
        // Adds a regular (weekly) password through the accredit-password list. A five-digit
        // password must give the six-digit limit toast. A 25-character remark with a valid
        // password must give the length-limit toast.
        Activity list = list(lock(), R.string.text_accredit_password);
        Steps.right(list);
        Lan.tapDialog(text(R.string.text_regular_password));
        Activity set = next(list);
        ((EditText) set.findViewById(R.id.text_remarks)).setText("Nanny");
        ((EditText) set.findViewById(R.id.psw)).setText("12345");
        Steps.right(set);
        assertEquals(text(R.string.text_limit_pass_sex), lastToast());
        ((EditText) set.findViewById(R.id.psw)).setText("123456");
        ((EditText) set.findViewById(R.id.text_remarks)).setText("abcdefghijklmnopqrstuvwxy");
        Steps.right(set);
        assertEquals(text(R.string.text_number_limit), lastToast());
        ((EditText) set.findViewById(R.id.text_remarks)).setText("Nanny");
        // The day picker is started for result. The test builds it from the captured intent and
        // hands its result back with receiveResult, using request code 101.
        click(set, R.id.ll_valid_time);
        Intent pick = shadowOf(set).getNextStartedActivityForResult().intent;
        Activity days = Robolectric.buildActivity(SetRegularPasswordAty.class, pick).setup().get();
        idle(300);
        CheckBox mon = days.findViewById(R.id.cb_monday);
        // Two clicks must leave Monday checked, which is the same state as before the first of the
        // two clicks.
        mon.performClick();
        mon.performClick();
        assertTrue(mon.isChecked());
        Steps.right(days);
        shadowOf(set).receiveResult(pick, 101, shadowOf(days).getResultIntent());
        click(set, R.id.ll_valid_time);
        // Reopening the picker and confirming without changes must return a Week extra of 1. This
        // shows the earlier choice was carried into the new intent. The list row is later built
        // from that same value.
        pick = shadowOf(set).getNextStartedActivityForResult().intent;
        days = Robolectric.buildActivity(SetRegularPasswordAty.class, pick).setup().get();
        idle(300);
        Steps.right(days);
        assertEquals(1, shadowOf(days).getResultIntent().getIntExtra("Week", 0));
        shadowOf(set).receiveResult(pick, 101, shadowOf(days).getResultIntent());
        Steps.right(set);
        idle(100);
        assertTrue(set.isFinishing());
        String rows = Lan.rows((RecyclerView) list.findViewById(R.id.history_list));
        // The expected row is the remark, then formatWeek of 1, then the range 00:00~23:00. No
        // time was edited anywhere in this test.
        assertTrue(rows, rows.contains("Nanny(" + TimeUtils.formatWeek((byte) 1, list) + " 00:00~23:00)"));
    }

    @Test
    public void labelLockCredential() {
        // Row 1 of the physical-password list opens the naming screen. Confirming with no name
        // chosen must keep that screen open. Picking a listed default name and confirming must
        // close it, and the list's first row must then start with that name.
        Activity list = list(lock(), R.string.text_physice_password);
        RecyclerView rv = list.findViewById(R.id.history_list);
        Steps.tap(rv, 1);
        Activity marks = next(list);
        Steps.right(marks);
        assertFalse(marks.isFinishing());
        Lan.tap((RecyclerView) marks.findViewById(R.id.defualt_name_list), "Mother");
        Steps.right(marks);
        idle(100);
        assertTrue(marks.isFinishing());
        assertTrue(Lan.rows(rv).startsWith("|Mother|"));
    }
}
