/*
 * Shows a live camera feed inside a room page and drives its on-screen controls, for two kinds of
 * camera selected by the device's mSubType: 0 plays through MyCamera on the MonitorExt view, and 1
 * plays through YingShiCameraUtils on a SurfaceView. setViewAndListener must run before
 * playCmaera, because the monitor and control stubs are inflated lazily from that view and wired
 * to that click listener. For sub type 1, a background thread fetches the EZDeviceInfo, MyHandler
 * receives it on the handler's looper and makes the surface visible, and surfaceCreated then
 * starts playback. Talk, listen, joystick, photo and pause/resume calls all branch on the sub type
 * of GlobalData.editCameraDevInfo, so that global and the playing device are expected to match.
 */
package com.sylarex.newthinker.utils;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.CameraLiveViewActivity;
import com.sylarex.newthinker.camera.MonitorExt;
import com.sylarex.newthinker.camera.MyCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.AnimationListenerImp;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.interfaceimp.OnCameraListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.RockerView;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;
import com.videogo.ui.util.YingShiCameraUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Acts as the surface callback for the EZ view, the joystick listener and the verify-code dialog
 * listener. This lets those widgets call straight back into the playback state held here.
 */
public class RoomCameraViewHelper implements SurfaceHolder.Callback, RockerView.OnShakeListener,
        VerifyCodeInput.VerifyCodeInputListener {

    /**
     * Message ids for the result of the background EZ device lookup, handled by MyHandler.
     */
    private static final int MSG_GET_EZ_DEVICE_INO_FAIL = 1012;
    private static final int MSG_GET_EZ_DEVICE_INO_SUCCESS = 1011;

    private ProgressBar loadBar;
    /**
     * Message id that asks MyHandler to redraw the recording time label from mRecordSecond.
     */
    public static final int MSG_PLAY_UI_UPDATE = 200;

    /**
     * Created when the helper is constructed with the no-argument Handler constructor, so it
     * delivers on the looper of the constructing thread. The lookup thread depends on this to move
     * its result back onto that thread.
     */
    private MyHandler myHandler = new MyHandler();
    /**
     * True from reSetMoniterViewState until closeCamera; resume, pause, surface teardown and
     * hideCameraCtrView act only while it is set.
     */
    private boolean isCameraLive = false;
    private boolean isPlayReady = false;
    /**
     * Set once a stream has been started (sub type 0 after play or connect, sub type 1 in
     * surfaceCreated) and cleared by closeCamera; startCameraRealplay reads it to skip or tear
     * down the current stream.
     */
    public boolean isPlay;
    private boolean isShowCtr = false;
    private boolean isOperating; //是否正在操作（查看照片，修改摄像机名称等）
    /**
     * The talk and listen flags drive the two audio buttons and are cleared by resetControlView
     * whenever a new stream starts.
     */
    private boolean mIsSpeaking = false;
    private boolean mIsListening = false;
    /**
     * Guards onCameraPause so the stream is paused only once until onCameraResume clears the flag.
     */
    private boolean isPause = false;

    /**
     * Elapsed recording seconds shown by updateRecordTime; the timer fields are released by
     * stopUpdateTimer.
     */
    private int mRecordSecond = 0;
    private Timer mUpdateTimer = null;
    private TimerTask mUpdateTimerTask = null;
    private CustomAlertDialog.Builder builder;

    private View view;
    private Button voiceButton1, soundButton1, cameraCtr, closeCameraBtn;
    private FrameLayout lcMonitor;
    private RockerView rockerView;
    private ImageView setBtn, hideControlIv, cameraFull;
    private TextView recordTv;
    private LinearLayout controlPanel, videoCurtain, recordlayout;
    private ViewStub monitorView, ctrView;
    private MonitorExt monitor; //普通的摄像机监视控件
    private SurfaceView ysMonitor; //萤石云的监视控件

    private DeviceInfo glPlayDev;
    private View.OnClickListener listener;
    private CameraUtils cameraUtils;
    private MyCamera mCamera;
    private OnCameraListener cameraListener;
    /**
     * Value returned by the previous joystick command for sub type 0, passed back in on the next
     * call.
     */
    private int lastDirection;
    private EZDeviceInfo mEZDeviceInfo;
    private SurfaceHolder mRealPlaySh;
    /**
     * Value returned by the previous EZ joystick command, passed back in on the next call in the
     * same way as lastDirection.
     */
    private int actionType;
    private YingShiCameraUtils shiCameraUtils;

    /**
     * Records which player path is active, so a later start can stop the right stream;
     * fullScreenPlay also passes its ordinal to the full-screen activity.
     */
    private RealPlayType currentType = RealPlayType.TUTK_CAMERA;
    private CommonViewPager viewPager;
    private AppCompatActivity context;

    private enum RealPlayType {
        TUTK_CAMERA,
        YS_CAMERA,
        LC_CAMERA
    }

    public RoomCameraViewHelper(AppCompatActivity context) {
        this.context = context;
    }

    public RoomCameraViewHelper(AppCompatActivity context, CommonViewPager viewPager) {
        this.context = context;
        this.viewPager = viewPager;
    }

    /**
     * Must be called before any play or control method, since both stubs are looked up in this
     * view and every button gets this listener.
     */
    public void setViewAndListener(View view, View.OnClickListener listener) {
        this.view = view;
        this.listener = listener;
    }

    /**
     * Runs on the handler's looper and receives the timer tick and the two results of the EZ
     * lookup thread.
     */
    class MyHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_PLAY_UI_UPDATE:
                    updateRecordTime();
                    break;
                // Making ysMonitor visible creates its surface, and surfaceCreated then starts EZ
                // playback from mEZDeviceInfo. That field is assigned here from the message before
                // the view is shown, so it is non-null there.
                case MSG_GET_EZ_DEVICE_INO_SUCCESS:
                    EZDeviceInfo info = (EZDeviceInfo) msg.obj;
                    // Drops the result if the user has since chosen another device or a non-EZ
                    // device, so a slow lookup cannot take over the screen.
                    if (glPlayDev == null || glPlayDev.mSubType != 1 || !info.getDeviceSerial().equals(glPlayDev.mCamUid)) {
                        break;
                    }
                    mEZDeviceInfo = info;
                    currentType = RealPlayType.YS_CAMERA;
                    ysMonitor.setVisibility(View.VISIBLE);
                    GlobalData.currentEZDeviceInfo = mEZDeviceInfo;
                    break;
                case MSG_GET_EZ_DEVICE_INO_FAIL:
                    // On failure the monitor stays in its loading state; only a toast is shown.
                    ToastUtils.show(context, R.string.remoteplayback_fail);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inflates the monitor stub once and caches its views; reSetMoniterViewState calls it only
     * while monitorView is still null.
     */
    private void initMonitor() {
        monitorView = (ViewStub) view.findViewById(R.id.monitor_view);
        monitorView.inflate();
        loadBar = (ProgressBar) view.findViewById(R.id.load_bar);
        monitor = (MonitorExt) view.findViewById(R.id.landscape_monitor);
        ysMonitor = (SurfaceView) view.findViewById(R.id.ying_shi_moniter);
        lcMonitor = (FrameLayout) view.findViewById(R.id.lechange_moniter);
        cameraCtr = (Button) view.findViewById(R.id.camera_ctr);
        cameraFull = (ImageView) view.findViewById(R.id.camera_full);
        recordTv = (TextView) view.findViewById(R.id.realplay_record_tv);
        closeCameraBtn = (Button) view.findViewById(R.id.close_cam);
        videoCurtain = (LinearLayout) view.findViewById(R.id.curtain);
        recordlayout = (LinearLayout) view.findViewById(R.id.realplay_record_ly);

        monitor.setFixXY(true);
        monitor.setMaxZoom(3.0f);
        mRealPlaySh = ysMonitor.getHolder();
        // Registering this helper as the surface callback is what lets surfaceCreated start EZ
        // playback later.
        mRealPlaySh.addCallback(this);

        cameraCtr.setOnClickListener(listener);
        cameraFull.setOnClickListener(listener);
        closeCameraBtn.setOnClickListener(listener);

        // Shows the control-button guide once per install; the 800 ms delay gives the new layout
        // time to lay out before the guide is anchored to cameraCtr.
        if (SharePrefUtil.getBoolean(context, "camera_control_first", true)) {
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharePrefUtil.saveBoolean(context, "camera_control_first", false);
                    GuideViewUtils.cameraControlGuide(context, cameraCtr);
                }
            }, 800);
        }
    }

    /**
     * Inflates the control stub at most once, guarded by ctrView, and leaves it hidden until
     * ctrViewAnimation shows it.
     */
    public void initControlView() {
        if (ctrView == null) {
            ctrView = (ViewStub) view.findViewById(R.id.camera_control_view);
            ctrView.inflate();
            controlPanel = (LinearLayout) view.findViewById(R.id.control_panel);
            rockerView = (RockerView) view.findViewById(R.id.rockerView);
            voiceButton1 = (Button) view.findViewById(R.id.voiceButton);
            soundButton1 = (Button) view.findViewById(R.id.soundButton);
            setBtn = (ImageView) view.findViewById(R.id.setting);
            hideControlIv = (ImageView) view.findViewById(R.id.hideControlIv);

            voiceButton1.setOnClickListener(listener);
            soundButton1.setOnClickListener(listener);
            setBtn.setOnClickListener(listener);
            hideControlIv.setOnClickListener(listener);
            rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
            // Joystick reports eight directions while moving, and each move arrives at direction
            // and each release at onFinish.
            rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
            view.findViewById(R.id.showPhotos_head).setOnClickListener(listener);
            view.findViewById(R.id.takePhotos_head).setOnClickListener(listener);

            ctrView.setVisibility(View.GONE);
        }
    }

    /**
     * Returns the talk and listen flags and their buttons to idle for a new stream, inflating the
     * controls first if needed.
     */
    private void resetControlView() {
        if (ctrView == null) {
            initControlView();
        }
        mIsSpeaking = false;
        mIsListening = false;
        voiceButton1.setBackgroundResource(R.drawable.home_camera_mic_selector);
        soundButton1.setBackgroundResource(R.drawable.home_camera_voice_selector);
    }

    /**
     * Stores the device and starts it at once on Wi-Fi. On other networks it asks first; only the
     * confirm button starts playback, and the cancel listener adds no behavior.
     */
    public void playCmaera(DeviceInfo deviceInfo, final boolean isShowQuick, final boolean isShowCurtain) {
        isPlayReady = true;
        glPlayDev = deviceInfo;
        if (NetWortUtil.isWifi(context)) {
            startCameraRealplay(isShowQuick, isShowCurtain);
        } else {
            DialogUtils.showDialog(context, R.string.text_stream_tip, DialogType.Common,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            startCameraRealplay(isShowQuick, isShowCurtain);
                        }
                    }, new OnDialogBtnClickListenerImp(), true, R.string.text_confirm, R.string.text_cancel);
        }
    }

    /**
     * Marks the camera live and stops the pager from swiping while video shows. The stub is
     * inflated on the first call; on later calls it is re-shown with a loading bar and curtain.
     * The quick/curtain button rule is applied only on those later calls.
     */
    private void reSetMoniterViewState(boolean isShowQuick, boolean isShowCurtain) {
        Log.e("RoomCameraViewHelper", "reSetMoniterViewState");
        isCameraLive = true;
        if (viewPager != null) {
            viewPager.setScanScroll(false);
        }
        if (monitorView != null) {
            loadBar.setVisibility(View.VISIBLE);
            monitorView.setVisibility(View.VISIBLE);
            videoCurtain.setVisibility(View.VISIBLE);
            // In quick or curtain mode the control and full-screen buttons stay hidden.
            if (isShowQuick || isShowCurtain) {
                cameraCtr.setVisibility(View.GONE);
                cameraFull.setVisibility(View.GONE);
            } else {
                cameraCtr.setVisibility(View.VISIBLE);
                cameraFull.setVisibility(View.VISIBLE);
            }
        } else {
            initMonitor();
        }
    }

    private boolean isFullScreenPlay;

    /**
     * Starts the stream for glPlayDev. If the same device is already playing it returns; otherwise
     * it stops whatever is playing, resets the views and starts the new path for the device's sub
     * type.
     */
    private void startCameraRealplay(final boolean isShowQuick, final boolean isShowCurtain) {
        GlobalData.isPlayInRoomFragment = true;
        if (isPlay) {
            // Both early returns need isPlay plus a matching uid, so pressing play again on the
            // live device does nothing.
            if (currentType == RealPlayType.TUTK_CAMERA && mCamera != null && glPlayDev.mCamUid.equals(mCamera.mUID)) {
                return;
            }
            if (currentType == RealPlayType.YS_CAMERA && mEZDeviceInfo != null && glPlayDev.mCamUid.equals(mEZDeviceInfo.getDeviceSerial())) {
                return;
            }
        }
        switch (glPlayDev.mSubType) {
            case 0:
                //普通摄像机播放
                //判断这个摄像机是否处于播放状态，如果这个摄像机是处于播放状态，则播放按钮失效
                if (isPlay && mCamera != null && glPlayDev.mCamUid.equals(mCamera.mUID)) {
                    return;
                }
                // Tears down the previous stream by its currentType, not by the new device's type,
                // so switching between the two kinds stops the old player.
                if (isPlay) {  ///如果当前有正在播放的视频，先关闭
                    switch (currentType) {
                        case TUTK_CAMERA:
                            if (mCamera != null) {
                                cameraUtils.stopPlaymoniter(monitor, mCamera);
                                mCamera.unregisterIOTCListener(cameraListener);
                                mCamera.SetCameraListener(null);
                                mCamera = null;
                                monitor.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.monitor_black_bg));
                            }
                            break;
                        case YS_CAMERA:
                            if (shiCameraUtils != null) {
                                shiCameraUtils.stopVoiceTalk();
                                shiCameraUtils.setRealPlaySound(false);
                                shiCameraUtils.stopRealPlay();
                                mEZDeviceInfo = null;
                                ysMonitor.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }
                reSetMoniterViewState(isShowQuick, isShowCurtain);
                resetControlView();
                currentType = RealPlayType.TUTK_CAMERA;
                monitor.setVisibility(View.VISIBLE);
                // Looks the camera up by uid; if none is found, only a toast is shown and no
                // stream starts.
                mCamera = DeviceUtils.findCamera(glPlayDev.mCamUid);
                if (mCamera != null) {
                    if (cameraUtils == null) {
                        cameraUtils = CameraUtils.getInstance(context.getApplication());
                    }
                    // CameraHandler is a shared instance, so it is reconfigured with this camera,
                    // monitor, mode 0 and loading bar on each start.
                    CameraHandler instance = CameraHandler.getInstance(context.getApplication());
                    instance.setCameraInfo(mCamera, monitor, 0, loadBar);
                    instance.setNeedResrtMonitorBackground(true);
                    cameraListener = new OnCameraListener(instance);
                    cameraUtils.setHandler(instance);
                    mCamera.registerIOTCListener(cameraListener);
                    mCamera.SetCameraListener(cameraListener);
                    // A connected session plays at once. Otherwise a connect is started and isPlay
                    // is set without waiting, and the loading bar stays visible.
                    if (mCamera.isSessionConnected()) {
                        loadBar.setVisibility(View.GONE);
                        videoCurtain.setVisibility(View.GONE);
                        cameraUtils.playmoniter(monitor, mCamera);
                        isPlay = true;
                    } else {
                        cameraUtils.connectedCermare(mCamera);
                        videoCurtain.setVisibility(View.GONE);
                        isPlay = true;
                    }
                } else {
                    ToastUtils.show(context, R.string.realplay_play_fail);
                }
                break;
            case 1:
                if (isPlay && mEZDeviceInfo != null && glPlayDev.mCamUid.equals(mEZDeviceInfo.getDeviceSerial())) {
                    return;
                }
                if (isPlay) { //如果正在播放其他视频，先将其关闭
                    switch (currentType) {
                        case TUTK_CAMERA:
                            if (mCamera != null) {
                                cameraUtils.stopPlaymoniter(monitor, mCamera);
                                mCamera.unregisterIOTCListener(cameraListener);
                                mCamera.SetCameraListener(null);
                                mCamera = null;
                                monitor.setVisibility(View.GONE);
                            }
                            break;
                        case YS_CAMERA:
                            if (shiCameraUtils != null) {
                                shiCameraUtils.stopVoiceTalk();
                                shiCameraUtils.setRealPlaySound(false);
                                shiCameraUtils.stopRealPlay();
                                mEZDeviceInfo = null;
                                ysMonitor.setVisibility(View.GONE);
                            }
                            break;
                        default:
                            break;
                    }
                }

                //检测当前是否仍处于萤石登录状态
                if (!judgeYSLogin()) {
                    return;
                }
                reSetMoniterViewState(isShowQuick, isShowCurtain);

                resetControlView();
                shiCameraUtils = YingShiCameraUtils.getInstance(context.getApplication());

                // Copies the uid before starting the thread, so the lookup is unaffected if
                // glPlayDev changes meanwhile; MyHandler compares the result against the current
                // device.
                final String lookupUid = glPlayDev.mCamUid;
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        EZDeviceInfo info = DeviceUtils.getEZDeviceInfo(lookupUid);
                        if (info == null) {
                            myHandler.sendEmptyMessage(MSG_GET_EZ_DEVICE_INO_FAIL);
                        } else {
                            myHandler.obtainMessage(MSG_GET_EZ_DEVICE_INO_SUCCESS, info).sendToTarget();
                        }
                    }
                }).start();
                // currentType switches to EZ right away, while isPlay is only set in
                // surfaceCreated once the surface exists.
                currentType = RealPlayType.YS_CAMERA;
                break;
            default:
                break;
        }
    }

    /**
     * Returns true only when an EZ access token exists and the saved validity period has not run
     * out. On failure it shows a toast and hides the monitor.
     */
    private boolean judgeYSLogin() {
        EZAccessToken ezAccessToken = EZOpenSDK.getInstance().getEZAccessToken();
        boolean isLogin = false;
        if (ezAccessToken == null) {
            ToastUtils.show(context, R.string.text_yinshi_check_login);
        } else {
            // Both values default to 0. Elapsed time is then at least 0, which meets a 0 duration,
            // so the token counts as expired unless a duration was saved. Example: saved at T with
            // duration 7 200 000 ms; a check at T+1 000 passes, and one at T+7 200 000 fails.
            long expireTokenTime = SharePrefUtil.getLong(context, "YS_TOKEN_EFFECT_DURATION", 0);
            long tokenTime = SharePrefUtil.getLong(context, "YS_TOKEN_SAVE_TIME", 0);
            if ((System.currentTimeMillis() - tokenTime) >= expireTokenTime) {  //当前时间-保存时间》有效时间则提示已失效
                ToastUtils.show(context, R.string.text_yinshi_login_timeout);
            } else {
                isLogin = true;
            }
        }
        if (!isLogin && monitorView != null) {
            monitorView.setVisibility(View.GONE);
        }
        return isLogin;
    }

    /**
     * Hides the controls, stops the stream by the sub type of GlobalData.editCameraDevInfo, clears
     * isPlay and re-enables pager swiping. It expects initMonitor to have run, since monitorView
     * is used without a null check.
     */
    public void closeCamera() {
        if (isShowCtr) {
            isShowCtr = false;
            ctrView.setVisibility(View.GONE);
            controlPanel.setVisibility(View.GONE);
            videoCurtain.setVisibility(View.GONE);
        }
        isCameraLive = false;
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (mCamera != null) {
                    cameraUtils.stopPlaymoniter(monitor, mCamera);
                    mCamera.unregisterIOTCListener(cameraListener);
                    mCamera.SetCameraListener(null);
                    mCamera = null;
                }
                if (monitor != null) {
                    monitor.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.monitor_black_bg));
                }
                break;
            case 1:
                ysMonitor.setVisibility(View.GONE);
                if (shiCameraUtils != null) {
                    shiCameraUtils.stopRealPlay();
                }
                mEZDeviceInfo = null;
                break;
            default:
                break;
        }
        isPlay = false;
        monitorView.setVisibility(View.GONE);
        if (viewPager != null) {
            viewPager.setScanScroll(true);
        }
    }

    /**
     * Toggles the control panel with a 300 ms slide. When hiding, the views are set GONE at the
     * end of the animation; when showing, they are made visible at its start. Leaving the menu
     * also ends any operation.
     */
    public void ctrViewAnimation() {
        if (isShowCtr) {
            isShowCtr = false;
            isOperating = false;
            controlPanel.startAnimation(AnimationUtil.moveToViewBottom(new AnimationListenerImp() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    ctrView.setVisibility(View.GONE);
                    controlPanel.setVisibility(View.GONE);
                }
            }, 300));
        } else {
            isShowCtr = true;
            // The menu guide shows only the first time the panel opens; the 600 ms delay lets the
            // slide-in finish before the guide points at setBtn.
            if (SharePrefUtil.getBoolean(context, "camera_menu_first", true)) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.saveBoolean(context, "camera_menu_first", false);
                        GuideViewUtils.cameraControlMenuGuide(context, setBtn);
                    }
                }, 600);
            }
            controlPanel.startAnimation(AnimationUtil.moveToViewLocation(new AnimationListenerImp() {
                @Override
                public void onAnimationStart(Animation animation) {
                    ctrView.setVisibility(View.VISIBLE);
                    controlPanel.setVisibility(View.VISIBLE);
                }
            }, 300));
        }
    }


    /**
     * Flags the full-screen jump so onCameraPause pauses rather than reports a plain pause. Passes
     * the player kind as the currentType ordinal, with request code 1.
     */
    public void fullScreenPlay(Fragment fragment) {
        isFullScreenPlay = true;
        Intent intent = new Intent(context, CameraLiveViewActivity.class);
        intent.putExtra("VIDEO_TYPE", currentType.ordinal());
        fragment.startActivityForResult(intent, 1);
    }

    /**
     * Works only while the control panel is shown. If storage permission is missing it requests it
     * and does not take the photo, so the user has to press again after granting.
     */
    public void takePhoto(Fragment fragment) {
        if (!isShowCtr) {
            return;
        }
//        判断是否有内存卡权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            fragment.requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            switch (GlobalData.editCameraDevInfo.mSubType) {
                case 0:
                    // Calls both the LeChangeCameraUtils capture and the CameraUtils capture for
                    // sub type 0; only the second is guarded by the mCamera null check.
                    LeChangeCameraUtils.takePsPhoto(mCamera, context);
                    if (mCamera != null) {
                        CameraUtils.getInstance(context.getApplication()).takePhoto(mCamera, context);
                    }
                    break;
                case 1:
                    shiCameraUtils.onCapturePicBtnClick(context);
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Hides the full-screen and control buttons, but only while a camera is live, since the views
     * may not be inflated otherwise.
     */
    public void hideCameraCtrView() {
        if (isCameraLive) {
            cameraFull.setVisibility(View.GONE);
            cameraCtr.setVisibility(View.GONE);
        }
    }

    /**
     * Sets isOperating so that when the edit dialog leaves the page, onCameraPause pauses the
     * stream.
     */
    public void editCamera() {
        if (!isShowCtr) {
            return;
        }
        isOperating = true;
        DeviceUtils.showCameraEditDialog(context, mCamera);
    }

    public void showPhoto() {
        if (!isShowCtr) {
            return;
        }
        isOperating = true;
        String did = GlobalData.editCameraDevInfo.mCamUid;
        // For sub type 0 the camera is detached from the monitor before the photo browser opens.
        if (GlobalData.editCameraDevInfo.mSubType == 0 && monitor != null) {
            monitor.deattachCamera();
        }
        CameraUtils.showPhoto(did, context);
    }

    //对讲
    public void voiceOperate(Fragment fragment) {
        if (!isShowCtr) {
            return;
        }
        //判断是否有录音权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(Manifest.permission.RECORD_AUDIO)) {
            fragment.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO},
                    1);
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                // For sub type 0, talk and listen are exclusive on channel 0: starting talk stops
                // listening, and stopping talk resumes it if mIsListening was left set. The toggle
                // runs only while channel 0 is connected.
                if (mCamera != null)
                    if (mCamera.isChannelConnected(0)) {
                        if (mIsSpeaking) {
                            voiceButton1.setBackgroundResource(R.drawable.home_camera_mic_selector);////对讲
                            mCamera.stopSpeaking(0);
                            mIsSpeaking = false;
                            if (mIsListening) {
                                mCamera.startListening(0, true);
                            }
                        } else {

                            voiceButton1.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                            if (mIsListening) {
                                mCamera.stopListening(0);
                            }
                            mCamera.startSpeaking(0);
                            mIsSpeaking = true;
                        }
                    }
                break;
            case 1:
                // EZ talk runs only when the device reports talk support; stopping it turns
                // real-play sound back on if listening was active.
                if (mEZDeviceInfo != null && (mEZDeviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport)) {
                    if (mIsSpeaking) {
                        voiceButton1.setBackgroundResource(R.drawable.home_camera_mic_selector);////对讲
                        shiCameraUtils.stopVoiceTalk();
                        mIsSpeaking = false;
                        if (mIsListening) {
                            shiCameraUtils.setRealPlaySound(true);
                        }

                    } else {
                        voiceButton1.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                        shiCameraUtils.startVoiceTalk();
                        mIsSpeaking = true;
                    }
                }
                break;
            default:
                break;
        }
    }

    //监听
    public void operateSound() {
        if (!isShowCtr) {
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (mIsSpeaking) {
                    ToastUtils.show(context, R.string.video_monitor_load_talk_sound_error);
                } else {
                    // Without braces, the whole listen toggle that follows applies only when the
                    // camera exists and channel 0 is connected; otherwise the press is ignored.
                    if (mCamera != null && mCamera.isChannelConnected(0))
                        //处于监听状态
                        if (mIsListening) {
                            soundButton1.setBackgroundResource(R.drawable.home_camera_voice_selector);//监听
                            mCamera.stopListening(0);
                            mIsListening = false;
                        } else {
                            ////停止对讲
                            soundButton1.setBackgroundResource(R.drawable.home_camera_voice);
                            mCamera.stopSpeaking(0);
                            mCamera.startListening(0, true);
                            mIsListening = true;
                        }
                }
                break;
            case 1:
                if (mIsSpeaking) {
                    ToastUtils.show(context, R.string.video_monitor_load_talk_sound_error);
                } else if (mIsListening) {
                    soundButton1.setBackgroundResource(R.drawable.home_camera_voice_selector);//监听
                    shiCameraUtils.setRealPlaySound(false);
                    mIsListening = false;
                } else {
                    soundButton1.setBackgroundResource(R.drawable.home_camera_voice);
                    shiCameraUtils.setRealPlaySound(true);
                    mIsListening = true;
                }
                break;
            default:
                break;
        }
    }

    /**
     * Clears the pause, full-screen and operating flags. If the caller says the camera is open and
     * a stream was live, it re-registers and replays sub type 0, or restarts EZ play when the
     * device status is 1, the only status this code treats as online.
     */
    public void onCameraResume(boolean isCameraOpen) {
        isPause = false;
        isFullScreenPlay = false;
        isOperating = false;
        if (isCameraOpen && isCameraLive) {
            loadBar.setVisibility(View.VISIBLE);
            ysMonitor.setVisibility(View.GONE);
            // The shared handler is told again to reset the monitor background and to use this
            // loading bar, since another screen may have reconfigured it.
            CameraHandler.getInstance(context.getApplication())
                    .setNeedResrtMonitorBackground(true).setProgressBar(loadBar);
            switch (GlobalData.editCameraDevInfo.mSubType) {
                case 0:
                    if (mCamera != null) {
                        mCamera.registerIOTCListener(cameraListener);
                        cameraUtils.playmoniter(monitor, mCamera);
                    }
                    break;
                case 1:
                    if (mEZDeviceInfo != null && mEZDeviceInfo.getStatus() != 1) {
                        shiCameraUtils.stopRealPlay();
                        ToastUtils.show(context, R.string.realplay_fail_device_not_exist);
                    } else if (mEZDeviceInfo != null) {
                        shiCameraUtils.startRealPlay();
                        ysMonitor.setVisibility(View.VISIBLE);
                        Log.e("onCameraResume", "onCameraResume: ");
                    }
                    break;
                default:
                    break;
            }
        }
    }


    public boolean isCameraLive() {
        return isCameraLive;
    }

    public boolean isShowCtr() {
        return isShowCtr;
    }

    public boolean isOperating() {
        return isOperating;
    }

    public void setOperating(boolean isOperating) {
        this.isOperating = isOperating;
    }

    public boolean isPause() {
        return isPause;
    }

    /**
     * Returns true when the page is leaving for full screen or an operation; it then pauses the
     * live stream once, guarded by isPause. Any other pause returns false and leaves the stream
     * untouched.
     */
    public boolean onCameraPause() {
        if (isFullScreenPlay || isOperating) {
            if (!isPause) {
                isPause = true;
                if (isCameraLive) {
                    switch (GlobalData.editCameraDevInfo.mSubType) {
                        case 0:
                            if (mCamera != null) {
                                cameraUtils.pausePlaymoniter(monitor, mCamera);
                            }
                            break;
                        case 1:
                            shiCameraUtils.stopRealPlay();
                            break;
                        default:
                            break;
                    }
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Fired when ysMonitor becomes visible after MyHandler stores mEZDeviceInfo. Devices with a
     * status other than 1 only get a toast; otherwise the shared handler is set to mode 1 with no
     * camera or monitor, and channel selection and play are handed to YingShiCameraUtils.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        Log.e("startRealPlay", "surfaceCreated: ");
        if (mEZDeviceInfo.getStatus() != 1) {
            ToastUtils.show(context, R.string.camera_not_online);
            return;
        }
        shiCameraUtils.setCameraDevinfo(mEZDeviceInfo, mRealPlaySh);
        CameraHandler instance = CameraHandler.getInstance(context.getApplication());
        instance.setCameraInfo(null, null, 1, loadBar);
        shiCameraUtils.setHandler(instance);
        shiCameraUtils.selectChannelAndPlay(context);
        shiCameraUtils.setTouchListener(ysMonitor);
        videoCurtain.setVisibility(View.GONE);
        isPlay = true;
    }

    /**
     * Stops EZ play when its surface goes away while a camera is live, so the player does not keep
     * writing to a destroyed surface.
     */
    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        if (isCameraLive) {
            if (currentType == RealPlayType.YS_CAMERA) {
                shiCameraUtils.stopRealPlay();
            }
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    /**
     * 方向摇杆回调
     */
    @Override
    public void direction(RockerView.Direction direction) {
        if (!isShowCtr) {
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitor != null) {
                    // Passes the previous command back in and stores the returned value for the
                    // next call.
                    lastDirection = LeChangeCameraUtils.changePsdDir2(GatherUtil.getDirection(direction), lastDirection, mCamera);
                }
                break;
            case 1:
                actionType = shiCameraUtils.ysPrzOption(direction, actionType);
                break;
            default:
                break;
        }
    }

    /**
     * 松开摇杆回调
     */
    @Override
    public void onFinish() {
        if (!isShowCtr) {
            return;
        }
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitor != null) {
                    lastDirection = LeChangeCameraUtils.changePsdDir2(
                            GatherUtil.getDirection(RockerView.Direction.DIRECTION_CENTER), lastDirection, mCamera);
                }
                break;
            case 1:
                actionType = shiCameraUtils.ysPrzOption(RockerView.Direction.DIRECTION_CENTER, actionType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onBegin() {

    }

    /**
     * Called by the verify-code dialog opened in setCameraPass. It stores the code against the
     * device serial and restarts play only if an EZ player already exists.
     */
    @Override
    public void onInputVerifyCode(String verifyCode) {
        DataManager.getInstance().setDeviceSerialVerifyCode(shiCameraUtils.mCameraInfo.getDeviceSerial(), verifyCode);
        if (shiCameraUtils.mEZPlayer != null) {
            shiCameraUtils.startRealPlay();
        }
    }

    /**
     * Prompts again for credentials after a failed login. Sub type 0 asks for a new password; sub
     * type 1 asks for the EZ device verify code and reports back through onInputVerifyCode.
     */
    public void setCameraPass() {
        if (GlobalData.editCameraDevInfo.mSubType == 0) {
            // builder is kept in a field because the confirm listener reads the typed text from it
            // after showDialog has returned.
            builder = DialogUtils.showDialog(context, R.string.text_wrong_pass, DialogType.InputDialog,
                    new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String input = builder.getEditString();
                            // super.onClick is reached only for non-empty input; an empty entry
                            // just shows a toast.
                            if (TextUtils.isEmpty(input)) {
                                ToastUtils.show(context, R.string.camera_password_is_null);
                            } else {
                                // The camera is reconnected with the new password, and the
                                // password is written to the shared device info and saved to the
                                // room with an UPDATE action.
                                mCamera.setPassword(input);
                                mCamera.disconnect();
                                cameraUtils.connectedCermare(mCamera);
                                GlobalData.editCameraDevInfo.mCamPwd = input;
                                GlobalData.soLib.roomHandle.roomDeviceSet(
                                        GlobalData.currentHome.mHomeId, ActionFullType.UPDATE, GlobalData.editCameraDevInfo);
                                super.onClick(dialog, which);
                            }
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
        } else if (GlobalData.editCameraDevInfo.mSubType == 1) {
            // Pre-fills the dialog with any code saved under the serial, and clears the cached
            // code first so a wrong one is not reused.
            String verify = SharePrefUtil.getString(context, shiCameraUtils.mCameraInfo.getDeviceSerial(), "");
            // 先将此设备的验证码置空
            DataManager.getInstance().setDeviceSerialVerifyCode(shiCameraUtils.mCameraInfo.getDeviceSerial(), null);
            VerifyCodeInput.VerifyCodeInputDialog(context, verify
                    , shiCameraUtils.mCameraInfo.getDeviceSerial(), this).show();
        }
    }

    /**
     * Formats mRecordSecond as mm:ss with whole hours dropped. Example: 3725 gives 3725 % 3600 =
     * 125, then 2 minutes and 5 seconds, shown as "02:05".
     */
    private void updateRecordTime() {
        //录像时间
        int minute = 0;
        int second = 0;
        second = mRecordSecond % 3600;
        minute = second / 60;
        second = second % 60;
        String timeString = String.format("%02d:%02d", minute, second);
        recordTv.setText(timeString);
    }

    /**
     * Removes queued tick messages before cancelling the timer and task, so no stale update runs
     * once recording stops; both fields are nulled so the next start creates new ones.
     */
    private void stopUpdateTimer() {
        myHandler.removeMessages(MSG_PLAY_UI_UPDATE);
        if (mUpdateTimer != null) {
            mUpdateTimer.cancel();
            mUpdateTimer = null;
        }
        if (mUpdateTimerTask != null) {
            mUpdateTimerTask.cancel();
            mUpdateTimerTask = null;
        }
    }
}
