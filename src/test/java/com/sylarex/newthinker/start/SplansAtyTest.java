package com.sylarex.newthinker.start;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.utils.SharePrefUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SplansAtyTest {
    /** A fresh JVM (one per test class): the first launch finds the server and keeps its address. */
    @Test
    public void splashLooksUpTheServerAndKeepsItsAddress() {
        Context app = Session.app();
        AppDriver.launch();
        assertEquals("127.0.0.1", SharePrefUtil.getString(app, "IP", ""));
        // what SoLibraryInit hands the SDK, narrowed to a short, is the server's port
        assertEquals(Integer.parseInt(System.getProperty("http.proxyPort")), (short) SharePrefUtil.getInt(app, "NewserverPort", 0));
    }
}
