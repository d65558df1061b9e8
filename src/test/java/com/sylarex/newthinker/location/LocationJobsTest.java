/*
 * Robolectric tests for location parts and the location base. They cover the auto-alarm switch,
 * naming a part, binding it to a member and deleting it, adding a base or a part over Bluetooth,
 * and renaming, moving and deleting a base. State is built with the Steps and Lan helpers and with
 * calls on GlobalData.soLib. Each test checks both what the screens show and what the soLib lists
 * hold. phoneBluetoothOn and baseWifiPage set up phone Bluetooth and Wi-Fi state before the
 * configuration screen opens, and BlePeripheral supplies the Bluetooth device that the screen
 * talks to.
 */
package com.sylarex.newthinker.location;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.EditText;
import com.gl.BlePeripheral;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.fragment.HomeFragment;
import com.sylarex.newthinker.fragment.RoomFragment;
import org.robolectric.shadows.ShadowWifiInfo;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.CheckBox;
import android.widget.TextView;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.Lan;
import com.gl.MemberInfo;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.HubHome;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LocationJobsTest {
    /**
     * Fixed device md5 values: PART for the accessory and BASE for the location base; an added
     * base's mMd5 is asserted equal to BASE.
     */
    private static final String PART = "9a1c5e7b3d2f4068a9c1e5b73d2f4a60", BASE = "0b5e8c2f7a4d1693e0b5c8f27a4d1e96";

    @Before
    public void freshProcess() {
        // Runs before every test, so each test starts with HubHome.freshBroadcasts() having been
        // called.
        HubHome.freshBroadcasts();
    }

    @Test
    public void partsAutoAlarmAndMemberBinding() {
        // m[0] is matched against member accounts, m[1] is used as the home ID, and m[2] is passed
        // to login.
        String[] m = Steps.member();
        Steps.login(m[2]);
        GlobalData.currentHome = Steps.home(m[1]);
        // An accessory with the PART md5 is inserted straight into home m[1], so the part manager
        // has one part to list.
        GlobalData.soLib.roomHandle.roomDeviceSet(m[1], ActionFullType.INSERT, new DeviceInfo(0, "Keys", DeviceMainType.SYLAREX,
                PART, GlDevType.ACCESSORY.ordinal(), 0, "", "", "", 1, 1, false));
        idle(100);
        Activity parts = start(new Intent(Session.app(), LocPartManagerAty.class));
        CheckBox auto = parts.findViewById(R.id.locate_check_box);
        // The auto-alarm box starts unchecked; after one click, a newly started part manager must
        // show it checked, so the setting outlives the screen.
        assertFalse(auto.isChecked());
        click(auto);
        idle(100);
        assertTrue(start(new Intent(Session.app(), LocPartManagerAty.class)).<CheckBox>findViewById(R.id.locate_check_box).isChecked());
        Steps.tap((RecyclerView) parts.findViewById(R.id.part_list), 0);
        Activity part = next(parts);
        assertEquals(PartBindManagerAty.class, part.getClass());
        click(part, R.id.ll_part_mark);
        // Confirming an empty mark name must give the name-empty toast.
        Steps.confirm("");
        assertEquals(text(R.string.text_name_no_empty), lastToast());
        click(part, R.id.ll_part_bind);
        Activity bind = next(part);
        // memberRow turns m[0] into its row index, using the order of getHomeMemberList.
        Steps.tap((RecyclerView) bind.findViewById(R.id.member_list), memberRow(m[0]));
        Steps.confirm(null);
        idle(100);
        // Confirming the binding must finish the member-picking screen.
        assertTrue(bind.isFinishing());
        Steps.tap((RecyclerView) parts.findViewById(R.id.part_list), 0);
        part = next(parts);
        // The reopened part page must show the bound member's account.
        assertEquals(m[0], ((TextView) part.findViewById(R.id.text_bind_menber)).getText().toString());
        click(part, R.id.bnt_del);
        idle(100);
        assertTrue(part.isFinishing());
        // Deleting the only part must empty the part list, clear mAccessory on every member, and
        // hide the auto-alarm row.
        assertTrue(GlobalData.soLib.roomHandle.getLocationPartList(m[1]).isEmpty());
        for (MemberInfo i : GlobalData.soLib.homeHandle.getHomeMemberList(m[1])) {
            assertEquals("", i.mAccessory);
        }
        assertEquals(android.view.View.GONE, parts.findViewById(R.id.rl_auto_alarm).getVisibility());
    }

    /** The phone: Bluetooth LE on, location allowed. */
    private static void phoneBluetoothOn() {
        // Sets three things: the Bluetooth LE feature, the coarse location permission, and the
        // default adapter turned on.
        shadowOf(Session.app().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
        shadowOf((android.app.Application) Session.app()).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION);
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
    }

    /** With the phone on network ssid, the location base's Wi-Fi page, opened from main's home tab. */
    private static BleConfigAty baseWifiPage(Activity main, String ssid) {
        // The Wi-Fi connection info carries the given SSID, which the configuration page shows as
        // the current network.
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID(ssid);
        shadowOf(Session.app().getSystemService(WifiManager.class)).setConnectionInfo(wifi);
        // The path taken is home tab, then add-device panel, then the row whose text is
        // text_base_host.
        click(Steps.tab(main, R.id.rb_home, HomeFragment.class).findViewById(R.id.add_home_device_panel));
        Activity add = next(main);
        Lan.tap((RecyclerView) add.findViewById(R.id.list_view), text(R.string.text_base_host));
        BleConfigAty ble = (BleConfigAty) next(add);
        idle(100);
        return ble;
    }

    @Test
    public void baseAddedOverBluetoothFromHomeTab() throws Exception {
        Lan.home();
        Lan.waiting(BASE, "ble");
        phoneBluetoothOn();
        BlePeripheral.base();
        Activity main = Steps.main();
        BleConfigAty ble = baseWifiPage(main, "home-net");
        // The configuration pager must open on page 1, the Wi-Fi page, showing the SSID set above.
        assertEquals(1, ble.viewPager.getCurrentItem());
        assertEquals("home-net", ((TextView) ble.findViewById(R.id.current_net)).getText().toString());
        ((EditText) ble.findViewById(R.id.pwd)).setText("secret12");
        click(ble, R.id.confirm);
        idle(100);
        assertTrue(ble.isFinishing());
        // Lan.last() gives the newest device, which must carry the BASE md5 and sit in the current
        // room.
        DeviceInfo base = Lan.last();
        assertEquals(BASE, base.mMd5);
        assertEquals(GlobalData.currentRoom.mRoomId, base.mRoomId);
        View room = Steps.tab(main, R.id.rb_room, RoomFragment.class);
        // Room rows are read as strings joined by "|", and one must start "Location base|".
        assertTrue(Lan.rows((RecyclerView) room.findViewById(R.id.room_btn_list)).contains("Location base|"));
    }

    @Test
    public void baseConfigTriedAgainSendsOnlyTheNewTry() throws Exception {
        Lan.home();
        Lan.waiting(BASE, "ble");
        phoneBluetoothOn();
        BlePeripheral base = BlePeripheral.base();
        BleConfigAty ble = baseWifiPage(Steps.main(), "cafe");
        ((EditText) ble.findViewById(R.id.pwd)).setText("secret12");
        click(ble, R.id.confirm);
        idle(100);
        // heard counts what the base received on the first try. For example, if the first try sent
        // 6, the second tap must bring the total to 12, not 18.
        int firstTry = base.heard;
        assertFalse(ble.isFinishing());
        // The base can't see that network. The user taps again, and the packets of the first try
        // aren't sent once more.
        click(ble, R.id.confirm);
        idle(100);
        assertEquals(2 * firstTry, base.heard);
    }

    @Test
    public void partAddedOverBluetoothFromPartManager() {
        String[] m = Steps.member();
        Steps.login(m[2]);
        // A hub and a bound BASE are set up, and the home's first room is made current, before the
        // part is added.
        Steps.centre(m[1]);
        GlobalData.currentHome = Steps.home(m[1]);
        GlobalData.currentRoom = GlobalData.soLib.roomHandle.getRoomList(m[1]).get(0);
        Lan.bind(BASE);
        phoneBluetoothOn();
        // The accessory advertises the PART md5, a MAC address and a firmware version.
        BlePeripheral.accessory(PART, "A4:5E:60:20:00:01", "1.0.3");
        Activity main = Steps.main();
        click(Steps.tab(main, R.id.rb_home, HomeFragment.class).findViewById(R.id.part_manager));
        Activity parts = next(main);
        RecyclerView list = parts.findViewById(R.id.part_list);
        Steps.tap(list, 0);
        // Tapping row 0 opens the Bluetooth configuration screen, which must start on page 2, the
        // part page.
        BleConfigAty ble = (BleConfigAty) next(parts);
        idle(100);
        assertEquals(2, ble.viewPager.getCurrentItem());
        View page = ble.mFragments.get(2).getView();
        ((EditText) page.findViewById(R.id.text_part_name)).setText("Keys");
        Lan.tap((RecyclerView) page.findViewById(R.id.member_list), m[0]);
        View addButton = page.findViewById(R.id.toolbar_right_text);
        // After a name and a member are given, the page's add button must be visible.
        assertEquals(View.VISIBLE, addButton.getVisibility());
        click(addButton);
        idle(100);
        assertTrue(ble.isFinishing());
        // The new part's row reads "Keys|" then the member account then "|".
        assertTrue(Lan.rows(list).contains("Keys|" + m[0] + "|"));
        Steps.tap(list, 0);
        Activity part = next(parts);
        click(part, R.id.ll_part_mark);
        Steps.confirm("Car keys");
        // The new mark name must reach the first entry of the soLib part list.
        assertEquals("Car keys", GlobalData.soLib.roomHandle.getLocationPartList(m[1]).get(0).mName);
        click(part, R.id.bnt_del);
        idle(100);
        assertTrue(GlobalData.soLib.roomHandle.getLocationPartList(m[1]).isEmpty());
        // After the delete, the part list must hold one row.
        assertEquals(1, list.getAdapter().getItemCount());
    }

    private static int memberRow(String account) {
        // Reads the members of GlobalData.currentHome, so the test must set currentHome first. It
        // scans linearly and throws AssertionError naming the account if no member matches.
        java.util.List<MemberInfo> all = GlobalData.soLib.homeHandle.getHomeMemberList(GlobalData.currentHome.mHomeId);
        for (int i = 0; i < all.size(); i++) {
            if (all.get(i).mAccount.equals(account)) {
                return i;
            }
        }
        throw new AssertionError(account);
    }

    @Test
    public void locationBaseRenameMoveDelete() {
        Lan.home();
        DeviceInfo base = Lan.bind(BASE);
        Activity a = Lan.open(base, true);
        // For the base, Lan.open must land on LocationBaseDevInfo.
        assertEquals(LocationBaseDevInfo.class, a.getClass());
        click(a, R.id.rl_host_name);
        // A 26-letter name is refused with the number-limit toast; "Base 2" is then accepted.
        Lan.answer("abcdefghijklmnopqrstuvwxyz", R.string.text_confirm);
        assertEquals(text(R.string.text_number_limit), lastToast());
        Lan.answer("Base 2", R.string.text_confirm);
        idle(100);
        assertEquals("Base 2", Lan.dev(base.mDeviceId).mName);
        click(a, R.id.rl_room);
        Lan.tapDialog("Bed");
        idle(100);
        // Choosing "Bed" must move the base to the room at index 1 of GlobalData.rooms.
        assertEquals(GlobalData.rooms.get(1).mRoomId, Lan.dev(base.mDeviceId).mRoomId);
        click(a, R.id.hostTime);
        // The host-time row must open TimezoneAty.
        assertEquals(com.sylarex.newthinker.devinfo.TimezoneAty.class, next(a).getClass());
        click(a, R.id.btn_del_home);
        Lan.answer(null, R.string.text_confirm);
        idle(100);
        // After the delete is confirmed, the device must be gone from Lan.dev and the screen must
        // be finishing.
        assertNull(Lan.dev(base.mDeviceId));
        assertTrue(a.isFinishing());
    }
}
