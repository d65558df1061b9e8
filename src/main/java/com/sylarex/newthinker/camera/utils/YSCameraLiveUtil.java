/*
 * Wraps an Ezviz EZPlayer to drive one camera's live view: playing and stopping the stream,
 * switching picture quality, moving the camera, taking snapshots, handling two-way audio, and
 * opening the SDK's playback, message and settings screens. A caller first supplies the device and
 * surface with setCameraDevinfo and a Handler with setHandler, then starts play through
 * selectChannelAndPlay or startRealPlay. mStatus, mCameraInfo and mEZPlayer are state shared by
 * most methods, and the Handler carries results back from the player and from background threads.
 * Status only reaches "playing" when the caller invokes handlePlaySuccess, which the startRealPlay
 * guard and the quality-change restart depend on.
 */
package com.sylarex.newthinker.camera.utils;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.RockerView;
import com.videogo.EzvizApplication;
import com.videogo.devicemgt.EZDeviceSettingActivity;
import com.videogo.exception.BaseException;
import com.videogo.exception.InnerException;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZPlayer;
import com.videogo.openapi.bean.EZCameraInfo;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.remoteplayback.list.PlayBackListActivity;
import com.videogo.ui.cameralist.SelectCameraDialog;
import com.videogo.ui.message.EZMessageActivity2;
import com.videogo.ui.util.AudioPlayUtil;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.EZUtils;
import com.videogo.util.ConnectionDetector;
import com.videogo.util.DateTimeUtil;
import com.videogo.util.LocalInfo;
import com.videogo.util.MediaScanner;
import com.videogo.util.SDCardUtil;
import com.videogo.util.Utils;

import java.util.Date;

public class YSCameraLiveUtil {
    // 播放状态: 1 准备中, 2 已停止, 3 播放中
    private int mStatus = 0;

    /**
     * The last direction command started by ysPrzOption, kept so that a centre event can send STOP
     * for the same command; null until a direction is first pressed.
     */
    private EZConstants.EZPTZCommand ezptzCommand;
    // 摄像头信息
    public EZDeviceInfo mDeviceInfo = null;
    public EZCameraInfo mCameraInfo = null;

    private static final String TAG = "YSCameraLiveUtil";
    // rtspUrl模式直接地址
    private String mRtspUrl = null;

    // 更改码流消息
    private static final int MSG_SET_VEDIOMODE_SUCCESS = 105;
    private static final int MSG_SET_VEDIOMODE_FAIL = 106;

    private LocalInfo mLocalInfo = null;
    private SurfaceHolder mRealPlaySh;

    private Context context;

    /**
     * Keeps the application context rather than an activity, so this object does not hold a screen
     * alive; the shutter-sound player is fetched once here.
     */
    public YSCameraLiveUtil(Application app) {
        mAudioPlayUtil = AudioPlayUtil.getInstance(app);
        context = app.getApplicationContext();

    }

    /**
     * Must be called before selectChannelAndPlay, playBack or showMesg, which read mDeviceInfo
     * without a null check.
     */
    public void setCameraDevinfo(EZDeviceInfo info, SurfaceHolder holder) {
        this.mDeviceInfo = info;
        this.mRealPlaySh = holder;

    }


    private boolean isSound;
    private boolean isTalk;

    private EZConstants.EZVideoLevel mCurrentQulityMode = EZConstants.EZVideoLevel.VIDEO_LEVEL_HD;
    private AudioPlayUtil mAudioPlayUtil = null;
    private Handler handler;
    public EZPlayer mEZPlayer = null;

    /**
     * Must be set before startRealPlay or setQualityMode, which send to this Handler without a
     * null check; it is also handed to each new EZPlayer.
     */
    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    /**
     * A device with exactly one camera in its list plays that camera at once; any other count,
     * including zero, shows a picker dialog and starts play from its click callback.
     */
    public void selectChannelAndPlay(AppCompatActivity activity) {

        // check param
        if (this.mDeviceInfo.getCameraNum() == 1
                && this.mDeviceInfo.getCameraInfoList() != null
                && this.mDeviceInfo.getCameraInfoList().size() == 1) {
            mCameraInfo = EZUtils.getCameraInfoFromDevice(mDeviceInfo, 0);

            if (null == mCameraInfo) {
                return;
            }

            startRealPlay();
        } else {
            // choose camera
            SelectCameraDialog dlg = new SelectCameraDialog();
            dlg.setEZDeviceInfo(mDeviceInfo);
            dlg.setCameraItemClick(new SelectCameraDialog.CameraItemClick() {

                @Override
                public void onCameraItemClick(EZDeviceInfo deviceInfo, int index) {
                    mCameraInfo = EZUtils.getCameraInfoFromDevice(deviceInfo, index);
                    if (null == mCameraInfo) {
                        return;
                    }

                    startRealPlay();
                }
            });
            dlg.show(activity.getFragmentManager(), "onPlayClick");
        }
    }

    // 开启实时预览

    public void startRealPlay() {
        Log.e(TAG, "startRealPlay: ------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        // Status 0, the initial value, is treated like "stopped", so a fresh object can start.
        if (mStatus == 3
                || mStatus == 1) {
            return;
        } else if (false == ConnectionDetector.isNetworkAvailable(context)) {
            ToastUtils.show(context, context.getResources().getString(R.string.realplay_play_fail_becauseof_network));
            return;
        }
        // Message 125 is posted before the player is created, so the handler hears of each start
        // attempt even if creation then fails.
        Message msg = Message.obtain();
        msg.what = 125;
        handler.sendMessage(msg);
        mStatus = 1;
        // A camera chosen through selectChannelAndPlay takes priority over a direct RTSP address.
        if (mCameraInfo != null) {
            mEZPlayer = EzvizApplication.getOpenSDK().createPlayer(mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo());
            if (null == mEZPlayer) {
                mStatus = 2;
                return;
            }

            if (null == mDeviceInfo) {
                mStatus = 2;
                return;
            }

            // Encrypted devices need the verify code cached in DataManager for this serial before
            // play starts.
            if (mDeviceInfo.getIsEncrypt() == 1) {
                String password = DataManager.getInstance().getDeviceSerialVerifyCode(
                        mCameraInfo.getDeviceSerial());
                mEZPlayer.setPlayVerifyCode(password);
            }
            mEZPlayer.setHandler(this.handler);
            mEZPlayer.setSurfaceHold(mRealPlaySh);
            mEZPlayer.startRealPlay();
        } else if (mRtspUrl != null) {
            mEZPlayer = EzvizApplication.getOpenSDK().createPlayerWithUrl(mRtspUrl);
            if (null == mEZPlayer) {
                mStatus = 2;
                return;
            }
            mEZPlayer.setHandler(this.handler);
            mEZPlayer.setSurfaceHold(mRealPlaySh);
            mEZPlayer.startRealPlay();
        }
    }

    // 停止实时预览
    public void stopRealPlay() {
        // Status is set to stopped before the player is released, so it reads stopped even when no
        // player exists.
        mStatus = 2;
        Log.e(TAG, "stopRealPlay: ------------------->>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>");
        if (mEZPlayer != null) {
            mEZPlayer.stopRealPlay();
            mEZPlayer.release();
            // Clearing the reference makes later calls such as capture, sound and talk skip
            // silently instead of using a released player.
            mEZPlayer = null;
        }
    }

    // 画质压缩改变
    public EZConstants.EZVideoLevel getVideoLevel() {
        return mCurrentQulityMode;
    }

    public void setQualityMode(final EZConstants.EZVideoLevel mode) {

        // Asking for the level the camera already reports does nothing and sends no message.
        if (mCameraInfo.getVideoLevel() == mode) {
            return;
        }

        if (mEZPlayer != null) {
            // The SDK call runs on its own thread; the outcome reaches the handler as message 105
            // on success or 106 on failure.
            Thread setvediomodeTread = new Thread(new Runnable() {

                @Override
                public void run() {
                    try {
                        EzvizApplication.getOpenSDK().setVideoLevel(
                                mCameraInfo.getDeviceSerial(), mCameraInfo.getCameraNo(),
                                mode.getVideoLevel());
                        // The stored mode changes only after the SDK call returns without an
                        // exception, so a failed change keeps the old value.
                        mCurrentQulityMode = mode;
                        Message okMsg = Message.obtain();
                        okMsg.what = MSG_SET_VEDIOMODE_SUCCESS;
                        handler.sendMessage(okMsg);

                    } catch (BaseException e1) {
                        e1.printStackTrace();
                        Message errorMsg = Message.obtain();
                        errorMsg.what = MSG_SET_VEDIOMODE_FAIL;
                        handler.sendMessage(errorMsg);
                    }
                }
            });
            setvediomodeTread.start();
        }

    }

    /**
     * Copies the stored mode into the camera info, so that the next setQualityMode compares
     * against the new level.
     */
    public void setVideoLevel() {
        mCameraInfo.setVideoLevel(mCurrentQulityMode.getVideoLevel());
    }

    // ptz指令
    public void ptzOption(final EZConstants.EZPTZCommand command, final EZConstants.EZPTZAction action) {
        // Each call starts a fresh thread and returns at once; a failure is only printed, so the
        // caller never learns whether the camera moved. Speed is fixed at 1.
        Thread thread = new Thread() {

            @Override
            public void run() {
                try {
                    int speed = 1;
                    EzvizApplication.getOpenSDK().controlPTZ(mCameraInfo.getDeviceSerial(),
                            mCameraInfo.getCameraNo(), command, action, speed);
                } catch (BaseException e) {
                    e.printStackTrace();
                }
            }
        };
        thread.start();
    }


    public void handleSetVedioModeSuccess() {
        // Restarts the stream only while playing, since stopRealPlay followed by startRealPlay
        // creates a new player for the new level; the 500 ms pause blocks the calling thread.
        if (mStatus == 3) {
            Log.e(TAG, "handleSetVedioModeSuccess: ------------->>>>>>>>>>>");
            stopRealPlay();
            SystemClock.sleep(500);
            startRealPlay();
        }
    }

    public void playBack(AppCompatActivity activity) {

        // Nothing happens unless the device reports at least one camera and a non-empty camera
        // list.
        if (!(this.mDeviceInfo.getCameraNum() > 0
                && this.mDeviceInfo.getCameraInfoList() != null && this.mDeviceInfo
                .getCameraInfoList().size() > 0)) {
            return;
        }

        // Only the single-camera case opens the playback list, starting at the current date; a
        // device with several cameras passes the first check but opens nothing.
        if (this.mDeviceInfo.getCameraNum() == 1
                && this.mDeviceInfo.getCameraInfoList() != null
                && this.mDeviceInfo.getCameraInfoList().size() == 1) {
            EZCameraInfo cameraInfo = EZUtils.getCameraInfoFromDevice(mDeviceInfo, 0);
            if (null == cameraInfo) {
                return;
            }
            Intent intent = new Intent(activity, PlayBackListActivity.class);
            intent.putExtra("queryDate", DateTimeUtil.getNow());
            intent.putExtra("com.videogo.EXTRA_CAMERA_INFO", cameraInfo);
            activity.startActivity(intent);
        }
    }

    public void showMesg(AppCompatActivity activity) {
        Intent msg = new Intent(activity, EZMessageActivity2.class);
        msg.putExtra("com.videogo.EXTRA_DEVICE_ID", mDeviceInfo.getDeviceSerial());
        activity.startActivity(msg);
    }

    // 捕获图片
    public void onCapturePicBtnClick(final Activity mActivity) {
        // Both storage checks run on the calling thread and show a toast, so no thread is started
        // when storage is unusable or has fewer than 10485760 (10 × 1024 × 1024) units left.
        if (!SDCardUtil.isSDCardUseable()) {
            Utils.showToast(mActivity, R.string.remoteplayback_SDCard_disable_use);
            return;
        }

        if (SDCardUtil.getSDCardRemainSize() < 10485760L) {
            Utils.showToast(mActivity, R.string.remoteplayback_capture_fail_for_memory);
            return;
        }

        if (null != mEZPlayer) {
            Thread thread = new Thread() {
                @Override
                public void run() {
                    // Capture and file writing run on a worker thread; the success toast is posted
                    // back to the UI thread because it touches the activity.
                    Bitmap bmp = mEZPlayer.capturePicture();
                    if (null != bmp) {
                        try {
                            mAudioPlayUtil.playAudioFile(AudioPlayUtil.CAPTURE_SOUND);

                            Date date = new Date();
                            StringBuffer sb = new StringBuffer();

                            // The file name is the hour, minute, second and millisecond run
                            // together, each zero-padded; at 14:05:09.042 it becomes
                            // "140509042.jpg" under the device serial's folder, so two captures in
                            // the same millisecond would share a name.
                            sb = sb.append(Environment.getExternalStorageDirectory().getAbsolutePath())
                                    .append("/NewBenny").append("/Snapshot/")
                                    .append(mDeviceInfo.getDeviceSerial()).append("/")
                                    .append(String.format("%tH", date)).append(String.format("%tM", date))
                                    .append(String.format("%tS", date)).append(String.format("%tL", date))
                                    .append(".jpg");
                            String filePath = sb.toString();

                            if (TextUtils.isEmpty(filePath)) {
                                return;
                            }

                            EZUtils.saveCapturePictrue(filePath, bmp);

                            // 发广播通知多媒体更新
                            MediaScanner mMediaScanner = new MediaScanner(mActivity);
                            // Scanning the saved file lets the system media index list the new
                            // picture.
                            mMediaScanner.scanFile(filePath, "jpg");

                            mActivity.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    Utils.showToast(mActivity, mActivity.getString(R.string.tips_snapshot_ok));
                                }
                            });
                        } catch (InnerException e) {
                            e.printStackTrace();
                        } finally {
                            // The bitmap is recycled in finally, so it is freed whether saving
                            // succeeds or throws.
                            if (bmp != null) {
                                bmp.recycle();
                            }
                        }
                    }
                    super.run();
                }
            };
            thread.start();
        }
    }


    // 开始对讲
    public void startVoiceTalk() {

        if (mEZPlayer != null && mCameraInfo != null) {

            isTalk = true;
            // Speaker output is closed before talk starts, and isTalk records that stopVoiceTalk
            // has a session to end.
            mEZPlayer.closeSound();
            mEZPlayer.startVoiceTalk();
        }
    }

    public void setRealPlaySound(boolean isChecked) {
        if (mEZPlayer != null) {
            // isSound tracks whether sound was opened here, so repeated "off" calls call
            // closeSound at most once.
            if (isChecked) {
                isSound = true;
                mEZPlayer.openSound();
            } else {
                if (isSound) {
                    isSound = false;
                    mEZPlayer.closeSound();
                }
            }
        }
    }

    // 结束对讲
    public void stopVoiceTalk() {

        if (mCameraInfo == null || mEZPlayer == null) {
            return;
        }

        // Stopping talk when none was started is a no-op; sound is not reopened here.
        if (isTalk) {
            isTalk = false;
            mEZPlayer.stopVoiceTalk();
        }
    }

    /**
     * Returns the number of quality options the selected camera offers; needs mCameraInfo to be
     * set.
     */
    public int getQulitySize() {
        return mCameraInfo.getVideoQualityInfos().size();
    }

    /**
     * Direction codes are 1 up, 2 left, 3 down, 4 right and 0 centre. The caller must pass back
     * the returned value on its next call: a repeated direction returns unchanged without a new
     * command, so holding the stick up sends START once.
     */
    public int ysPrzOption(RockerView.Direction direction, int lastDirection) {
        switch (direction) {
            case DIRECTION_UP:
                if (lastDirection == 1) {
                    return lastDirection;
                }
                lastDirection = 1;
                Log.e("ControlCamera", " direction:" + lastDirection);
                ezptzCommand = EZConstants.EZPTZCommand.EZPTZCommandUp;
                ptzOption(EZConstants.EZPTZCommand.EZPTZCommandUp, EZConstants.EZPTZAction.EZPTZActionSTART);
                break;
            case DIRECTION_LEFT:
                if (lastDirection == 2) {
                    return lastDirection;
                }
                lastDirection = 2;
                Log.e("ControlCamera", " direction:" + lastDirection);
                ezptzCommand = EZConstants.EZPTZCommand.EZPTZCommandLeft;
                ptzOption(EZConstants.EZPTZCommand.EZPTZCommandLeft, EZConstants.EZPTZAction.EZPTZActionSTART);
                break;
            case DIRECTION_DOWN:
                if (lastDirection == 3) {
                    return lastDirection;
                }
                lastDirection = 3;
                Log.e("ControlCamera", " direction:" + lastDirection);
                ezptzCommand = EZConstants.EZPTZCommand.EZPTZCommandDown;
                ptzOption(EZConstants.EZPTZCommand.EZPTZCommandDown, EZConstants.EZPTZAction.EZPTZActionSTART);

                break;
            case DIRECTION_RIGHT:
                if (lastDirection == 4) {
                    return lastDirection;
                }
                lastDirection = 4;
                Log.e("ControlCamera", " direction:" + lastDirection);
                ezptzCommand = EZConstants.EZPTZCommand.EZPTZCommandRight;
                ptzOption(EZConstants.EZPTZCommand.EZPTZCommandRight, EZConstants.EZPTZAction.EZPTZActionSTART);

                break;
            case DIRECTION_CENTER:
                // Centre resets the code to 0 and stops the last started command; for example up
                // (1) then centre sends UP STOP and returns 0. ezptzCommand is not cleared, so a
                // second centre sends STOP again.
                lastDirection = 0;
                Log.e("ControlCamera", " NONE:" + ezptzCommand);
                if (ezptzCommand != null) {
                    ptzOption(ezptzCommand, EZConstants.EZPTZAction.EZPTZActionSTOP);
                }
                break;
            default:
                break;
        }
        return lastDirection;
    }

    /**
     * 显示设置界面
     *
     */
    public void showSetting(AppCompatActivity activity) {
        // The settings screen gets GlobalData.currentEZDeviceInfo, not mDeviceInfo, wrapped in a
        // Bundle under the key "Bundle".
        Intent intent = new Intent(activity, EZDeviceSettingActivity.class);
        Bundle bundle = new Bundle();
        bundle.putParcelable("com.videogo.EXTRA_DEVICE_INFO", GlobalData.currentEZDeviceInfo);
        intent.putExtra("Bundle", bundle);
        activity.startActivity(intent);
    }

    /**
     * The only place status becomes "playing"; until it is called, startRealPlay ignores repeat
     * calls because status stays at 1, and a quality change does not restart the stream.
     */
    public void handlePlaySuccess() {
        mStatus = 3;
    }


}
