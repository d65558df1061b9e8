/*
 * Receives the native library's debug log callbacks and, when enabled, writes selected ones to
 * Logcat. Link, macro, user, security and network-list callbacks are accepted and ignored.
 * getFileFromBytes is a standalone helper that appends a string to a file under external storage.
 */
package com.sylarex.newthinker.handle;

import android.os.Environment;
import android.util.Log;

import com.gl.DebugDevInfo;
import com.gl.DebugHandleObserver;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class DebugHandleImp extends DebugHandleObserver {

    /**
     * Controls every Logcat call in this class. Only the constructor assigns it, and it sets it to
     * false.
     */
    private boolean debug;
    public DebugHandleImp() {
        debug = false;
    }


    @Override
    public void onDebugLogOutputResponse(String log) {
        if(debug){
            // General log lines that contain any of these keep-alive, discovery or link message
            // names are dropped. All other lines are logged.
            if (log.contains("deviceKeepAliveReq")
                    || log.contains("deviceKeepAliveResp")
                    || log.contains("deviceDiscoverLocalReq")
                    || log.contains("deviceLinkReq")
                    || log.contains("deviceDiscoverLocalResp") ) {
                return;
            }
            Log.e("onDebugLogOutput", " DebugHandleImp_log:::::::::::" + log);
        }
    }

    @Override
    public void onDebugLinkLogResponse(String log) {

    }

    @Override
    public void onDebugNetworkLogResponse(String log) {
        if(debug){
            Log.e("onDebugLogOutput", "onDebugNetworkLogResponse: " + log);
        }
    }

    @Override
    public void onDebugDatabaseLogResponse(String log) {
        if(debug){
            Log.e("onDebugDatabaseLog", " log:" + log);
        }

    }

    @Override
    public void onDebugMacroLogResponse(String log) {

    }

    @Override
    public void onDebugUserLogResponse(String log) {

    }

    @Override
    public void onDebugSecurityLogResponse(String log) {

    }

    @Override
    public void onDebugDeviceLogResponse(String log) {
        if(debug){
            Log.e("onDebugDeviceLogResponse", " log:" + log);
        }
    }

    @Override
    public void onNetworkDeviceListResponse(byte col, byte totPage, int curPage) {

    }

    @Override
    public void onNetworkKeepAliveResponse(ArrayList<DebugDevInfo> arrayList) {

    }

    @Override
    public void onNetworkLocalDiscoverResponse(ArrayList<String> arrayList) {

    }

    @Override
    public void onNetworkRemoteConnectResponse(ArrayList<DebugDevInfo> arrayList) {

    }

    public static File getFileFromBytes(String string, String filePath) {
        // The caller's filePath is relative and always goes under NewThinker/DebugHandleLog/ on
        // external storage. A value such as "a/b.txt" therefore ends up in a subfolder.
        filePath = Environment.getExternalStorageDirectory().getPath() + "/NewThinker/DebugHandleLog/" + filePath;
        // String.getBytes() with no argument encodes the text in the platform's default charset.
        byte[] mData = (string).getBytes();
        File file = null;
        BufferedOutputStream stream = null;
        file = new File(filePath);
        try {
            // Creates the missing parent folders before the file itself, because createNewFile
            // fails when its directory does not exist.
            if (!file.exists()) {
                new File(file.getParent()).mkdirs();
                file.createNewFile();
            }

            // The true flag opens the file in append mode, so each call adds to the end of the
            // file and never overwrites it.
            FileOutputStream fstream = new FileOutputStream(file, true);
            stream = new BufferedOutputStream(fstream);
            stream.write(mData);
        } catch (Exception e) {
            Log.e("MianActivity", " error:" + e.getMessage());
            e.printStackTrace();
        } finally {
            // Closing the buffered stream flushes the written bytes and closes the underlying
            // FileOutputStream. Without it the data could stay in the buffer.
            if (stream != null) {
                try {
                    // 关闭文件输出流
                    stream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Returns the File object even when writing failed, because exceptions are logged and
        // swallowed above. A returned value is not proof that anything was written.
        return file;
    }
}
