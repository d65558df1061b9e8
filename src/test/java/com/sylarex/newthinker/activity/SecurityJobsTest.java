/*
 * Tests the security screens reached from the Home tab's security entry. They cover the auto-rule
 * list, adding a door sensor to leave mode, and adding a timed rule after a clashing one is
 * refused. Rules are seeded through GlobalData.soLib.securityHandle and read back with the rules
 * helper. Leave-mode members are read from GlobalData.securityDevInfos after a request keyed on
 * securityModeInfoRespOk. In each auto-rule list checked here, the rules are followed by one extra
 * row, and in the last test that row opens the add screen.
 */
package com.sylarex.newthinker.activity;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.text;
import static com.sylarex.newthinker.Steps.confirm;
import static com.sylarex.newthinker.Steps.right;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import com.gl.ActionFullType;
import com.gl.AutoRuleInfo;
import com.gl.CarrierType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.SlaveType;
import com.gl.SubDevInfo;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import com.sylarex.newthinker.fragment.SecuritySlaveFragment;
import com.gl.HomeInfo;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.Steps;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.fragment.HomeFragment;
import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SecurityJobsTest {

    @After
    public void freeHubs() {
        Steps.cleanup();
    }

    /**
     * Requests the home's auto rules through Steps.answer keyed on securityAutoRuleOk, then
     * returns a copy of GlobalData.autoRuleInfos. Later refills of that field do not alter a list
     * already returned.
     */
    static ArrayList<AutoRuleInfo> rules(String id) {
        Steps.answer("securityAutoRuleOk", () -> GlobalData.soLib.securityHandle.securityAutoRuleGetReq(id));
        return new ArrayList<>(GlobalData.autoRuleInfos);
    }

    @Test
    public void autoRulesListedAndDeleted() {
        Session.loginNewUser();
        String id = Session.createHome("Safe", "Hall");
        Steps.centre(id);
        GlobalData.soLib.securityHandle.securityAutoRuleSetReq(id, new ArrayList<>(Arrays.asList(
                new AutoRuleInfo(480, (byte) 31, SecurityModeType.LEAVE), new AutoRuleInfo(1080, (byte) 31, SecurityModeType.DISARM))));
        idle(100);
        Activity main = Steps.main();
        click(Steps.tab(main, R.id.rb_home, HomeFragment.class).findViewById(R.id.ll_security_set));
        Activity set = next(main);
        right(set);
        Activity auto = next(set);
        RecyclerView list = (RecyclerView) auto.findViewById(R.id.sevurity_list);
        // Two rules give three rows; after one deletion there are two rows.
        assertEquals(3, list.getAdapter().getItemCount());
        click(Steps.row(list, 0).findViewById(R.id.btn_del));
        confirm(null);
        idle(100);
        assertEquals(2, list.getAdapter().getItemCount());
        // Row 0 was the LEAVE rule, so DISARM is now the first and only rule.
        assertEquals(SecurityModeType.DISARM, rules(id).get(0).mMode);
        assertEquals(1, rules(id).size());
        // The current home is deleted through the SDK but put back into GlobalData.currentHome.
        // The screen then sends the delete for a home that no longer exists and gets a failure.
        HomeInfo gone = GlobalData.currentHome;
        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, gone);
        idle(100);
        GlobalData.currentHome = gone;
        click(list.getLayoutManager().findViewByPosition(0).findViewById(R.id.btn_del));
        confirm(null);
        idle(100);
        assertEquals(text(R.string.text_operate_fail), lastToast());
        // The rule whose delete failed is still shown and still opens.
        assertEquals(2, list.getAdapter().getItemCount());
        // Opening the row sets GlobalData.editRuleInfo to that rule, which is then checked.
        click(Steps.row(list, 0).findViewById(R.id.item_layout));
        assertEquals(SecurityModeType.DISARM, GlobalData.editRuleInfo.mMode);
        GlobalData.editRuleInfo = null; // as the rule screen does when it closes
    }

    @Test
    public void sensorAddedToLeaveMode() {
        Session.loginNewUser();
        String id = Session.createHome("Sensors", "Hall");
        String hubMd5 = Steps.centre(id);
        DeviceInfo hub = GlobalData.soLib.roomHandle.getDeviceListAll(id).get(0);
        // The door sensor is inserted under the hub with hubMd5. That same value is later expected
        // as the leave-mode member's mMd5.
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(id, hub.mDeviceId, hub.mRoomId, ActionFullType.INSERT, new SubDevInfo(0,
                DeviceMainType.SLAVE, SlaveType.DOOR_SENSOR.ordinal(), 0, 0, CarrierType.CARRIER_38, "Door", new ArrayList<String>(), hubMd5));
        idle(100);
        Activity main = Steps.main();
        click(Steps.tab(main, R.id.rb_home, HomeFragment.class).findViewById(R.id.ll_security_set));
        FragmentActivity set = (FragmentActivity) next(main);
        View devices = null;
        // The device list lives in a SecuritySlaveFragment, found by type among the attached
        // fragments; the last match wins. devices stays null if none is attached.
        for (Fragment f : set.getSupportFragmentManager().getFragments()) {
            if (f instanceof SecuritySlaveFragment) {
                devices = f.getView();
            }
        }
        // Row 0 opens the chooser. Selecting the first slave and saving with right(choose) must
        // close it.
        click(Steps.row((RecyclerView) devices.findViewById(R.id.list_view), 0));
        Activity choose = next(set);
        idle(100);
        click(Steps.row((RecyclerView) choose.findViewById(R.id.list_view), 0).findViewById(R.id.rl_slave_info));
        right(choose);
        idle(100);
        assertTrue(choose.isFinishing());
        // Reading leave mode back fills GlobalData.securityDevInfos, which must hold only the
        // added sensor.
        Steps.answer("securityModeInfoRespOk", () -> GlobalData.soLib.securityHandle.securityModeInfoGetReq(id, SecurityModeType.LEAVE));
        assertEquals(1, GlobalData.securityDevInfos.size());
        assertEquals(hubMd5, GlobalData.securityDevInfos.get(0).mMd5);
    }

    @Test
    public void autoRuleAddedAfterClashRefused() {
        Session.loginNewUser();
        String id = Session.createHome("Timer", "Hall");
        Steps.centre(id);
        // One rule with time 30 and week value 0x7F exists before the add screen opens.
        GlobalData.soLib.securityHandle.securityAutoRuleSetReq(id, new ArrayList<>(Arrays.asList(
                new AutoRuleInfo(30, (byte) 0x7F, SecurityModeType.LEAVE))));
        idle(100);
        Activity main = Steps.main();
        click(Steps.tab(main, R.id.rb_home, HomeFragment.class).findViewById(R.id.ll_security_set));
        Activity set = next(main);
        right(set);
        Activity auto = next(set);
        RecyclerView list = (RecyclerView) auto.findViewById(R.id.sevurity_list);
        // Row 1 is the extra row after the single rule and opens the add screen.
        click(Steps.row(list, 1));
        Activity add = next(auto);
        // Saving before any change clashes with the existing rule. The message starts with
        // text_rule_existed and the rule count stays at 1.
        right(add);
        assertTrue(Steps.message().startsWith(add.getString(R.string.text_rule_existed)));
        assertEquals(1, rules(id).size());
        click(add, R.id.rl_time_set);
        // The time picker's answer comes back under request code 4 with time 600 and the same week
        // value. This no longer clashes, so saving closes the screen and stores the rule second,
        // after the time-30 rule. The list then shows two rules plus the extra row.
        Bundle picked = new Bundle();
        picked.putInt("time", 600);
        picked.putByte("week", (byte) 0x7F);
        shadowOf(add).receiveResult(shadowOf(add).getNextStartedActivity(), 4, new android.content.Intent().putExtras(picked));
        right(add);
        idle(100);
        assertTrue(add.isFinishing());
        assertEquals(600, rules(id).get(1).mTime);
        assertEquals(3, list.getAdapter().getItemCount());
    }
}
