/*
 * Shows firmware-update progress for the device held in GlobalData.editDiscDevInfo, driven by two
 * broadcast actions. onCreate registers the actions and reads the mode flag, and onResume starts
 * discovery for the current home. onMyReceive matches each discovered device to that record by
 * mMd5, then shows a dialog, opens another screen, or sends a firmware download request. In the
 * non-update mode, the first OLD_NEED_UPDATE result sends the request and schedules runnable to
 * repeat it. The isStop flag, shared by onResume, onMyReceive and finish, makes discovery results
 * ignored once an outcome that leaves the screen has been reached.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;
import com.gl.UpdateHintFlag;

public class UpdatingActivity extends BaseActivity {

    private final static String TAG = "UpdatingActivity";

    private TextView progressTv;
    private ImageView devImgv;

    /**
     * Starts true, so discovery results that arrive before onResume are dropped. onResume clears
     * it, and every branch that leaves the screen sets it again, as does finish.
     */
    private boolean isStop = true;
    /**
     * 2 * 60 * 1000 = 120000 ms, the wait between repeated download requests.
     */
    private static final long REDOWMLOAD_TIME = 2 * 60 * 1000;

    /**
     * Indexed by initView: 0 for THINKER, 1 for the three plug types, 2 for THINKER_MINI, 3 for
     * RGBW_BULB and 4 for THINKER_PRO.
     */
    private int[] imgs = {
            R.drawable.room_thinker,
            R.drawable.icon_wifi_socket,
            R.drawable.icon_thinker_mini,
            R.drawable.icon_color_bulb,
            R.drawable.icon_thinker_pro
    };

    /**
     * Read from the "IS_IN_UPDATE" extra, which defaults to false when the extra is missing.
     */
    private boolean isInUpdate = false;
    private boolean isNeedDownloadUpdate = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_updating);
        // onMyReceive only sees actions added to this filter.
        IntentFilter filter = new IntentFilter();
        filter.addAction("onDeviceUpdateResponse");
        filter.addAction("deviceDiscoverNewResp");
        setBroadcastRegister(filter);
        isInUpdate = getIntent().getBooleanExtra("IS_IN_UPDATE", false);
        // Only the non-update mode arms the one-shot download request, once per screen.
        isNeedDownloadUpdate = !isInUpdate;
        initView();
    }

    @Override
    public void initView() {
        progressTv = (TextView) findViewById(R.id.progressTv);
        devImgv = (ImageView) findViewById(R.id.icon_thinker);
        // GlobalData.editDiscDevInfo must already be set before this screen opens. Types not
        // listed keep the layout's own image.
        switch (GlobalData.editDiscDevInfo.mType) {
            case THINKER:
                devImgv.setImageResource(imgs[0]);
                break;
            case PLUG:
            case PLUG_FOUR:
            case PLUG_POWER:
                devImgv.setImageResource(imgs[1]);
                break;
            case THINKER_MINI:
                devImgv.setImageResource(imgs[2]);
                break;
            case RGBW_BULB:
                devImgv.setImageResource(imgs[3]);
                break;
            case THINKER_PRO:
                devImgv.setImageResource(imgs[4]);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onResume() {
        super.onResume();
        // Both modes start discovery. The one-shot download request is armed in onCreate.
        if (isInUpdate) {
            // Cleared before discovery starts so the first result is not dropped by the isStop
            // check in onMyReceive.
            isStop = false;
            Log.e(TAG, "onResume isInUpdate: startDiscoverDevice" );
            GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
        } else {
            isStop = false;
            Log.e(TAG, "onResume ! isInUpdate: startDiscoverDevice" );
            GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "onDeviceUpdateResponse": {
                // A missing hintFlag reads as 0. The value is used as an ordinal into
                // UpdateHintFlag just for the log text.
                Log.e(TAG, "onMyReceive: onDeviceUpdateResponse" +  UpdateHintFlag.values()[intent.getIntExtra("hintFlag", 0)].name());
                // Only flags 3, 2 and 4 change the screen, and other values are only logged. Flag
                // 2 shows a download-failed dialog and flag 4 a needs-network dialog. Confirming
                // either one closes the screen.
                switch (intent.getIntExtra("hintFlag", 0)) {
                    case 3:                   //固件下载完成，设备正在更新
                        progressTv.setText(R.string.text_download_ok_updating);
                        break;
                    case 2:
                        DialogUtils.showDialog(context, R.string.text_firmware_download_fail, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                finish();
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        break;
                    case 4:
                        DialogUtils.showDialog(context, R.string.text_download_need_net, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                finish();
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                        break;
                }
                break;
            }
            case "deviceDiscoverNewResp": {
                // Drops results once an outcome has ended this screen's work, or before onResume
                // has run.
                if (isStop) {
                    return;
                }
                Log.e(TAG, "onMyReceive: deviceDiscoverNewResp");
                Bundle bundle = intent.getExtras();
                // mType and discoverType are stored as ordinals and mapped back through
                // GlDevType.values() and DiscoverType.values().
                DiscoverDeviceInfo deviceInfo = new DiscoverDeviceInfo(bundle.getString("mName"), GlDevType.values()[bundle.getInt("mType")], bundle.getString("mMd5"), bundle.getString("mIp"), bundle.getShort("mToken"), DiscoverType.values()[bundle.getInt("discoverType")]);
                DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];
                // Device types not listed here fall to default and are ignored.
                switch (deviceInfo.mType) {
                    case PLUG:
                    case THINKER:
                    case PLUG_FOUR:
                    case PLUG_POWER:
                    case THINKER_MINI:
                    case RGBW_BULB:
                    case THINKER_PRO: {
                        // TextUtils.equals also treats two null values as equal. Results for any
                        // other device skip every branch, and discovery keeps running.
                        if (TextUtils.equals(deviceInfo.mMd5, GlobalData.editDiscDevInfo.mMd5)) {
                            Log.e(TAG, "onMyReceive: 找到升级的设备  md5 = " + deviceInfo.mMd5 + " ; GlobalData.editDiscDevInfo.mMd5 = " + GlobalData.editDiscDevInfo.mMd5 + " ; discoverType = " + discoverType);
                            // Replaces the shared record, so later deviceGoUpdate calls and the
                            // next screen use the values from this discovery result.
                            GlobalData.editDiscDevInfo = deviceInfo;
                            switch (discoverType) {
                                // The device is already bound to this home. Discovery stops and a
                                // dialog is shown whose confirm button closes the screen.
                                case MY_HOME:
                                    isStop = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    DialogUtils.showDialog(context, R.string.text_binded_by_my_home, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            finish();
                                        }
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                                    break;
                                // Same handling as MY_HOME, with the bound-by-others message.
                                case OTHER_HOME:
                                    isStop = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    DialogUtils.showDialog(context, R.string.text_binded_by_others_tips, DialogType.Common, new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            finish();
                                        }
                                    }, null, false, R.string.text_confirm, R.string.text_cancel);
                                    break;
                                case OLD_IN_UPDATE: {
                                    //旧架构设备正在升级，app等待
                                    Log.e(TAG, "onMyReceive:  OLD_IN_UPDATE: ---------------------->旧架构设备正在更新最新旧架构固件" );
                                    progressTv.setText(R.string.text_download_ok_updating);
                                    // Only the non-update mode ever schedules runnable. Once the
                                    // device reports it is updating, the repeated download
                                    // requests stop, but discovery keeps running.
                                    if (!isInUpdate) {
                                        handler.removeCallbacks(runnable);
                                    }
                                    break;
                                }
                                case OLD_NEED_UPDATE: {//旧架构升级到新架构
                                    Log.e(TAG, "onMyReceive:  OLD_NEED_UPDATE: ---------------------->旧架构需要升级到新架构" );
                                    // In update mode, a device still on the old architecture is
                                    // handed to UpdateGoReadyActivity. finish then also stops
                                    // discovery and clears any pending runnable.
                                    if (isInUpdate) {
                                        Log.e(TAG, "onMyReceive: isInUpdate" );
                                        isStop = true;
                                        GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                        startActivity(new Intent(context, UpdateGoReadyActivity.class));
                                        finish();
                                    } else if (isNeedDownloadUpdate) {
                                            Log.e(TAG, "onMyReceive: isNeedDownloadUpdate" );
                                            isNeedDownloadUpdate = false;
                                            GlobalData.soLib.guideHandle.deviceGoUpdate(GlobalData.editDiscDevInfo);
                                            handler.postDelayed(runnable, REDOWMLOAD_TIME);
                                    }
                                    break;
                                }
                                // No action here, so discovery continues and waits for a later
                                // result.
                                case OLD_NEED_NETWORK_TO_UPDATE: {
                                    break;
                                }
                                // Every other discovery type stops discovery and moves on to
                                // DeviceBindActivity.
                                default: {
                                    isStop = true;
                                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                    startActivity(new Intent(context, DeviceBindActivity.class));
                                    finish();
                                    break;
                                }
                            }
                            break;
                        }
                        break;
                    }
                    default:
                        break;
                }
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        isStop = true;
        GlobalData.soLib.guideHandle.stopDiscoverDevice();
        handler.removeCallbacks(runnable);
    }

    /**
     * Each run sends the download request and then re-posts itself. It repeats every 120000 ms
     * until the OLD_IN_UPDATE branch or finish removes it from handler.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            GlobalData.soLib.guideHandle.deviceGoUpdate(GlobalData.editDiscDevInfo);
            handler.postDelayed(runnable, REDOWMLOAD_TIME);
            Log.e(TAG, "run: 重新請求下載固件");
        }
    };
}
