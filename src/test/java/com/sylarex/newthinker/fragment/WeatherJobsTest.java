/*
 * Checks the weather shown on the home tab for a stored location. The language is set to
 * simplified Chinese for the test and restored afterwards. The latitude and longitude are saved in
 * shared preferences before each launch of the main screen. The test waits for the weather text or
 * the address to appear and then checks it.
 */
package com.sylarex.newthinker.fragment;

import static com.sylarex.newthinker.appwidget.WidgetJobsTest.waitFor;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;
import com.gl.LanguageType;
import com.sylarex.newthinker.AppDriver;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.Session;
import com.sylarex.newthinker.activity.MainActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.SharePrefUtil;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {
    @Test
    public void homeTabShowsTheWeatherAtTheUsersPlace() throws Exception {
        Context app = Session.app();
        LanguageType was = GlobalData.languageType;
        // GlobalData is shared across tests, so the old language is kept in a local and restored
        // in finally even when an assertion fails.
        GlobalData.languageType = LanguageType.SIMPLIFIED_CHINESE;
        try {
            Session.loginNewUser();
            // The saved weather entry is overwritten before each launch, alongside the new
            // coordinates.
            SharePrefUtil.saveString(app, "weather", "");
            SharePrefUtil.saveFloat(app, "LATITUDE", 39.9f);
            SharePrefUtil.saveFloat(app, "LONGITUDE", 116.4f);
            Activity main = AppDriver.start(new Intent(app, MainActivity.class));
            waitFor(() -> main.findViewById(R.id.weather_text) != null
                    && ((TextView) main.findViewById(R.id.weather_text)).getText().length() > 0);
            assertEquals("Cloudy", ((TextView) main.findViewById(R.id.weather_text)).getText().toString());
            assertEquals("17", ((TextView) main.findViewById(R.id.tem_text)).getText().toString());
            // The address line is the stored latitude and longitude joined by a comma, e.g. 39.9
            // and 116.4 give "39.9,116.4".
            assertEquals("39.9,116.4", ((TextView) main.findViewById(R.id.addr_text)).getText().toString());
            // A place south of the equator is a location too, not a reason to fall back to the IP.
            SharePrefUtil.saveString(app, "weather", "");
            SharePrefUtil.saveFloat(app, "LATITUDE", -33.9f);
            SharePrefUtil.saveFloat(app, "LONGITUDE", 151.2f);
            Activity south = AppDriver.start(new Intent(app, MainActivity.class));
            waitFor(() -> south.findViewById(R.id.addr_text) != null
                    && ((TextView) south.findViewById(R.id.addr_text)).getText().length() > 0);
            // A negative latitude is printed with its sign, so -33.9 and 151.2 give "-33.9,151.2".
            assertEquals("-33.9,151.2", ((TextView) south.findViewById(R.id.addr_text)).getText().toString());
        } finally {
            GlobalData.languageType = was;
        }
    }
}
