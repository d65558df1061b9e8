/*
 * Robolectric tests that drive the device detail screens for a hub, a Wi-Fi curtain and a plug by
 * clicking through them. Each test checks the state read back through Lan together with what the
 * screens show: dialogs, toasts and field text. Every test starts from Lan.home() and opens its
 * screen with Lan.open on a device returned by Lan.bind. Screens started from there are followed
 * with next(), or by launching the intent Robolectric recorded. Clicks that send a request are
 * followed by idle(...) before any state is read. Dialogs raised by a click are read with
 * Lan.dialog() and closed with Lan.answer.
 */
package com.sylarex.newthinker.devinfo;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import com.gl.Lan;
import com.sylarex.newthinker.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DevInfoJobsTest {

    @Test
    public void wifiCurtainOpenCloseAndReverse() {
        Lan.home();
        Activity detail = Lan.open(Lan.bind(Lan.CURTAIN), true);
        assertEquals(GLWiFiCurtainDetailAty.class, detail.getClass());
        click(detail, R.id.toolbar_right_img);
        Activity set = next(detail);
        assertEquals(WiFiCurtainSetAty.class, set.getClass());
        click(set, R.id.curtain_close);
        idle(100);
        // The position is sampled after the close press and compared after the open press, so the
        // test shows the open changed the reported value without relying on what either number is.
        int closed = Lan.curtain();
        click(set, R.id.cutain_open);
        idle(100);
        assertTrue(closed != Lan.curtain());
        click(set, R.id.curtain_change_dir);
        assertTrue(Lan.dialog().contains(text(R.string.text_is_overturn)));
        // Cancelling the overturn prompt must leave the direction unchanged; the prompt is raised
        // again below and confirmed, and only that flips the direction and brings the success
        // toast.
        Lan.answer(null, R.string.text_cancel);
        assertFalse(Lan.curtainReversed());
        click(set, R.id.curtain_change_dir);
        Lan.answer(null, R.string.text_confirm);
        assertTrue(Lan.curtainReversed());
        assertEquals(text(R.string.text_operate_success), lastToast());
    }

    @Test
    public void hubInformation() {
        Lan.home();
        Activity a = Lan.open(Lan.bind(Lan.THINKER), true);
        assertEquals(HostDetialInfoAty.class, a.getClass());
        idle(100);
        String shown = Lan.texts(a.getWindow().getDecorView());
        // Each expected value is wrapped in '|' before the search, so it must match a whole text
        // entry, e.g. "2.3.1" would not pass by sitting inside a longer entry such as "12.3.10".
        for (String s : new String[]{"192.168.1.20", "A4:5E:60:10:00:20", "2.3.1", "host_3f6c1a", text(R.string.text_dyn_ip), text(R.string.text_local)}) {
            assertTrue(s + " in " + shown, shown.contains("|" + s + "|"));
        }
        // The temperature is searched without delimiters, so 24.5 may sit inside a longer text
        // entry.
        assertTrue(shown, shown.contains("24.5"));
    }

    @Test
    public void hubWifiApSettingsChecked() {
        Lan.home();
        Activity host = Lan.open(Lan.bind(Lan.THINKER), true);
        click(host, R.id.wifi_manager);
        Activity a = next(host);
        assertEquals(WiFiManagerAty.class, a.getClass());
        idle(100);
        android.widget.EditText ssid = a.findViewById(R.id.item_et_ssid);
        assertEquals("host_3f6c1a", ssid.getText().toString());
        // Each case holds SSID, password, confirmation and the dialog text it must raise:
        // mismatched passwords, a 7-character password against the 8 accepted later, and a blank
        // SSID.
        String[][] cases = {{"MyNet", "12345678", "12345679", text(R.string.text_wifi_passwd_notsame)},
                {"MyNet", "1234567", "1234567", text(R.string.text_wifi_passwd_tooshort)},
                {"", "12345678", "12345678", text(R.string.text_wifi_ssid_blank)}};
        for (String[] c : cases) {
            ssid.setText(c[0]);
            ((android.widget.EditText) a.findViewById(R.id.item_et_password)).setText(c[1]);
            ((android.widget.EditText) a.findViewById(R.id.item_et_confirm)).setText(c[2]);
            click(a, R.id.confrimBtn);
            assertTrue(Lan.dialog().contains(c[3]));
            // A rejected form must not reach the hub, so the access point keeps its original SSID
            // after every case.
            assertEquals("host_3f6c1a", Lan.apSsid());
        }
        // The fields still hold the last case's values, so password and confirmation are both
        // 12345678 and only the blank SSID has to be replaced for the save to go through.
        ssid.setText("MyNet");
        click(a, R.id.confrimBtn);
        idle(100);
        assertEquals("MyNet", Lan.apSsid());
        assertEquals(text(R.string.text_config_success), lastToast());
    }

    /**
     * Sends a bare press and release at (1, 1), ten milliseconds apart, directly to the view's
     * touch handling, then waits 100 ms for any request it sends.
     */
    private static void touch(android.view.View v) {
        long t = android.os.SystemClock.uptimeMillis();
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        v.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 10, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        idle(100);
    }

    @Test
    public void calibrateHubTemperature() {
        Lan.home();
        Activity host = Lan.open(Lan.bind(Lan.THINKER), true);
        click(host, R.id.hostTem);
        Activity a = next(host);
        assertEquals(com.sylarex.newthinker.slave.HumitureCalibrationAty.class, a.getClass());
        idle(100);
        // The calibration button is touched before and after the two add presses, and the offset
        // and toast are checked only after the second touch.
        touch(a.findViewById(R.id.cbtn));
        click(a, R.id.add);
        click(a, R.id.add);
        touch(a.findViewById(R.id.cbtn));
        // Two add presses leave a stored offset of 20 while the screen reads 2°C, so the stored
        // value is ten times the shown degrees.
        assertEquals(20, Lan.tempOffset());
        assertEquals(text(R.string.text_operate_success), lastToast());
        assertEquals("2\u00b0C", ((android.widget.TextView) a.findViewById(R.id.valueShow)).getText().toString());
    }

    @Test
    public void gsmSmsNumberAdded() {
        Lan.home();
        Activity host = Lan.open(Lan.bind(Lan.THINKER), true);
        click(host, R.id.GSM_Model);
        Activity a = next(host);
        assertEquals(GsmModelAty.class, a.getClass());
        idle(100);
        // The SIM label must be followed directly by the number and the '|' that ends its text
        // entry.
        assertTrue(Lan.texts(a.getWindow().getDecorView()).contains(text(R.string.text_sim_card_num) + "13800000001|"));
        android.support.v7.widget.RecyclerView list = a.findViewById(R.id.action_list);
        Lan.tap(list, text(R.string.text_add_phone_number));
        // A 7-digit number is refused with a toast, and the 11-digit number that follows is
        // accepted and listed.
        Lan.answer("1390000", R.string.text_confirm);
        assertEquals(text(R.string.text_invalid_number), lastToast());
        Lan.tap(list, text(R.string.text_add_phone_number));
        Lan.answer("13900000002", R.string.text_confirm);
        idle(100);
        assertTrue(Lan.rows(list), Lan.rows(list).contains("13900000002"));
    }

    @Test
    public void devicesLinkedToCentre() {
        Lan.home();
        com.gl.DeviceInfo hub = Lan.bind(Lan.THINKER);
        Lan.bind(Lan.PLUG);
        // The hub is made the home's control centre on both sides, in the home record sent as an
        // UPDATE and in GlobalData.controlCenter, before its screen opens and lists linked
        // devices.
        com.sylarex.newthinker.data.GlobalData.currentHome.mCtrlCenter = hub.mMd5;
        com.sylarex.newthinker.data.GlobalData.soLib.homeHandle.homeSetReq(com.gl.ActionFullType.UPDATE,
                com.sylarex.newthinker.data.GlobalData.currentHome);
        com.sylarex.newthinker.data.GlobalData.controlCenter = hub;
        idle(100);
        Activity host = Lan.open(hub, true);
        click(host, R.id.p_connect_dev);
        Activity a = next(host);
        assertEquals(ThinketConnectDevs.class, a.getClass());
        String rows = Lan.rows((android.support.v7.widget.RecyclerView) a.findViewById(R.id.updata_list));
        // The hub's row carries the control-centre label, while the plug's row carries its name
        // and IP address.
        assertTrue(rows, rows.contains("Thinker|" + text(R.string.text_center_devinfo) + "|"));
        assertTrue(rows, rows.contains("Socket|192.168.1.30|"));
    }

    /**
     * The outside-network screen is started for a result, so its intent is taken from
     * Robolectric's for-result queue and launched by hand, then given 100 ms to load.
     */
    private static Activity wan(Activity host) {
        click(host, R.id.outside_net_setting);
        Activity a = com.sylarex.newthinker.AppDriver.start(shadowOf(host).getNextStartedActivityForResult().intent);
        idle(100);
        return a;
    }

    @Test
    public void hubStaticWanUplink() {
        Lan.home();
        Activity host = Lan.open(Lan.bind(Lan.THINKER), true);
        Activity a = wan(host);
        assertEquals(OuterWorkSettingAty.class, a.getClass());
        click(a, R.id.static_ly);
        // Each row pairs a field id, kept as a string and turned back with Integer.parseInt, with
        // the static-address value typed into that field.
        String[][] f = {{"" + R.id.ip, "192.168.1.50"}, {"" + R.id.mask, "255.255.255.0"}, {"" + R.id.host, "192.168.1.1"}, {"" + R.id.dns, "8.8.8.8"}};
        for (String[] x : f) {
            ((android.widget.EditText) a.findViewById(Integer.parseInt(x[0]))).setText(x[1]);
        }
        click(a, R.id.toolbar_right_text);
        idle(100);
        assertEquals(text(R.string.text_config_success), lastToast());
        assertTrue(a.isFinishing());
        // The screen is opened a second time after the save finished it, so the checks below read
        // the values that were stored, not the ones left in the old view.
        a = wan(host);
        for (String[] x : f) {
            assertEquals(x[1], ((android.widget.EditText) a.findViewById(Integer.parseInt(x[0]))).getText().toString());
        }
    }

    @Test
    public void hubResetGuideReturnsTypeToConfig() {
        Lan.home();
        Activity host = Lan.open(Lan.bind(Lan.THINKER), true);
        click(host, R.id.text_reset_config_btn);
        // The recorded intent is kept so the guide's result can be delivered back to the host
        // under it with receiveResult.
        android.content.Intent asked = shadowOf(host).getNextStartedActivity();
        Activity guide = com.sylarex.newthinker.AppDriver.start(asked);
        assertEquals(com.sylarex.newthinker.activity.DevResetGuideActivity.class, guide.getClass());
        // Next stays disabled until the confirmation checkbox is ticked.
        assertFalse(guide.findViewById(R.id.next).isEnabled());
        click(guide, R.id.checkBox);
        click(guide, R.id.next);
        assertEquals(Activity.RESULT_OK, shadowOf(guide).getResultCode());
        int type = shadowOf(guide).getResultIntent().getIntExtra("devType", -1);
        assertEquals(com.sylarex.newthinker.enumdata.AddDevType.Thinker.ordinal(), type);
        // Delivering the OK result with devType set to the Thinker ordinal makes the host start
        // the Thinker configuration screen.
        shadowOf(host).receiveResult(asked, Activity.RESULT_OK, shadowOf(guide).getResultIntent());
        assertEquals(com.sylarex.newthinker.config.ThinkerConfig.class, next(host).getClass());

        // A Thinker Pro and a feedback switch get their own add flows back.
        com.gl.GlDevType[] reset = {com.gl.GlDevType.THINKER_PRO, com.gl.GlDevType.FEEDBACK_SWITCH_2};
        com.sylarex.newthinker.enumdata.AddDevType[] added = {com.sylarex.newthinker.enumdata.AddDevType.ThinkerPro,
                com.sylarex.newthinker.enumdata.AddDevType.WiFiSwitch};
        for (int i = 0; i < reset.length; i++) {
            // These guides are launched directly with mSubType set to a GlDevType ordinal, and
            // only the devType in each guide's result intent is checked.
            guide = com.sylarex.newthinker.AppDriver.start(new android.content.Intent(host, com.sylarex.newthinker.activity.DevResetGuideActivity.class)
                    .putExtra("mSubType", reset[i].ordinal()));
            click(guide, R.id.checkBox);
            click(guide, R.id.next);
            assertEquals(added[i].ordinal(), shadowOf(guide).getResultIntent().getIntExtra("devType", -1));
        }
    }
}
