package com.sylarex.newthinker.receiver;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.AreaA;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WidgetJobsTest {

    @After
    public void freeHubs() {
        AreaA.cleanup();
    }

    @Test
    public void widgetAtHomeButtonArmsHomeMode() {
        Session.loginNewUser();
        String id = Session.createHome("Widget", "Hall");
        AreaA.centre(id);
        SharePrefUtil.saveString(Session.app(), "CHOOSE_HOME_ID", id);
        new MyAppWidgetProvider().onReceive(Session.app(), new Intent("com.sylarex.newthinker.ACTION_AT_HOME"));
        Intent mode = AreaA.answer("securityModeRespOk", () -> GlobalData.soLib.securityHandle.securityModeGetReq(id));
        assertEquals(SecurityModeType.HOME.ordinal(), mode.getIntExtra("mode", -1));
    }
}
