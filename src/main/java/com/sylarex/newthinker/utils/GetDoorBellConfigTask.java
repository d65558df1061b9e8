/*
 * Runs an asynchronous job that connects a doorbell player handle by uid and password, unless the
 * device is already connected, and then reads the device's full configuration as a string.
 * Connection state changes go to the observer from the worker thread. The configuration goes to
 * the observer on the main thread. onDestory detaches the observer; if it is called with true, the
 * player handle is destroyed when the task finishes, instead of a result being delivered.
 */
package com.sylarex.newthinker.utils;

import android.os.AsyncTask;
import android.util.Log;

import com.ixretro.entity.ConnectStatus;
import com.ixretro.playlibrary.TOCOPlayer;

public class GetDoorBellConfigTask extends AsyncTask<String, Integer, String> {

    private String TAG = "GetDoorBellConfigTask";
    //播放器句柄，连接设备和销毁设备用的
    private int mPlayerHandler;
    private GetConfigObserve observe;
    private boolean isConnected;
    private boolean isFinish;
    private boolean isDoing;
    /**
     * isDoing is true from the start of doInBackground until onPostExecute runs.
     */
    public boolean isDoing() {
        return isDoing;
    }

    public GetDoorBellConfigTask(int playerHandler, String tag, GetConfigObserve observe) {
        mPlayerHandler = playerHandler;
        this.observe = observe;
        TAG = tag;
    }

    @Override
    protected String doInBackground(String... args) {
        // args[0] is a ConnectStatus ordinal in decimal, args[1] the uid and args[2] the password.
        // When already CONNECTED, the configs are fetched without connecting again.
        ConnectStatus status = ConnectStatus.values()[Integer.valueOf(args[0])];
        String uid = args[1];
        String psd = args[2];
        String result = "";
        isDoing = true;
        int rspCode = 0;
        if (status != ConnectStatus.CONNECTED) {
            // This callback and the later state callbacks run on the background thread, so
            // observers must switch threads before touching views.
            refreshState(ConnectStatus.CONNECTING);
            //通过Uid 连接设备
            rspCode = TOCOPlayer.TOCO_Connect(
                    mPlayerHandler,
                    uid,
                    null,
                    psd,
                    "1.0.0",
                    null,
                    null
            );
        }
        // A response code of 0 means the connection succeeded; it also stays 0 when the connect
        // step is skipped because the device was already CONNECTED.
        if (rspCode == 0) {
            isConnected = true;
            refreshState(ConnectStatus.CONNECTED);
            byte[] rsp = new byte[2049];
            //获取所有配置信息
            rspCode = TOCOPlayer.TOCO_GetAllConfigs(
                    mPlayerHandler,
                    rsp
            );
            // Unused bytes of the buffer decode as U+0000, and trim strips them from the end.
            result = new String(rsp).trim();
        } else {
            isConnected = false;
            refreshState(ConnectStatus.DIS_CONNECTED);
        }

        return result;
    }

    private void refreshState(ConnectStatus status) {
        if (observe != null) {
            observe.refreshState(status);
        }
    }

    @Override
    protected void onPostExecute(String value) {
        super.onPostExecute(value);
        isDoing = false;
        Log.e(TAG, " isFinish-----------------------------" + isFinish);
        // After onDestory(true) the player handle is released here, and no result is delivered.
        if (isFinish) {
            TOCOPlayer.TOCO_DestroyPlayer(mPlayerHandler);
        } else {
            if (observe != null) {
                observe.onResult(value);
            }
        }
    }

    public void onDestory(boolean isFinish) {
        Log.e(TAG, " onDestory-----------------------------" + isFinish);
        // Clearing the observer stops all later callbacks, including state updates still pending
        // from doInBackground.
        observe = null;
        this.isFinish = isFinish;
    }

    public interface GetConfigObserve {
        void onResult(String value);

        void refreshState(ConnectStatus status);
    }
}
