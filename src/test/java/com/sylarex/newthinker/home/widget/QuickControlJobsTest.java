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
        GlobalData.editHost = HubHome.addWifi("Socket", GlDevType.PLUG_POWER, "e1a4c7f29b3d5e80a6c2f1b74d9e0a36");
        Activity homeTab = Robolectric.setupActivity(Activity.class);
        QuickUtil.showQuickDialog(homeTab, GlobalData.editHost);
        Activity quick = next(homeTab);
        assertEquals(SocketControlWidgetActivity.class, quick.getClass());
        click(quick, R.id.open_btn);
        idle(100);
        assertTrue(GlobalData.soLib.plugHandle.getPlugState(home, GlobalData.editHost.mDeviceId).getPlugOneState());
        assertEquals(R.drawable.ui_icon_switch_select,
                org.robolectric.Shadows.shadowOf(((android.widget.ImageView) quick.findViewById(R.id.open_btn)).getDrawable()).getCreatedFromResId());
        click(quick, R.id.open_btn);
        idle(100);
        assertTrue(!GlobalData.soLib.plugHandle.getPlugState(home, GlobalData.editHost.mDeviceId).getPlugOneState());
    }
}
