package com.sylarex.newthinker;

import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.launch;
import static com.sylarex.newthinker.AppDriver.next;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import com.sylarex.newthinker.loginandregister.SylaRexLoginActivity;
import com.sylarex.newthinker.start.SplansAty;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartJobsTest {

    @Test
    public void launcherShowsSplashThenLogin() {
        Activity splash = launch();
        assertEquals(SplansAty.class, splash.getClass());
        idle(2500);
        Activity login = next(splash);
        assertEquals(SylaRexLoginActivity.class, login.getClass());
    }
}
