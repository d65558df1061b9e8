/*
 * Shows live video for the camera held in GlobalData.editCameraDevInfo and sends every control to
 * one of two back ends chosen by its mSubType. Subtype 0 drives a MyCamera through CameraUtils
 * onto the MonitorExt view. Subtype 1 fetches an EZDeviceInfo on a worker thread and plays it
 * through YingShiCameraUtils on a SurfaceView. The worker's result comes back as a handler message
 * to messageDeal, which shows the SurfaceView; its surfaceCreated callback then starts the EZ
 * player. Talk, listen, snapshot and joystick handlers share the mIsSpeaking and mIsListening
 * flags, and the lifecycle methods pause, resume and close the active back end.
 */
package com.sylarex.newthinker.securityalarm;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.camera.MonitorExt;
import com.sylarex.newthinker.camera.MyCamera;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.interfaceimp.OnCameraListener;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.LeChangeCameraUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.RockerView;
import com.gl.ActionFullType;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.DataManager;
import com.videogo.ui.util.VerifyCodeInput;
import com.videogo.ui.util.YingShiCameraUtils;

/**
 * Acts as the SurfaceHolder callback for the EZ surface, as the listener for the verify-code
 * dialog and as the rocker's shake listener, so all three feed back into this activity's state.
 */
@SuppressLint("ValidFragment")
public class HomeCameraRealplayActivity extends BaseActivity
        implements SurfaceHolder.Callback, VerifyCodeInput.VerifyCodeInputListener,
        RockerView.OnShakeListener
{
    private static final String TAG = "HomeCameraRealplayAct";

    /**
     * Created in startCameraRealplay for subtype 0. The same instance is registered on mCamera
     * there and in onResume, and unregistered in closeCamera, so the reference has to stay the
     * same.
     */
    private OnCameraListener cameraListener;
    private MonitorExt monitor;
    private MyCamera mCamera;
    /**
     * Talk state for the voice button. On subtype 0, starting talk stops listening and stopping
     * talk restarts it. mIsListening is left unchanged meanwhile, so the earlier listen state
     * comes back.
     */
    private boolean mIsSpeaking = false;
    private boolean mIsListening = false;
    /**
     * True only while the stream tip overlay is showing. This happens when the activity starts off
     * Wi-Fi.
     */
    private boolean isTipShowing = false;
    private RelativeLayout streamTipLayout;
    private TextView streamTipBtn;
    private Button closeTipBtn;
    private ProgressBar loadBar;
    private LinearLayout videoCurtain;
    private RockerView rockerView;
    private Button voiceButton1, soundButton1;
    private CommonToolbar toolbar;
    /**
     * Previous pan direction returned by LeChangeCameraUtils.changePsdDir2. It is passed back on
     * the next call so the utility can compare the new direction with it.
     */
    private int lastDirection;
    /**
     * Written by the worker thread in startCameraRealplay and read on the UI side after the
     * success message. It is null before the fetch and again after closeCamera.
     */
    private EZDeviceInfo mEZDeviceInfo;
    private SurfaceHolder mRealPlaySh;
    /**
     * Private message codes that messageDeal matches. They are distinct from MSG_PLAY_UI_UPDATE
     * (200).
     */
    private static final int MSG_GET_EZ_DEVICE_INO_SUCCESS = 1011;
    private static final int MSG_GET_EZ_DEVICE_INO_FAIL = 1012;
    /**
     * Kept as a field so the dialog's click listener can read the entered password back from it.
     */
    private CustomAlertDialog.Builder builder;
    private LinearLayout recordlayout;
    private TextView recordTv;
    /**
     * Last EZ pan action returned by ysPrzOption. It is fed back on each rocker event.
     */
    private int actionType;
    private SurfaceView ysMonitor;
    private FrameLayout lcMonitor;
    private CameraUtils cameraUtils;
    private YingShiCameraUtils shiCameraUtils;
    /**
     * Elapsed recording seconds that updateRecordTime turns into mm:ss.
     */
    private int mRecordSecond = 0;
    /**
     * Public message code. messageDeal answers it by refreshing the record time label.
     */
    public static final int MSG_PLAY_UI_UPDATE = 200;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_control_play_view);
        // Subscribes to "WRONG_PASSWORD" broadcasts through BaseActivity. They arrive in
        // onMyReceive and open the credential prompt.
        IntentFilter filter = new IntentFilter();
        filter.addAction("WRONG_PASSWORD");
        setBroadcastRegister(filter);
        // Runs after setContentView, because initView looks up views from that layout.
        initView();
    }

    @Override
    public void initView()
    {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        streamTipLayout = (RelativeLayout) findViewById(R.id.realplay_stream_layout);
        streamTipBtn = (TextView) findViewById(R.id.realplay_stream_btn);
        closeTipBtn = (Button) findViewById(R.id.close_tip);
        // Clicks on the tip controls, talk and listen buttons and photo buttons all go to this
        // activity's onClick.
        streamTipBtn.setOnClickListener(this);
        closeTipBtn.setOnClickListener(this);
        // The close, fullscreen and control buttons in the shared layout are hidden on this
        // screen.
        findViewById(R.id.close_cam).setVisibility(View.GONE);
        findViewById(R.id.camera_full).setVisibility(View.GONE);
        findViewById(R.id.camera_ctr).setVisibility(View.GONE);
        loadBar = (ProgressBar) findViewById(R.id.load_bar);
        monitor = (MonitorExt) findViewById(R.id.landscape_monitor);
        ysMonitor = (SurfaceView) findViewById(R.id.ying_shi_moniter);
        lcMonitor = (FrameLayout) findViewById(R.id.lechange_moniter);
        recordlayout = findViewById(R.id.realplay_record_ly);
        recordTv = findViewById(R.id.realplay_record_tv);
        videoCurtain = findViewById(R.id.curtain);
        monitor.setFixXY(true);
        monitor.setMaxZoom(3.0f);
        // The callback makes surfaceCreated fire once the EZ SurfaceView becomes visible. That
        // callback is where EZ playback really starts.
        mRealPlaySh = ysMonitor.getHolder();
        mRealPlaySh.addCallback(this);
        rockerView = (RockerView) findViewById(R.id.rockerView);
        voiceButton1 = (Button) findViewById(R.id.voiceButton);
        soundButton1 = (Button) findViewById(R.id.soundButton);
        voiceButton1.setOnClickListener(this);
        soundButton1.setOnClickListener(this);
        // The rocker reports eight directions while it moves. Each report arrives in direction(),
        // and release arrives in onFinish().
        rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
        rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8, HomeCameraRealplayActivity.this);
        findViewById(R.id.showPhotos_head).setOnClickListener(this);
        findViewById(R.id.takePhotos_head).setOnClickListener(this);
        cameraUtils = CameraUtils.getInstance(context.getApplication());
        shiCameraUtils = YingShiCameraUtils.getInstance(context.getApplication());
        // Playback starts on its own only on Wi-Fi. On any other network the stream tip is shown,
        // and playback waits until realplay_stream_btn calls startCameraRealplay.
        if (NetWortUtil.isWifi(context))
        {
            streamTipLayout.setVisibility(View.GONE);
            startCameraRealplay();
        }
        else
        {
            isTipShowing = true;
            streamTipLayout.setVisibility(View.VISIBLE);
        }
        // The title becomes the device name only when the caller passed LIVE_VIEW=true. Otherwise
        // the layout's title stays.
        if (getIntent().getBooleanExtra("LIVE_VIEW", false))
        {
            toolbar.setMainTitle(GlobalData.editCameraDevInfo.mName);
        }
    }

    private void startCameraRealplay()
    {
        GlobalData.isPlayInRoomFragment = false;
        // All three video views are hidden and the loading bar and curtain shown first. The switch
        // then reveals only the view for this subtype, so a second call starts from the same
        // state.
        monitor.setVisibility(View.GONE);
        ysMonitor.setVisibility(View.GONE);
        lcMonitor.setVisibility(View.GONE);
        loadBar.setVisibility(View.VISIBLE);
        videoCurtain.setVisibility(View.VISIBLE);
        // Only subtypes 0 and 1 start anything. Any other value leaves the loading bar and curtain
        // up.
        switch (GlobalData.editCameraDevInfo.mSubType)
        {
            case 0:
                monitor.setVisibility(View.VISIBLE);
                // Looks the camera up by its uid. When nothing matches, the user gets a
                // play-failure toast and no listener is registered.
                mCamera = DeviceUtils.findCamera(GlobalData.editCameraDevInfo.mCamUid);
                Log.e(TAG, "findCamera:   mCamera.uid = " + (mCamera != null ? mCamera.mUID : null));
                if (mCamera != null)
                {
                    // The shared CameraHandler gets this camera, monitor, type 0 and the loading
                    // bar. The same handler is set on cameraUtils and wrapped in the listener
                    // registered on the camera, so all callbacks reach one object.
                    CameraHandler instance = CameraHandler.getInstance(context.getApplication());
                    instance.setCameraInfo(mCamera, monitor, 0, loadBar);
                    instance.setNeedResrtMonitorBackground(true);
                    cameraListener = new OnCameraListener(instance);
                    cameraUtils.setHandler(instance);
                    mCamera.registerIOTCListener(cameraListener);
                    mCamera.SetCameraListener(cameraListener);

                    // An already connected session plays at once and hides both loading
                    // indicators. Otherwise only the connection is started, and the loading bar
                    // stays visible.
                    if (mCamera.isSessionConnected())
                    {
                        loadBar.setVisibility(View.GONE);
                        videoCurtain.setVisibility(View.GONE);
                        cameraUtils.playmoniter(monitor, mCamera);
                    }
                    else
                    {
                        cameraUtils.connectedCermare(mCamera);
                        videoCurtain.setVisibility(View.GONE);
                    }
                }
                else
                {
                    ToastUtils.show(context, R.string.realplay_play_fail);
                }
                break;
            case 1:
                // A null EZOpenSDK access token means the user is not logged in. The method
                // returns with the loading bar and curtain still shown.
                if (EZOpenSDK.getInstance().getEZAccessToken() == null)
                {
                    ToastUtils.show(context, R.string.text_yinshi_check_login);
                    return;
                }
                /* 验证萤石token是否存在及是否过期 */
                long expiredTokenForShare = SharePrefUtil.getLong(context, "YS_TOKEN_EFFECT_DURATION", 0L);
                long saveTokenTime = SharePrefUtil.getLong(context, "YS_TOKEN_SAVE_TIME", 0L);
                // The token counts as expired once the time since it was saved reaches the stored
                // duration. For example, saved at 1,000,000 ms with a duration of 3,600,000 ms, it
                // expires at 4,600,000 ms. If neither value was saved, both default to 0 and the
                // check always stops playback.
                if ((System.currentTimeMillis() - saveTokenTime) >= expiredTokenForShare)
                {
                    ToastUtils.show(context, R.string.text_yinshi_login_timeout);
                    return;
                }
                // The device lookup runs on a new thread. Its outcome is posted as a message, and
                // views are changed only in messageDeal.
                new Thread(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        // 获取设备信息
                        mEZDeviceInfo = DeviceUtils.getEZDeviceInfo(GlobalData.editCameraDevInfo.mCamUid);
                        if (mEZDeviceInfo == null)
                        {
                            handler.sendEmptyMessage(MSG_GET_EZ_DEVICE_INO_FAIL);
                        }
                        else
                        {
                            handler.sendEmptyMessage(MSG_GET_EZ_DEVICE_INO_SUCCESS);
                        }
                    }
                }).start();
                break;
            default:
                break;
        }
    }

    @Override
    public void messageDeal(Message message)
    {
        switch (message.what)
        {
            case MSG_PLAY_UI_UPDATE:
                updateRecordTime();
                break;
            case MSG_GET_EZ_DEVICE_INO_SUCCESS:
                // Showing the SurfaceView creates its surface, which calls surfaceCreated, where
                // the EZ player starts. The info is also published in GlobalData for other
                // screens.
                ysMonitor.setVisibility(View.VISIBLE);
                GlobalData.currentEZDeviceInfo = mEZDeviceInfo;
                break;
            case MSG_GET_EZ_DEVICE_INO_FAIL:
                ToastUtils.show(context, R.string.remoteplayback_fail);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v)
    {
        switch (v.getId())
        {
            case R.id.close_tip:
                // Closing the tip only hides the overlay. Playback is not started, so the user
                // must tap the stream button to begin.
                if (isTipShowing)
                {
                    streamTipLayout.setVisibility(View.GONE);
                    isTipShowing = false;
                }
                break;
            case R.id.realplay_stream_btn:
                streamTipLayout.setVisibility(View.GONE);
                isTipShowing = false;
                startCameraRealplay();
                break;
            case R.id.showPhotos_head:
                // For subtype 0, the monitor is detached from the camera before the photo viewer
                // for this uid opens.
                String cameraUid = GlobalData.editCameraDevInfo.mCamUid;
                if (GlobalData.editCameraDevInfo.mSubType == 0 && monitor != null)
                {
                    monitor.deattachCamera();
                }
                CameraUtils.showPhoto(cameraUid, context);
                break;
            case R.id.takePhotos_head:
                // From API 23, a missing WRITE_EXTERNAL_STORAGE grant (0 is
                // PackageManager.PERMISSION_GRANTED) triggers a request and ends this tap. The
                // user has to tap again after granting.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (context.checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != 0)
                    {
                        String[] permission = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
                        requestPermissions(permission, 1);
                        return;
                    }
                }
                switch (GlobalData.editCameraDevInfo.mSubType)
                {
                    case 0:
                        LeChangeCameraUtils.takePsPhoto(mCamera, context);
                        // The CameraUtils snapshot runs only when a camera was found for this
                        // device.
                        if (mCamera != null)
                        {
                            CameraUtils.getInstance(context.getApplication()).takePhoto(mCamera, context);
                        }
                        break;
                    case 1:
                        shiCameraUtils.onCapturePicBtnClick(context);
                        break;
                    default:
                        break;
                }
                break;
            case R.id.voiceButton:
                // RECORD_AUDIO is checked the same way as storage. Without the grant, this tap
                // only requests it.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
                {
                    if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != 0)
                    {
                        String[] permission = {Manifest.permission.RECORD_AUDIO};
                        requestPermissions(permission, 1);
                        return;
                    }
                }
                switch (GlobalData.editCameraDevInfo.mSubType)
                {
                    case 0:
                        // Talk needs channel 0 connected. Otherwise the tap is ignored and the
                        // button icon does not change.
                        if (mCamera == null || !mCamera.isChannelConnected(0))
                        {
                            return;
                        }
                        if (mIsSpeaking)
                        {
                            voiceButton1.setBackgroundResource(R.drawable.home_camera_mic_selector);
                            mCamera.stopSpeaking(0);
                            mIsSpeaking = false;
                            if (mIsListening)
                            {
                                mCamera.startListening(0, true);
                            }
                        }
                        else
                        {
                            voiceButton1.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                            if (mIsListening)
                            {
                                mCamera.stopListening(0);
                            }
                            mCamera.startSpeaking(0);
                            mIsSpeaking = true;
                        }
                        break;
                    case 1:
                        // EZ talk is offered only after the device info has loaded and only when
                        // its talkback capability is not EZTalkbackNoSupport. Otherwise the tap
                        // does nothing.
                        if (mEZDeviceInfo != null && mEZDeviceInfo.isSupportTalk() != EZConstants.EZTalkbackCapability.EZTalkbackNoSupport)
                        {
                            if (mIsSpeaking)
                            {
                                voiceButton1.setBackgroundResource(R.drawable.home_camera_mic_selector);
                                shiCameraUtils.stopVoiceTalk();
                                mIsSpeaking = false;
                                if (mIsListening)
                                {
                                    shiCameraUtils.setRealPlaySound(true);
                                }
                            }
                            else
                            {
                                voiceButton1.setBackgroundResource(R.drawable.home_camera_sel_intercom);
                                shiCameraUtils.startVoiceTalk();
                                // Playback sound is muted while talking. Stopping talk turns it
                                // back on if listening was active.
                                if (mIsListening)
                                {
                                    shiCameraUtils.setRealPlaySound(false);
                                }
                                mIsSpeaking = true;
                            }
                        }
                        break;
                    default:
                        break;
                }
                break;
            case R.id.soundButton:
                switch (GlobalData.editCameraDevInfo.mSubType)
                {
                    case 0:
                        // Listening cannot be toggled while talking. A toast is shown and both
                        // flags stay as they were.
                        if (mIsSpeaking)
                        {
                            ToastUtils.show(context, R.string.video_monitor_load_talk_sound_error);
                            break;
                        }
                        if (mCamera == null || !mCamera.isChannelConnected(0))
                        {
                            return;
                        }
                        // Toggles listening on channel 0. Turning it on first stops any talk on
                        // that channel, then starts listening.
                        if (mIsListening)
                        {
                            soundButton1.setBackgroundResource(R.drawable.home_camera_voice_selector);
                            mCamera.stopListening(0);
                            mIsListening = false;
                        }
                        else
                        {
                            soundButton1.setBackgroundResource(R.drawable.home_camera_voice);
                            mCamera.stopSpeaking(0);
                            mCamera.startListening(0, true);
                            mIsListening = true;
                        }
                        break;
                    case 1:
                        if (mIsSpeaking)
                        {
                            ToastUtils.show(context, R.string.video_monitor_load_talk_sound_error);
                            break;
                        }
                        // For EZ, listening only switches the live stream's sound on or off.
                        // Nothing is started or stopped on the device.
                        if (mIsListening)
                        {
                            soundButton1.setBackgroundResource(R.drawable.home_camera_voice_selector);
                            shiCameraUtils.setRealPlaySound(false);
                            mIsListening = false;
                        }
                        else
                        {
                            soundButton1.setBackgroundResource(R.drawable.home_camera_voice);
                            shiCameraUtils.setRealPlaySound(true);
                            mIsListening = true;
                        }
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }


    private void closeCamera()
    {
        // Hides the recording indicator whatever the subtype.
        recordlayout.setVisibility(View.GONE);
        switch (GlobalData.editCameraDevInfo.mSubType)
        {
            case 0:
                // Stops the monitor and unregisters the same listener instance registered earlier.
                // Clearing mCamera afterwards makes onResume skip the subtype-0 restart.
                if (mCamera != null)
                {
                    cameraUtils.stopPlaymoniter(monitor, mCamera);
                    mCamera.unregisterIOTCListener(cameraListener);
                    mCamera.SetCameraListener(null);
                    mCamera = null;
                }
                if (monitor != null)
                {
                    // Resets the monitor to the monitor_black_bg drawable.
                    monitor
                            .setBackgroundDrawable(context.getResources().getDrawable(R.drawable.monitor_black_bg));
                }
                break;
            case 1:
                // Hides the surface and stops the player. Clearing mEZDeviceInfo makes onResume
                // skip the EZ restart.
                ysMonitor.setVisibility(View.GONE);
                shiCameraUtils.stopRealPlay();
                mEZDeviceInfo = null;
                break;
            default:
                break;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        Log.e(TAG, "surfaceCreated: ");
        // Status 1 is treated as online. Any other status shows an offline toast, and no player is
        // set up.
        if (mEZDeviceInfo.getStatus() != 1)
        {
            ToastUtils.show(context, R.string.camera_not_online);
            return;
        }
        // The order matters: the device and surface holder go to the utility first, then the
        // shared handler is set to type 1 with no camera or monitor. Only then are the channel
        // chosen and playback started, and touch handling attached to the surface.
        shiCameraUtils.setCameraDevinfo(mEZDeviceInfo, mRealPlaySh);
        CameraHandler instance = CameraHandler.getInstance(context.getApplication());
        instance.setCameraInfo(null,null,1,loadBar);
        shiCameraUtils.setHandler(instance);
        shiCameraUtils.selectChannelAndPlay(context);
        shiCameraUtils.setTouchListener(ysMonitor);
        videoCurtain.setVisibility(View.GONE);
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
    {
        // Only logs. Size changes need no action, and stopping playback is handled in onPause and
        // closeCamera.
        Log.e(TAG, "surfaceChanged: ");
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder)
    {
        Log.e(TAG, "surfaceDestroyed: ");
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Every resume shows the loading bar again and sets the handler's background-reset flag
        // before playback restarts.
        loadBar.setVisibility(View.VISIBLE);
        CameraHandler.getInstance(context.getApplication()).setNeedResrtMonitorBackground(true);
        switch (GlobalData.editCameraDevInfo.mSubType)
        {
            case 0:
                // The listener is re-registered and playback restarts only if a camera is still
                // held, which is the case until closeCamera runs.
                if (mCamera != null)
                {
                    mCamera.registerIOTCListener(cameraListener);
                    cameraUtils.playmoniter(monitor, mCamera);
                }
                break;
            case 1:
                // With device info loaded, an offline device stops the player and shows a toast,
                // and an online device restarts play and shows the surface. With no info yet,
                // nothing happens, because the first start goes through messageDeal and
                // surfaceCreated.
                if (mEZDeviceInfo != null && mEZDeviceInfo.getStatus() != 1)
                {
                    shiCameraUtils.stopRealPlay();
                    ToastUtils.show(context, getString(R.string.realplay_fail_device_not_exist));
                }
                else
                {
                    if (mEZDeviceInfo != null)
                    {
                        shiCameraUtils.startRealPlay();
                        ysMonitor.setVisibility(View.VISIBLE);
                    }
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onPause()
    {
        super.onPause();
        // Subtype 0 only pauses the monitor, while EZ stops its player. onResume restarts each
        // one.
        switch (GlobalData.editCameraDevInfo.mSubType)
        {
            case 0:
                cameraUtils.pausePlaymoniter(monitor, mCamera);
                break;
            case 1:
                shiCameraUtils.stopRealPlay();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent)
    {
        String action = intent.getAction();
        // Switches on the action string. Only WRONG_PASSWORD has an effect.
        switch (action)
        {
            case "WRONG_PASSWORD":
                cameraWrongPassDetial();
                break;
            default:
                break;
        }
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Closes the active back end, then destroys the shared CameraHandler. It also drops any
        // messages still queued for this activity.
        closeCamera();
        CameraHandler.getInstance(context.getApplication()).onDestory();
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onBegin()
    {

    }

    @Override
    public void direction(RockerView.Direction direction)
    {
        // Each move event is passed to the back end with the previous state, and the returned
        // value is stored for the next event.
        Log.e(TAG, "direction:  = " + direction.name());
        switch (GlobalData.editCameraDevInfo.mSubType)
        {
            case 0:
                if (monitor != null)
                {
                    // GatherUtil maps the rocker direction to the form changePsdDir2 takes. The
                    // result becomes lastDirection.
                    lastDirection = LeChangeCameraUtils
                            .changePsdDir2(GatherUtil.getDirection(direction), lastDirection, mCamera);
                }
                break;
            case 1:
                // Same pattern for EZ, with the pan action carried in actionType.
                actionType = shiCameraUtils.ysPrzOption(direction, actionType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFinish()
    {
        // On release, DIRECTION_CENTER goes through the same path as a move, using the stored
        // previous state.
        switch (GlobalData.editCameraDevInfo.mSubType)
        {
            case 0:
                if (monitor != null)
                {
                    lastDirection = LeChangeCameraUtils
                            .changePsdDir2(GatherUtil.getDirection(RockerView.Direction.DIRECTION_CENTER), lastDirection,
                                    mCamera);
                }
                break;
            case 1:
                actionType = shiCameraUtils.ysPrzOption(RockerView.Direction.DIRECTION_CENTER, actionType);
                break;
            default:
                break;
        }
    }

    public void cameraWrongPassDetial()
    {
        // For subtype 0, an input dialog asks for a new camera password.
        if (GlobalData.editCameraDevInfo.mSubType == 0)
        {
            builder = DialogUtils.showDialog(context, R.string.text_wrong_pass,
                    DialogType.InputDialog, new OnDialogBtnClickListenerImp()
                    {
                        @Override
                        public void onClick(DialogInterface dialog, int which)
                        {
                            String editString = builder.getEditString();
                            // Empty input shows a toast and returns before super.onClick. Nothing
                            // is saved or reconnected.
                            if (TextUtils.isEmpty(editString))
                            {
                                ToastUtils.show(context, R.string.camera_password_is_null);
                                return;
                            }
                            else
                            {
                                // The camera takes the new password, disconnects, then reconnects,
                                // so the next session uses it.
                                mCamera.setPassword(editString);
                                mCamera.disconnect();
                                cameraUtils.connectedCermare(mCamera);
                            }
                            // The password is also written into the device info and saved with an
                            // UPDATE for the current home.
                            GlobalData.editCameraDevInfo.mCamPwd = editString;
                            GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId,
                                    ActionFullType.UPDATE, GlobalData.editCameraDevInfo);
                            super.onClick(dialog, which);
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
        }
        else if (GlobalData.editCameraDevInfo.mSubType == 1)
        {
            // For EZ, the dialog is pre-filled with the code stored under the device serial
            // (default ""). The code cached in DataManager is cleared first, so it is not used
            // again before a new one is entered.
            String verifyCode = SharePrefUtil.getString(context, shiCameraUtils.mCameraInfo.getDeviceSerial(), "");
            DataManager.getInstance().setDeviceSerialVerifyCode(shiCameraUtils.mCameraInfo.getDeviceSerial(), null);
            VerifyCodeInput.VerifyCodeInputDialog(context, verifyCode, shiCameraUtils.mCameraInfo.getDeviceSerial(), this).show();
        }
    }

    @Override
    public void onInputVerifyCode(String result)
    {
        // Caches the entered code for this device serial. Playback restarts only if a player
        // already exists.
        DataManager.getInstance().setDeviceSerialVerifyCode(shiCameraUtils.mCameraInfo.getDeviceSerial(), result);
        if (shiCameraUtils.mEZPlayer != null)
        {
            shiCameraUtils.startRealPlay();
        }
    }

    private void updateRecordTime()
    {
        String text;
        // Formats the seconds as mm:ss, and hours are dropped. For example, 3725 s gives 3725 % 60
        // = 5 and (3725 % 3600) / 60 = 2, so the label shows "02:05".
        int sec = mRecordSecond % 60;
        int min = (mRecordSecond % 3600) / 60;
        text = String.format("%02d:%02d", min, sec);
        recordTv.setText(text);
    }
}
