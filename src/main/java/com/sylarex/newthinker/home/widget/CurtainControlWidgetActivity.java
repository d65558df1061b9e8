/*
 * Controls one curtain or dimmer switch from a widget screen, using GlobalData.editHost and slave
 * state from GlobalData.soLib.slaveHandle. When the subtype resolves to DIMMER_SWITCH, the middle
 * button becomes an on/off toggle and the seek bar sets the light level. Otherwise the open, stop
 * and close buttons and the seek bar send curtain positions through thinkerCtrlCurtainReq. The
 * cached stateInfo is read in initView and replaced on each "thinkerSubStateOk" broadcast, which
 * also redraws the progress. Click handlers decide from that cached copy.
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
import com.gl.LightSwitchState;
import com.gl.SlaveStateInfo;
import com.gl.SlaveType;

public class CurtainControlWidgetActivity extends BaseActivity {

    private static final String TAG = "CurtainControlWidgetAct";
    private ImageView openBtn;
    private ImageView stopBtn;
    private ImageView closeBtn;
    private Button detailBtn;
    private ImageView iconImgV;
    private TextView nameTv;
    /**
     * Cached state read in initView and replaced only in onMyReceive. The buttons' offline check
     * and the dimmer toggle both read this copy.
     */
    private SlaveStateInfo stateInfo;
    private SeekBar seekBar;

    private TextView progressTv;
    /**
     * Assigned only in the dimmer branch of initView, so it stays null for curtains. It is touched
     * only behind the same DIMMER_SWITCH check.
     */
    private TextView stopTv;

    private TextView tDark;
    private TextView tBright;
    /**
     * Last seek bar value. onProgressChanged writes it, including when setProgress changes the
     * value. The drag release and the dimmer toggle send it.
     */
    private int changeProgress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_curtain_control);

        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerSubStateOk");
        // Registered before initView so that state reports reach onMyReceive.
        setBroadcastRegister(filter);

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
        stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);

        // Dimmer: hides the open and close columns and shows the dark and bright labels. It sets
        // the middle button's label and icon from whether mCurLight is 0.
        if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {//调光开关
            Log.e(TAG, "LIGHT_SWITCH");
            stopTv = (TextView) findViewById(R.id.stop_tv);
            tDark.setVisibility(View.VISIBLE);
            tBright.setVisibility(View.VISIBLE);
            findViewById(R.id.ll_cur_open).setVisibility(View.INVISIBLE);
            findViewById(R.id.ll_cur_close).setVisibility(View.INVISIBLE);
            if (stateInfo.mCurLight == 0) {
                stopTv.setText(R.string.text_curtain_close);
                stopBtn.setImageResource(R.drawable.ui_icon_light_off_sel);
            } else {
                stopTv.setText(R.string.text_curtain_open);
                stopBtn.setImageResource(R.drawable.ui_icon_light_on_sel);
            }
        } else {
            // Curtains keep all three buttons and use the stop icon in the middle.
            stopBtn.setImageResource(R.drawable.quick_btn_curtain_stop_selector);
        }


        detailBtn.setOnClickListener(this);

        openBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        // The progress text follows every change, but a command goes out only when the drag is
        // released.
        seekBar.setOnSeekBarChangeListener(new SeekBarListenerImpl() {

                                               @Override
                                               public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                                                   changeProgress = progress;
                                                   progressTv.setText(changeProgress + "%");
                                               }

                                               @Override
                                               public void onStopTrackingTouch(SeekBar seekBar) {
                                                   Log.e(TAG, "onStopTrackingTouch: ");
                                                   // This online check reads fresh state rather than
                                                   // the cached stateInfo.
                                                   if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                                                           GlobalData.editHost.mDeviceId).mOnline == DevConnectState.OFFLINE) {
                                                       ToastUtils.show(context, R.string.text_dev_offline, 500);
                                                   }

                                                   if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH) {//调光开关
                                                       // A dimmer drag sends the level with the first flag
                                                       // false and the second true. A curtain gets the
                                                       // value cast to a byte as its position.
                                                       LightSwitchState state = new LightSwitchState(false, true, changeProgress);
                                                       GlobalData.soLib.slaveControl.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId,
                                                               GlobalData.editHost.mDeviceId, state);
                                                   } else {
                                                       GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId,
                                                               GlobalData.editHost.mDeviceId, (byte) changeProgress);
                                                   }
                                               }

                                               @Override
                                               public void onStartTrackingTouch(SeekBar seekBar) {
                                               }

                                           }
        );
        setupTitle();
    }


    private void setupTitle() {
        iconImgV.setImageDrawable(DeviceUtils.getDevDrawableWithoutState(this,
                GlobalData.editHost));
        nameTv.setText(GlobalData.editHost.mName);

        //初始话seekBar
        if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH)// 调光开关
        {
            // The seek bar starts at mCurLight for a dimmer or mCurtainState for a curtain. When
            // the value changes, setProgress also updates changeProgress through the listener.
            progressTv.setText(stateInfo.mCurLight + "%");
            seekBar.setProgress(stateInfo.mCurLight);
        } else {
            progressTv.setText(stateInfo.mCurtainState + "%");
            seekBar.setProgress(stateInfo.mCurtainState);
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_detail:
                DeviceUtils.startSylarexDevInfoAty(this, false);
                finish();
                break;

            case R.id.open_btn:
                // Open sends position 0 and close sends 100. Both read the online flag from the
                // cached stateInfo.
                if (stateInfo.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, (byte) 0);
                break;
            case R.id.close_btn:
                if (stateInfo.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId, (byte) 100);
                break;

            case R.id.stop_btn:
                if (stateInfo.mOnline == DevConnectState.OFFLINE) {
                    ToastUtils.show(context, R.string.text_dev_offline, 500);
                }
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH)// 调光开关
                {
                    LightSwitchState state;
                    // The toggle picks its second flag from the cached level: a level of 0 sends
                    // true, any other level sends false. Both cases pass the last seek bar value.
                    if (stateInfo.mCurLight == 0) {
                        state = new LightSwitchState(true, true, changeProgress);
                    } else {
                        state = new LightSwitchState(true, false, changeProgress);
                    }
                    GlobalData.soLib.slaveControl.ctrlLightSwitchReq(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, state);
                } else {
                    // -16 为窗帘停止指令
                    GlobalData.soLib.slaveControl.thinkerCtrlCurtainReq(GlobalData.currentHome.mHomeId,
                            GlobalData.editHost.mDeviceId, (byte) -16);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        switch (action) {
            case "thinkerSubStateOk":
                /**
                 * 主动上传或者回读
                 */
                stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                        GlobalData.editHost.mDeviceId);
                if (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType) == SlaveType.DIMMER_SWITCH)// 调光开关
                {
                    progressTv.setText(stateInfo.mCurLight + "%");
                    seekBar.setProgress(stateInfo.mCurLight);
                    if (stateInfo.mCurLight == 0) {
                        stopTv.setText(R.string.text_curtain_close);
                        stopBtn.setImageResource(R.drawable.ui_icon_light_off_sel);
                    } else {
                        stopTv.setText(R.string.text_curtain_open);
                        stopBtn.setImageResource(R.drawable.ui_icon_light_on_sel);
                    }
                } else {
                    progressTv.setText(stateInfo.mCurtainState + "%");
                    seekBar.setProgress(stateInfo.mCurtainState);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        // The slide-out animation runs on every close, including after opening the device info
        // screen.
        super.finish();
        overridePendingTransition(R.anim.slide_right_in, R.anim.dialog_exit);
    }
}
