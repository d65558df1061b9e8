// Stand-in for the EZVIZ demo's EZUtils: picks a device's camera by index and saves captures.
package com.videogo.ui.util;

import android.graphics.Bitmap;

import com.videogo.exception.InnerException;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

public class EZUtils {
    public static EZCameraInfo getCameraInfoFromDevice(EZDeviceInfo deviceInfo, int index) {
        List<EZCameraInfo> cameras = deviceInfo == null ? null : deviceInfo.getCameraInfoList();
        return cameras == null || index < 0 || index >= cameras.size() ? null : cameras.get(index);
    }

    public static void saveCapturePictrue(String filePath, Bitmap bitmap) throws InnerException {
        File file = new File(filePath);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out)) {
                throw new InnerException("compress failed: " + filePath);
            }
        } catch (java.io.IOException e) {
            throw new InnerException(e.getMessage());
        }
    }
}
