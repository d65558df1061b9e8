/*
 * Checks that the push-language screen lists exactly as many languages as the LanguageType enum
 * declares. It waits for the count asynchronously, and waitFor ends the test if the count never
 * matches.
 */
package com.sylarex.newthinker.devinfo;

import static com.sylarex.newthinker.appwidget.WidgetJobsTest.waitFor;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LanguageSetAtyTest {
    @Test
    public void pushLanguageListOffersTheServersLanguages() throws Exception {
        Session.loginNewUser();
        RecyclerView list = AppDriver.start(new Intent(Session.app(), LanguageSetAty.class)).findViewById(R.id.language_list);
        // The count is compared with LanguageType.values().length, so adding or removing a
        // constant changes what this list must hold.
        waitFor(() -> list.getAdapter().getItemCount() == com.gl.LanguageType.values().length);
    }
}
