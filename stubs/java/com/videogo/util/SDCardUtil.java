// Stand-in for the EZVIZ demo's SDCardUtil: external storage state and free bytes.
package com.videogo.util;

import android.os.Environment;
import android.os.StatFs;

public class SDCardUtil {
    public static boolean isSDCardUseable() {
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    public static long getSDCardRemainSize() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
