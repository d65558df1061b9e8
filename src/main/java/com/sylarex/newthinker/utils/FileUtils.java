/*
 * Deletes the app's own downloaded APK from external storage, using a file name built from the
 * installed versionName.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.util.Log;

import java.io.File;

public class FileUtils {
    public static void delApkFil(Context context) {
        PackageManager pckMan = context.getPackageManager();
        PackageInfo packageInfo = null;
        try {
            packageInfo = pckMan.getPackageInfo(context.getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // Example: versionName 2.1 gives <external storage>/NewThinker/SylaRex_2.1.apk.
            String path = Environment.getExternalStorageDirectory() + "/NewThinker/SylaRex_" + versionName + ".apk";
            File f = new File(path);
            // Only an existing regular file is deleted; a missing file or a directory just logs
            // noFile.
            if (f.exists() && f.isFile()) {
                if (f.delete()) {
                    Log.e("delApkFil", "del: " + path);
                } else {
                    Log.e("delApkFil", "delFial: " + path + " fialPath:" + f.getPath());
                }
            } else {
                Log.e("delApkFil", "noFile: ");
            }
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

    }
}
