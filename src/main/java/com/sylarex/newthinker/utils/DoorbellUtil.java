/*
 * Reads a device's battery report as JSON through TOCOPlayer's config query and turns it into UI
 * state. getBatteryStatus picks the battery or charging image through setBatteryIcon and then
 * reschedules the caller's runnable. getBatteryStatusDescription maps the same status codes to a
 * text resource. Both parse the same two fields, status and percent, and leave their views
 * untouched when status is missing, null or not positive.
 */
package com.sylarex.newthinker.utils;

import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.ixretro.playlibrary.TOCOPlayer;

import org.json.JSONException;
import org.json.JSONObject;

public class DoorbellUtil {

    private static final String TAG = "DoorbellUtil";

    /**
     * Queries the battery config for device num into a fixed buffer, parses it and updates the two
     * image views on the caller's thread, which must therefore be the UI thread. The reschedule at
     * the end runs on every path, so a runnable that calls this method again keeps polling every
     * five seconds.
     */
    public static void getBatteryStatus(int num,
                                        Handler mHandler,
                                        Runnable mBatteryStatusCheckRunnable,
                                        ImageView batteryImage,
                                        ImageView chargingImage,
                                        boolean callBackEvent) {
        byte[] batteryResult = new byte[1024]; //电量查找到数据
        TOCOPlayer.TOCO_GetConfig(num, TOCOPlayer.DEVICETYPE.DeviceType_low_battery, batteryResult);
        // The buffer is zero-filled past the reply, and trim() strips those NUL characters because
        // they sort below space. An empty reply therefore becomes an empty string and parsing is
        // skipped.
        String batteryJson = new String(batteryResult).trim();
        Log.e("asdasdasd", "batteryResult Json : " + batteryJson);
        if (!TextUtils.isEmpty(batteryJson)) {
            JSONObject batteryObj = null;
            try {
                batteryObj = new JSONObject(batteryJson);
                // A missing or JSON-null field counts as 0, and optInt also yields 0 for a value
                // that is not a number.
                int status = batteryObj.isNull("status") ? 0 : batteryObj.optInt("status");
                int percent = batteryObj.isNull("percent") ? 0 : batteryObj.optInt("percent");

                Log.e(TAG, "getBatteryStatus: status = " + status + "  ; percent = " + percent);

                if (status > 0) {
                    switch (status) {
                        case 1:
                            setBatteryIcon(batteryImage, chargingImage, percent, false);
                            break;
                        case 2:
                            setBatteryIcon(batteryImage, chargingImage, percent, false);
                            break;
                        // Only status 3 shows the charging view; statuses 1, 2 and 4 show the
                        // level image chosen from percent.
                        case 3:
                            setBatteryIcon(batteryImage, chargingImage, percent, true);
                            break;
                        case 4:
                            setBatteryIcon(batteryImage, chargingImage, percent, false);
                            break;
                        // Any other positive status, such as 5, shows the USB charging drawable in
                        // the battery view instead of a level.
                        default:
                            batteryImage.setVisibility(View.VISIBLE);
                            chargingImage.setVisibility(View.GONE);
                            batteryImage.setImageResource(R.drawable.usb_charging);
                            break;
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // Posted even when the reply is empty or fails to parse, so polling continues.
        mHandler.postDelayed(mBatteryStatusCheckRunnable, 5000);
    }

    /**
     * Charging shows only chargingImage. Otherwise batteryImage is shown with a drawable picked
     * from percent in bands of 20 points, with the top band split at 90.
     */
    public static void setBatteryIcon(ImageView batteryImage, ImageView chargingImage, int percent, boolean isCharging) {
        if (isCharging) {
            batteryImage.setVisibility(View.GONE);
            chargingImage.setVisibility(View.VISIBLE);
        } else {
            batteryImage.setVisibility(View.VISIBLE);
            chargingImage.setVisibility(View.GONE);
            // Example: 55 falls in 40 to 59 and shows battery_40; 85 falls in 80 to 89 and shows
            // battery_80.
            if (percent >= 0 && percent < 20) {
                batteryImage.setImageResource(R.drawable.battery_10);
            } else if (percent >= 20 && percent < 40) {
                batteryImage.setImageResource(R.drawable.battery_20);
            } else if (percent >= 40 && percent < 60) {
                batteryImage.setImageResource(R.drawable.battery_40);
            } else if (percent >= 60 && percent < 80) {
                batteryImage.setImageResource(R.drawable.battery_60);
            } else if (percent >= 80 && percent < 90) {
                batteryImage.setImageResource(R.drawable.battery_80);
            } else {
                batteryImage.setImageResource(R.drawable.battery_100);
            }
        }
    }

    /**
     * Uses the same query and parsing as getBatteryStatus but writes a string resource into
     * describeText. It reschedules nothing, and it leaves the text unchanged for a status of 0 or
     * below or for an unparsable reply.
     */
    public static void getBatteryStatusDescription(int num, TextView describeText) {
        byte[] batteryResult = new byte[1024]; //电量查找到数据
        TOCOPlayer.TOCO_GetConfig(num, TOCOPlayer.DEVICETYPE.DeviceType_low_battery, batteryResult);
        String batteryJson = new String(batteryResult).trim();
        Log.e("asdasdasd", "batteryResult Json : " + batteryJson);
        if (!TextUtils.isEmpty(batteryJson)) {
            JSONObject batteryObj = null;
            try {
                batteryObj = new JSONObject(batteryJson);
                int status = batteryObj.isNull("status") ? 0 : batteryObj.optInt("status");
                int percent = batteryObj.isNull("percent") ? 0 : batteryObj.optInt("percent");

                Log.e(TAG, "getBatteryStatus: status = " + status + "  ; percent = " + percent);

                if (status > 0) {
                    switch (status) {
                        case 1:
                            describeText.setText(R.string.battery_normal);
                            break;
                        case 2:
                            describeText.setText(R.string.battery_low);
                            break;
                        case 3:
                            describeText.setText(R.string.battery_charging);
                            break;
                        case 4:
                            describeText.setText(R.string.battery_charging_full);
                            break;
                        // Any other positive code gets the USB charging text, matching the USB
                        // drawable chosen in getBatteryStatus.
                        default:
                            describeText.setText(R.string.usb_charging);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }
}
