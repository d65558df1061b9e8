/*
 * Uploads one file in the background, using a request from OkHttpUtil.getFileRequest, and reports
 * the outcome to an optional listener on the UI thread. The result is 0 when the HTTP status is
 * 2xx, and 1 for any other status or an IOException. The execute arguments are ignored, because
 * the file comes from the constructor.
 */
package com.sylarex.newthinker.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.io.IOException;

import okhttp3.Request;
import okhttp3.Response;

public class UploadLogUtilsAsync extends AsyncTask<String, Integer, Integer> {
    private String url = "https://www.vendor.example/thinker/upload/log/debug_upload.php";
    private Context context;
    private String filePath;
    private String fileName;
    private UpLoadListiner listiner;
    private long totalSize;

    public UploadLogUtilsAsync(Context context, String filePath, String fileName) {
        this.context = context;
        this.filePath = filePath;
        this.fileName = fileName;
    }

    @Override
    protected Integer doInBackground(String... params) {
        try {
            Request request = OkHttpUtil.getFileRequest(url, fileName, filePath);
            Response response = OkHttpUtil.getOkHttpClient().newCall(request).execute();
            boolean successful = response.isSuccessful();
            // Closing the response releases its connection; only the status flag is needed after
            // this point.
            response.close();
            if (successful) {
                return 0;
            } else {
                return 1;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 1;
    }

    @Override
    protected void onPostExecute(Integer result) {
        // The listener must be set before the task finishes; otherwise the result is dropped.
        if (listiner != null) {
            listiner.onUpLoadRe(result);
        }
        super.onPostExecute(result);
    }

    public void setListiner(UpLoadListiner listiner) {
        this.listiner = listiner;
    }

    public interface UpLoadListiner {
        void onUpLoadRe(int state);
    }

}
