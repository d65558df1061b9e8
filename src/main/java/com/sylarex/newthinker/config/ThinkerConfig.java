/*
 * Runs the host add-and-configure flow in a seven-page pager. The pages are the power guide, the
 * wired-or-wireless choice, the wired guide and wired view, Wi-Fi details, AirKiss and reconnect,
 * at the positions the FRG_ constants name. Fragments receive viewPager, the pages they hand off
 * to, and the AirKiss timeout runnable. A discovery response from a THINKER or THINKER_PRO host
 * ends the flow: it cancels the timeout, records the device in GlobalData.editDiscDevInfo and
 * stops discovery. Depending on the device's discover state, it then opens an update or binding
 * screen or shows a toast, and finishes. A "deviceHomeSetOk" broadcast also closes the screen.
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
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.AgainConnectFrg;
import com.sylarex.newthinker.config.fragment.AirkissFrg;
import com.sylarex.newthinker.config.fragment.ConnectIsOKFrg;
import com.sylarex.newthinker.config.fragment.GuidePowerFrg;
import com.sylarex.newthinker.config.fragment.HostWifiConfigFrg;
import com.sylarex.newthinker.config.fragment.WiredConnectFrg;
import com.sylarex.newthinker.config.fragment.WiredWirelessChooseFrg;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.firmwareupdate.DeviceBindActivity;
import com.sylarex.newthinker.firmwareupdate.UpdateGoReadyActivity;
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

public class ThinkerConfig extends BaseActivity {


    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;


    private static final String TAG = "ThinkerConfig";


    public AddDevType devType;

    public CommonViewPager viewPager;
    public List<Fragment> mFragments = new ArrayList<Fragment>();
    private FragmentAdapter mAdapter;

    /**
     * Page indices. They must match the order in which initView adds fragments to mFragments, 0
     * through 6.
     */
    public final static int FRG_POWER_GUIDE = 0;             //电源引导界面--配网前
    public final static int FRG_WIRED_WIRELESS = 1;         //有线还是无线选择界面————配网前
    public final static int FRG_WIRED_GUIDE = 2;           //有线配置的界面引导————配网前
    public final static int FRG_WIRED_VIEW = 3;        //有线配置界面
    public final static int FRG_WIRELESS = 4;              //无线配置界面————配网前
    public final static int FRG_WIRELESS_AIRKISS = 5;              //AirKiss配置界面
    public final static int FRG_CONFIGURE_AGAIN = 6;              //再次连接主机

    private AirkissFrg airkissFrg;

    private String chooseHostMd5;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved fragments are restored: the pages get their views and partners through
        // constructors, which a copy the system rebuilds would lack. initView makes them anew.
        super.onCreate(null);
        setContentView(R.layout.common_one_viewpager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // If either location permission is missing, both are requested together.
            // onRequestPermissionsResult checks only the first result, the coarse-location grant.
            if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
            }
        }
        // devType is an AddDevType ordinal with default 1, the second constant. An out-of-range
        // value throws.
        devType = AddDevType.values()[getIntent().getIntExtra("devType", 1)];

        // Only the first two actions have cases in onMyReceive; "deviceHomeSetFail" reaches its
        // default branch and does nothing.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("deviceDiscoverNewResp");
        intentFilter.addAction("deviceHomeSetOk");
        intentFilter.addAction("deviceHomeSetFail");
        setBroadcastRegister(intentFilter);

        initView();
    }


    /**
     * 初始化控件
     */
    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        // ConnectIsOKFrg and airkissFrg are built first because other pages take them in their
        // constructors. The timeout runnable is passed to airkissFrg, and the activity removes it
        // once a host answers.
        ConnectIsOKFrg connectIsOKFrg = new ConnectIsOKFrg(viewPager);
        airkissFrg = new AirkissFrg(viewPager, devType, runnable);
        mFragments.add(new GuidePowerFrg(viewPager, devType));            //电源引导界面
        mFragments.add(new WiredWirelessChooseFrg(viewPager));           //有线还是无线选择界面
        mFragments.add(new WiredConnectFrg(connectIsOKFrg, viewPager));            //有线配置的界面引导
        mFragments.add(connectIsOKFrg);                  //有线配置界面
        mFragments.add(new HostWifiConfigFrg(airkissFrg, viewPager));                       //无线保存 WiFi信息的界面
        mFragments.add(airkissFrg);                 //AirKiss配置界面
        mFragments.add(new AgainConnectFrg(airkissFrg, viewPager));                 //再次连接主机
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
        // A limit equal to all seven pages means no page is destroyed while off screen, so the
        // shared fragment instances keep their state.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setScanScroll(false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceDiscoverNewResp":
                Log.e(TAG, "deviceDiscoverNewResp");
                // isStop starts false here, so responses are handled from the start. It closes
                // once a host is found, on "deviceHomeSetOk", or in finish.
                if (isStop) {
                    return;
                }
                if (!isDiscoverDevAfterConfigSuccessed) {
                    Log.e(TAG, "onMyReceive: operateType == 1");
                    final Bundle bundle = intent.getExtras();
                    final GlDevType type = GlDevType.values()[bundle.getInt("mType")];
                    // Only host types end the flow. Any other type falls to default, and discovery
                    // keeps running.
                    switch (type) {
                        case THINKER:
                        case THINKER_PRO:
                            final short mToken = bundle.getShort("mToken");
                            final String mIp = bundle.getString("mIp");
                            final String mMd5 = bundle.getString("mMd5");
                            final String mName = bundle.getString("mName");
                            final DiscoverType discoverType = DiscoverType.values()[bundle.getInt("discoverType")];
                            chooseHostMd5 = mMd5;
                            Log.e(TAG, "onMyReceive: chooseHostMd5 = " + chooseHostMd5);
                            stopAirKiss = true;
                            // Removes the pending AirKiss timeout, so its error HUD and AirKiss
                            // cancel do not fire after a host has answered.
                            handler.removeCallbacks(runnable);
                            SimpleHUD.dialogDismissListener = null;
                            SimpleHUD.dismiss();
                            deviceInfo = new DiscoverDeviceInfo(mName, type, mMd5, mIp, mToken, discoverType);
                            GlobalData.editDiscDevInfo = deviceInfo;
                            // The gate closes before the branch below, and every branch finishes
                            // the screen and returns, so nothing falls into the outer default.
                            isStop = true;
                            GlobalData.soLib.guideHandle.stopDiscoverDevice();
                            switch (deviceInfo.mDiscoverEnum) {
                                case OLD_IN_UPDATE:
                                    ToastUtils.show(context, R.string.text_is_fireware_updating);
                                    finish();
                                    return;
                                case OLD_NEED_UPDATE:
                                    startActivity(new Intent(context, UpdateGoReadyActivity.class));
                                    finish();
                                    return;
                                case OLD_NEED_NETWORK_TO_UPDATE:
                                    ToastUtils.show(context, R.string.text_is_need_network_to_update);
                                    finish();
                                    return;
                                case OTHER_HOME: {
                                    ToastUtils.show(context, R.string.text_binded_by_others_tips);
                                    finish();
                                    return;
                                }
                                case MY_HOME: {
                                    if (GlobalData.isReConfig) {
                                        ToastUtils.show(context, R.string.text_config_success);
                                    } else {
                                        ToastUtils.show(context, R.string.text_binded_by_my_home);
                                    }
                                    finish();
                                }
                                return;
                                default:
                                    startActivity(new Intent(context, DeviceBindActivity.class));
                                    finish();
                                    return;
                            }
                        default:
                            break;
                    }
                }
                break;
            case "deviceHomeSetOk":
                // Only the first "deviceHomeSetOk" is handled. Repeats return early, so the stop
                // call and finish run once.
                if (isDeviceHomeSetOk) {
                    return;
                }
                isDeviceHomeSetOk = true;
                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                isStop = true;
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Stops discovery only while the gate is still open. Paths that already stopped it set
        // isStop true first, so the stop call is not repeated.
        if (!isStop) {
            GlobalData.soLib.guideHandle.stopDiscoverDevice();
            isStop = true;
        }
    }

    /**
     * AirKiss timeout: shows the network-timeout error and cancels AirKiss through thinkerHandle.
     * onMyReceive removes it from handler when a host answers, and the null check skips the work
     * when context is null.
     */
    public Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (context != null) {
                SimpleHUD.showErrorMessage(context, getResources().getString(R.string.text_net_out_time), false);
                GlobalData.soLib.thinkerHandle.thinkerAirKissCancel();
            }
        }
    };

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case PERMISSION_REQUEST_COARSE_LOCATION:
                // Only an explicit denial of the first permission shows the dialog; an empty
                // result array leaves the screen open. The listener passed finishes the screen
                // when clicked.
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

    private DiscoverDeviceInfo deviceInfo;

    private boolean stopAirKiss = false;

    private boolean isDeviceHomeSetOk = false;

    private boolean isDiscoverDevAfterConfigSuccessed = false;

    private boolean isStop = false;

}
