package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.content.PermissionChecker;

/**
 * Checks whether a permission is granted, choosing the check by the device SDK and the app's
 * target SDK.
 */
public class PermissionUtil {
    public static boolean checkSelfPermissionGranted(Context context, String permission) {
        // Below Android M, permissions are granted at install time, so this returns true.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int target = PermissionUtil.getTargetSdkVersion(context);
        // Apps targeting below 23 use the support PermissionChecker, which also looks at app-op
        // state.
        if (target < 23) {
            return PermissionChecker.checkSelfPermission(context, permission) == PermissionChecker.PERMISSION_GRANTED;
        } else {
            return context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
        }
    }

    /**
     * Returns 23 if the package cannot be found, which sends the caller to the runtime permission
     * check.
     */
    public static int getTargetSdkVersion(Context context) {
        int targetVersion = 23;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), 0);
            targetVersion = info.applicationInfo.targetSdkVersion;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return targetVersion;
    }
}
