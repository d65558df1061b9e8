/*
 * Drives two jobs reached from the Mine tab of the main screen: a firmware update for a bound hub,
 * and the phone-alarm balance with a top-up that goes unpaid. Each test logs in a fresh user and
 * builds its home through Session and Steps. It then clicks through the screens with AppDriver and
 * checks both the UI and the state held in GlobalData.soLib.
 */
package com.sylarex.newthinker.account;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.text;
import static com.sylarex.newthinker.Steps.confirm;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;
import com.gl.DeviceInfo;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.appwidget.WidgetJobsTest;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.AccountFragment;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MineJobsTest {

    /**
     * Runs after every test to delete the homes this user administers, which releases the hub that
     * Steps.centre bound. Without it, a later bind could find no free hub on the simulated LAN.
     */
    @After
    public void freeHubs() {
        Steps.cleanup();
    }

    @Test
    public void firmwareUpdateFromMineTab() {
        Session.loginNewUser();
        String id = Session.createHome("Firmware", "Hall");
        // Binds a hub and makes it the control centre; the upgrade tip on the Mine tab then reads
        // 1, as asserted next.
        Steps.centre(id);
        Activity main = Steps.main();
        View mine = Steps.tab(main, R.id.rb_mine, AccountFragment.class);
        assertEquals("1", ((TextView) mine.findViewById(R.id.new_upgrade_tip)).getText().toString());
        click(mine.findViewById(R.id.firmware_updates_btn));
        Activity fw = next(main);
        RecyclerView list = (RecyclerView) fw.findViewById(R.id.firmware_updata_list);
        assertEquals(1, list.getAdapter().getItemCount());
        // Keeps the current dialog so that awaitDialog can tell when a new one appears; the tap
        // may finish on a background thread, so the wait is in real time.
        Dialog before = Steps.dialog();
        Steps.tap(list, 0);
        assertNotSame(before, Steps.awaitDialog(before));
        // Passing null presses the dialog's positive button without typing anything.
        confirm(null);
        idle(100);
        assertEquals(text(R.string.text_updata_download_ok),
                ((TextView) Steps.dialog().findViewById(R.id.alert_message)).getText().toString());
        // The hub is the home's only device, hence get(0); after the download its current version
        // must equal its latest.
        DeviceInfo hub = GlobalData.soLib.roomHandle.getDeviceListAll(id).get(0);
        com.gl.GlDevStateInfo state = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(id, hub.mDeviceId);
        assertEquals(state.mLatestVer, state.mCurVer);
        ((android.support.v4.widget.SwipeRefreshLayout.OnRefreshListener) fw).onRefresh();
        assertEquals(View.VISIBLE, fw.findViewById(R.id.rl_newest_show).getVisibility());
    }

    /** Mine › Phone alarm shows the balance and the homes; balance › Top up › 50 › WeChat (pay app present) comes back unpaid. */
    @Test
    public void phoneAlarmFromMineTabThenTopUpByWeChatUnpaid() throws Exception {
        Session.loginNewUser();
        Session.createHome("Alarm", "Hall");
        // Registers the pay app's package with the shadow package manager so the app treats it as
        // installed.
        android.content.pm.PackageInfo wechat = new android.content.pm.PackageInfo();
        wechat.packageName = "com.tencent.mm";
        shadowOf(Session.app().getPackageManager()).installPackage(wechat);
        Activity main = Steps.main();
        click(Steps.tab(main, R.id.rb_mine, AccountFragment.class).findViewById(R.id.phone_alarm_btn));
        Activity alarm = next(main);
        idle(100);
        assertEquals("\u00a50.00", ((TextView) alarm.findViewById(R.id.text_money)).getText().toString());
        // One row, matching the single home this user created.
        assertEquals(1, ((RecyclerView) alarm.findViewById(R.id.recyclerview)).getAdapter().getItemCount());
        click(alarm, R.id.text_money);
        Activity balance = next(alarm);
        click(balance, R.id.text_recharge);
        // Presses the positive button of the dialog that the recharge click opened, which leads on
        // to the pay screen.
        confirm(null);
        Activity pay = next(balance);
        click(pay, R.id.rl_choose_50);
        click(pay, R.id.rl_payment_type_1);
        click(pay, R.id.btn_pay);
        // The payment reply comes back off the main thread, so the test polls until a toast with
        // the expected fixed prefix appears. It then checks that the toast carries the amount 50.0
        // and says it was not paid.
        WidgetJobsTest.waitFor(() -> AppDriver.lastToast().startsWith("\u8fd4\u56de\u9519\u8bef"));
        assertTrue(AppDriver.lastToast(), AppDriver.lastToast().contains("50.0 not paid"));
        // An unpaid result leaves the pay screen open.
        assertFalse(pay.isFinishing());
    }
}
