/*
 * A Robolectric test that builds a light group under a hub's multi-control page. It logs in a new
 * user, creates a home and hub, and adds a wall-switch sub-device. It then walks the group
 * screens, checking the name rules and the light-count rule, and finally reads the saved group
 * back from the library. Steps.cleanup() runs after each test.
 */
package com.sylarex.newthinker.muticontrol;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static com.sylarex.newthinker.Steps.right;
import static com.sylarex.newthinker.Steps.tap;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.devinfo.HostDetialInfoAty;
import java.util.ArrayList;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MultiControlJobsTest {

    @After
    public void freeHubs() {
        Steps.cleanup();
    }

    @Test
    public void groupTwoLightsUnderHub() {
        Session.loginNewUser();
        String id = Session.createHome("Multi", "Hall");
        // The md5 returned by Steps.centre is passed into the SubDevInfo, which links the
        // sub-device to this hub.
        String md5 = Steps.centre(id);
        DeviceInfo hub = GlobalData.soLib.roomHandle.getDeviceListAll(id).get(0);
        // An FB1_2 wall switch named "Wall" is inserted under the hub; the add screen later lists
        // 2 lights for it.
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(id, hub.mDeviceId, hub.mRoomId, ActionFullType.INSERT, new SubDevInfo(0,
                DeviceMainType.SLAVE, SlaveType.FB1_2.ordinal(), 0, 0, CarrierType.CARRIER_38, "Wall", new ArrayList<String>(), md5));
        idle(100);
        GlobalData.currentHome = Steps.home(id);
        // The hub is both editHost and controlCenter before its detail screen starts.
        GlobalData.editHost = hub;
        GlobalData.controlCenter = hub;
        Activity detail = start(new Intent(Session.app(), HostDetialInfoAty.class));
        click(detail, R.id.muti_control);
        Activity groups = next(detail);
        RecyclerView list = (RecyclerView) groups.findViewById(R.id.recyclerview);
        tap(list, 0);
        Activity add = next(groups);
        // Saving with no name must give the name-empty toast.
        right(add);
        assertEquals(text(R.string.text_name_no_empty), lastToast());
        EditText name = (EditText) add.findViewById(R.id.name_edit_text);
        // Types 25 letters one at a time at the cursor. Typing the 25th letter must show the
        // out-of-limit toast and leave 24 characters, so 24 is the cap.
        for (char ch : "abcdefghijklmnopqrstuvwxy".toCharArray()) {
            name.getText().insert(name.getSelectionStart(), String.valueOf(ch));
        }
        assertEquals(text(R.string.text_outof_limit), lastToast());
        assertEquals(24, name.getText().length());
        name.setText("Both");
        RecyclerView lights = (RecyclerView) add.findViewById(R.id.recyclerview);
        assertEquals(2, lights.getAdapter().getItemCount());
        // A group of one light is refused with the add-tip toast; after the second light is
        // picked, saving succeeds and the group list grows to 2 rows.
        tap(lights, 0);
        right(add);
        assertEquals(text(R.string.text_add_muti_control_tip), lastToast());
        tap(lights, 1);
        right(add);
        idle(100);
        assertEquals(text(R.string.text_operate_success), lastToast());
        assertEquals(2, list.getAdapter().getItemCount());
        // Steps.answer runs the group query and waits for "LightMultCtrlGetOk". The first group
        // must be named "Both" and hold one entry in mLightCtrls.
        Steps.answer("LightMultCtrlGetOk", () -> GlobalData.soLib.centerHandle.deviceLightMultCtrlGetReq(id, hub.mDeviceId));
        assertEquals("Both", GlobalData.lightMutiCtrlInfos.get(0).mName);
        assertEquals(1, GlobalData.lightMutiCtrlInfos.get(0).mLightCtrls.size());
    }
}
