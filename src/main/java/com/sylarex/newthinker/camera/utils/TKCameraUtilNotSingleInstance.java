/*
 * Drives one camera's connection, live view and snapshots, each instance keeping its own Handler
 * and Application. connectedCermare, playmoniter and stopPlaymoniter each run their camera calls
 * on a new background thread. The last two report progress to the Handler with the codes in
 * CameraConstants, so setHandler must be called before either of them. takePhoto saves frames
 * under NewBenny/Snapshot/<camera UID> on external storage, and showPhoto opens such a folder in
 * GridViewGalleryActivity. getFileNameWithTime names the snapshot files, and getEventType turns
 * event type codes into display text.
 */
package com.sylarex.newthinker.camera.utils;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.GridViewGalleryActivity;
import com.sylarex.newthinker.camera.MonitorExt;
import com.sylarex.newthinker.camera.MyCamera;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;
import java.util.Calendar;

public class TKCameraUtilNotSingleInstance {
  private Handler handler;
  private Application application;

  public TKCameraUtilNotSingleInstance(Application application) {
    this.application = application;
  }

  public void setHandler(Handler handler) {
    this.handler = handler;
  }

  /**
   * 连接摄像头
   *
   * @param mCamera 设备对象
   */
  public void connectedCermare(MyCamera mCamera) {
    final MyCamera mycamera = mCamera;
    // The quality is read on the caller's thread, defaults to 3 when none is saved, and is
    // narrowed to a byte for the stream request sent last.
    final byte videoQuality = (byte) SharePrefUtil.getInt(application, "videoQuality", 3);
    new Thread() {
      @Override
      public void run() {
        // Connects, then starts channel 0 with the stored account and password; every request
        // below goes to channel 0 after start returns, and this thread posts nothing to the
        // handler.
        mycamera.connect(mycamera.getUID());
        mycamera.start(0, mycamera.mAcc, mycamera.mPwd);

        /* 检查设备支持的音视频通道信息 */
        mycamera.sendIOCtrl(0, 808,
                AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());

        /* 检查设备信息 */
        mycamera.sendIOCtrl(0, 816,
                AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());

        /* 获取音频输出格式 */
        mycamera.sendIOCtrl(0, 810,
                AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());

        /* 检查设备时区 */
        mycamera.sendIOCtrl(0, 928,
                AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());

        Log.e("connectedCermare", " videoQuality:" + videoQuality);
        //按保存的画质设置视频参数
        mycamera.sendIOCtrl(0, 800,
                AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(0, videoQuality));

      }
    }.start();


  }

  /**
   * 开始播放视频
   *
   * @param moniter 监视对象
   * @param mycamera 设备对象
   */
  public void playmoniter(MonitorExt moniter, MyCamera mycamera) {

    // The start message is posted before the thread begins, so the UI can show loading at once;
    // success is posted only after startShow returns, and nothing is posted when monitor or camera
    // is null.
    handler.sendEmptyMessage(CameraConstants.MSG_PLAY_START);

    final MonitorExt monitor = moniter;
    final MyCamera mCamera = mycamera;

    new Thread() {
      @Override
      public void run() {
        Log.e("connectedCermare", "playmoniter ------------> ");
        if (monitor != null) {
          monitor.mEnableDither = mCamera.mEnableDither;
          // Dither and zoom are set on the monitor before attachCamera is called with channel 0.
          monitor.setMaxZoom(3.0F);
          monitor.attachCamera(mCamera, 0);

          if (mCamera != null) {
            mCamera.startShow(0, true, true, true);
            handler.sendEmptyMessage(CameraConstants.MSG_PLAY_SUCCESS);
          }
        }
      }
    }.start();
  }

  /**
   * 停止播放视频并断开连接
   *
   * @param moniter 监视对象
   * @param mycamera 设备对象
   */
  public void stopPlaymoniter(MonitorExt moniter, MyCamera mycamera) {

    handler.sendEmptyMessage(CameraConstants.MSG_STOP_START);

    final MonitorExt monitor = moniter;
    final MyCamera mCamera = mycamera;
    new Thread() {
      @Override
      public void run() {
        if (monitor != null) {
          // Detaches the view first, then stops showing, stops channel 0 and disconnects,
          // reversing the connect and play order; MSG_STOP_SUCCESS is posted only when a camera
          // was given.
          monitor.deattachCamera();
        }
        if (mCamera != null) {
          mCamera.stopShow(0);
          mCamera.stop(0);
          mCamera.disconnect();

          handler.sendEmptyMessage(CameraConstants.MSG_STOP_SUCCESS);
        }
      }
    }.start();
  }

  /**
   * 摄像头截图
   */
  public void takePhoto(MyCamera camera, Context context) {

    // Does nothing, not even a toast, when the camera is null or channel 0 is not connected.
    if (camera != null && camera.isChannelConnected(0)) {

      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {

        File ipcamDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NewBenny");
        File tutkDir = new File(ipcamDir.getAbsolutePath() + "/Snapshot");
        File mycameraDir = new File(tutkDir.getAbsolutePath() + "/" + camera.mUID);

        // Make sure the snapshot directories exist.
        if (!ipcamDir.exists()) {
          try {
            ipcamDir.mkdir();
          } catch (SecurityException se) {
          }
        }

        if (!tutkDir.exists()) {
          try {
            tutkDir.mkdir();
          } catch (SecurityException se) {
          }
        }

        if (!mycameraDir.exists()) {
          try {
            mycameraDir.mkdir();
          } catch (SecurityException se) {
          }
        }

        // The name comes from the current time to the second, in the form IMG_yyyyMMdd_HHmmss.jpg.
        String snapshot = mycameraDir.getAbsoluteFile() + "/" + getFileNameWithTime();
        if (camera != null && mycameraDir.isDirectory()) {
          // The success toast is shown right after setSnapshot returns.
          camera.setSnapshot(context, snapshot);
          ToastUtils.show(context, R.string.tips_snapshot_ok);
        } else {
          ToastUtils.show(context, R.string.tips_no_sdcard);
        }
      } else {
        ToastUtils.show(context, R.string.tips_no_sdcard);
      }
    }
  }

  /**
   * 查看SD卡中已有的照片
   */
  public void showPhoto(String snapName, Context context) {
    File ipcamDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NewBenny/Snapshot/" + snapName);
    // list() gives null when the folder is missing or unreadable, so that case and an empty folder
    // both lead to the no-snapshot toast.
    String[] files = ipcamDir.list();
    if (files != null && files.length > 0) {
      Intent intent = new Intent(context, GridViewGalleryActivity.class);
      // snapName travels with the full folder path, which is the folder takePhoto writes to when
      // snapName is the camera UID.
      intent.putExtra("snap", snapName);
      intent.putExtra("images_path", ipcamDir.getAbsolutePath());
      context.startActivity(intent);
    } else {
      ToastUtils.show(context, R.string.tips_no_snapshot_found);
    }
  }

  public void showAlert(Context context, CharSequence title, CharSequence message,
                        CharSequence buttonText) {
  }

  public static class CameraConstants {
    public static final int MSG_PLAY_START = 101;
    public static final int MSG_PLAY_SUCCESS = 102;
    public static final int MSG_PLAY_FAIL = 103;
    public static final int MSG_STOP_START = 104;
    public static final int MSG_STOP_SUCCESS = 105;
  }

  public String getFileNameWithTime() {
    Calendar c = Calendar.getInstance();

    int year = c.get(Calendar.YEAR);
    // Calendar.MONTH counts from 0, so 1 is added; each field below 10 gets a leading zero, e.g.
    // month index 2 becomes 3 and is written 03, and the hour uses the 24-hour clock.
    int month = c.get(Calendar.MONTH) + 1;
    int date = c.get(Calendar.DATE);
    int hour = c.get(Calendar.HOUR_OF_DAY);
    int minute = c.get(Calendar.MINUTE);
    int second = c.get(Calendar.SECOND);

    StringBuffer sb = new StringBuffer();
    sb.append("IMG_");
    sb.append(year);
    if (month < 10) {
      sb.append('0');
    }
    sb.append(month);
    if (date < 10) {
      sb.append('0');
    }
    sb.append(date);
    sb.append('_');
    if (hour < 10) {
      sb.append('0');
    }
    sb.append(hour);
    if (minute < 10) {
      sb.append('0');
    }
    sb.append(minute);
    if (second < 10) {
      sb.append('0');
    }
    sb.append(second);
    sb.append(".jpg");
    return sb.toString();
  }

  public final String getEventType(Context context,int type, boolean manual) {
    // Codes 0 to 6, 16 and 17 map to text; any other code returns an empty string.
    String ret = "";

    switch (type) {
      case 0:
        // Code 0 reads as all events when manual is true and as full-time recording otherwise.
        ret = manual ? context.getText(R.string.evttype_all).toString()
                : context.getText(R.string.evttype_fulltime_recording).toString();
        break;

      case 1:
        ret = context.getText(R.string.evttype_motion_detection).toString();
        break;

      case 2:
        ret = context.getText(R.string.evttype_video_lost).toString();
        break;

      case 3:
        ret = context.getText(R.string.evttype_io_alarm).toString();
        break;

      case 4:
        ret = context.getText(R.string.evttype_motion_pass).toString();
        break;

      case 5:
        ret = context.getText(R.string.evttype_video_resume).toString();
        break;

      case 6:
        ret = context.getText(R.string.evttype_io_alarm_pass).toString();
        break;

      case 16:
        ret = context.getText(R.string.evttype_expt_reboot).toString();
        break;

      case 17:
        ret = context.getText(R.string.evttype_sd_fault).toString();
        break;

      default:
        break;
    }
    return ret;
  }
}
