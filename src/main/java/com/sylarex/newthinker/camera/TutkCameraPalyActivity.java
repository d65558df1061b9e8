/*
 * Plays a camera's live video and drives its talk-back, listen-audio and snapshot buttons,
 * choosing one of two back ends by the mSubType intent extra. For subtype 0 it reuses or creates a
 * MyCamera, wires it to the shared CameraHandler and an OnCameraListener, and either starts the
 * monitor at once or connects first; onPause and onResume stop and restart that monitor. For
 * subtype 1 it checks the EZOpenSDK access token and its saved lifetime, fetches device info on a
 * worker thread, and reveals the SurfaceView through MyHandler; playback then starts in
 * surfaceCreated. The mIsSpeaking and mIsListening flags are shared by both back ends' button
 * handlers.
 */
package com.sylarex.newthinker.camera;

import android.Manifest;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.CameraHandler;
import com.sylarex.newthinker.interfaceimp.OnCameraListener;
import com.sylarex.newthinker.utils.CameraUtils;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.RockerView;
import com.videogo.openapi.EZConstants;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;
import com.videogo.ui.util.YingShiCameraUtils;

public class TutkCameraPalyActivity extends BaseActivity implements
		RockerView.OnShakeListener, SurfaceHolder.Callback  {
	public static final int MSG_PLAY_UI_UPDATE = 200;

	/**
	 * Codes posted from the device-info worker thread to MyHandler: success makes the EZ surface
	 * visible, failure shows a toast.
	 */
	private static final int MSG_GET_EZ_DEVICE_INO_SUCCESS = 1011;
	private static final int MSG_GET_EZ_DEVICE_INO_FAIL = 1012;

	private OnCameraListener cameraListener;
	private MyCamera mCamera = null;
	/**
	 * onClick keeps the two audio modes apart: starting talk-back stops listening first, and
	 * listening is refused while talk-back is on.
	 */
	private boolean mIsListening = false;
	private boolean mIsSpeaking = false;
	private RockerView rockerView;
	private Button voiceButton1;
	private Button soundButton1;
	private ImageView setBtn;
	private MonitorExt monitor;
	private ProgressBar loadBar;
	private CameraUtils cameraUtils;
	/**
	 * Built with the no-argument Handler constructor while the activity is created, so it binds to
	 * the main looper and its messages run on the UI thread.
	 */
	private MyHandler myHandler = new MyHandler();
	private String mDevUID, mName, mCamAcc, mCamPwd;
	private SurfaceHolder mRealPlaySh;
	private EZDeviceInfo mEZDeviceInfo;
	private SurfaceView ysMonitor;
	private int mSubType;
	private YingShiCameraUtils shiCameraUtils;
	/**
	 * Set only by onPause for subtype 0, so onResume restarts the monitor after a real pause but
	 * not on the first resume after onCreate.
	 */
	private boolean mMonitorPaused = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.camera_control_play_view);
		// initView reads the intent and starts playback, so it has to run after setContentView has
		// inflated the views it looks up.
		this.initView();
	}

	@Override
	public void initView() {
		findViewById(R.id.hideControlIv).setVisibility(View.GONE);
		rockerView = (RockerView) findViewById(R.id.rockerView);
		voiceButton1 = (Button) findViewById(R.id.voiceButton);
		soundButton1 = (Button) findViewById(R.id.soundButton);
		setBtn = (ImageView) findViewById(R.id.setting);
		loadBar = (ProgressBar) findViewById(R.id.load_bar);
		monitor = (MonitorExt) findViewById(R.id.landscape_monitor);
		ysMonitor = (SurfaceView) findViewById(R.id.ying_shi_moniter);
		loadBar.setVisibility(View.VISIBLE);
		voiceButton1.setOnClickListener(this);
		soundButton1.setOnClickListener(this);
		setBtn.setOnClickListener(this);
		findViewById(R.id.showPhotos_head).setOnClickListener(this);
		findViewById(R.id.takePhotos_head).setOnClickListener(this);
		rockerView.setCallBackMode(RockerView.CallBackMode.CALL_BACK_MODE_MOVE);
		rockerView.setOnShakeListener(RockerView.DirectionMode.DIRECTION_8,
				this);
		// The caller supplies the device uid, name, credentials and subtype; mSubType then selects
		// the branch here and in every later switch.
		Bundle bundle = getIntent().getExtras();
		mDevUID = bundle.getString("mCamUid");
		mName = bundle.getString("mName");
		mCamAcc = bundle.getString("mCamAcc");
		mCamPwd = bundle.getString("mCamPwd");
		mSubType = bundle.getInt("mSubType");
		startCameraRealplay();
	}

	private void startCameraRealplay() {
		// Subtypes other than 0 and 1 start no playback.
		switch (mSubType) {
			case 0:
				if (GlobalData.cameras != null && GlobalData.cameras.size() > 0) {
					// Reuses a camera already held in GlobalData.cameras with the same uid so its
					// existing session is kept; the loop does not stop early, so the last match
					// wins.
					for (MyCamera camera : GlobalData.cameras) {
						if (camera.mUID.equals(mDevUID)) {
							mCamera = camera;
						}
					}
				}

				// With no cached match, a new camera is built from the intent's name, uid and
				// credentials.
				if (mCamera == null) {
					mCamera = new MyCamera(mName, mDevUID, mCamAcc, mCamPwd);
				}
				monitor.setVisibility(View.VISIBLE);
				monitor.setFixXY(true);
				monitor.enableDither(mCamera.mEnableDither);
				cameraUtils = CameraUtils.getInstance(getApplication());
				CameraHandler handler = CameraHandler.getInstance(getApplication());
				// Mode 0 selects the MyCamera back end on the shared handler; surfaceCreated
				// passes 1 with null camera and monitor for the EZ back end.
				handler.setCameraInfo(mCamera, monitor,0, loadBar);
				handler.setNeedResrtMonitorBackground(true);
				this.cameraListener = new OnCameraListener(
						handler);
				this.cameraUtils.setHandler(handler);
				// Listeners are registered before connecting so connection events reach the
				// handler.
				mCamera.registerIOTCListener(this.cameraListener);
				mCamera.SetCameraListener(this.cameraListener);
				// An already connected session plays straight away; otherwise connectedCermare
				// starts the connection and playback is left to that path.
				if (mCamera.isSessionConnected()) {
					loadBar.setVisibility(View.GONE);
					cameraUtils.playmoniter(monitor, mCamera);
				}
				else {
					cameraUtils.connectedCermare(mCamera);
				}
				break;
			case 1:
				mRealPlaySh = ysMonitor.getHolder();
				// surfaceCreated fires once the surface exists, and MyHandler makes the view
				// visible only after device info has arrived.
				mRealPlaySh.addCallback(this);
				if (EZOpenSDK.getInstance().getEZAccessToken() == null) {
					ToastUtils.show(context, R.string.text_yinshi_check_login);
					return;
				}
				long effectiveTime = SharePrefUtil.getLong(context, "YS_TOKEN_EFFECT_DURATION", 0L);
				long savedTime = SharePrefUtil.getLong(context, "YS_TOKEN_SAVE_TIME", 0L);
				long currentTime = System.currentTimeMillis();
				// A saved time of 10,000 ms with a lifetime of 5,000 ms and a current time of
				// 16,000 ms gives 6,000 >= 5,000, so the token counts as expired; a stored
				// lifetime of 0 always counts as expired.
				if (currentTime - savedTime >= effectiveTime) {
					ToastUtils.show(context, R.string.text_yinshi_login_timeout);
					return;
				}

				shiCameraUtils = YingShiCameraUtils.getInstance(getApplication());
				// The device-info lookup runs off the main thread and reports back only by message
				// code.
				new Thread(new Runnable() {
					@Override
					public void run() {
						mEZDeviceInfo = DeviceUtils.getEZDeviceInfo(GlobalData.editCameraDevInfo.mCamUid);
						if (mEZDeviceInfo == null) {
							myHandler.sendEmptyMessage(MSG_GET_EZ_DEVICE_INO_FAIL);
						} else {
							myHandler.sendEmptyMessage(MSG_GET_EZ_DEVICE_INO_SUCCESS);
						}
					}
				}).start();
				break;
		}
	}



	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		// Any status other than 1 shows the not-online toast and starts no playback.
		if (mEZDeviceInfo.getStatus() != 1) {
			ToastUtils.show(context, R.string.camera_not_online);
			return;
		}
		shiCameraUtils.setCameraDevinfo(mEZDeviceInfo, mRealPlaySh);
		CameraHandler handler = CameraHandler.getInstance(context.getApplication());
		handler.setCameraInfo(null, null, 1, loadBar);
		shiCameraUtils.setHandler(handler);
		shiCameraUtils.selectChannelAndPlay(context);
		shiCameraUtils.setTouchListener(ysMonitor);
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		// Ends EZ live play when the surface goes away, since it cannot render without one.
		if (mSubType == 1) {
			shiCameraUtils.stopRealPlay();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("TutkCameraPalyActivity", " onResume");
		// Restarts only if the session is still connected; a dropped session is not reconnected
		// here.
		if (mSubType == 0 && mMonitorPaused) {
			mMonitorPaused = false;
			if (mCamera.isSessionConnected()) {
				cameraUtils.playmoniter(monitor, mCamera);
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		switch (mSubType) {
			case 0:
				// The flag set next lets onResume know to restart the monitor.
				cameraUtils.pausePlaymoniter(monitor, mCamera);
				mMonitorPaused = true;
				break;
			case 1:
				// not set when the login check in startCameraRealplay failed
				if (shiCameraUtils != null) {
					shiCameraUtils.stopRealPlay();
				}
				break;
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.showPhotos_head:
				// The monitor is detached from the camera before the photo viewer opens.
				if (this.monitor != null) {
					this.monitor.deattachCamera();
				}
				CameraUtils.showPhoto(mDevUID, context);
				break;
			case R.id.voiceButton:
				// Without microphone permission the tap only requests it; the user has to tap
				// again after granting.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (context.checkSelfPermission(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
						this.requestPermissions(new String[]{Manifest.permission.RECORD_AUDIO}, 1);
						return;
					}
				}
				switch (mSubType) {
					case 0:
						// Ignored until a camera exists and channel 0 is connected.
						if (mCamera == null || !mCamera.isChannelConnected(0))
							break;
						// Turning talk-back off resumes listening if the listen toggle was on;
						// turning it on stops listening first.
						if (mIsSpeaking) {
							voiceButton1
									.setBackgroundResource(R.drawable.home_camera_mic_selector);
							mCamera.stopSpeaking(0);
							mIsSpeaking = false;
							if (mIsListening) {
								mCamera.startListening(0, true);
							}
						} else {
							voiceButton1
									.setBackgroundResource(R.drawable.home_camera_sel_intercom);
							mCamera.stopListening(0);
							mCamera.startSpeaking(0);
							mIsSpeaking = true;
						}
						break;
					case 1:
						// Ignored when device info is missing or reports no talk-back support.
						if (mEZDeviceInfo == null || mEZDeviceInfo.isSupportTalk() == EZConstants.EZTalkbackCapability.EZTalkbackNoSupport) {
							return;
						}
						if (mIsSpeaking) {
							voiceButton1
									.setBackgroundResource(R.drawable.home_camera_mic_selector);
							shiCameraUtils.stopVoiceTalk();
							mIsSpeaking = false;
							if (mIsListening) {
								shiCameraUtils.setRealPlaySound(true);
							}
						} else {
							voiceButton1
									.setBackgroundResource(R.drawable.home_camera_sel_intercom);
							shiCameraUtils.startVoiceTalk();
							mIsSpeaking = true;
						}
						break;
				}
				break;
			case R.id.soundButton:
				switch (mSubType) {
					case 0:
						// Listening cannot start while talk-back is active.
						if (mIsSpeaking) {
							ToastUtils.show(context, R.string.video_monitor_load_talk_sound_error);
							break;
						}

						if (mCamera == null || !mCamera.isChannelConnected(0))
							break;
						if (mIsListening) {
							soundButton1
									.setBackgroundResource(R.drawable.home_camera_voice_selector);
							mCamera.stopListening(0);
							mIsListening = false;
						} else {
							soundButton1
									.setBackgroundResource(R.drawable.home_camera_voice);
							// Speaking is stopped before listening starts on channel 0.
							mCamera.stopSpeaking(0);
							mCamera.startListening(0, true);
							mIsListening = true;
						}
						break;
					case 1:
						if (mIsSpeaking) {
							ToastUtils.show(context, R.string.video_monitor_load_talk_sound_error);
							break;
						}

						if (mIsListening) {
							soundButton1
									.setBackgroundResource(R.drawable.home_camera_voice_selector);
							shiCameraUtils.setRealPlaySound(false);
							mIsListening = false;
						} else {
							soundButton1
									.setBackgroundResource(R.drawable.home_camera_voice);
							shiCameraUtils.setRealPlaySound(true);
							mIsListening = true;
						}
						break;
				}
				break;
			case R.id.takePhotos_head:
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
					if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
						requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
						return;
					}
				}
				// The back end here comes from GlobalData.editCameraDevInfo.mSubType, not from
				// this activity's mSubType field.
				switch (GlobalData.editCameraDevInfo.mSubType) {
					case 0:
						if (mCamera != null) {
							CameraUtils.getInstance(getApplication()).takePhoto(mCamera, context);
						}
						break;
					case 1:
						shiCameraUtils.onCapturePicBtnClick(context);
						break;
				}
				break;

			default:
				break;
		}
	}

	/**
	 * The rocker callbacks are empty, so joystick moves have no effect on this screen.
	 */
	@Override
	public void direction(RockerView.Direction direction) {
	}

	@Override
	public void onFinish() {

	}

	@Override
	public void onBegin() {

	}

	/**
	 * Runs the UI update after the worker thread's device-info lookup; unknown codes are ignored.
	 */
	class MyHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
				case MSG_GET_EZ_DEVICE_INO_SUCCESS:
					ysMonitor.setVisibility(View.VISIBLE);
					break;
				case MSG_GET_EZ_DEVICE_INO_FAIL:
					ToastUtils.show(context, R.string.remoteplayback_fail);
					break;
			}
		}
	}
}
