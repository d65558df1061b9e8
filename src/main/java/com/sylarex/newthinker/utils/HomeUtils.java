/*
 * Picks which string resource, if any, explains what a home still needs before its location
 * feature works. A missing control center id, or no matching THINKER device, gives
 * text_part_need_thinker. If that device exists but no LOCATION_HOST device does, it gives
 * text_no_location_host. Otherwise it returns -1.
 */
package com.sylarex.newthinker.utils;

import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.HomeInfo;

import java.util.List;

public class HomeUtils {

    /**
     * Returns a string resource id, or -1 when nothing is missing. The devices checked come from
     * GlobalData.currentHome, not from familyInfo.
     */
    public static int getLocationFunTip(HomeInfo familyInfo) {
        int tipStrId;
        Log.e("HomeUtils", " mCtrlCenter:" + familyInfo.mCtrlCenter);
        // A null or empty mCtrlCenter returns the need-thinker tip without querying any devices.
        if (TextUtils.isEmpty(familyInfo.mCtrlCenter)) {
            tipStrId = R.string.text_part_need_thinker;
        } else {
            boolean hasCenter = false;
            List<DeviceInfo> deviceList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
            for (DeviceInfo deviceInfo : deviceList) {
                // The subtype is used as an index into GlDevType.values(), so a value outside its
                // range throws. A match also needs the device's mMd5 to equal the home's control
                // center id.
                if (deviceInfo.mMainType == DeviceMainType.SYLAREX && GlDevType.values()[deviceInfo.mSubType] == GlDevType.THINKER
                        && deviceInfo.mMd5.equals(familyInfo.mCtrlCenter)) {
                    hasCenter = true;
                    break;
                }
            }
            if (!hasCenter) {
                tipStrId = R.string.text_part_need_thinker;
            } else {
                boolean hasGps = false;
                // Reuses the same list. Any SYLAREX location host counts, whichever control
                // center it belongs to.
                for (DeviceInfo deviceInfo : deviceList) {
                    if (deviceInfo.mMainType == DeviceMainType.SYLAREX && GlDevType.values()[deviceInfo.mSubType] == GlDevType.LOCATION_HOST) {
                        hasGps = true;
                        break;
                    }
                }
                if (hasGps) {
                    // -1 tells the caller to show no tip.
                    tipStrId = -1;
                } else {
                    tipStrId = R.string.text_no_location_host;
                }
            }
        }
        return tipStrId;
    }
}
