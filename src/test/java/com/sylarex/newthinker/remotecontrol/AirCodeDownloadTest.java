/*
 * Logs in a fresh user and sets the "IP" preference to the loopback address. It then asks the
 * air-conditioner code downloader for code set 101 and waits for its completion callback.
 * Afterwards it opens ir_101.db from the activity's database folder and expects its code table to
 * hold more than one row.
 */
package com.sylarex.newthinker.remotecontrol;

import static com.sylarex.newthinker.appwidget.WidgetJobsTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.utils.DownLoadAirCodeUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AirCodeDownloadTest {
    @Test
    public void airConditionerCodeFileIsFetchedFromTheAppServer() throws Exception {
        Session.loginNewUser();
        SharePrefUtil.saveString(Session.app(), "IP", "127.0.0.1");
        Activity a = Robolectric.buildActivity(AddRemoteControlActivity.class).get();
        // A one-element array lets the lambda set a flag it has captured, and waitFor polls that
        // flag until the download reports it is done.
        final boolean[] ok = new boolean[1];
        new DownLoadAirCodeUtils(a, () -> ok[0] = true).downAirCodeThread(101);
        waitFor(() -> ok[0]);
        SQLiteDatabase db = SQLiteDatabase.openDatabase(a.getDatabasePath("ir_101.db").getPath(), null, 0);
        try (Cursor c = db.rawQuery("SELECT count(*) FROM code", null)) {
            c.moveToFirst();
            assertEquals(true, c.getInt(0) > 1);
        }
        db.close();
    }
}
