/*
 * Shows a full-screen live view of the camera held in GlobalData.editCameraDevInfo, choosing by
 * mSubType between a TUTK camera (0) drawn on a MonitorExt and a ying shi camera (1) drawn on a
 * SurfaceView; subtype 2 and any other value start nothing. onCreate builds the LiveCameraHandler
 * and both camera utils and registers a screen on/off receiver, then initView wires the views and
 * initData starts playback for the subtype. onPause stops the stream only after the album button
 * set isOperating, while onResume restarts it whenever isPlay is true. finish tears down playback
 * and audio, so a screen-off also ends the session. HideControl shows the controls and joystick on
 * touch and hides them after five seconds without input.
 */
package com.sylarex.newthinker.camera;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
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
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.LeChangeCameraUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.RockerView;
import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.bean.EZDeviceInfo;

public class CameraLiveViewActivity extends AppCompatActivity implements SurfaceHolder.Callback, View.OnClickListener, IRegisterIOTCListener, RockerView.OnShakeListener {


    private FrameLayout lcMonitor;
    private SurfaceView ysMonitor;
    /**
     * TUTK video view, used only when mSubType is 0.
     */
    private MonitorExt tkMonitor;

    private ProgressBar loadBar;
    private LinearLayout controlContainer;
    private ImageView closeBtn;
    private ImageView exitFullScreenBtn;
    private ImageView volumnBtn;
    private ImageView micBtn;
    private ImageView albumnBtn;
    private ImageView shotPicBtn;
    private RockerView rockerView;

    private CameraUtils tkCameraUtils;
    private YSCameraLiveUtil ysCameraUtils;
    /**
     * Stays null unless mSubType is 0 and DeviceUtils finds a camera for the stored uid; every
     * TUTK call below checks it first.
     */
    private MyCamera tkCamera;
    private EZDeviceInfo mEZDeviceInfo;
    private SurfaceHolder surfaceHolder;
    private ViewStub joyStickView;
    private LiveCameraHandler handler;
    private HideControl hideControl;
    private ScreenStateReceiver screenStateReceiver;

    /**
     * Records the user's speaker choice; starting talk stops TUTK listening without clearing this
     * flag, so ending talk can restore listening.
     */
    private boolean mIsListening = false;
    private boolean mIsSpeaking = false;
    /**
     * Becomes true only once playback has been started; for ying shi that happens inside the 500
     * ms delayed runnable, and onPause and onResume skip all playback work while it is false.
     */
    private boolean isPlay = false;
    /**
     * Set by the album button so that onPause stops the stream; onResume clears it again.
     */
    private boolean isOperating = false;
    /**
     * Value returned by the previous changePsdDir2 call, passed back in on the next call so each
     * joystick move is compared with the last one.
     */
    private int lastDirection;
    /**
     * Same feedback pattern as lastDirection, but for ysPrzOption.
     */
    private int actionType;

    private final static String TAG = "CameraLiveViewActivity";
    /**
     * Message code posted to the LiveCameraHandler from receiveFrameInfo.
     */
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_camera_liveview_layout);
        // The handler must exist before initData, because both init methods hand it to the camera
        // utils.
        handler = new LiveCameraHandler(this);
        hideControl = new HideControl();
        tkCameraUtils = CameraUtils.getInstance(getApplication());
        ysCameraUtils = new YSCameraLiveUtil(getApplication());
        screenStateReceiver = new ScreenStateReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(Intent.ACTION_SCREEN_OFF);
        intentFilter.addAction(Intent.ACTION_SCREEN_ON);
        // Registered here and unregistered in onDestroy; a screen-off broadcast finishes the
        // activity.
        registerReceiver(screenStateReceiver, intentFilter);
        // initView must run first: initData uses tkMonitor, ysMonitor, loadBar and surfaceHolder,
        // which initView assigns.
        initView();
        initData();
    }

    private void initView() {
        tkMonitor = findViewById(R.id.landscape_monitor);
        ysMonitor = findViewById(R.id.ying_shi_moniter);
        lcMonitor = findViewById(R.id.lechange_moniter);
        loadBar = findViewById(R.id.load_bar);
        controlContainer = findViewById(R.id.control_container);
        closeBtn = findViewById(R.id.close_btn);
        exitFullScreenBtn = findViewById(R.id.exit_full_screen_btn);
        volumnBtn = findViewById(R.id.volumn_btn);
        micBtn = findViewById(R.id.mic_btn);
        albumnBtn = findViewById(R.id.albumn_btn);
        shotPicBtn = findViewById(R.id.shot_btn);
        surfaceHolder = ysMonitor.getHolder();
        // The activity receives the surface callbacks, so surfaceHolder is replaced in
        // surfaceCreated and set to null in surfaceDestroyed.
        surfaceHolder.addCallback(this);

        closeBtn.setOnClickListener(this);
        exitFullScreenBtn.setOnClickListener(this);
        volumnBtn.setOnClickListener(this);
        micBtn.setOnClickListener(this);
        albumnBtn.setOnClickListener(this);
        shotPicBtn.setOnClickListener(this);

        tkMonitor.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View pView, MotionEvent pEvent) {
                // Returning false leaves the touch to the view's own handling; the tap only shows
                // the controls and restarts the five-second countdown.
                hideControl.startHideTimer();
                return false;
            }
        });
    }

    private void initData() {
        // Subtype 2 and unknown values start nothing, so isPlay stays false and the lifecycle
        // methods skip playback for them.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            //0 is the TUTK camera found by uid
            //1 is ying shi camera
            case 0:
                initTutkMointor();
                break;
            case 1:
                initYinShiMointor();
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    private void initTutkMointor() {
        tkMonitor.setVisibility(View.VISIBLE);
        // If no camera matches the uid, a toast is shown and isPlay stays false.
        tkCamera = DeviceUtils.findCamera(GlobalData.editCameraDevInfo.mCamUid);
        if (tkCamera != null) {
            handler.setCameraInfo(tkCamera, tkMonitor, 0, loadBar);
            handler.setTKCameraUtil(tkCameraUtils);
            tkCameraUtils.setHandler(handler);
            // Needed for receiveFrameInfo to be called; onDestroy removes the listener.
            tkCamera.registerIOTCListener(this);

            // With a live session, playback starts at once and the load bar is hidden; otherwise
            // only a connection is started and the load bar stays visible.
            if (tkCamera.isSessionConnected()) {
                loadBar.setVisibility(View.GONE);
                tkCameraUtils.playmoniter(tkMonitor, tkCamera);
            } else {
                tkCameraUtils.connectedCermare(tkCamera);
            }
            isPlay = true;

        } else {
            ToastUtils.show(CameraLiveViewActivity.this, R.string.realplay_play_fail);
        }
    }

    private void initYinShiMointor() {
        mEZDeviceInfo = GlobalData.currentEZDeviceInfo;
        // A missing device info or a status other than 1 only shows a toast; no playback starts
        // and isPlay stays false.
        if (mEZDeviceInfo == null) {
            ToastUtils.show(CameraLiveViewActivity.this, R.string.remoteplayback_fail);
        } else if (mEZDeviceInfo.getStatus() != 1) {
            ToastUtils.show(CameraLiveViewActivity.this, R.string.camera_not_online);
        } else {
            // surfaceHolder is read when the runnable runs 500 ms later, so it is whatever holder
            // surfaceCreated last stored, or null if surfaceDestroyed ran.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ysCameraUtils.setCameraDevinfo(mEZDeviceInfo, surfaceHolder);
                    handler.setCameraInfo(null, null, 1, loadBar);
                    handler.setYSCameraUtil(ysCameraUtils);
                    ysCameraUtils.setHandler(handler);
                    ysCameraUtils.selectChannelAndPlay(CameraLiveViewActivity.this);
                    ysMonitor.setVisibility(View.VISIBLE);
                    isPlay = true;
                }
            }, 500);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached only for touches no child view consumed; it shows the controls and restarts the
        // countdown.
        hideControl.startHideTimer();
        return super.onTouchEvent(event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Without a preceding album visit, pausing leaves playback running.
        if (!isOperating) {
            return;
        }
        if (isPlay) {
            controlContainer.setVisibility(View.GONE);
            closeBtn.setVisibility(View.GONE);
            // Cancels a pending hide so the timer does not fire while the activity is away; the
            // controls have already been hidden directly.
            hideControl.endHideTimer();

            switch (GlobalData.editCameraDevInfo.mSubType) {
                case 0:
                    if (tkMonitor != null) {
                        tkMonitor.deattachCamera();
                    }
                    if (tkCamera != null) {
                        tkCamera.stopShow(0);
                    }
                    break;
                case 1:
                    ysCameraUtils.stopRealPlay();
                    break;
                case 2:
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (isPlay) {
            // Clears the album flag; restarting below happens whenever isPlay is true, whether or
            // not onPause stopped anything.
            isOperating = false;

            switch (GlobalData.editCameraDevInfo.mSubType) {
                case 0:
                    if (tkMonitor != null && tkCamera != null) {
                        tkMonitor.attachCamera(tkCamera, 0);
                    }

                    if (tkCamera != null) {
                        // Channel 0 is the only channel this activity uses.
                        tkCamera.startShow(0, true, true, true);

                        // Restores audio the user had on before pausing, using the same flags the
                        // buttons maintain.
                        if (mIsListening) {
                            tkCamera.startListening(0, true);
                        }
                        if (mIsSpeaking) {
                            tkCamera.startSpeaking(0);
                        }
                    }
                    break;
                case 1:
                    // A device whose status is no longer 1 has its player stopped and a toast is
                    // shown; with a null device info nothing happens.
                    if (mEZDeviceInfo != null && mEZDeviceInfo.getStatus() != 1) {
                        ysCameraUtils.stopRealPlay();
                        ToastUtils.show(
                                CameraLiveViewActivity.this,
                                getString(R.string.realplay_fail_device_not_exist)
                        );
                    } else if (mEZDeviceInfo != null) {
                        ysCameraUtils.startRealPlay();
                        ysMonitor.setVisibility(View.VISIBLE);
                    }
                    break;
                case 2:
                    break;
                default:
                    break;
            }
        }
    }

    private void quit() {
        if (tkMonitor != null) {
            tkMonitor.deattachCamera();
        }

        if (tkCamera != null) {
            // LastAudioMode becomes 1 for listening, 2 for talking, 0 for neither; listening is
            // checked first, so if both flags are true it stores 1.
            if (mIsListening) {
                tkCamera.LastAudioMode = 1;
            } else if (mIsSpeaking) {
                tkCamera.LastAudioMode = 2;
            } else {
                tkCamera.LastAudioMode = 0;
            }
            // Talk, listening and the video show are all stopped on channel 0 after the mode is
            // recorded.
            tkCamera.stopSpeaking(0);
            tkCamera.stopListening(0);
            tkCamera.stopShow(0);
        }

    }

    /**
     * The TUTK show, listening and talk and the ying shi player are stopped here, so every route
     * that finishes the activity stops them, including a screen-off. The exit animation is
     * applied after super.finish().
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
        overridePendingTransition(0, R.anim.quit_fullscreen);
    }

    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        // Keeps the current holder so the delayed ying shi setup uses a live surface.
        this.surfaceHolder = surfaceHolder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        Log.e(TAG, "surfaceDestroyed: ------------------------>");
        this.surfaceHolder = null;
    }

    @Override
    public void direction(RockerView.Direction direction) {
        Log.e(TAG, "direction:  = " + direction.name());
        // Each joystick move pushes the hide countdown back, so the controls stay up while
        // steering.
        hideControl.resetHideTimer();

        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (tkMonitor != null) {
                    // The direction is mapped by GatherUtil, then compared with lastDirection
                    // inside changePsdDir2; the returned value is kept for the next call.
                    lastDirection = LeChangeCameraUtils.changePsdDir2(
                            GatherUtil.getDirection(direction),
                            lastDirection,
                            tkCamera);
                }
                break;
            case 1:
                // The returned action type is kept and passed into the next ysPrzOption call.
                actionType = ysCameraUtils.ysPrzOption(direction, actionType);
                break;
            case 2:
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish() {
        // Releasing the joystick sends DIRECTION_CENTER through the same path as direction(), so
        // the stored last direction and action type are updated too.
        switch (GlobalData.editCameraDevInfo.mSubType) {
            case 0:
                if (tkMonitor != null) {
                    lastDirection = LeChangeCameraUtils.changePsdDir2(
                            GatherUtil.getDirection(RockerView.Direction.DIRECTION_CENTER),
                            lastDirection,
                            tkCamera);
                }

                break;
            case 1:
                actionType = ysCameraUtils.ysPrzOption(RockerView.Direction.DIRECTION_CENTER, actionType);
                break;
            case 2:
                break;
            default:
                break;
        }

    }

    private void initControlView() {
        // The stub is inflated only once; a non-null joyStickView marks that, and HideControl
        // calls this method only while it is null.
        joyStickView = findViewById(R.id.joystick_view);
        joyStickView.inflate();

        rockerView = findViewById(R.id.rockerView);
        // Callbacks arrive on every move and are resolved into eight directions.
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, this);
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.close_btn:
                // Result code 2 tells the calling activity the close button was used; finish then
                // stops playback.
                setResult(2);
                finish();
                break;
            case R.id.exit_full_screen_btn:
                if (GlobalData.editCameraDevInfo.mSubType == 1) {
                    ysMonitor.setVisibility(View.GONE);
                    ysCameraUtils.stopRealPlay();
                }
                finish();
                break;
            case R.id.volumn_btn:
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        // The speaker cannot be toggled while talk is on; the toast is shown and
                        // the inner break skips the toggle.
                        if (mIsSpeaking) {
                            ToastUtils.show(CameraLiveViewActivity.this,
                                    R.string.video_monitor_load_talk_sound_error);
                            break;
                        }

                        // When channel 0 is not connected, nothing changes, neither the icon nor
                        // the flag.
                        if (tkCamera != null && tkCamera.isChannelConnected(0)) {
                            if (mIsListening) {
                                volumnBtn.setImageResource(R.drawable.camera_speaker_off_normal);
                                tkCamera.stopListening(0);
                                mIsListening = false;
                            } else {
                                volumnBtn.setImageResource(R.drawable.camera_speaker_on_normal);
                                // Talk is stopped before listening starts, keeping the two from
                                // running together on the TUTK channel.
                                tkCamera.stopSpeaking(0);
                                tkCamera.startListening(0, true);
                                mIsListening = true;
                            }
                        }
                        break;
                    case 1:
                        if (mIsSpeaking) {
                            ToastUtils.show(CameraLiveViewActivity.this,
                                    R.string.video_monitor_load_talk_sound_error);
                            break;
                        }
                        // The ying shi sound is toggled without any connection check.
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
                    case 2:
                        break;
                    default:
                        break;
                }
                hideControl.resetHideTimer();
                break;

            case R.id.mic_btn:
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        if (tkCamera != null && tkCamera.isChannelConnected(0)) {
                            if (mIsSpeaking) {
                                micBtn.setImageResource(R.drawable.camera_mic_off_normal);
                                tkCamera.stopSpeaking(0);
                                mIsSpeaking = false;
                                // After talk ends, listening is restarted only if the user had the
                                // speaker on.
                                if (mIsListening) {
                                    tkCamera.startListening(0, true);
                                }
                            } else {
                                micBtn.setImageResource(R.drawable.camera_mic_off_select);
                                // Starting talk stops listening but leaves mIsListening set, so
                                // the speaker choice survives the talk session.
                                tkCamera.stopListening(0);
                                tkCamera.startSpeaking(0);
                                mIsSpeaking = true;
                            }
                        }
                        break;
                    case 1:
                        // Talk is offered only when a device info exists and it reports some
                        // talkback capability.
                        if (mEZDeviceInfo != null &&
                                mEZDeviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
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
                        break;
                    case 2:
                        break;
                    default:
                        break;
                }
                hideControl.resetHideTimer();
                break;
            case R.id.shot_btn:
                // On API 23 and later, a missing storage permission triggers a request with code 1
                // and this click returns without taking a picture.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    int permission = checkSelfPermission(WRITE_EXTERNAL_STORAGE);

                    if (permission != PackageManager.PERMISSION_GRANTED) {
                        requestPermissions(new String[]{WRITE_EXTERNAL_STORAGE}, 1);
                        return;
                    }
                }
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
                    default:
                        break;
                }
                hideControl.resetHideTimer();
                break;
            case R.id.albumn_btn:
                // Marks the album visit so onPause stops the stream while the album is shown.
                isOperating = true;
                switch (GlobalData.editCameraDevInfo.mSubType) {
                    case 0:
                        // Each of the three subtypes opens the album for
                        // GlobalData.editHost.mCamUid, not for the camera being viewed.
                        CameraUtils.showPhoto(GlobalData.editHost.mCamUid, this);
                        break;
                    case 1:
                        CameraUtils.showPhoto(GlobalData.editHost.mCamUid, this);
                        break;
                    case 2:
                        CameraUtils.showPhoto(GlobalData.editHost.mCamUid, this);
                        break;
                    default:
                        break;
                }

                hideControl.resetHideTimer();
                break;
            default:
                break;
        }
    }

    @Override
    public void receiveFrameData(Camera camera, int sessionChannel, Bitmap bmp) {

    }

    @Override
    public void receiveFrameInfo(Camera camera, int sessionChannel, long bitRate,
                                 int frameRate, int onlineNm, int frameCount, int incompleteFrameCount) {
        // Stats with zero bit rate, frame rate and online count are ignored; otherwise the channel
        // is put under "avChannel" and handed to LiveCameraHandler through its message queue.
        if (bitRate > 0 || frameRate > 0 || onlineNm > 0) {
            Bundle bundle = new Bundle();
            bundle.putInt("avChannel", sessionChannel);
            Message msg = handler.obtainMessage();
            msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
            msg.setData(bundle);
            handler.sendMessage(msg);
        }
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {

    }

    @Override
    public void receiveChannelInfo(Camera camera, int sessionChannel, int resultCode) {

    }

    @Override
    public void receiveIOCtrlData(Camera camera, int sessionChannel, int avIOCtrlMsgType,
                                  byte[] data) {

    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int sessionChannel,
                                              byte[] recvBuf, int length, int pFrmNo, byte[] pFrmInfoBuf, boolean isIframe,
                                              int codecId) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The shared CameraHandler instance is torn down, then the receiver and the IOTC listener
        // registered earlier are removed.
        CameraHandler.getInstance(getApplication()).onDestory();
        unregisterReceiver(screenStateReceiver);
        if (tkCamera != null) {
            tkCamera.unregisterIOTCListener(this);
        }
    }

    /**
     * Screen-on is only logged; screen-off finishes the activity, which stops playback through
     * finish.
     */
    private class ScreenStateReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case Intent.ACTION_SCREEN_ON:
                    Log.e(TAG, "onMyReceive: 亮屏");
                    break;
                case Intent.ACTION_SCREEN_OFF:
                    Log.e(TAG, "onMyReceive: 锁屏");
                    finish();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Holds the five-second auto-hide of the control bar, close button and joystick; each start or
     * reset cancels any pending hide before posting a new one.
     */
    public class HideControl {
        public static final int MSG_HIDE = 1;
        public static final int DELAY_TIME_MILLINS = 5000;

        private HideHandler mHideHandler = new HideHandler();
        /**
         * The runnable does not hide the views itself; it posts MSG_HIDE to the same handler,
         * which does the hiding.
         */
        private Runnable hideRunable = new Runnable() {

            @Override
            public void run() {
                mHideHandler.obtainMessage(MSG_HIDE).sendToTarget();
            }
        };

        /**
         * Cancels a pending hide, shows all controls, inflates the joystick the first time, then
         * schedules a hide after 5000 ms.
         */
        public void startHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            controlContainer.setVisibility(View.VISIBLE);
            closeBtn.setVisibility(View.VISIBLE);
            if (joyStickView == null) {
                initControlView();
            }
            rockerView.setVisibility(View.VISIBLE);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        public void endHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
        }

        /**
         * Restarts the countdown without touching visibility, so a hide already done is not
         * undone.
         */
        public void resetHideTimer() {
            mHideHandler.removeCallbacks(hideRunable);
            mHideHandler.postDelayed(hideRunable, DELAY_TIME_MILLINS);
        }

        /**
         * Created with the default constructor while the activity is being set up, so it runs on
         * the thread that created it.
         */
        public class HideHandler extends Handler {

            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == MSG_HIDE) {
                    controlContainer.setVisibility(View.GONE);
                    closeBtn.setVisibility(View.GONE);
                    // The joystick is inflated first if needed so rockerView is non-null before it
                    // is hidden.
                    if (joyStickView == null) {
                        initControlView();
                    }
                    rockerView.setVisibility(View.GONE);
                }
            }

        }
    }
}
