/*
 * Tests hub Wi-Fi setup: the mini through the Esptouch flow, and the pro through the hotspot flow.
 * Lan.waiting marks a device as waiting for that setup, and phoneOnWifi makes the phone appear
 * connected to a named Wi-Fi network. The tests step through the setup screens, wait with waitNext
 * for the bind screen, tap add, and check that Lan.last() is the waiting device.
 */
package com.sylarex.newthinker.config;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.widget.EditText;
import com.gl.Lan;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.HomeCenterSetActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowWifiInfo;

@RunWith(RobolectricTestRunner.class)
public class ConfigJobsTest {

    private static void phoneOnWifi(String ssid) throws Exception {
        ConnectivityManager cm = Session.app().getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        WifiInfo info = ShadowWifiInfo.newInstance();
        shadowOf(info).setSSID(ssid);
        shadowOf(info).setBSSID("a4:5e:60:00:00:01");
        shadowOf(info).setInetAddress(java.net.InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 100}));
        shadowOf(info).setFrequency(2412);
        shadowOf(Session.app().getSystemService(WifiManager.class)).setConnectionInfo(info);
    }

    private static Activity waitNext(Activity a) {
        // Peeks rather than takes the started intent, so next() can still consume it. It tries up
        // to 100 rounds of a 100 ms idle and a 20 ms sleep before failing.
        for (int i = 0; i < 100; i++) {
            idle(100);
            Intent it = shadowOf(a).peekNextStartedActivity();
            if (it != null) {
                return next(a);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("no next screen");
    }

    @Test
    public void espTouchPutsMiniOnWifiThenBinds() throws Exception {
        Lan.home();
        Lan.waiting(Lan.MINI, "esptouch");
        ConnectivityManager cm = Session.app().getSystemService(ConnectivityManager.class);
        // No active network at first, so the first tap must only show the connect-to-Wi-Fi tip.
        shadowOf(cm).setActiveNetworkInfo(null);
        Activity a = start(new Intent(Session.app(), SocketConfig.class).putExtra("devType", 0));
        click(a, R.id.next_btn);
        assertTrue(Lan.dialog().contains(text(R.string.text_connect_wifi_tip)));
        phoneOnWifi("home-net");
        click(a, R.id.next_btn);
        // Once on Wi-Fi, the screen shows the phone's current SSID as the network to use.
        assertEquals("home-net", ((EditText) a.findViewById(R.id.current_net)).getText().toString());
        ((EditText) a.findViewById(R.id.pwd)).setText("secret12");
        click(a, R.id.confirm);
        Activity bind = waitNext(a);
        assertEquals(DeviceBindActivity.class, bind.getClass());
        click(bind, R.id.addBtn);
        idle(100);
        assertEquals(Lan.MINI, Lan.last().mMd5);
        // Binding the mini leads on to the home-center settings screen.
        assertEquals(HomeCenterSetActivity.class.getName(), shadowOf(bind).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void hotspotSetupStepsNeedResetAndHubHotspotThenBindTheHotspotsHub() throws Exception {
        Lan.home();
        Lan.waiting(Lan.PRO, "hotspot");
        // The location permissions are granted up front so the flow runs with them held.
        shadowOf((android.app.Application) Session.app()).grantPermissions(android.Manifest.permission.ACCESS_COARSE_LOCATION,
                android.Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(Session.app().getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
        org.robolectric.android.controller.ActivityController<ThinkerConfig> screen = org.robolectric.Robolectric
                .buildActivity(ThinkerConfig.class, new Intent(Session.app(), ThinkerConfig.class).putExtra("devType", 2)).setup();
        // Built anew by the system (a setting changed), its reconnect page still leads back to the Wi-Fi page.
        screen.recreate();
        Activity choose = screen.get();
        com.sylarex.newthinker.view.CommonViewPager pager = choose.findViewById(R.id.viewpager);
        pager.setCurrentItem(6);
        // After recreate, the reconnect fragment is found among those the manager holds and its
        // button tapped; the pager must move from page 6 to page 4.
        for (android.support.v4.app.Fragment page : ((ThinkerConfig) choose).getSupportFragmentManager().getFragments()) {
            if (page instanceof com.sylarex.newthinker.config.fragment.AgainConnectFrg) {
                click(page.getView().findViewById(R.id.next_btn));
            }
        }
        assertEquals(4, pager.getCurrentItem());
        pager.setCurrentItem(0);
        click(choose, R.id.wifi);
        Activity a = next(choose);
        assertEquals(com.sylarex.newthinker.thinkerConfig.ThinkerConfigActivity.class, a.getClass());
        // Next stays disabled until the checkbox is ticked.
        assertTrue(!a.findViewById(R.id.next).isEnabled());
        ((android.widget.CheckBox) a.findViewById(R.id.checkBox)).setChecked(true);
        click(a, R.id.next);
        assertTrue(Lan.dialog().contains(text(R.string.text_connect_wifi_tip)));
        phoneOnWifi("home-net");
        click(a, R.id.next);
        idle(100);
        click(a, R.id.next_btn);
        // With the phone on the home network, next_btn sends the user to the system Wi-Fi settings
        // to join the hub's hotspot.
        assertEquals(android.provider.Settings.ACTION_WIFI_SETTINGS, shadowOf(a).getNextStartedActivity().getAction());
        // Joining the hotspot's SSID lets the flow reach the step that asks for the home network's
        // name and password.
        phoneOnWifi("host_9b2e7d");
        click(a, R.id.next_btn);
        idle(100);
        android.view.View step = ((android.support.v4.app.FragmentActivity) a).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_container).getView();
        ((EditText) step.findViewById(R.id.wifi_name)).setText("home-net");
        ((EditText) step.findViewById(R.id.pwd)).setText("secret12");
        click(step.findViewById(R.id.next));
        idle(100);
        // The phone returns to the home network, and the 10 s idle runs the delayed steps before
        // polling for the bind screen.
        phoneOnWifi("home-net");
        idle(10000);
        Activity bind = waitNext(a);
        assertEquals(DeviceBindActivity.class, bind.getClass());
        click(bind, R.id.addBtn);
        idle(100);
        // The bound device is the pro hub that was waiting for hotspot setup.
        assertEquals(Lan.PRO, Lan.last().mMd5);
    }
}
