/*
 * Drives the add-device-over-Bluetooth flow on a three-page pager: scan, configuration, and a page
 * shown after the part's firmware version is read. It listens to the broadcasts that
 * BluetoothLeService and other components send, and the actions it registers match the cases in
 * onMyReceive. After the device reports configuration success, it starts network discovery in the
 * current home. It keeps the MD5 read from the device over BLE and binds the first discovered
 * device whose MD5 matches it to the current home and room. It finishes when the binding is
 * confirmed, and restarts the BLE scan whenever the Bluetooth adapter turns on.
 */
package com.sylarex.newthinker.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.config.fragment.DevBleConfigFrg;
import com.sylarex.newthinker.config.fragment.DevBleScanFrg;
import com.sylarex.newthinker.config.fragment.PartScaneOkFrg;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.Md5Util;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DiscoverDeviceInfo;
import com.gl.DiscoverType;
import com.gl.GlDevType;

import java.util.ArrayList;
import java.util.List;

public class BleConfigAty extends BaseActivity {

    private final static String TAG = "BleConfigAty";

    public CommonViewPager viewPager;

    public List<Fragment> mFragments;

    private FragmentAdapter mAdapter;


    private DevBleScanFrg devBleScanFrg;

    private DevBleConfigFrg devBleConfigFrg;

    public BluetoothAdapter mBluetoothAdapter;

    public BluetoothLeService bluetoothLeService;

    private PartScaneOkFrg partScaneOkFrg;

    /**
     * Read from the "devType" intent extra in initView, and 0 when the extra is absent.
     */
    public int devType;

    public BluetoothDevice bluetoothDevice;


    /**
     * Lowercase hex text of the MD5 bytes from the getMD5CallBack broadcast; it stays null until
     * that broadcast arrives, and until then no discovered device can be bound.
     */
    public String devMd5;

    /**
     * Cleared on the first MD5 match, so deviceHomeSetReq is issued at most once per activity,
     * even if discovery reports the same device again.
     */
    private boolean canBind = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("BlueToothConfigOk");
        mFilter.addAction("getMD5CallBack");
        mFilter.addAction("deviceHomeSetOk");
        mFilter.addAction("userAccessorySetOk");
        mFilter.addAction("getFirmwareVersionOk");
        mFilter.addAction("deviceDiscoverNewResp");
        mFilter.addAction("userAccessorySetFail");
        mFilter.addAction("myLocalTest");
        mFilter.addAction("fromServerPartsHomeSet");
        setBroadcastRegister(mFilter);
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        registerReceiver(globalReceiver, filter);
        initView();
    }

    /**
     * Receives only ACTION_STATE_CHANGED; a missing EXTRA_STATE falls back to 0, which is not
     * STATE_ON and is ignored. devBleScanFrg is set by initView inside onCreate, before any
     * broadcast can be delivered on the main thread.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    private BroadcastReceiver globalReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                if (state == BluetoothAdapter.STATE_ON) {
                    devBleScanFrg.scanLeDevice(true);
                }
            }
        }
    };

    @Override
    public void initView() {
        devType = getIntent().getIntExtra("devType", 0);
        Log.e(TAG, "initView: devType = " + devType);
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        devBleConfigFrg = new DevBleConfigFrg();
        // The scan fragment is handed the configuration fragment instance that is also page 1 of
        // the pager.
        devBleScanFrg = new DevBleScanFrg(devBleConfigFrg);
        partScaneOkFrg = new PartScaneOkFrg();
        mFragments = new ArrayList<>();
        mFragments.add(devBleScanFrg);
        mFragments.add(devBleConfigFrg);
        mFragments.add(partScaneOkFrg);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps all three fragments alive, so the later casts of
        // mFragments.get(2) act on the page that is attached.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "BlueToothConfigOk":
                // Discovery results come back as deviceDiscoverNewResp broadcasts and are handled
                // below.
                GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
                break;
            case "getMD5CallBack":
                Bundle bundle = intent.getExtras();
                byte[] md5 = bundle.getByteArray("devmd5");
                // Lowercased because the match in deviceDiscoverNewResp uses case-sensitive equals
                // against the discovered mMd5.
                devMd5 = Md5Util.bytes2String(md5).toLowerCase();
                Log.e(TAG, " partMd5:" + devMd5);
                break;
            case "deviceHomeSetOk":
                SimpleHUD.dismiss();
                finish();
                break;
            case "getFirmwareVersionOk":
                viewPager.setCurrentItem(2);
                break;
            case "deviceDiscoverNewResp":
                Bundle data = intent.getExtras();
                String discoverMd5 = data.getString("mMd5");
                Log.e(TAG, " discoverMd5:" + discoverMd5);
                if (canBind && devMd5 != null && discoverMd5.equals(devMd5)) {
                    canBind = false;
                    short id = data.getShort("mToken");
                    String ip = data.getString("mIp");
                    String name = data.getString("mName");
                    // The int extras are enum ordinals and are mapped back by position in
                    // values().
                    GlDevType type = GlDevType.values()[data.getInt("mType")];
                    DiscoverType discoverType = DiscoverType.values()[data.getInt("discoverType")];
                    DiscoverDeviceInfo discoverDevice = new DiscoverDeviceInfo(name, type, discoverMd5, ip, id, discoverType);
                    // The device is bound to the current home and room, and discovery stops right
                    // away because only one device is wanted.
                    GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId, GlobalData.currentRoom.mRoomId, discoverDevice);
                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                }
                break;

            case "fromServerPartsHomeSet":
                int partResult = intent.getIntExtra("state", 0);
                // A state of 0, which is also the default when the extra is missing, adds the part
                // and binds it; any other value only hides the fragment's dialog.
                if (partResult == 0) {
                    ((PartScaneOkFrg)mFragments.get(2)).addPartToDatabaseAndBind();
                }else {
                    ((PartScaneOkFrg)mFragments.get(2)).hideDialog();
                }
                break;
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerReceiver in onCreate.
        unregisterReceiver(globalReceiver);
    }
}
