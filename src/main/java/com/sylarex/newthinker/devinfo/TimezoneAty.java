/*
 * Lists every offset in OFFSETS as a GMT name. A tap sends the offset in minutes to the hub via
 * devTimezoneAction, unless the device is a doorbell, then returns the same name as the result and
 * closes. Both branches set the same result, so a doorbell caller must apply the zone itself.
 */
package com.sylarex.newthinker.devinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.gl.DeviceMainType;
import com.gl.TimezoneAction;
import com.gl.TimezoneActionInfo;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.Locale;

/**
 * Picks the time zone of GlobalData.editHost. A hub-side device gets it set at once (its starter
 * reads it back afterwards); a doorbell sets it itself from "GMT_TIME_ZONE" (e.g. "GMT+08:00")
 * in the result, which is always an intent, empty when nothing was picked.
 */
public class TimezoneAty extends BaseActivity {

    // Offsets from GMT in minutes.
    private static final int[] OFFSETS = {-720, -660, -600, -570, -540, -480, -420, -360, -300, -240, -210,
            -180, -120, -60, 0, 60, 120, 180, 210, 240, 270, 300, 330, 360, 390, 420, 480, 540, 570, 600,
            630, 660, 720, 780, 840};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.list_with_toolbar);
        // Preset so that leaving with Back still returns RESULT_CANCELED with a non-null, empty
        // intent.
        setResult(RESULT_CANCELED, new Intent());
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(R.string.screens7a_timezone);
        // The names are built in the same order as OFFSETS, so a list position indexes OFFSETS
        // directly.
        String[] names = new String[OFFSETS.length];
        for (int i = 0; i < OFFSETS.length; i++) {
            names[i] = gmtName(OFFSETS[i]);
        }
        ListView list = (ListView) findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                int offset = OFFSETS[position];
                // Doorbells skip the hub request; for them only the result intent carries the
                // chosen zone.
                if (GlobalData.editHost.mMainType != DeviceMainType.DOORBELL) {
                    // The offset is sent in minutes as a short; every entry, from -720 to 840,
                    // fits in that range.
                    GlobalData.soLib.deviceHandle.devTimezoneAction(new TimezoneActionInfo(
                            GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                            TimezoneAction.TIMEZONE_ACTION_SET, (short) offset, (short) 0));
                }
                // The result string uses the same format as the list entries.
                setResult(RESULT_OK, new Intent().putExtra("GMT_TIME_ZONE", gmtName(offset)));
                finish();
            }
        });
    }

    /**
     * Formats minutes as GMT±HH:MM. For -570, the sign is '-', 570 / 60 = 9 and 570 % 60 = 30,
     * giving "GMT-09:30"; 0 gives "GMT+00:00". Locale.US keeps the digits ASCII.
     */
    private static String gmtName(int offset) {
        return String.format(Locale.US, "GMT%c%02d:%02d", offset < 0 ? '-' : '+',
                Math.abs(offset) / 60, Math.abs(offset) % 60);
    }
}
