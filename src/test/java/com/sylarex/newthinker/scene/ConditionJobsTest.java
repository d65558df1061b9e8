/*
 * Tests the trigger screens of a new automatic scene: a humidity trigger on the control center,
 * door-sensor triggers, and how a security remote's key row reads once safe mode is on.
 * conditionOf walks from the add-scene screen to one device's condition screen. It leaves the
 * trigger list activity in the static conditions field, which later steps reuse to add more
 * triggers. Saved triggers are read from GlobalData.macroFullInfo.mTriggers in the order they were
 * added.
 */
package com.sylarex.newthinker.scene;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.next;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;
import com.gl.ConditionType;
import com.gl.DeviceInfo;
import com.gl.Lan;
import com.sylarex.newthinker.HubHome;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ConditionJobsTest {

    @Test
    public void humidityTriggerNeedsValueFrom0To100() {
        HubHome.create();
        Activity set = conditionOf(GlobalData.controlCenter.mName);
        click(set, R.id.ch_hum);
        // Paired cases: an empty value must give text_please_input_hum_tem. The value 101, one
        // past the 0 to 100 range, must give text_phease_input_tem_correct.
        String[] values = {"", "101"};
        int[] says = {R.string.text_please_input_hum_tem, R.string.text_phease_input_tem_correct};
        for (int i = 0; i < values.length; i++) {
            ((TextView) set.findViewById(R.id.value_hum_tem)).setText(values[i]);
            click(set, R.id.toolbar_right_text);
            assertEquals(text(says[i]), lastToast());
        }
        ((TextView) set.findViewById(R.id.value_hum_tem)).setText("60");
        click(set, R.id.toolbar_right_text);
        // A value of 60 is accepted: the screen sets result code 11 and stores the trigger.
        assertEquals(11, shadowOf(set).getResultCode());
        com.gl.ConditionInfo c = GlobalData.macroFullInfo.mTriggers.get(0);
        // Type, md5 and value are joined with "|" so one assertion compares all three. The
        // expected value comes from conditionHandle for 60 and the state of the bigger-than box.
        assertEquals(ConditionType.HUMIDITY + "|" + GlobalData.controlCenter.mMd5 + "|" + GlobalData.soLib.conditionHandle.getTempHumValueString(
                (byte) 60, ((android.widget.CheckBox) set.findViewById(R.id.ch_bigger)).isChecked()), c.mType + "|" + c.mMd5 + "|" + c.mValue);
    }

    @Test
    public void doorSensorTriggerWhenClosed() {
        HubHome.create();
        // Lan.pair adds a sub-device under the control center, and the assertion checks it comes
        // out as a door sensor.
        DeviceInfo door = Lan.pair(GlobalData.controlCenter, 6, false);
        assertEquals(com.gl.SlaveType.DOOR_SENSOR, GlobalData.soLib.roomHandle.getSlaveType(door.mSubType));
        Activity set = conditionOf(door.mName);
        // Choosing row 1 of the choice list and saving stores the value conditionHandle gives for
        // false.
        HubHome.tap((RecyclerView) set.findViewById(R.id.choose_list), 1);
        click(set, R.id.toolbar_right_text);
        assertEquals(11, shadowOf(set).getResultCode());
        com.gl.ConditionInfo c = GlobalData.macroFullInfo.mTriggers.get(0);
        assertEquals(ConditionType.DEVICE + "|" + door.mSubId + "|" + GlobalData.soLib.conditionHandle.getDoorMotionValueString(false),
                c.mType + "|" + c.mSubId + "|" + c.mValue);
        // Back on the trigger list, the visible footer add row opens the device list again. A
        // humidity trigger on the control center then becomes the second trigger.
        SceneJobsTest.tapShown((RecyclerView) conditions.findViewById(R.id.list_view), R.id.ll_footer_add);
        Activity devs = next(conditions);
        Lan.tap((RecyclerView) devs.findViewById(R.id.dev_list), GlobalData.controlCenter.mName);
        set = next(devs);
        click(set, R.id.ch_hum);
        ((TextView) set.findViewById(R.id.value_hum_tem)).setText("60");
        click(set, R.id.toolbar_right_text);
        assertEquals(ConditionType.HUMIDITY, GlobalData.macroFullInfo.mTriggers.get(1).mType);
        // The door is picked again from the same device list screen. This time row 1 stores the
        // value for true, as the third trigger.
        Lan.tap((RecyclerView) devs.findViewById(R.id.dev_list), door.mName);
        set = next(devs);
        HubHome.tap((RecyclerView) set.findViewById(R.id.choose_list), 1);
        click(set, R.id.toolbar_right_text);
        assertEquals(GlobalData.soLib.conditionHandle.getDoorMotionValueString(true), GlobalData.macroFullInfo.mTriggers.get(2).mValue);
    }

    @Test
    public void securityRemoteKeyReadsInvalidInSafeMode() {
        HubHome.create();
        DeviceInfo rc = Lan.pair(GlobalData.controlCenter, 9, false);
        // Pairs a sub-device with 9 and saves its condition screen straight away, which returns to
        // the trigger list.
        click(conditionOf(rc.mName), R.id.toolbar_right_text);
        RecyclerView list = (RecyclerView) conditions.findViewById(R.id.list_view);
        String invalid = "(" + text(R.string.text_invalid) + ")";
        // Before safe mode, no row carries the "(invalid)" suffix.
        assertFalse(Lan.rows(list).contains(invalid));
        GlobalData.soLib.slaveHandle.thinkerSafeRcSetReq(GlobalData.currentHome.mHomeId, rc.mDeviceId, true);
        // thinkerSafeRcSetReq turns safe mode on for this remote. The rows are then rebound so
        // they read the new state, and a key row must show defend, key and the suffix.
        list.getAdapter().notifyDataSetChanged();
        assertTrue(Lan.rows(list).contains(text(R.string.text_set_defend) + text(R.string.text_key) + invalid));
    }

    /**
     * Trigger list of the scene built by the latest conditionOf call. It is static, so each call
     * overwrites it.
     */
    private static Activity conditions;

    /** A new automatic scene's trigger list (kept in conditions), then the condition screen of the listed device. */
    private static Activity conditionOf(String device) {
        Activity add = start(new Intent(Session.app(), AddAutoSceneActivity.class));
        ((EditText) add.findViewById(R.id.text_scene_name)).setText("Auto");
        click(add, R.id.auto_switch);
        click(add, R.id.btn_next);
        Activity scene = next(add);
        // Tapping the visible title row opens the trigger list. next(conditions) then runs without
        // a tap, so the trigger list starts the device list by itself.
        SceneJobsTest.tapShown((RecyclerView) scene.findViewById(R.id.list_view), R.id.text_title);
        conditions = next(scene);
        Activity devs = next(conditions);
        Lan.tap((RecyclerView) devs.findViewById(R.id.dev_list), device);
        return next(devs);
    }
}
