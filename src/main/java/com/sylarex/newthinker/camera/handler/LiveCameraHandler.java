/*
 * Turns status messages from the camera layer into UI feedback: it hides or shows a progress bar,
 * shows toasts, starts playback or sends a local WRONG_PASSWORD broadcast. handleMessage picks one
 * of three branches from cameraType, which setCameraInfo sets, and each branch then dispatches on
 * msg.what. Each branch reads fields that must be set before its messages arrive. setCameraInfo
 * supplies the camera, monitor and bar. setTKCameraUtil is needed for type 0, and setYSCameraUtil
 * for every type other than 0 and 2.
 */
package com.sylarex.newthinker.camera.handler;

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
import com.sylarex.newthinker.camera.utils.YSCameraLiveUtil;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.videogo.errorlayer.ErrorInfo;

public class LiveCameraHandler extends Handler {
  private int cameraType;
  private MyCamera camera;
  private Context context;
  private MonitorExt monitor;
  private CameraUtils tkCameraUtil;
  private YSCameraLiveUtil ysCameraUtil;
  private ProgressBar loadBar;

  private final static int STS_RECEIVE_FRAME_DATD = 98;
  private final static int MSG_SET_VEDIOMODE_FAIL = 106;
  private final static int MSG_SET_VEDIOMODE_SUCCESS = 105;
  private final static int LC_MSG_PLAY_SUCCESS = 1010;

  private final static int STS_CHANGE_CHANNEL_STREAMINFO = 99;

  public LiveCameraHandler(Context context) {
    // Keeps the application context, which toasts and LocalBroadcastManager use, so the handler
    // does not hold on to the caller's own context, such as an activity.
    this.context = context.getApplicationContext();
  }

  public void setCameraInfo(MyCamera myCamera, MonitorExt monitor, int cameraType, ProgressBar loadBar) {
    this.camera = myCamera;
    this.monitor = monitor;
    this.cameraType = cameraType;
    this.loadBar = loadBar;
  }

  public void setYSCameraUtil(YSCameraLiveUtil ysCameraUtil) {
    this.ysCameraUtil = ysCameraUtil;
  }

  public void setTKCameraUtil(CameraUtils tkCameraUtil) {
    this.tkCameraUtil = tkCameraUtil;
  }

  @Override
  public void handleMessage(Message msg) {
    // Type 0 codes are connection states; code 2 starts playback through tkCameraUtil, but only
    // once setCameraInfo has supplied a camera.
    if (cameraType == 0) {
      // TUTK 摄像头连接状态
      switch (msg.what) {
        case 2:
          if (camera != null) {
            tkCameraUtil.playmoniter(monitor, camera);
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
          if (loadBar != null) {
            loadBar.setVisibility(View.GONE);
          }
          break;
        default:
          break;
      }
    } else if (cameraType == 2) {
      if (msg.what == LC_MSG_PLAY_SUCCESS) {
        // Type 2 reacts to this one message only, and loadBar must be non-null here, unlike the
        // null-checked type 0 path.
        loadBar.setVisibility(View.GONE);
      }
    } else {
      Log.e("CameraHandler", "handleMessage: " + msg.what);
      switch (msg.what) {
        case 100:
          // Returns before super.handleMessage when any of the three player fields is still null,
          // so the video level is applied only once player, camera and device info all exist.
          if (ysCameraUtil.mCameraInfo == null || ysCameraUtil.mEZPlayer == null || ysCameraUtil.mDeviceInfo == null) {
            return;
          }
          ysCameraUtil.setVideoLevel();
          break;
        // 视频开始加载
        case 125:
          Log.e("CameraHandler", "handleMessage:  =  MSG_REALPLAY_PLAY_START");
          loadBar.setVisibility(View.VISIBLE);

          break;
        // 视频加载成功
        case 102:
          Log.e("CameraHandler", "handleMessage:  =  MSG_REALPLAY_PLAY_SUCCESS");
          loadBar.setVisibility(View.GONE);
          ysCameraUtil.handlePlaySuccess();

          break;
        // 视频加载失败
        case 103:
          // Playback is stopped before the error is inspected, so it stops even when msg.obj
          // carries nothing; when present, msg.obj must be an ErrorInfo or the cast throws.
          ysCameraUtil.stopRealPlay();
          if (msg.obj != null) {
            ErrorInfo errorInfo = (ErrorInfo) msg.obj;
            switch (errorInfo.errorCode) {
              // These two error codes get the same WRONG_PASSWORD broadcast as type 0 status 5;
              // any other code shows a generic play-failure toast.
              case 400035:
              case 400036:
                LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("WRONG_PASSWORD"));
                break;
              default:
                ToastUtils.show(context, R.string.realplay_play_fail);
                break;
            }
          }
          break;
        // 开始连接
        case 126:
          Log.e("CameraHandler", "handleMessage:  =  MSG_REALPLAY_CONNECTION_START");
          break;

        // 连接成功
        case 127:
          Log.e("CameraHandler", "handleMessage:  =  MSG_REALPLAY_CONNECTION_SUCCESS");
          break;
        // 视频分辨率切换成功
        case MSG_SET_VEDIOMODE_SUCCESS:
          ysCameraUtil.handleSetVedioModeSuccess();
          break;
        // 视频分辨率切换失败
        case MSG_SET_VEDIOMODE_FAIL:
          ToastUtils.show(context, R.string.realplay_set_vediomode_fail);
          break;
        default:
          break;
      }

    }

    // Reached for every message except the early return in case 100.
    super.handleMessage(msg);
  }
}
