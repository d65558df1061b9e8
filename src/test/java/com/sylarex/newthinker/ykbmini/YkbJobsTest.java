package com.sylarex.newthinker.ykbmini;

import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.start;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.gl.Lan;
import com.gl.SingleTimerActionType;
import com.gl.SmartPiTimerSimple;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YkbJobsTest {

    @Test
    public void ykbTimerSwitchedOff() {
        Lan.home();
        com.gl.DeviceInfo pi = Lan.bind(Lan.PI);
        GlobalData.soLib.smartPiHandle.toDeviceSmartPiTimerSetSimple(GlobalData.currentHome.mHomeId, pi.mDeviceId,
                SingleTimerActionType.UPDATE, new SmartPiTimerSimple(0, "Night", true, 22 * 3600, 0x7f));
        idle(100);
        GlobalData.editHost = pi;
        android.support.v7.app.AppCompatActivity room = org.robolectric.Robolectric.buildActivity(
                android.support.v7.app.AppCompatActivity.class).setup().get();
        com.sylarex.newthinker.utils.DeviceUtils.startSylarexDevInfoAty(room, false);
        Lan.tapDialog(text(R.string.text_smart_timer));
        Activity list = com.sylarex.newthinker.AppDriver.next(room);
        assertEquals(YKBMiniTimerListActivity.class, list.getClass());
        idle(100);
        RecyclerView rv = list.findViewById(R.id.timer_list);
        Lan.tap(rv, "Night", 0.97f);
        assertFalse(Lan.piTimers().get(0).mOnOff);
    }
}
