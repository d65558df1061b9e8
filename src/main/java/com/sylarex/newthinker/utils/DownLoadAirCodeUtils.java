/*
 * Downloads a database file named ir_<num>.db from a server by HTTP POST on a background thread
 * and reports the outcome on a progress dialog. downAirCodeThread builds the URL from the stored
 * IP preference, starts DownloadFileRunnable and shows a waiting dialog. The runnable writes to a
 * temporary file, renames it into the app's database directory and posts a success or failure
 * message to mHandler. mHandler then updates the dialog and, on success, calls the optional
 * OnCodeFileDownLoadOk callback.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.widget.progress.ProgressTool;
import com.sylarex.newthinker.widget.progress.ProgressToolOption;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class DownLoadAirCodeUtils {

    /**
     * Message codes for mHandler; the download thread posts one of them when it finishes.
     */
    private final int MESSAGE_DOWNIRLIB_SUCCESS = 2;

    private final int MESSAGE_DOWNIRLIB_FAIL = 3;

    /**
     * Passed to showSuccess after a successful download; it stays true only for the one-argument
     * constructor.
     */
    private boolean finishAty = true;
    private Context context;

    private OnCodeFileDownLoadOk downLoadOk;
    private ProgressTool progressTool;

    /**
     * Keeps the application context for strings and file paths, but builds the progress tool from
     * the context as passed.
     */
    public DownLoadAirCodeUtils(Context context) {
        this.context = context.getApplicationContext();

        progressTool = new ProgressTool(context);
        initPregssTool(context);
    }

    /**
     * Keeps the context as passed, sets finishAty to false and stores the callback to run after a
     * successful download.
     */
    public DownLoadAirCodeUtils(Context context, OnCodeFileDownLoadOk downLoadOk) {
        this.context = context;
        finishAty = false;
        this.downLoadOk = downLoadOk;
        initPregssTool(context);
    }

    private void initPregssTool(Context context) {
        progressTool = new ProgressTool(context);
        ProgressToolOption option = new ProgressToolOption();
        option.longTimeout = 1600;
        option.shortTimeout = 1000;
        option.waittingTimeout = 0;
        option.showImage = true;
        progressTool.setOption(option);
    }

    /**
     * Builds the URL from the "IP" preference, which falls back to a default host, on port 5656.
     * It starts the download on a new thread and then shows the waiting dialog. mHandler later
     * replaces that dialog's content with the success or failure message.
     */
    public void downAirCodeThread(int num) {
        String downURL = "http://" + SharePrefUtil.getString(
                context, "IP", "203.0.113.10")
                + ":5656/smart/down_new_aclib.php";
        Log.e("DownLoadAirCodeUtils", " url:" + downURL);

        // 线程下载空调码库
        DownloadFileRunnable download = new DownloadFileRunnable(num, downURL);
        new Thread(download).start();

        String tip = context.getResources().getString(
                R.string.text_irlib_download_tip);
        progressTool.showDialog(tip, false, false, null, null, true);
    }

    /**
     * 下载码库文件
     */
    class DownloadFileRunnable implements Runnable {
        int fileNum;
        public String downURL;
        String filename = null;
        public boolean interceptFlag = false;

        public DownloadFileRunnable(int num, String url) {
            // Example: num 7 gives ir_7.db, which getDatabasePath resolves under the app's
            // database directory.
            filename = String.format("ir_%d.db", num);
            downURL = url;
            fileNum = num;
        }

        @Override
        public void run() {

            try {

                File file = context.getDatabasePath(filename);
                URL url = new URL(downURL);

                HttpURLConnection conn = (HttpURLConnection) url
                        .openConnection();
                conn.setConnectTimeout(10 * 1000);
                // A read stall of more than three seconds throws SocketTimeoutException, which is
                // an IOException and so ends in the failure message.
                conn.setReadTimeout(3 * 1000);
                conn.setRequestMethod("POST");
                conn.setDoOutput(true);

                StringBuffer params = new StringBuffer();
                // The request body is form-encoded as num=<fileNum>&md5=... and is written before
                // the response is read.
                params.append("num").append("=").append(String.format("%d", fileNum)).append("&")
                        .append("md5").append("=").append("123456");

                byte[] bypes = params.toString().getBytes();

                // Calling getOutputStream already opens the connection, so the later connect()
                // does no further work.
                conn.getOutputStream().write(bypes);

                conn.connect();

                InputStream inputstream = null;
                FileOutputStream outstream = null;
                File tmpFile = null;
                try {
                    inputstream = conn.getInputStream();

                    String path = file.getAbsolutePath();

                    Log.e("DownLoadAirCodeUtils", " path:" + path);

                    file = new File(path);
                    // Writing to a .tmp sibling and renaming only after the whole stream is read
                    // keeps a partly downloaded file from replacing an existing database.
                    tmpFile = new File(path + ".tmp");
                    outstream = new FileOutputStream(tmpFile);
                    byte[] buffer = new byte[1024];
                    int len = 0;

                    while ((len = inputstream.read(buffer)) > 0) {

                        outstream.write(buffer, 0, len);
                        // When interceptFlag is set, the loop stops after writing the current
                        // chunk and the rename below is skipped.
                        if (interceptFlag) {
                            break;
                        }
                    }
                    outstream.close();
                    outstream = null;
                    // A failed rename becomes an IOException so that the failure message is sent.
                    if (!interceptFlag && !tmpFile.renameTo(file)) {
                        throw new IOException("rename failed: " + path);
                    }
                } finally {
                    closeQuietly(outstream);
                    closeQuietly(inputstream);
                    conn.disconnect();
                    // After a successful rename the temporary file no longer exists; after a
                    // stopped copy or an exception it is deleted here.
                    if (tmpFile != null && tmpFile.exists()) {
                        tmpFile.delete();
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_FAIL);
                return;
            } catch (IOException e) {
                e.printStackTrace();
                mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_FAIL);
                return;
            }

            mHandler.sendEmptyMessage(MESSAGE_DOWNIRLIB_SUCCESS);
        }
    }

    /**
     * Created by the default Handler constructor while this object is constructed, so messages run
     * on the Looper of the thread that built this object. This moves the dialog updates off the
     * worker thread.
     */
    Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MESSAGE_DOWNIRLIB_SUCCESS:

                    String text = context
                            .getString(R.string.text_down_irlib_success);

                    progressTool.showSuccess(text, finishAty);

                    // The callback runs only on success and only after the dialog has been
                    // updated.
                    if (downLoadOk != null)
                        downLoadOk.onSuccess();

                    break;
                case MESSAGE_DOWNIRLIB_FAIL:
                    // Failure reuses showSuccess with the failure text, always passes false, and
                    // does not call the callback.
                    progressTool.showSuccess(
                            context.getString(R.string.text_down_irlib_fail),
                            false);
                    break;
            }
        }
    };

    /**
     * Closes c if it is not null, and logs an IOException instead of throwing it so the rest of
     * the finally block still runs.
     */
    private static void closeQuietly(Closeable c) {
        if (c == null) {
            return;
        }
        try {
            c.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public interface OnCodeFileDownLoadOk {
        void onSuccess();
    }
}
