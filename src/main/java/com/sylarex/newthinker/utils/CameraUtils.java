/*
 * Drives a MyCamera session for the UI through one process-wide instance. connectedCermare
 * connects and sends setup requests on a background thread, and playmoniter attaches a MonitorExt
 * and starts display on another thread. pausePlaymoniter and stopPlaymoniter tear down part or all
 * of the session. Progress goes as CameraConstants codes to the Handler given through setHandler;
 * playmoniter and stopPlaymoniter use it without a null check, so it must be set first. Snapshots
 * are stored under a per-UID folder on external storage, which showPhoto opens in a gallery
 * activity.
 */
package com.sylarex.newthinker.utils;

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
import com.tutk.IOTC.AVIOCTRLDEFs;

import java.io.File;
import java.util.Calendar;

public class CameraUtils {
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed object
     * to other threads.
     */
    private static volatile CameraUtils instance = null;
    /**
     * Application context, so the singleton holds no Activity; it is used only to read the stored
     * video quality.
     */
    private Context context;

    /**
     * Receives the CameraConstants codes; each setHandler call replaces it for all later calls.
     */
    private Handler handler;
    public static class CameraConstants
    {
        public static final int MSG_PLAY_START = 101;
        public static final int MSG_PLAY_SUCCESS = 102;
        public static final int MSG_PLAY_FAIL = 103;
        public static final int MSG_STOP_START = 104;
        public static final int MSG_STOP_SUCCESS = 105;
    }
    private CameraUtils(Application application) {
        context = application.getApplicationContext();

    }

    /**
     * The application argument matters only on the first call; later calls return the existing
     * instance and ignore it.
     */
    public static CameraUtils getInstance(Application application) {
        if(instance == null)
        {
            synchronized (CameraUtils.class)
            {
                if(instance == null)
                {
                    instance = new CameraUtils(application);
                }
            }
        }
        return instance;
    }
    public void setHandler(Handler handler)
    {
        this.handler = handler;
    }
    /**
     * Returns at once while the work runs on a new thread. After connect and start, the requests
     * on channel 0 are sent in the order written. Each pairs a numeric command with the payload
     * from the AVIOCTRLDEFs request class of the same call.
     */
    public void connectedCermare(final MyCamera mCamera)
    {
        // Read on the caller's thread from shared preferences, with a default of 3, then narrowed
        // to byte for the stream-control request.
        final byte videoQuality = (byte) SharePrefUtil.getInt(context, "videoQuality", 3);
        // 启动连接设备摄像头
        Thread thread = new Thread() {
            @Override
            public void run() {
                mCamera.connect(mCamera.getUID());

                mCamera.start(0, mCamera.mAcc, mCamera.mPwd);
                mCamera.sendIOCtrl(0, 808,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetSupportStreamReq.parseContent());
                mCamera.sendIOCtrl(0, 816,
                        AVIOCTRLDEFs.SMsgAVIoctrlDeviceInfoReq.parseContent());
                mCamera.sendIOCtrl(0, 810,
                        AVIOCTRLDEFs.SMsgAVIoctrlGetAudioOutFormatReq.parseContent());
                // 获取时区
                mCamera.sendIOCtrl(0, 928,
                        AVIOCTRLDEFs.SMsgAVIoctrlTimeZone.parseContent());
                Log.e("connectedCermare", " videoQuality:" + videoQuality);
                // 设置播放器的质量
                mCamera.sendIOCtrl(
                        0,
                        800,
                        AVIOCTRLDEFs.SMsgAVIoctrlSetStreamCtrlReq.parseContent(
                                0, videoQuality));
            }
        };
        thread.start();
    }

    /**
     * MSG_PLAY_START is sent on the caller's thread before the worker starts. The worker sends
     * MSG_PLAY_SUCCESS only when both monitor and camera are non-null, so with a null argument the
     * handler sees only the start message.
     */
    public void playmoniter(final MonitorExt monitor, final MyCamera mCamera)
    {
        this.handler.sendEmptyMessage(CameraConstants.MSG_PLAY_START);
        Thread thread = new Thread() {
            @Override
            public void run() {
                if (monitor != null && mCamera != null) {
                    monitor.mEnableDither = mCamera.mEnableDither;
                    monitor.setMaxZoom(3.0f);
                    monitor.attachCamera(mCamera,
                            0);
                    if (mCamera != null) {
                        mCamera.startShow(
                                0, true, true, true);
                        Log.e("playmoniter", "startShow ---------------- > ");
                        CameraUtils.this.handler.sendEmptyMessage(CameraConstants.MSG_PLAY_SUCCESS);
                    }
                }
            }
        };
        thread.start();
    }

    /**
     * Runs on the caller's thread. The monitor is detached first; then the camera stops showing,
     * stops channel 0 and disconnects.
     */
    public void stopPlaymoniter(MonitorExt monitor, MyCamera mCamera)
    {
        this.handler.sendEmptyMessage(CameraConstants.MSG_STOP_START);
        if (monitor != null) {
            monitor.deattachCamera();
        }
        if (mCamera != null)
        {
            mCamera.stopShow(0);
            mCamera.stop(0);
            mCamera.disconnect();
            Log.e("connectedCermare", "stopPlaymoniter ------------->");
        }
    }

    /**
     * 暂停播放，不断开摄像头连接
     */
    public void pausePlaymoniter(MonitorExt monitor, MyCamera mCamera)
    {
        // Unlike stopPlaymoniter, this tolerates a handler that was never set.
        if (handler != null)
        {
            this.handler.sendEmptyMessage(CameraConstants.MSG_STOP_START);
        }
        if (monitor != null) {
            monitor.deattachCamera();
        }
        if (mCamera != null)
        {
            // Only display stops; channel 0 and the connection are not touched, and playmoniter,
            // which does not connect, can be called again.
            mCamera.stopShow(0);
        }
    }
    public void takePhoto(MyCamera mCamera, Context context)
    {
        // Nothing happens, not even a toast, unless the camera exists and channel 0 reports
        // connected.
        if (mCamera != null && mCamera.isChannelConnected(0))
        {
            if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED))
            {

                File fdir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NewBenny");
                File snapshot = new File(fdir.getAbsolutePath() + "/Snapshot");
                File target = new File(snapshot.getAbsolutePath() + "/" + mCamera.mUID);
                // mkdir creates only the last path element, so each level is made in turn;
                // the final folder is checked before the snapshot is taken.
                if (fdir.exists() == false)
                {
                    try
                    {
                        // A SecurityException is ignored here. A folder that could not be made is
                        // caught by the isDirectory check below, which shows the no-SD-card toast.
                        fdir.mkdir();
                    }
                    catch (SecurityException e)
                    {
                    }
                }
                if (snapshot.exists() == false)
                {
                    try
                    {
                        snapshot.mkdir();
                    }
                    catch (SecurityException e)
                    {
                    }
                }
                if (target.exists() == false)
                {
                    try
                    {
                        target.mkdir();
                    }
                    catch (SecurityException e)
                    {
                    }
                }
                // The name comes from getFileNameWithTime, so two snapshots in the same second
                // share a file name.
                String snapshotPath = target.getAbsoluteFile() + "/" + getFileNameWithTime();
                if (mCamera != null && target.isDirectory())
                {
                    // The success toast is shown as soon as setSnapshot returns.
                    mCamera.setSnapshot(context,snapshotPath);
                    ToastUtils.show(context, R.string.tips_snapshot_ok);
                }
                else
                {
                    ToastUtils.show(context, R.string.tips_no_sdcard);
                }

            }
            else
            {
                ToastUtils.show(context, R.string.tips_no_sdcard);
            }
        }
    }
    /**
     * Static and independent of the singleton; it rebuilds the same per-UID folder path as
     * takePhoto. list() is null when the folder is missing, so an absent folder and an empty one
     * both give the no-snapshot toast. The gallery receives the UID as "snap" and the folder as
     * "images_path".
     */
    public static void showPhoto(String uid, Context context)
    {
        File fdir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/NewBenny/Snapshot/" + uid);
        String[] images = fdir.list();
        if (images != null && images.length > 0)
        {
            Intent intent = new Intent(context, GridViewGalleryActivity.class);
            intent.putExtra("snap", uid);
            intent.putExtra("images_path", fdir.getAbsolutePath());
            context.startActivity(intent);
        }
        else
        {
            ToastUtils.show(context, R.string.tips_no_snapshot_found);
        }
    }
    /**
     * Builds IMG_ plus a four-digit year, then month, day, hour, minute and second, each padded to
     * two digits, then .jpg. MONTH is zero-based, hence the +1. A time of 9:05:07 in the morning
     * becomes _090507.
     */
    public String getFileNameWithTime()
    {
        Calendar c = Calendar.getInstance();
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH) + 1;
        int day = c.get(Calendar.DAY_OF_MONTH);
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);
        int second = c.get(Calendar.SECOND);

        StringBuffer filename = new StringBuffer();
        filename.append("IMG_");
        filename.append(year);
        if (month < 10) filename.append('0');
        filename.append(month);
        if (day < 10) filename.append('0');
        filename.append(day);
        filename.append('_');
        if (hour < 10) filename.append('0');
        filename.append(hour);
        if (minute < 10) filename.append('0');
        filename.append(minute);
        if (second < 10) filename.append('0');
        filename.append(second);
        filename.append(".jpg");

        return filename.toString();
    }
    /**
     * Maps event codes 0 to 6, 16 and 17 to localized labels. Code 0 reads as all events when
     * showAll is set and as full-time recording otherwise. Any other code returns an empty string.
     */
    public final String getEventType(Context context, int evtType, boolean showAll)
    {
        String eventType = "";
        switch (evtType)
        {
            case 0:
                if (showAll)
                {
                    eventType = context.getText(R.string.evttype_all).toString();
                }
                else
                {
                    eventType = context.getText(R.string.evttype_fulltime_recording).toString();
                }
                break;

            case 1:
                eventType = context.getText(R.string.evttype_motion_detection).toString();
                break;

            case 2:
                eventType = context.getText(R.string.evttype_video_lost).toString();
                break;

            case 3:
                eventType = context.getText(R.string.evttype_io_alarm).toString();
                break;

            case 4:
                eventType = context.getText(R.string.evttype_motion_pass).toString();
                break;

            case 5:
                eventType = context.getText(R.string.evttype_video_resume).toString();
                break;

            case 6:
                eventType = context.getText(R.string.evttype_io_alarm_pass).toString();
                break;

            case 16:
                eventType = context.getText(R.string.evttype_expt_reboot).toString();
                break;

            case 17:
                eventType = context.getText(R.string.evttype_sd_fault).toString();
                break;
        }
        return eventType;
    }
    public void showAlert(Context context,
                                 CharSequence title,
                                 CharSequence message,
                                 CharSequence btnOk)
    {

    }
}
