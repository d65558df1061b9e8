package com.sylarex.newthinker.start;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.appwidget.WidgetJobsTest;
import com.sylarex.newthinker.utils.SharePrefUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplansAtyTest {
    @Test
    public void splashLooksUpTheServerAndKeepsItsAddress() throws Exception {
        Context app = Session.app();
        Session.loginNewUser();
        SharePrefUtil.saveString(app, "IP", "");
        AppDriver.launch();
        WidgetJobsTest.waitFor(() -> !SharePrefUtil.getString(app, "IP", "").isEmpty());
        assertEquals("127.0.0.1", SharePrefUtil.getString(app, "IP", ""));
        assertEquals(Integer.parseInt(System.getProperty("http.proxyPort")), SharePrefUtil.getInt(app, "NewserverPort", 0));
    }
}
