/*
 * Receives camera events as Handler messages and turns them into UI reactions: hiding the loading
 * bar, showing toasts, broadcasting WRONG_PASSWORD locally, or calling into CameraUtils and
 * YingShiCameraUtils. One shared instance is kept. Screens call setCameraInfo to point it at their
 * camera, monitor view and progress bar, and call onDestory to drop the views. cameraType decides
 * how msg.what is read: type 0 uses the codes posted by OnCameraListener, and any other type uses
 * the codes in the second switch.
 */
package com.sylarex.newthinker.interfaceimp;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.View;
import android.widget.ProgressBar;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.MonitorExt;
import com.sylarex.newthinker.camera.MyCamera;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.videogo.errorlayer.ErrorInfo;
import com.videogo.ui.util.YingShiCameraUtils;

public class CameraHandler extends Handler {
    private static final String TAG = "CameraHandler";
    /**
     * Same value OnCameraListener posts for each received frame.
     */
    private static final int STS_RECEIVE_FRAME_DATD = 98;
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
    private static final int MSG_SET_VEDIOMODE_SUCCESS = 105;
    private static final int MSG_SET_VEDIOMODE_FAIL = 106;

    private ProgressBar loadBar;
    private Application application;
    private Context context;
    private MyCamera camera;
    /**
     * When true, the next frame message clears the monitor's background once and resets the flag.
     */
    private boolean needResrtMonitorBackground = false;
    private MonitorExt monitor;
    private int cameraType;
    /**
     * Volatile so the double-checked locking in getInstance does not hand another thread a partly
     * built object.
     */
    private volatile static CameraHandler instance;


    private CameraHandler(Application application) {
        this.application = application;
        this.context = application.getApplicationContext();
    }


    /**
     * Only the first call's Application is kept; later arguments are ignored once the instance
     * exists.
     */
    public static CameraHandler getInstance(Application application) {
        if (instance == null) {
            synchronized (CameraHandler.class) {
                if (instance == null) {
                    instance = new CameraHandler(application);
                }
            }
        }
        return instance;
    }

    /**
     * Returns the shared instance so calls can be chained; a null loadBar is only logged and does
     * not stop the flag from being set.
     */
    public CameraHandler setNeedResrtMonitorBackground(boolean needResrtMonitorBackground) {
        if (loadBar == null) {
            Log.e(TAG, "setNeed loadBar == null");
        }
        this.needResrtMonitorBackground = needResrtMonitorBackground;
        return instance;
    }


    public void setProgressBar(ProgressBar loadBar) {
        this.loadBar = loadBar;
    }

    /**
     * Replaces the whole target at once; cameraType set here picks which switch in handleMessage
     * runs.
     */
    public void setCameraInfo(MyCamera camera, MonitorExt monitor, int cameraType, ProgressBar loadBar) {
        this.camera = camera;
        this.monitor = monitor;
        this.cameraType = cameraType;
        this.loadBar = loadBar;
    }

    @Override
    public void handleMessage(Message msg) {
        // In this branch codes 2, 4, 5, 6 and 8 arrive from session or channel callbacks, which
        // pass their result code as msg.what.
        if (cameraType == 0) {
            Log.e(TAG, "handleMessage: msg.what =  " + msg.what);
            switch (msg.what) {
                case 2:
                    if (camera != null) {
                        // Starts playback into the current monitor only when a camera has been
                        // set.
                        CameraUtils.getInstance(application).playmoniter(monitor, camera);
                    }
                    break;
                case 4:
                    ToastUtils.show(context, R.string.text_unknow_dev);
                    break;
                case 5:
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("WRONG_PASSWORD"));
                    break;
                case 6:
                    ToastUtils.show(context, R.string.text_request_time_out);
                    break;
                case 8:
                    ToastUtils.show(context, R.string.text_connect_fial);
                    break;
                case STS_RECEIVE_FRAME_DATD:
                    // Example: after setNeedResrtMonitorBackground(true), the first frame sets the
                    // background to null and later frames leave it alone.
                    if (monitor != null && needResrtMonitorBackground == true) {
                        monitor.setBackgroundDrawable(null);
                        needResrtMonitorBackground = false;
                    }
                    if (loadBar != null) {
                        loadBar.setVisibility(View.GONE);
                    }
                    break;
            }
        } else {
            switch (msg.what) {
                case 100:// 发送码流信息
                    // Each check calls getInstance again; if any of the three player fields is
                    // null, the method returns here and super.handleMessage is skipped.
                    if (YingShiCameraUtils.getInstance(application).mCameraInfo != null
                            && YingShiCameraUtils.getInstance(application).mEZPlayer != null
                            && YingShiCameraUtils.getInstance(application).mDeviceInfo != null) {
                        YingShiCameraUtils.getInstance(application).setVideoLevel();
                    } else {
                        return;
                    }
                    break;
                case 102:// 启播成功
                    if (loadBar != null) {
                        loadBar.setVisibility(View.GONE);
                    }
                    YingShiCameraUtils.getInstance(application).handlePlaySuccess();
                    break;
                case 103:// 启播失败
                    // 出错后，停止播放
                    YingShiCameraUtils.getInstance(application).stopRealPlay();
                    // With no ErrorInfo attached, playback is still stopped, but no toast or
                    // broadcast follows.
                    if (msg.obj != null) {
                        Log.e(TAG, "handleMessage: " + (((ErrorInfo) msg.obj).errorCode));
                        switch (((ErrorInfo) msg.obj).errorCode) {
                            case 400035:
                            case 400036:
                                // Both error codes send the same WRONG_PASSWORD action as code 5
                                // in the type 0 branch, so listeners see one action for both
                                // camera kinds.
                                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("WRONG_PASSWORD"));
                                break;
                            default:
                                ToastUtils.show(context, R.string.realplay_play_fail);
                                break;
                        }
                    }
                    break;
                case MSG_SET_VEDIOMODE_SUCCESS:// 切换码流成功
                    YingShiCameraUtils.getInstance(application).handleSetVedioModeSuccess();
                    break;
                case MSG_SET_VEDIOMODE_FAIL:// 切换码流失败
                    ToastUtils.show(context, R.string.realplay_set_vediomode_fail);
                    break;
                case 125:// 启播开始
                    Log.e(TAG, "handleMessage:  =  MSG_REALPLAY_PLAY_START");
                    // The loading bar is hidden on both this message and 102, whichever arrives
                    // first.
                    if (loadBar != null) {
                        loadBar.setVisibility(View.GONE);
                    }
                    break;
                case 126:// 连接开始
                    Log.e(TAG, "handleMessage:  =  MSG_REALPLAY_CONNECTION_START");
                    break;
                case 127:// 连接成功
                    Log.e(TAG, "handleMessage:  =  MSG_REALPLAY_CONNECTION_SUCCESS");
                    break;
                default:
                    break;
            }
        }
        super.handleMessage(msg);
    }


    /**
     * Clears the view references held by the shared instance; camera and cameraType stay set, and
     * the null checks above make later messages skip the view updates.
     */
    public void onDestory() {
        loadBar = null;
        monitor = null;
    }
}
