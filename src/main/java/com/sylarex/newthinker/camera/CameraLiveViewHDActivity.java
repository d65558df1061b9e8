/*
 * Plays a full-screen live picture from one camera, the one held in GlobalData.editCameraDevInfo,
 * and lets the user steer it, listen, talk, take shots and open the album. mSubType picks the back
 * end: 0 plays a TUTK camera into MonitorExt through CameraUtils, and 1 fetches EZOpenSDK device
 * info on a worker thread, then plays it onto a SurfaceView through YSCameraLiveUtil. onPause
 * either finishes the screen or, when isOperating is set, only stops the picture, and onResume
 * restarts it along with any listening or talking that was on. TUTK listener callbacks are turned
 * into messages for LiveCameraHandler. HideControl shows the bars and joystick on a touch and
 * hides them after five seconds of no input.
 */
package com.sylarex.newthinker.camera;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.camera.handler.LiveCameraHandler;
import com.sylarex.newthinker.camera.utils.YSCameraLiveUtil;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.LeChangeCameraUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.RockerView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZAccessToken;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;

/**
 * The activity is its own listener for every source it uses: SurfaceHolder callbacks for the EZ
 * surface, clicks on the four buttons, TUTK IOTC callbacks and joystick callbacks.
 */
public class CameraLiveViewHDActivity extends AppCompatActivity implements SurfaceHolder.Callback,
        View.OnClickListener,
        IRegisterIOTCListener,
        RockerView.OnShakeListener {

    private static final String TAG = "CameraLiveViewHDA";
    /*
     * surfaceView
     */
    private SurfaceHolder surfaceHolder;
    /**
     * Bottom button bar. onResume and onPause hide it, and HideControl shows and hides it.
     */
    private LinearLayout controlContainer;

    /**
     * TUTK render view. It is attached to tkCamera in onResume and detached in onPause and quit.
     */
    private MonitorExt monitor;
    private ViewStub joyStickView;
    private LinearLayout topLayout;
    private CommonToolbar toolbar;
    private ImageView exitFullScreenBtn;
    private ImageView volumnBtn;
    private ImageView micBtn;
    private ImageView albumnBtn;
    private ImageView shotPicBtn;
    /**
     * Receives the TUTK callback messages and the play state set up by the init methods.
     */
    private LiveCameraHandler handler;

    /**
     * The listening and speaking flags mirror the speaker and mic buttons and survive a pause, so
     * onResume can restore audio. In TUTK mode, turning speaking on stops listening on the camera
     * but leaves mIsListening set, so listening can resume when speaking stops.
     */
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    /**
     * Set only once playback has really been started. It gates both the stop in onPause and the
     * restart in onResume.
     */
    private boolean isPlay = false;
    /**
     * Set before any action that pauses this screen on purpose, such as opening the detail screen,
     * the album or a permission prompt. onPause then stops the picture instead of finishing, and
     * onResume clears it again.
     */
    private boolean isOperating = false;

    private CameraUtils tkCameraUtils;
    private MyCamera tkCamera;
    private ProgressBar loadBar;
    private RockerView rockerView;
    /**
     * Direction last sent to the TUTK camera. Each changePsdDir2 call takes it in and returns the
     * new value, which is stored back here.
     */
    private int lastDirection;
    private HideControl hideControl;

    private ScreenStateReceiver screenStateReceiver;
    /**
     * Same round trip as lastDirection, but for the EZ pan/tilt call ysPrzOption.
     */
    private int actionType;
    private YSCameraLiveUtil ysCameraUtils;
    private EZDeviceInfo mEZDeviceInfo;
    private SurfaceView ysMonitor;
    private FrameLayout lcMonitor;

    /**
     * 98 and 99 below go to LiveCameraHandler, and 1011 and 1012 go to mHandler. Keep them apart
     * from each other and from any other what value those handlers read.
     */
    public static final int MSG_PLAY_UI_UPDATE = 200;
    private static final int MSG_GET_EZ_DEVICE_INO_SUCCESS = 1011;
    private static final int MSG_GET_EZ_DEVICE_INO_FAIL = 1012;

    private static final int STS_RECEIVE_FRAME_DATD = 98;
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;

    /**
     * Play kind. currentType starts at TUTK and becomes YS_CAMERA once EZ device info arrives; the
     * branching in this class goes by mSubType, not by this value.
     */
    private enum RealPlayType {
        TUTK_CAMERA,
        YS_CAMERA,
        LC_CAMERA
    }

    private RealPlayType currentType = RealPlayType.TUTK_CAMERA;


    /**
     * The helpers, the handler and the receiver are built before initView and initData, because
     * initData hands the handler and utils to the camera code at once. The receiver registered
     * here is unregistered in onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before setContentView so the layout is drawn without the status bar.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_liveview_hd_layout);
        handler = new LiveCameraHandler(this);
        hideControl = new HideControl();
        tkCameraUtils = CameraUtils.getInstance(getApplication());
        ysCameraUtils = new YSCameraLiveUtil(getApplication());
        screenStateReceiver = new ScreenStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // A custom action sent by the EZ play code; ScreenStateReceiver answers it with a
        // verification code prompt.
        intentFilter.addAction("WRONG_PASSWORD");
        registerReceiver(screenStateReceiver, intentFilter);

        initView();
        initData();
    }

    /**
     * Looks up the views and wires them. The EZ surface's holder comes from ysMonitor, and this
     * activity listens on it so surfaceHolder stays current.
     */
    private void initView() {
        topLayout = (LinearLayout) findViewById(R.id.topLayout);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        if (GlobalData.editHost != null) {
            toolbar.setMainTitle(GlobalData.editHost.mName);
        }
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Marks the jump to the detail screen as planned, so the pause it causes keeps
                // this screen alive (request code 10).
                isOperating = true;
                CameraLiveViewHDActivity.this.startActivityForResult(new Intent(CameraLiveViewHDActivity.this, CameraDetailActivity.class), 10);
            }
        });
        monitor = (MonitorExt) findViewById(R.id.landscape_monitor);
        ysMonitor = (SurfaceView) findViewById(R.id.ying_shi_moniter);
        lcMonitor = (FrameLayout) findViewById(R.id.lechange_moniter);

        loadBar = (ProgressBar) findViewById(R.id.load_bar);
        controlContainer = (LinearLayout) findViewById(R.id.control_container);
        exitFullScreenBtn = (ImageView) findViewById(R.id.exit_full_screen_btn);
        volumnBtn = (ImageView) findViewById(R.id.volumn_btn);
        micBtn = (ImageView) findViewById(R.id.mic_btn);
        albumnBtn = (ImageView) findViewById(R.id.albumn_btn);
        shotPicBtn = (ImageView) findViewById(R.id.shot_btn);
        surfaceHolder = ysMonitor.getHolder();
        surfaceHolder.addCallback(this);
        exitFullScreenBtn.setOnClickListener(this);
        volumnBtn.setOnClickListener(this);
        micBtn.setOnClickListener(this);
        albumnBtn.setOnClickListener(this);
        shotPicBtn.setOnClickListener(this);
        // Returns false so the touch still reaches the monitor's own handling after the hide timer
        // restarts.
        monitor.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                hideControl.startHideTimer();
                return false;
            }
        });
    }

    /**
     * Any mSubType other than 0 or 1 starts no playback, so isPlay stays false and onPause and
     * onResume skip their play steps.
     */
    private void initData() {
        Log.e(TAG, "initData: GlobalData.editCameraDevInfo.mSubType = " + GlobalData.editCameraDevInfo.mSubType);
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                initTutkMointor();
                break;
            case 1:
                initYinShiMointor();
                break;
        }
    }

    /**
     * Looks up the TUTK camera by its UID. If the session is already up it plays at once; if not,
     * it asks CameraUtils to connect, and play then goes on through the handler set here. isPlay
     * is set in both cases. A missing camera only shows a toast and leaves isPlay false.
     */
    private void initTutkMointor() {
        monitor.setVisibility(View.VISIBLE);
        tkCamera = DeviceUtils.findCamera(GlobalData.editCameraDevInfo.mCamUid);
        if (tkCamera != null) {
            handler.setCameraInfo(tkCamera, monitor, 0, loadBar);
            handler.setTKCameraUtil(tkCameraUtils);
            tkCameraUtils.setHandler(handler);
            tkCamera.registerIOTCListener(this);
            if (tkCamera.isSessionConnected()) {
                loadBar.setVisibility(View.GONE);
                tkCameraUtils.playmoniter(monitor, tkCamera);
            } else {
                tkCameraUtils.connectedCermare(tkCamera);
            }
            isPlay = true;
        } else {
            ToastUtils.show(this, R.string.realplay_play_fail);
        }
    }

    /**
     * Stops if the EZ login check fails. Otherwise the device lookup runs off the main thread, and
     * its result goes to mHandler, which does the UI work on the thread it was created on.
     */
    private void initYinShiMointor() {
        if (!judgeYSLogin()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The worker thread writes this field, and mHandler reads it after the message is
                // delivered.
                mEZDeviceInfo = DeviceUtils.getEZDeviceInfo(GlobalData.editCameraDevInfo.mCamUid);
                if (mEZDeviceInfo == null) {
                    mHandler.sendEmptyMessage(MSG_GET_EZ_DEVICE_INO_FAIL);
                } else {
                    mHandler.sendEmptyMessage(MSG_GET_EZ_DEVICE_INO_SUCCESS);
                }
            }
        }).start();
    }

    /**
     * The login counts as valid only when a token exists and the saved duration has not run out.
     * Example: saved at time T with duration D, it is valid while now − T < D. If neither value
     * was ever stored, both read 0, so now − 0 ≥ 0 and the login counts as timed out.
     */
    private boolean judgeYSLogin() {
        boolean flag = false;
        EZAccessToken token = EZOpenSDK.getInstance().getEZAccessToken();
        if (token == null) {
            ToastUtils.show(this, R.string.text_yinshi_check_login);
        } else {
            long value = SharePrefUtil.getLong(this, "YS_TOKEN_EFFECT_DURATION", 0);
            long saveTime = SharePrefUtil.getLong(this, "YS_TOKEN_SAVE_TIME", 0);
            if ((System.currentTimeMillis() - saveTime) >= value) {
                ToastUtils.show(this, R.string.text_yinshi_login_timeout);
            } else {
                flag = true;
            }
        }
        return flag;
    }

    /**
     * Built as a field while the activity is constructed, so it runs its messages on the main
     * thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The device info can arrive after the screen was left; it then starts nothing.
            if (isFinishing()) {
                return;
            }
            switch (msg.what) {
                case MSG_GET_EZ_DEVICE_INO_SUCCESS:
                    Log.e(TAG, "handleMessage: MSG_GET_EZ_DEVICE_INO_SUCCESS");
                    // Set before the null check, so a null info still changes the type.
                    currentType = RealPlayType.YS_CAMERA;
                    if (mEZDeviceInfo == null) {
                        ToastUtils.show(CameraLiveViewHDActivity.this, R.string.remoteplayback_fail);
                        break;
                    }
                    GlobalData.currentEZDeviceInfo = mEZDeviceInfo;
                    // Status 1 is treated as online. Any other status shows a toast, and isPlay
                    // stays false, so onResume does nothing for this device.
                    if (mEZDeviceInfo.getStatus() != 1) {
                        // 设备不在线
                        ToastUtils.show(CameraLiveViewHDActivity.this, R.string.camera_not_online);
                    } else {
                        // The order matters: hand over the device info and the surface holder,
                        // wire the handler both ways, then pick a channel and play, and only then
                        // show the surface.
                        ysCameraUtils.setCameraDevinfo(mEZDeviceInfo, surfaceHolder);
                        handler.setCameraInfo(null, null, 1, loadBar);
                        handler.setYSCameraUtil(ysCameraUtils);
                        ysCameraUtils.setHandler(handler);
                        ysCameraUtils.selectChannelAndPlay(CameraLiveViewHDActivity.this);
                        ysMonitor.setVisibility(View.VISIBLE);
                        isPlay = true;
                    }
                    break;
                case MSG_GET_EZ_DEVICE_INO_FAIL:
                    ToastUtils.show(CameraLiveViewHDActivity.this, R.string.remoteplayback_fail);
                    break;
            }
        }
    };


    /**
     * Touches outside the monitor also bring the controls back and restart the hide countdown.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        hideControl.startHideTimer();
        return super.onTouchEvent(event);
    }

    /**
     * An unplanned pause, such as Home or a call, ends the screen with result 2. A planned one
     * (isOperating) only stops the video and cancels the pending hide, and keeps the listening and
     * speaking flags so onResume can restore them.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (!isOperating) {
            CameraLiveViewHDActivity.this.setResult(2);
            finish();
        } else {
            if (isPlay) {
                controlContainer.setVisibility(View.GONE);
                hideControl.endHideTimer();
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        if (monitor != null) {
                            monitor.deattachCamera();
                        }
                        if (tkCamera != null) {
                            tkCamera.stopShow(0);
                        }
                        break;
                    case 1:
                        ysCameraUtils.stopRealPlay();
                        break;
                }
            }
        }
    }

    /**
     * Hides both bars and clears isOperating, so the next unplanned pause finishes the screen.
     * TUTK reattaches the monitor, restarts the show and restores audio from the flags. EZ stops
     * if the last info says offline and restarts if info exists; with no info yet it does nothing.
     */
    @Override
    protected void onResume() {
        super.onResume();
        topLayout.setVisibility(View.GONE);
        controlContainer.setVisibility(View.GONE);
        if (isPlay) {
            isOperating = false;
            switch (GlobalData.editCameraDevInfo.mSubType) {
                case 0:
                    if (monitor != null && tkCamera != null) {
                        monitor.attachCamera(tkCamera, 0);
                    }
                    if (tkCamera != null) {
                        tkCamera.startShow(0, true, true, true);
                        if (mIsListening) {
                            tkCamera.startListening(0, true);
                        }
                        if (mIsSpeaking) {
                            tkCamera.startSpeaking(0);
                        }
                    }
                    break;
                case 1:
                    // This is the same online test as status 1 in mHandler, but on the cached
                    // info, so the status is not fetched again.
                    if (mEZDeviceInfo != null && mEZDeviceInfo.getStatus() != 1) {
                        ysCameraUtils.stopRealPlay();
                        ToastUtils.show(this, getString(R.string.realplay_fail_device_not_exist));
                    } else {
                        if (mEZDeviceInfo != null) {
                            ysCameraUtils.startRealPlay();
                            ysMonitor.setVisibility(View.VISIBLE);
                        }
                    }
                    break;
            }
        }

    }


    /**
     * Records the audio mode before stopping: 1 for listening, 2 for speaking, 0 for neither, with
     * listening checked first. Then it stops speaking, listening and video on channel 0, and
     * detaches the monitor first.
     */
    private void quit() {
        if (monitor != null) {
            monitor.deattachCamera();
        }
        if (tkCamera != null) {
            if (mIsListening) {
                tkCamera.LastAudioMode = 1;
            } else if (mIsSpeaking) {
                tkCamera.LastAudioMode = 2;
            } else {
                tkCamera.LastAudioMode = 0;
            }
            tkCamera.stopSpeaking(0);
            tkCamera.stopListening(0);
            tkCamera.stopShow(0);
        }
    }


    /**
     * super.finish runs first, then teardown by back end. TUTK goes through quit. EZ hides the
     * surface and stops play. This runs from the exit button, a screen-off broadcast and an
     * unplanned onPause.
     */
    @Override
    public void finish() {
        super.finish();
        Log.e(TAG, "finish: ------------------------>");
        if (GlobalData.editCameraDevInfo.mSubType == 0) {
            quit();
        }
        if (GlobalData.editCameraDevInfo.mSubType == 1) {
            ysMonitor.setVisibility(View.GONE);
            ysCameraUtils.stopRealPlay();
        }
    }

    /**
     * Keeps the newest holder for the EZ surface. surfaceDestroyed clears it when the surface goes
     * away.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        Log.e(TAG, "surfaceDestroyed: ------------------------>");
        surfaceHolder = null;
    }

    /**
     * Nothing is needed when the joystick is first touched; moves and the release do the work.
     */
    @Override
    public void onBegin() {

    }

    /**
     * Every move restarts the hide countdown, so the controls stay visible while steering. TUTK
     * maps the joystick direction through GatherUtil and sends it along with the previous
     * direction. EZ passes the raw direction and the previous action. Both store what comes back,
     * for the next call.
     */
    @Override
    public void direction(RockerView.Direction direction) {
        Log.e(TAG, "direction:  = " + direction.name());
        hideControl.resetHideTimer();
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitor != null) {
                    lastDirection = LeChangeCameraUtils.changePsdDir2(GatherUtil.getDirection(direction),
                            lastDirection, tkCamera);
                }
                break;
            case 1:
                actionType = ysCameraUtils.ysPrzOption(direction, actionType);
                break;
        }

    }

    /**
     * On release, sends CENTER through the same path as direction, so the camera is told to stop
     * moving and the stored state is updated. Type 2 does nothing.
     */
    @Override
    public void onFinish() {
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (monitor != null) {
                    lastDirection = LeChangeCameraUtils.changePsdDir2(GatherUtil.getDirection(RockerView.Direction.DIRECTION_CENTER),
                            lastDirection, tkCamera);
                }
                break;
            case 1:
                actionType = ysCameraUtils.ysPrzOption(RockerView.Direction.DIRECTION_CENTER, actionType);
                break;
            case 2:
                break;
        }
    }

    /**
     * The stub can be inflated only once. After this, joyStickView is non-null, so HideControl
     * never inflates again. The rocker reports while moving and in eight directions.
     */
    private void initControlView(){
        joyStickView = (ViewStub) findViewById(R.id.joystick_view);
        joyStickView.inflate();
        rockerView = (RockerView) findViewById(R.id.rockerView);
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
    }



    /**
     * Exit finishes the screen. The other buttons restart the hide countdown after they act; the
     * shot button skips that when it returns early for a permission request.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.exit_full_screen_btn:
                finish();
                break;
            case R.id.albumn_btn:
                // The album or a permission prompt pauses this screen, so the flag keeps it from
                // finishing. Types 0 to 2 all open the album; other types do nothing.
                isOperating = true;
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                    case 1:
                    case 2:
                        applyPermission();
                        break;
                }
                hideControl.resetHideTimer();
                break;
            case R.id.volumn_btn:
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        // While speaking, listening cannot be toggled; the user gets a toast and
                        // the flag stays the same.
                        if (mIsSpeaking) {
                            ToastUtils.show(this, R.string.video_monitor_load_talk_sound_error);
                            break;
                        }

                        if (tkCamera != null) {
                            // Acts only when channel 0 is connected; otherwise a tap changes
                            // neither the icon nor the flag. Turning sound on stops speaking
                            // before it starts listening.
                            if (tkCamera.isChannelConnected(0)) {
                                if (mIsListening) {
                                    volumnBtn.setImageResource(R.drawable.camera_speaker_off_normal);
                                    tkCamera.stopListening(0);
                                    mIsListening = false;
                                } else {
                                    volumnBtn.setImageResource(R.drawable.camera_speaker_on_normal);
                                    tkCamera.stopSpeaking(0);
                                    tkCamera.startListening(0, true);
                                    mIsListening = true;
                                }
                            }
                        }
                        break;
                    case 1:
                        if (mIsSpeaking) {
                            ToastUtils.show(this, R.string.video_monitor_load_talk_sound_error);
                            break;
                        }
                        // EZ sound is a plain toggle of the live sound, mirrored in mIsListening
                        // and the icon.
                        if (mIsListening) {
                            volumnBtn.setImageResource(R.drawable.camera_speaker_off_normal);
                            ysCameraUtils.setRealPlaySound(false);
                            mIsListening = false;
                        } else {
                            volumnBtn.setImageResource(R.drawable.camera_speaker_on_normal);
                            ysCameraUtils.setRealPlaySound(true);
                            mIsListening = true;
                        }
                        break;
                }

                hideControl.resetHideTimer();
                break;
            case R.id.mic_btn:
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        if (tkCamera != null) {
                            if (tkCamera.isChannelConnected(0)) {
                                // Stopping speaking brings listening back if the flag was still
                                // set. Starting to speak stops listening on the camera but keeps
                                // the flag.
                                if (mIsSpeaking) {
                                    micBtn.setImageResource(R.drawable.camera_mic_off_normal);
                                    tkCamera.stopSpeaking(0);
                                    mIsSpeaking = false;
                                    if (mIsListening) {
                                        tkCamera.startListening(0, true);
                                    }
                                } else {
                                    micBtn.setImageResource(R.drawable.camera_mic_off_select);
                                    tkCamera.stopListening(0);
                                    tkCamera.startSpeaking(0);
                                    mIsSpeaking = true;
                                }
                            }
                        }

                        break;
                    case 1:
                        if (mEZDeviceInfo != null) {
                            // Does nothing when there is no device info or the device reports no
                            // talkback support. Stopping talk turns live sound back on if
                            // listening was on before.
                            if (mEZDeviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
                                if (mIsSpeaking) {
                                    micBtn.setImageResource(R.drawable.camera_mic_off_normal);
                                    ysCameraUtils.stopVoiceTalk();
                                    mIsSpeaking = false;
                                    if (mIsListening) {
                                        ysCameraUtils.setRealPlaySound(true);

                                    }
                                } else {
                                    micBtn.setImageResource(R.drawable.camera_mic_off_select);
                                    ysCameraUtils.startVoiceTalk();
                                    mIsSpeaking = true;
                                }
                            }
                        }
                        break;
                }
                hideControl.resetHideTimer();
                break;
            case R.id.shot_btn:
                // From Android 6.0 the storage write permission is checked at run time. On older
                // versions it is granted at install, so the shot goes ahead directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        // The prompt pauses this screen, which then stops the picture instead of
                        // closing. A grant takes the shot.
                        isOperating = true;
                        // Request code 2 marks the shot request. onRequestPermissionsResult
                        // replays this click once it is granted.
                        requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                2);
                        return;
                    } else {
                        switch (GlobalData.editCameraDevInfo.mSubType) {
                            case 0:
                                if (tkCamera != null) {
                                    tkCameraUtils.takePhoto(tkCamera, this);
                                }
                                break;
                            case 1:
                                ysCameraUtils.onCapturePicBtnClick(this);
                                break;
                            case 2:
                                break;
                        }
                    }
                } else {
                    switch (GlobalData.editCameraDevInfo.mSubType) {
                        case 0:
                            if (tkCamera != null) {
                                tkCameraUtils.takePhoto(tkCamera, this);
                            }
                            break;
                        case 1:
                            ysCameraUtils.onCapturePicBtnClick(this);
                            break;
                        case 2:
                            break;
                    }
                }
                hideControl.resetHideTimer();
                break;
        }

    }


    /**
     * From Android 6.0 it asks for read access to storage. If the system says a rationale should
     * be shown, a tip dialog comes first; otherwise it requests with code 1 straight away. If
     * access is already granted, or on older versions, it opens the camera's photos at once.
     */
    private void applyPermission() {
        String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCode = ContextCompat.checkSelfPermission(CameraLiveViewHDActivity.this, permissions[0]);
            if (permissionCode != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(CameraLiveViewHDActivity.this,
                        Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    showPermissionTipDialog();
                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                    }
                }
            } else {
                CameraUtils.showPhoto(GlobalData.editCameraDevInfo.mCamUid, this);
            }
        } else {
            CameraUtils.showPhoto(GlobalData.editCameraDevInfo.mCamUid, this);
        }
    }

    /**
     * Confirm requests the permission with code 1. Cancel has no listener, so it just closes the
     * dialog and nothing opens.
     */
    private void showPermissionTipDialog() {
        DialogUtils.showDialog(CameraLiveViewHDActivity.this, R.string.text_need_permissiom_tip,
                DialogType.Common, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                                    1);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Code 1 granted opens the photos. Code 2 granted replays the shot click, which now passes the
     * permission check. Any denial, empty result or other code shows the permission tip toast.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            CameraUtils.showPhoto(GlobalData.editCameraDevInfo.mCamUid, this);
        } else if (requestCode == 2 && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            onClick(shotPicBtn);
        } else {
            ToastUtils.show(this, R.string.text_set_permissiom_tip);
        }
    }


    /**
     * The bitmap is not forwarded; the handler gets only a signal that a frame arrived.
     */
    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bmp) {
        Message message = handler.obtainMessage();
        message.what = STS_RECEIVE_FRAME_DATD;
        handler.sendMessage(message);
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] buf, int length, int frameNo,
                                             byte[] frameInfo, boolean isIFrame, int codecId) {

    }

    /**
     * Sends a message only when some stream value is positive. For example, bit rate 0, frame rate
     * 0 and frame count 0 send nothing.
     */
    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        if (bitRate > 0 || frameRate > 0 || frameCount > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", avChannel);
            Message message = handler.obtainMessage();
            message.what = STS_CHANGE_CHANNEL_STREAMINFO;
            message.setData(bundle);
            handler.sendMessage(message);
        }
    }

    /**
     * The result code itself becomes the message what, so session codes share the handler's code
     * space with 98, 99 and the IO control types.
     */
    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
        Bundle bundle = new Bundle();
        Message message = handler.obtainMessage();
        message.what = resultCode;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
        Log.e("OnCameraListener", "receiveChannelInfo:  ----------- >");
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        Message message = handler.obtainMessage();
        message.what = resultCode;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Like the channel callback, the IO control type becomes the message what. The raw payload
     * goes under "data" and the channel under "avChannel".
     */
    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
        Log.e("OnCameraListener", "receiveIOCtrlData:  ----------- >");
        Bundle bundle = new Bundle();
        bundle.putInt("avChannel", avChannel);
        bundle.putByteArray("data", data);
        Message message = handler.obtainMessage();
        message.what = avIOCtrlMsgType;
        message.setData(bundle);
        handler.sendMessage(message);
    }

    /**
     * Auto-hides the bars and joystick. startHideTimer shows them and schedules a hide in 5000 ms.
     * resetHideTimer only pushes the hide back, without showing anything. endHideTimer cancels the
     * pending hide. Each of them removes the pending runnable first, so at most one hide is ever
     * queued.
     */
    public class HideControl {
        public static final int MSG_HIDE = 1;
        public static final int DELAY_TIME_MILLINS = 5000;
        private Runnable hideRunable = new Runnable() {
            @Override
            public void run() {
                // Posts a message instead of hiding directly, so the hide goes through HideHandler
                // like any other message.
                mHideHandler.obtainMessage(MSG_HIDE).sendToTarget();
            }
        };

        public void startHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            controlContainer.setVisibility(View.VISIBLE);
            topLayout.setVisibility(View.VISIBLE);
            // The joystick is inflated on the first show, so rockerView is non-null before it is
            // used.
            if(joyStickView == null){
                initControlView();
            }
            rockerView.setVisibility(View.VISIBLE);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        public void endHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
        }

        public void resetHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }


        /**
         * Created with the activity on the main thread, so its delayed hides change views on the
         * UI thread.
         */
        private HideHandler mHideHandler = new HideHandler();

        /**
         * Hides both bars and the joystick. It inflates the joystick first if it has never been
         * shown, so rockerView is not null.
         */
        public class HideHandler extends Handler {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_HIDE) {
                    controlContainer.setVisibility(View.GONE);
                    if(joyStickView == null){
                        initControlView();
                    }
                    rockerView.setVisibility(View.GONE);
                    topLayout.setVisibility(View.GONE);
                }

            }
        }
    }

    /**
     * Undoes the registrations from onCreate and initTutkMointor, so neither the receiver nor the
     * camera callbacks reach a destroyed screen.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(screenStateReceiver);
        if (tkCamera != null) {
            tkCamera.unregisterIOTCListener(this);
        }
    }

    /**
     * Screen on is only logged. Screen off finishes the screen. WRONG_PASSWORD fills the dialog
     * with the code saved under the device serial (empty by default) and clears the stored code.
     * Once the user enters a new one, it stores that code and restarts EZ play.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            switch (intent.getAction()) {
                case Intent.ACTION_SCREEN_ON:
                    Log.e(TAG, "onMyReceive: 亮屏");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    Log.e(TAG, "onMyReceive: 锁屏");
                    finish();
                    break;
                case "WRONG_PASSWORD":
                    String verifyCode = SharePrefUtil.getString(context, ysCameraUtils.mCameraInfo.getDeviceSerial(), "");
                    DataManager.getInstance().setDeviceSerialVerifyCode(ysCameraUtils.mCameraInfo.getDeviceSerial(), null);

                    VerifyCodeInput.VerifyCodeInputDialog(context,
                            verifyCode,
                            ysCameraUtils.mCameraInfo.getDeviceSerial(),
                            new VerifyCodeInput.VerifyCodeInputListener() {
                                @Override
                                public void onInputVerifyCode(String verifyCode) {
                                    DataManager.getInstance().setDeviceSerialVerifyCode(ysCameraUtils.mCameraInfo.getDeviceSerial(), verifyCode);

                                    if (ysCameraUtils.mCameraInfo != null) {
                                        ysCameraUtils.startRealPlay();
                                    }
                                }
                            }).show();
                    break;
            }
        }
    }

}
