/*
 * Checks that the history screen lists what happened in the user's homes. The test launches the
 * app, logs in a fresh user, creates a home, sets its security mode to NIGHT and then opens the
 * history screen. It expects the first child of the first group to name the home in brackets and
 * to state the mode change with the acting user's name.
 */
package com.sylarex.newthinker.account;

import static com.sylarex.newthinker.appwidget.WidgetJobsTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import com.gl.SecurityModeType;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.been.HistoryCategory;
import com.sylarex.newthinker.data.GlobalData;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HistoryActivityTest {
    /** A fresh JVM (one per test class): the server found on the first launch serves the history at once. */
    @Test
    public void pushHistoryListsWhatHappenedInTheUsersHomes() throws Exception {
        // Launch first, so that the server the app finds on this launch is the one that later
        // serves the history.
        AppDriver.launch();
        Session.loginNewUser();
        String home = Session.createHome("Villa", "Hall");
        GlobalData.soLib.securityHandle.securityModeSetReq(home, SecurityModeType.NIGHT);
        AppDriver.idle(100);
        Activity history = AppDriver.start(new Intent(Session.app(), HistoryActivity.class));
        ExpandableListView list = history.findViewById(R.id.expendablelistview);
        ExpandableListAdapter a = list.getExpandableListAdapter();
        // The history arrives after the activity starts, so the test polls until at least one
        // group exists before it reads a child.
        waitFor(() -> a.getGroupCount() > 0);
        HistoryCategory last = (HistoryCategory) a.getChild(0, 0);
        assertEquals("[Villa]", last.devName);
        assertEquals("Security mode NIGHT set by " + GlobalData.soLib.mApi.getCurUsername(), last.action);
    }
}
