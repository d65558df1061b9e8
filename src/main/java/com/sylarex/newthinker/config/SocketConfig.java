/*
 * Runs the Wi-Fi add-device flow for the device kind given by the "devType" extra: a two-page
 * pager shows a guide page and then the AirKiss page, while broadcasts drive the outcome.
 * Discovery responses pass a gate, isStop, which starts closed and opens only on "EspConfigDone"
 * or when discoverRunnable restarts discovery. After the gate opens, the first responding IP is
 * pinned. By device kind and discover state, the screen records the device in
 * GlobalData.editDiscDevInfo, then opens an update or binding screen or shows a toast, and
 * finishes. finish stops discovery and drops work still pending on handler.
 */
package com.sylarex.newthinker.config;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.AirkissFrg;
import com.sylarex.newthinker.config.fragment.BoxAndSocketGuideFrg;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
import com.sylarex.newthinker.firmwareupdate.UpdatingActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

public class SocketConfig extends BaseActivity {


    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private static final String TAG = "SocketConfig";


    public CommonViewPager viewPager;
    private List<Fragment> fragmentList = new ArrayList<>();
    private FragmentAdapter mAdapter;


    public AddDevType addDevType;
    private GlDevType realType;


    private boolean isDeviceHomeSetOk = false;


    private AirkissFrg mAirKissFrg;

    /**
     * IP of the first device that answered after the gate opened, so one screen follows one
     * device. It is never cleared, so the pin lasts for the screen's lifetime.
     */
    private String ipAddress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        // Runtime permission exists only from API 23 on. The answer arrives in
        // onRequestPermissionsResult, which can close the screen if access was denied.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
        // The extra is an AddDevType ordinal, defaulting to 0, the first constant. A value at or
        // past the enum's length throws ArrayIndexOutOfBoundsException.
        addDevType = AddDevType.values()[getIntent().getIntExtra("devType", 0)];
        // Maps the device kind to its library type. Kinds with no case here, such as WiFiSocket
        // and WallWiFiSocket, leave realType null.
        switch (addDevType) {
            case ThinkerMini:
                realType = GlDevType.THINKER_MINI;
                break;
            case PM25:
                realType = GlDevType.PM25;
                break;
            case GasGuard:
                realType = GlDevType.GAS_GUARD;
                break;
            case YkbMini:
                realType = GlDevType.SMART_PI;
                break;
            case AcManage:
                realType = GlDevType.AC_MANAGE;
                break;
            case ColorBulb:
                realType = GlDevType.RGBW_BULB;
                break;
            case WiFiCurtain:
                realType =GlDevType.WIFI_CURTAIN;
                break;
            case WiFiSwitch:
                realType = GlDevType.FEEDBACK_SWITCH_1;
                break;
            case LinghtStrip:
                realType = GlDevType.RGBW_LIGHT_STRIP;
                break;
            default:
                break;
        }
        // Both actions come back through onMyReceive. Discovery responses do nothing until
        // "EspConfigDone" or discoverRunnable opens isStop.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceDiscoverNewResp");
        intentFilter.addAction("EspConfigDone");
        setBroadcastRegister(intentFilter);

        // Runs last so that addDevType is already set when AirkissFrg receives it.
        initView();
    }


    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        // The AirKiss page is built first because the guide page takes it in its constructor. Page
        // 0 is the guide page and page 1 is the AirKiss page.
        mAirKissFrg = new AirkissFrg(viewPager, addDevType);
        fragmentList.add(new BoxAndSocketGuideFrg(mAirKissFrg));
        fragmentList.add(mAirKissFrg);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), fragmentList);
        viewPager.setAdapter(mAdapter);
        // A limit equal to the page count (2) keeps both fragments alive while the other page is
        // shown.
        viewPager.setOffscreenPageLimit(fragmentList.size());
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);

    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "deviceDiscoverNewResp":

                // The gate is closed from the start, so responses that arrive before Wi-Fi
                // configuration ends are dropped here.
                if (isStop) {
                    return;
                }

                final Bundle bundle = intent.getExtras();
                // The mType and discoverType extras are enum ordinals, and an out-of-range value
                // throws.
                final GlDevType type = GlDevType.values()[bundle.getInt("mType")];
                String mMd5 = bundle.getString("mMd5");
                final String  mIp = bundle.getString("mIp");

                // Pins the first responder. For example, if device A answers first, ipAddress
                // becomes A's IP. A later answer from device B then returns here with no effect,
                // while further answers from A go on.
                if(TextUtils.isEmpty(ipAddress)){
                    ipAddress =mIp;
                }else {
                    if(!TextUtils.equals(mIp,ipAddress)){
                        return;
                    }
                }
                Log.e(TAG, "deviceDiscoverNewResp:--------------------------------> ");

                // There are two handling groups. The first decides at once from the discover
                // state, and the second binds after a 3 s delay. Kinds in neither group, such as
                // PM25, are ignored.
                switch (addDevType) {
                    case LinghtStrip:
                    case ColorBulb:
                    case WiFiSocket:
                    case WallWiFiSocket:
                    case ThinkerMini:
                        short mToken = bundle.getShort("mToken");
                        String mName = bundle.getString("mName");
                        DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];
                        chooseHostMd5 = mMd5;
                        hasSearchDevice = true;
                        deviceInfo = new DiscoverDeviceInfo(mName, type, mMd5, mIp, mToken, discoverType);
                        // Published before any follow-up activity is started, so it is already set
                        // when that activity opens.
                        GlobalData.editDiscDevInfo = deviceInfo;
                        Log.e(TAG, "onMyReceive: deviceInfo.mDiscover Enum = " + deviceInfo.mDiscoverEnum.name());
                        // Every branch except OLD_NEED_NETWORK_TO_UPDATE closes the gate, stops
                        // discovery and finishes.
                        switch (deviceInfo.mDiscoverEnum) {
                            case OLD_IN_UPDATE: {
                                isStop = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                // The listener is cleared before dismiss, so closing the progress
                                // HUD runs no callback left over from an earlier step.
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                Intent i = new Intent(context, UpdatingActivity.class);
                                i.putExtra("IS_IN_UPDATE", true);
                                startActivity(i);
                                finish();
                            }
                            break;
                            case OLD_NEED_UPDATE: {
                                isStop = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                startActivity(new Intent(context, UpdateGoReadyActivity.class));
                                finish();
                            }
                            break;
                            case OLD_NEED_NETWORK_TO_UPDATE:
                                // Keeps the gate open and discovery running, and schedules one
                                // discovery restart 15000 ms later. isHasDiscoverDelay is never
                                // reset, so repeated responses in this state add no second
                                // restart.
                                if (!isHasDiscoverDelay) {
                                    Log.e(TAG, "onMyReceive: HasDiscoverDelay");
                                    handler.postDelayed(discoverRunnable, 15000);
                                    isHasDiscoverDelay = true;
                                }
                                break;
                            case OTHER_HOME: {
                                isStop = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                ToastUtils.show(context, R.string.text_binded_by_others_tips);
                                finish();
                                return;
                            }
                            case MY_HOME: {
                                isStop = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                // GlobalData.isReConfig chooses between the config-success toast
                                // and the already-bound-to-my-home toast.
                                if (GlobalData.isReConfig) {
                                    ToastUtils.show(context, R.string.text_config_success);
                                } else {
                                    ToastUtils.show(context, R.string.text_binded_by_my_home);
                                }
                                finish();
                            }
                            break;
                            default: {
                                isStop = true;
                                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                                SimpleHUD.dialogDismissListener = null;
                                SimpleHUD.dismiss();
                                startActivity(new Intent(context, DeviceBindActivity.class));
                                finish();
                            }
                            break;
                        }
                        break;
                    case AcManage:
                    case YkbMini:
                    case GasGuard:
                    case WiFiCurtain:
                    case WiFiSwitch:
                        // Closes the gate and stops discovery at once, so only this first response
                        // is used. The binding hand-off follows 3000 ms later through
                        // setDevRunnable, and finish removes it if the screen closes first.
                        isStop = true;
                        hasSearchDevice = true;
                        GlobalData.soLib.guideHandle.stopDiscoverDevice();
                        Log.e(TAG, "找到配对的设备: ip = " + mIp);
                        setDevRunnable = new Runnable() {
                            @Override
                            public void run() {
                                // bundle and type are captured as finals, so the delayed run uses
                                // this response's extras.
                                setDev(bundle, type);
                            }
                        };
                        handler.postDelayed(setDevRunnable, 3000);
                        break;

                    default:
                        break;
                }

                break;
            case "EspConfigDone":
                //ESP配置WiFi完成
                isStop = false;
                break;
            default:
                break;
        }
    }

    /**
     * Rebuilds the device record from the extras the broadcast carried and hands off to
     * DeviceBindActivity. It runs from setDevRunnable on handler, 3000 ms after the response.
     */
    private void setDev(Bundle bundle, GlDevType type) {
        final short mToken = bundle.getShort("mToken");
        final String mIp = bundle.getString("mIp");
        final String mMd5 = bundle.getString("mMd5");
        final String mName = bundle.getString("mName");
        final DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];
        GlobalData.editDiscDevInfo = new DiscoverDeviceInfo(mName, type, mMd5, mIp, mToken, discoverType);
        startActivity(new Intent(context, DeviceBindActivity.class));
        finish();
    }

    private DiscoverDeviceInfo deviceInfo;

    private boolean hasSearchDevice = false;
    private boolean isHasDiscoverDelay = false;
    private Runnable setDevRunnable;
    /**
     * Reopens the gate and restarts discovery for the current home. It is posted only from the
     * OLD_NEED_NETWORK_TO_UPDATE case and removed in finish.
     */
    private Runnable discoverRunnable = new Runnable() {
        @Override
        public void run() {
            isStop = false;
            Log.e(TAG, "run: startDiscoverDevice" );
            GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION:
                // Only an explicit denial shows the dialog; an empty result array leaves the
                // screen open. The listener passed here finishes the screen when clicked.
                if (grantResults.length > 0 && grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    DialogUtils.showDialog(context, R.string.text_need_location_perssiom, DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            finish();
                        }
                    }, null, false, R.string.guide_known, R.string.text_cancel);
                }
                break;
        }
    }

    private String chooseHostMd5;

    @Override
    public void finish() {
        // Besides closing the screen, this closes the gate, stops discovery and drops a pending
        // discoverRunnable and setDevRunnable, so neither runs after the screen is gone.
        super.finish();
        isStop = true;
        GlobalData.soLib.guideHandle.stopDiscoverDevice();
        handler.removeCallbacks(discoverRunnable);
        handler.removeCallbacks(setDevRunnable);
    }

    /**
     * Gate for discovery responses, starting closed. It is set true wherever discovery stops, and
     * false only by "EspConfigDone" and discoverRunnable.
     */
    private boolean isStop = true;

}
