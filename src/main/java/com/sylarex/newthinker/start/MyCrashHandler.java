/*
 * Catches uncaught exceptions process-wide and writes a report with app version, memory class,
 * Build fields and stack trace to external storage. It uploads the report in non-debug builds and
 * then passes the crash on. getInstance hands out one shared handler, and init must be called with
 * a Context before any crash, because uncaughtException needs that context and the folder name.
 * The upload is awaited before finishCrash forwards to the earlier default handler, or kills the
 * process when there was none.
 */
package com.sylarex.newthinker.start;

import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;

import com.sylarex.newthinker.utils.APKUtils;
import com.sylarex.newthinker.utils.OkHttpUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class MyCrashHandler implements Thread.UncaughtExceptionHandler {

    private DateFormat formatter; // 格式化时间
    private String afileName; // 崩溃信息日志目录
    private Context context;// 上下文对象
    private static MyCrashHandler myCrashHandler; // CrashHandler对象
    private Thread.UncaughtExceptionHandler mDefaultHandler; // 原默认处理器

    private MyCrashHandler() {
    }

    /**
     * Creation is synchronized and lazy, so concurrent first calls still share one instance.
     */
    public synchronized static MyCrashHandler getInstance() {

        if (myCrashHandler != null) {
            return myCrashHandler;
        } else {
            myCrashHandler = new MyCrashHandler();
            return myCrashHandler;
        }
    }

    // 初始化
    public void init(Context context) {
        this.context = context;
        afileName = "/NewBenny";
        Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        // This keeps a second init from storing this handler as its own predecessor, which would
        // make finishCrash call back into itself.
        if (previous != this) {
            mDefaultHandler = previous;
        }
        Thread.setDefaultUncaughtExceptionHandler(this);
    }

    @Override
    public void uncaughtException(Thread t, Throwable e) {
        String versionInfo = getVersionInfo();
        String mobileInfo = getMobileInfo();
        String errorInfo = getErrorInfo(e);
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        int memorySize = am.getMemoryClass();
        String logInfo = "";
        logInfo += ("APP Version:" + versionInfo) + "\r\n";
        logInfo += ("memorySize:" + memorySize) + "\r\n";
        logInfo += mobileInfo;
        logInfo += errorInfo;
        // The formatter is created here because both saveToPhone and UploadTask format the current
        // time with it, so it must exist before either runs.
        if (formatter == null) {
            formatter = new SimpleDateFormat("yyyyMMddHHmmss");
        }
        // 保存到手机
        saveToPhone(logInfo);
        // Debug builds keep the local file but skip the network upload.
        if (APKUtils.isApkInDebug(context)) {
            finishCrash(t, e);
            return;
        }
        // 上传到后台
        try {
            // get() blocks the crashing thread until the upload finishes or fails, so the report
            // goes out before the process is handed on or killed.
            new UploadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, logInfo).get();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        finishCrash(t, e);
    }

    private void finishCrash(Thread t, Throwable e) {
        if (mDefaultHandler != null) {
            mDefaultHandler.uncaughtException(t, e);
        } else {
            android.os.Process.killProcess(android.os.Process.myPid());
        }
    }

    private class UploadTask extends AsyncTask<String, Void, Void> {
        @Override
        protected Void doInBackground(String... params) {
            try {
                long curTime = System.currentTimeMillis();
                // nextInt(899999) + 100001 yields 100001 to 999999, which, together with the
                // millisecond time, separates reports made within the same second.
                String fileName = "crash_" + (formatter.format(new Date()) + "_"
                        + (new Random().nextInt(899999) + 100001) + "_" + curTime) + ".log";
                final String logUrl = "http://www.crashlog.example/upload/log/android_np.php";
                String result = OkHttpUtil.getOkHttpClient()
                        .newCall(OkHttpUtil.getFileRequest(logUrl, "myFile", fileName, params[0])).execute().body().string();
                Log.e("MyCrashHandler", " result:" + result);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
    }

    private void saveToPhone( String info) {
        String time = formatter.format(new Date());
        String fileName = "crash-" + time + ".log";
        // Nothing is written when external storage is not mounted, and write errors are only
        // printed so crash handling carries on.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            String path = Environment.getExternalStorageDirectory().getPath() + "/" + afileName + "/crash/";
            File dir = new File(path);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            try {
                FileOutputStream fos = new FileOutputStream(path + fileName);
                fos.write(info.getBytes());
                fos.close();
                Log.e("MyCrashHandler", " save.............................ok");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private String getErrorInfo(Throwable throwable) {
        StringWriter writer = new StringWriter();
        PrintWriter pw = new PrintWriter(writer);
        throwable.printStackTrace(pw);
        pw.close();
        String error = writer.toString();
        return error;
    }

    private String getMobileInfo() {
        StringBuffer sb = new StringBuffer();
        try {
            Field[] fields = Build.class.getDeclaredFields();
            for (Field field : fields) {
                field.setAccessible(true);
                String name = field.getName();
                // Each declared Build field is read through reflection with a null receiver; the
                // first failure ends the loop through the catch, keeping the lines already
                // appended.
                String value = field.get(null).toString();
                sb.append(name + "=" + value);
                sb.append("\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sb.toString();
    }

    /**
     * Returns "None" when the package lookup fails.
     */
    private String getVersionInfo() {
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return pi.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "None";
    }
}
