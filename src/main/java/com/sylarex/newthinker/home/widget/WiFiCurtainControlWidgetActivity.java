/*
 * Shows a control panel for the WiFi curtain held in GlobalData.editHost. onCreate registers for
 * the "thinkerSubStateOk" broadcast and builds the views, and setupTitle fills in the icon, name
 * and current position. User actions go straight to GlobalData.soLib.singleHandle as curtainCtrl
 * or curtainStop calls. Device updates come back through onMyReceive, which re-reads the position
 * and moves the seek bar. Every device call uses the same pair, GlobalData.currentHome.mHomeId and
 * GlobalData.editHost.mDeviceId, so both must be set before this screen opens.
 */
package com.sylarex.newthinker.home.widget;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.gl.DevConnectState;
import com.gl.GlDevStateInfo;

public class WiFiCurtainControlWidgetActivity extends BaseActivity {
    private static final String TAG = "WiFiCurtainControl";
    /**
     * Last position reported by the seek bar, including positions set from code in setupTitle and
     * onMyReceive, because the listener ignores fromUser; onStopTrackingTouch sends this value.
     */
    private int changeProgress;
    private ImageView openBtn;
    private ImageView stopBtn;
    private ImageView closeBtn;
    private Button detailBtn;
    private ImageView iconImgV;
    private TextView nameTv;
    private SeekBar seekBar;
    private TextView progressTv, stopTv;
    private TextView tDark, tBright;
    /**
     * Connection state read once in initView; the offline checks in the listeners query the state
     * again each time instead of using this field.
     */
    private GlDevStateInfo glDevStateInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_curtain_control);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        // Registration goes through the BaseActivity helper; onMyReceive below handles the action
        // added here.
        setBroadcastRegister(intentFilter);
        // initView must run after setContentView, since it looks up every view from the inflated
        // layout.
        initView();
    }

    @Override
    public void initView() {
        openBtn = (ImageView) findViewById(R.id.open_btn);
        stopBtn = (ImageView) findViewById(R.id.stop_btn);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        detailBtn = (Button) findViewById(R.id.btn_detail);
        iconImgV = (ImageView) findViewById(R.id.item_icon);
        nameTv = (TextView) findViewById(R.id.item_name);
        seekBar = (SeekBar) findViewById(R.id.curtain_progress);
        progressTv = (TextView) findViewById(R.id.progress_text);
        tDark = (TextView) findViewById(R.id.text_dark);
        tBright = (TextView) findViewById(R.id.text_bright);
        glDevStateInfo = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        detailBtn.setOnClickListener(this);
        openBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        seekBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                changeProgress = progress;
                // The label follows every change, so it tracks a drag before the finger is lifted;
                // no command is sent from here.
                progressTv.setText(changeProgress + "%");
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                Log.e(TAG, "onStopTrackingTouch: ");
                // The offline check only shows a short toast; the position command below is still
                // issued.
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                // The cast keeps positions 0 to 100 unchanged, the same scale the open (0) and
                // close (100) buttons send.
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) changeProgress);
            }
        });
        setupTitle();
    }

    private void setupTitle() {
        iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(this, GlobalData.editHost));
        nameTv.setText(GlobalData.editHost.mName);
        // The stored position is shown both as text and as seek bar progress; setProgress also
        // fires onProgressChanged, which sets changeProgress to the same value.
        int mCurtainState = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        progressTv.setText(mCurtainState + "%");
        seekBar.setProgress(mCurtainState);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_detail:
                // Opens the device info screen and closes this one; finish below adds the slide
                // transition.
                DeviceUtils.startSylarexDevInfoAty(this, false);
                finish();
                break;
            case R.id.open_btn:
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                // Open sends position 0, the opposite end of the scale from close.
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) 0);
                break;
            case R.id.stop_btn:
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                // Stop halts the curtain without sending a target position.
                GlobalData.soLib.singleHandle.curtainStop(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case R.id.close_btn:
                if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                // Close sends position 100; the case then falls into default, which only breaks.
                GlobalData.soLib.singleHandle.curtainCtrl(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, (byte) 100);
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // A missing deviceId extra reads as 0, so only broadcasts naming the edited device
                // refresh this screen.
                if (intent.getIntExtra("deviceId", 0) == GlobalData.editHost.mDeviceId) {
                    int mCurtainState = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    Log.e(TAG, "onMyReceive: thinkerSubStateOk   mCurtainState = " + mCurtainState);
                    progressTv.setText(mCurtainState + "%");
                    // This also updates changeProgress through the seek bar listener, so a later
                    // drag starts from the device's reported position.
                    seekBar.setProgress(mCurtainState);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the custom slide animation replaces the default exit
        // transition, including when the detail button closes the screen.
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }

}
