/*
 * Background task that prepares the app's database directory. It deletes two superseded IR library
 * files and copies the current IR library from a raw resource when it is absent. It then copies
 * the TV and IPTV library sets listed in DbCodeDevData. Each set is copied only when one marker
 * file of that set is missing, and the execute parameters are ignored.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.DbCodeDevData;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

public class DataBaseCopyUtil extends AsyncTask<String, Void, Void> {

    private Context context;

    public DataBaseCopyUtil(Context context) {
        // The application context outlives any Activity that starts the task.
        this.context = context.getApplicationContext();
    }

    @Override
    protected Void doInBackground(String... arg0) {
        // 数据库路径
        File oldPath = context.getDatabasePath("irlib_2018.db");
        File oldPath2 = context.getDatabasePath("irlib_20180903_se.db");
        File newPath = context.getDatabasePath("irlib_20181213.db");
        File tvPath = context.getDatabasePath("tv_3000.db");
        File iptvPath = context.getDatabasePath("iptv_001.db");
        // 旧库删除
        if (oldPath.exists() && oldPath.isFile()) {
            oldPath.delete();
        }
        if (oldPath2.exists() && oldPath2.isFile()) {
            oldPath2.delete();
        }

        Log.e("DataBaseCopyUtil"," newPath:"+newPath.getPath());
        if (!newPath.exists()) {
            // mkdirs on the file's own path creates the databases folder and its parents. Deleting
            // that empty leaf directory leaves the parents in place, so FileOutputStream can
            // create the file.
            newPath.mkdirs();
            newPath.delete();
            copyDatabase(context, R.raw.irlib_20181213, newPath.toString());
        }

        DbCodeDevData devData = null;
        if (!tvPath.exists()) {
            devData = new DbCodeDevData();
            // tvLibsNumber and tvLibsStrings are parallel arrays: entry i pairs a raw resource id
            // with the database file name it is copied to; the IPTV arrays below work the same
            // way.
            for (int i = 0; i < devData.tvLibsNumber.length; i++) {
                int tvIrId = devData.tvLibsNumber[i];
                String dbName = devData.tvLibsStrings[i];
                File devFilePath = context.getDatabasePath(dbName);
                copyDatabase(context, tvIrId, devFilePath.toString());
            }
        }

        if (!iptvPath.exists()) {
            Log.e("DataBaseCopyUtil"," copyIPTV");
            // One DbCodeDevData instance serves both loops when the TV set was also copied.
            if (devData == null) {
                devData = new DbCodeDevData();
            }
            for (int i = 0; i < devData.ipTvLibsNumber.length; i++) {
                int ipIrId = devData.ipTvLibsNumber[i];
                String ipdbName = devData.iptvLibsStrings[i];
                File devFilePath = context.getDatabasePath(ipdbName);
                copyDatabase(context, ipIrId, devFilePath.toString());
            }
        }
        return null;

    }

    /**
     * Streams the raw resource in 8 KB chunks. out is closed and nulled inside try, so a failing
     * close also counts as a failure. On any exception the partial file is deleted, leaving the
     * path absent so a later run copies it again.
     */
    private void copyDatabase(Context context, int raw, String filePath) {
        InputStream in = null;
        FileOutputStream out = null;
        try {

            in = context.getResources().openRawResource(raw);
            out = new FileOutputStream(filePath);

            byte[] buff = new byte[8192];
            int rc = 0;

            while ((rc = in.read(buff)) > 0) {
                out.write(buff, 0, rc);
            }
            out.close();
            out = null;

        } catch (Exception e) {
            closeQuietly(out);
            out = null;
            new File(filePath).delete();
        } finally {
            closeQuietly(out);
            closeQuietly(in);
        }
    }

    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (Exception ignored) {
            }
        }
    }
}
