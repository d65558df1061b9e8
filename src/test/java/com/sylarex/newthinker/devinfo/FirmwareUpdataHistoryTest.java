/*
 * Checks that the hub firmware history list shows each release with its version and notes. The
 * language is set to English before the screen starts. The test waits until the adapter reports
 * two entries, then reads the first row.
 */
package com.sylarex.newthinker.devinfo;

import static com.sylarex.newthinker.appwidget.WidgetJobsTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.gl.GlDevType;
import com.gl.LanguageType;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FirmwareUpdataHistoryTest {
    @Test
    public void hubFirmwareHistoryShowsEachVersionWithItsNotes() throws Exception {
        Session.loginNewUser();
        GlobalData.languageType = LanguageType.ENGLISH;
        RecyclerView list = AppDriver.start(new Intent(Session.app(), FirmwareUpdataHistory.class)
                .putExtra("devType", GlDevType.THINKER.ordinal())).findViewById(R.id.updata_list);
        // The adapter is filled asynchronously, so the test polls until it exists and holds
        // exactly two entries.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);
        list.measure(0, 0);
        // The list is measured and laid out by hand at 480 by 2000 so its rows exist as child
        // views before row 0 is read.
        list.layout(0, 0, 480, 2000);
        assertEquals("2.3.1", ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.firmware_ver)).getText().toString());
        // The notes view shows the release heading and its notes joined by a newline.
        assertEquals("Firmware 2.3.1 (device type 2)\nStability improvements",
                ((android.widget.TextView) list.getChildAt(0).findViewById(R.id.text_updata_info)).getText().toString());
    }
}
