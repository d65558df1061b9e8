/*
 * Tests the quick-control screens opened by QuickUtil.showQuickDialog for a Wi-Fi socket and for
 * an air conditioner under a hub. A plain Activity stands in as the host. The widget screen it
 * starts is taken with next(), driven by clicks, and checked against the state read back through
 * the SDK handles.
 */
package com.sylarex.newthinker.home.widget;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.gl.GlDevType;
import com.sylarex.newthinker.HubHome;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.QuickUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuickControlJobsTest {

    @Test
    public void socketQuickButtonSwitchesSocket() {
        String home = HubHome.create();
        // The new socket is stored in GlobalData.editHost, which is both passed to showQuickDialog
        // and used to read the plug state.
        GlobalData.editHost = HubHome.addWifi("Socket", GlDevType.PLUG_POWER, "e1a4c7f29b3d5e80a6c2f1b74d9e0a36");
        Activity homeTab = Robolectric.setupActivity(Activity.class);
        QuickUtil.showQuickDialog(homeTab, GlobalData.editHost);
        Activity quick = next(homeTab);
        assertEquals(SocketControlWidgetActivity.class, quick.getClass());
        click(quick, R.id.open_btn);
        idle(100);
        assertTrue(GlobalData.soLib.plugHandle.getPlugState(home, GlobalData.editHost.mDeviceId).getPlugOneState());
        // The open button switches to the selected icon resource once the plug reports on.
        assertEquals(R.drawable.ui_icon_switch_select,
                org.robolectric.Shadows.shadowOf(((android.widget.ImageView) quick.findViewById(R.id.open_btn)).getDrawable()).getCreatedFromResId());
        click(quick, R.id.open_btn);
        idle(100);
        // A second press switches the plug back off.
        assertTrue(!GlobalData.soLib.plugHandle.getPlugState(home, GlobalData.editHost.mDeviceId).getPlugOneState());
    }

    @Test
    public void acQuickControlKeeps16To30AndNeedsCodeFile() {
        String home = HubHome.create();
        // The AC entry is inserted under the control centre's sub id in the current room, as a
        // DATABASE sub device with the AC database type and a 38 carrier.
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(home, GlobalData.controlCenter.mDeviceId, GlobalData.currentRoom.mRoomId,
                com.gl.ActionFullType.INSERT, new com.gl.SubDevInfo(0, com.gl.DeviceMainType.DATABASE, com.gl.DatabaseType.AC.ordinal(),
                        GlobalData.controlCenter.mSubId, 0, com.gl.CarrierType.CARRIER_38, "AC", new java.util.ArrayList<>(), ""));
        idle(100);
        GlobalData.editHost = HubHome.dev(com.gl.DeviceMainType.DATABASE);
        Activity homeTab = Robolectric.setupActivity(Activity.class);
        QuickUtil.showQuickDialog(homeTab, GlobalData.editHost);
        Activity ac = next(homeTab);
        assertEquals(AirControlWidgetActivity.class, ac.getClass());
        android.widget.TextView temp = ac.findViewById(R.id.irlib_tv_temperature);
        // The temperature is only readable once the unit is switched on, so the power button is
        // pressed first if the value is hidden or starts with "--".
        if (!temp.isShown() || temp.getText().toString().startsWith("--")) {
            click(ac, R.id.tem_switch_btn);
        }
        for (int i = 0; i < 16; i++) {
            // Sixteen presses from any value of at least 16 would reach 32 or more, so ending at
            // 30 shows the upper bound holds.
            click(ac, R.id.tem_up_btn);
        }
        // The toast naming text_ctr_fial_need_updata is expected after the presses.
        assertEquals(com.sylarex.newthinker.AppDriver.text(R.string.text_ctr_fial_need_updata), com.sylarex.newthinker.AppDriver.lastToast());
        assertTrue(temp.getText().toString().startsWith("30"));
        for (int i = 0; i < 16; i++) {
            // Sixteen presses down from 30 would reach 14, so ending at 16 shows the lower bound
            // holds.
            click(ac, R.id.tem_down_btn);
        }
        assertTrue(temp.getText().toString().startsWith("16"));
    }
}
