package com.sylarex.newthinker.bulb;

import static com.sylarex.newthinker.AppDriver.click;
import static com.sylarex.newthinker.AppDriver.idle;
import static com.sylarex.newthinker.AppDriver.lastToast;
import static com.sylarex.newthinker.AppDriver.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import com.gl.DeviceInfo;
import com.gl.Lan;
import com.sylarex.newthinker.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BulbJobsTest {

    @Test
    public void colourBulbSwitchesOnlyOnline() throws Exception {
        Lan.home();
        DeviceInfo d = Lan.bind(Lan.BULB);
        Lan.online(Lan.BULB, false);
        Activity a = Lan.open(d, false);
        assertEquals(SmartBulbControlActivity.class, a.getClass());
        click(a, R.id.switchImgv);
        assertEquals(text(R.string.text_dev_offline), lastToast());
        Lan.online(Lan.BULB, true);
        try {
            a = Lan.open(d, false);
            click(a, R.id.switchImgv);
            idle(100);
            assertTrue(Lan.bulb().mOnOff);
            assertEquals(text(R.string.text_control_suecceed), lastToast());
        } finally {
            Lan.online(Lan.BULB, false);
        }
    }
}
