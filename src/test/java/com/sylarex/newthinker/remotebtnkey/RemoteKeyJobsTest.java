/*
 * Robolectric tests for remote-control devices. They link a TV remote key as a quick button, add
 * TV channels from a template, check the AC panel setpoint limits, save a scene action after the
 * screen is recreated, and check the central AC and underfloor heating limits. tvRemote adds a
 * library TV sub-device and opens its screen. Several tests poll with a 50 ms sleep and idle(0)
 * until the views they need appear. The setpoint tests count clicks past each bound and read the
 * stored state back through state() after idling.
 */
package com.sylarex.newthinker.remotebtnkey;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.Lan;
import com.sylarex.newthinker.HubHome;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.WidgetJobsTest;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.BaseView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RemoteKeyJobsTest {
    /**
     * The md5 of the bound AC manager; binding it yields an underfloor-heating device, and an AC
     * device also appears in the home's device list.
     */
    static final String AC_MANAGER = "d6a1f4c8b2e07395d6c2a8f41e3b7c09";

    /** A library TV remote under the home's hub, its screen open. */
    static Activity tvRemote(String home) {
        // Reads GlobalData.controlCenter and currentRoom, so both must be set first; every caller
        // runs HubHome.create() before it. The TV is inserted with the DATABASE main type, the
        // hub's mSubId and an empty md5.
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(home, GlobalData.controlCenter.mDeviceId, GlobalData.currentRoom.mRoomId,
                com.gl.ActionFullType.INSERT, new com.gl.SubDevInfo(0, DeviceMainType.DATABASE, DatabaseType.TV.ordinal(),
                        GlobalData.controlCenter.mSubId, 1, com.gl.CarrierType.CARRIER_38, "TV", new java.util.ArrayList<>(), ""));
        idle(100);
        return Lan.open(HubHome.dev(DeviceMainType.DATABASE), false);
    }

    @Test
    public void tvKeyLinkedAsRoomQuickButton() throws Exception {
        String home = HubHome.create();
        Activity tv = tvRemote(home);
        click(tv.findViewById(R.id.toolbar_right_text));
        // The toolbar button offers a dialog, and row 0 of that dialog opens the shortcut screen.
        HubHome.dialogRow(0);
        Activity shortcut = next(tv);
        click(shortcut, R.id.shortcut_slot1);
        // The key picker opens for a result, and its request is kept to be answered later.
        android.content.Intent picker = shadowOf(shortcut).peekNextStartedActivityForResult().intent;
        Activity pick = next(shortcut);
        ViewGroup keys = pick.findViewById(R.id.sv_child);
        // Polls up to 100 times, 50 ms apart, until the picker has built its key views.
        for (int i = 0; i < 100 && keys.getChildCount() == 0; i++) {
            Thread.sleep(50);
            idle(0);
        }
        BaseView key = null;
        // Takes the first BaseView that has rcKeyInfo set and a keyCodeType other than -1.
        for (int i = 0; i < keys.getChildCount(); i++) {
            if (keys.getChildAt(i) instanceof BaseView) {
                BaseView b = (BaseView) keys.getChildAt(i);
                key = key == null && b.rcKeyInfo != null && b.rcKeyInfo.keyCodeType != -1 ? b : key;
            }
        }
        click(key);
        idle(100);
        assertTrue(pick.isFinishing());
        com.gl.DeviceQuickInfo q = GlobalData.soLib.rcHandle.getDeviceQuickList(home, GlobalData.editHost.mDeviceId).get(0);
        // The quick entry must have order 1 (slot 1) and the picked key's code, compared together
        // as "order/key".
        assertEquals(1 + "/" + key.rcKeyInfo.keyCodeType, q.mOrder + "/" + q.mKey);
        // The picker's own result code is passed back, so the shortcut screen refreshes slot 1.
        shadowOf(shortcut).receiveResult(picker, shadowOf(pick).getResultCode(), null);
        assertFalse(shortcut.getString(R.string.scr7_shortcut_empty, 1).equals(((TextView) shortcut.findViewById(R.id.shortcut_label1)).getText().toString()));
        click(shortcut, R.id.shortcut_slot2);
        // The intent started for slot 2 must carry an "order" extra of 1.
        assertEquals(1, shadowOf(shortcut).getNextStartedActivity().getIntExtra("order", -1));
    }

    /** TV remote › Channels › add from a template: a provider of the catalogue, saved, gives the remote its channels. */
    @Test
    public void tvChannelsAddedFromATemplate() throws Exception {
        String home = HubHome.create();
        Activity tv = tvRemote(home);
        View channels = null;
        // Polls up to 100 times, 50 ms apart, until channelKey finds the channel key in the TV
        // screen's view tree.
        for (int i = 0; i < 100 && (channels = channelKey(tv.getWindow().getDecorView())) == null; i++) {
            Thread.sleep(50);
            idle(0);
        }
        click(channels);
        Activity list = next(tv);
        RecyclerView all = list.findViewById(R.id.channel_list);
        Lan.rows(all);
        click(all.findViewById(R.id.ll_add_template));
        Activity dir = next(list);
        RecyclerView providers = dir.findViewById(R.id.directory_list);
        // The provider is tapped by name only once the directory list holds at least one row.
        WidgetJobsTest.waitFor(() -> providers.getAdapter().getItemCount() > 0);
        Lan.tap(providers, "Sky Satellite");
        Activity template = next(dir);
        RecyclerView rows = template.findViewById(R.id.directory_list);
        // Saving waits until the template list holds more than one row.
        WidgetJobsTest.waitFor(() -> rows.getAdapter().getItemCount() > 1);
        click(template.findViewById(R.id.toolbar_right_text));
        StringBuilder saved = new StringBuilder();
        for (com.gl.ChannelInfo c : GlobalData.soLib.rcHandle.getChannelList(home, GlobalData.editHost.mDeviceId)) {
            saved.append(c.mChannel).append(' ').append(c.mName).append('|');
        }
        // Saved channels are listed as "number name|" in list order.
        assertEquals("201 World News|215 Nature|230 Music Hits|", saved.toString());
        // A self-made channel "Local" numbered "5-1" is added. Tapping its row must give the
        // control-failed toast and leave the channel list open.
        click(all.findViewById(R.id.ll_add_self));
        android.app.Dialog input = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((TextView) input.findViewById(R.id.alert_edit)).setText("Local");
        ((TextView) input.findViewById(R.id.alert_edit1)).setText("5-1");
        click(input.findViewById(R.id.alert_positive));
        Lan.rows(all);
        click((View) Lan.find(all, TextView.class, "Local").getParent());
        assertEquals(com.sylarex.newthinker.AppDriver.text(R.string.text_control_fail), com.sylarex.newthinker.AppDriver.lastToast());
        assertFalse(list.isFinishing());
    }

    /**
     * A depth-first, parent-first search that returns the first BaseView whose rcFunKeyInfo
     * keyCodeType is 60, or null if none has it.
     */
    static BaseView channelKey(View v) {
        if (v instanceof BaseView && ((BaseView) v).rcFunKeyInfo != null && ((BaseView) v).rcFunKeyInfo.keyCodeType == 60) {
            return (BaseView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            BaseView k = channelKey(((ViewGroup) v).getChildAt(i));
            if (k != null) {
                return k;
            }
        }
        return null;
    }

    @Test
    public void acPanelSetpointStaysWithin16To30() {
        Lan.home();
        // Pairs sub-device 5 under a bound hub; its subtype must map to AIR_CON_PANEL.
        DeviceInfo panel = Lan.pair(Lan.bind(Lan.THINKER), 5, false);
        assertEquals(com.gl.SlaveType.AIR_CON_PANEL, GlobalData.soLib.roomHandle.getSlaveType(panel.mSubType));
        Activity screen = Lan.open(panel, false);
        click(screen, R.id.switch_imgv);
        // After the panel is switched on, 20 plus clicks are more than the 14 steps from 16 to 30,
        // so both the screen and the stored state must stop at 30.
        for (int i = 0; i < 20; i++) {
            click(screen, R.id.templus_btn);
        }
        idle(100);
        // The shown setpoint and the stored one are compared together as "shown|stored".
        assertEquals("30|30", text(screen) + "|" + GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, panel.mDeviceId).mTemperature);
        // 20 minus clicks must likewise stop at 16.
        for (int i = 0; i < 20; i++) {
            click(screen, R.id.temminus_btn);
        }
        idle(100);
        assertEquals("16|16", text(screen) + "|" + GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, panel.mDeviceId).mTemperature);
    }

    @Test
    public void acPanelSceneActionSavedFromScreenBuiltAnew() {
        Lan.home();
        // addActionDev and macroFullInfo are set before the screen is built, and saving must add
        // exactly one action to mActions.
        GlobalData.addActionDev = Lan.pair(Lan.bind(Lan.THINKER), 5, false);
        GlobalData.macroFullInfo = new com.gl.MacroFullInfo(7, "Cool", 3, false, false, "", new java.util.ArrayList<>(),
                new java.util.ArrayList<>(), new java.util.ArrayList<>(), 1);
        org.robolectric.android.controller.ActivityController<com.sylarex.newthinker.action.AddRemotekeyActionAty> screen = org.robolectric.Robolectric
                .buildActivity(com.sylarex.newthinker.action.AddRemotekeyActionAty.class).setup();
        // The system builds the screen anew (a setting changed) before the user saves.
        screen.recreate();
        // The save button sits inside the R.id.title toolbar of the recreated instance.
        click(screen.get().findViewById(R.id.title).findViewById(R.id.toolbar_right_text));
        assertEquals(1, GlobalData.macroFullInfo.mActions.size());
        assertTrue(screen.get().isFinishing());
    }

    @Test
    public void centralAcAndHeatingKeepTheirLimits() throws Exception {
        Lan.home();
        DeviceInfo heating = Lan.bind(AC_MANAGER);
        assertEquals(com.gl.AirConSubType.UNDERFLOOR_HEATING.ordinal(), heating.mSubType);
        Activity screen = Lan.open(heating, false);
        click(screen, R.id.btn_switch);
        // 80 mode-up clicks must leave the heating setpoint at its top of 90; then 100 down
        // clicks, more than the 85 steps from 90 to 5, must leave it at 5.
        for (int i = 0; i < 80; i++) {
            click(screen, R.id.btn_mode_up);
        }
        assertEquals(90, state(heating).mHeatingDetectTemperature);
        for (int i = 0; i < 100; i++) {
            click(screen, R.id.btn_speed_downp);
        }
        assertEquals(5, state(heating).mHeatingDetectTemperature);
        // The AC is the first AIR_CON device with the AC subtype in the home; get() throws if
        // there is none.
        DeviceInfo ac = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId).stream()
                .filter(d -> d.mMainType == DeviceMainType.AIR_CON && d.mSubType == com.gl.AirConSubType.AC.ordinal()).findFirst().get();
        screen = Lan.open(ac, false);
        for (int i = 0; i < 20; i++) {
            click(screen, R.id.templus_btn);
        }
        assertEquals(30, state(ac).mAirConTemperature);
        for (int i = 0; i < 20; i++) {
            click(screen, R.id.temminus_btn);
        }
        assertEquals(16, state(ac).mAirConTemperature);
        // With the manager offline, a plus click must toast text_dev_offline and leave the
        // setpoint at 16. The manager is put back online at the end.
        Lan.online(AC_MANAGER, false);
        click(screen, R.id.templus_btn);
        assertEquals(com.sylarex.newthinker.AppDriver.text(R.string.text_dev_offline), com.sylarex.newthinker.AppDriver.lastToast());
        assertEquals(16, state(ac).mAirConTemperature);
        Lan.online(AC_MANAGER, true);
    }

    private static com.gl.AirConState state(DeviceInfo d) {
        // Idles first, so updates caused by the clicks are applied before the state is read.
        idle(100);
        return GlobalData.soLib.airConHandle.getState(GlobalData.currentHome.mHomeId, d.mDeviceId);
    }

    private static String text(Activity a) {
        // Returns the setpoint label's text. Because this private method has the name text, the
        // AppDriver string helper is called by its full name elsewhere in this file.
        return ((TextView) a.findViewById(R.id.set_tem_tv)).getText().toString();
    }
}
