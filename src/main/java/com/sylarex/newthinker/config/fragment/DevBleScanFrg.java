/*
 * First step of BLE setup: shows a guide for the device type and finds the device by Bluetooth LE
 * scan. On Android M and above it first requires GPS and coarse location permission, then asks for
 * Bluetooth to be turned on, and scans for up to 60 seconds. A scan result whose advertisement
 * holds the "9d14" marker and the type digit for the chosen device type is stored in the
 * BleConfigAty host, and the handler then builds and connects a BluetoothLeService. When that
 * service sends message 3 for a base device, the Wi-Fi page is filled and shown. State such as the
 * adapter, the device, the service and devType is shared through the host activity.
 */
package com.sylarex.newthinker.config.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.LocationManager;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.BleConfigAty;
import com.sylarex.newthinker.config.BluetoothLeService;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.BluetoothUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;

import java.util.List;

@SuppressLint("ValidFragment")
public class DevBleScanFrg extends BaseFragment {

    /**
     * Used with startActivityForResult, while PERMISSION_REQUEST_COARSE_LOCATION (also 1) is used
     * with requestPermissions; they reach different callbacks, so the same value does not clash.
     */
    private final static int REQUEST_ENABLE_BT = 1;
    private static final int REQUEST_LOCATION = 0;
    private static final int PERMISSION_REQUEST_COARSE_LOCATION = 1;
    private static final long SCAN_PERIOD = 60 * 1000;//60秒
    private boolean mScanning;
    private BleConfigAty context;
    private BluetoothLeScanner scanner;
    /**
     * Page to fill when the device is ready; supplied only by the one-argument constructor.
     */
    private DevBleConfigFrg devBleConfigFrg;

    public DevBleScanFrg() {
    }

    public DevBleScanFrg(DevBleConfigFrg devBleConfigFrg) {
        this.devBleConfigFrg = devBleConfigFrg;
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        context = (BleConfigAty) mActivity;
        View view = layoutInflater.inflate(R.layout.add_ble_dev_tip_layout, null);
        return view;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    protected void initFindViewById(View view) {
        // devType holds the ordinal of an AddDevType value and picks which guide layout becomes
        // visible.
        if (context.devType == AddDevType.LocationBase.ordinal()) {
            view.findViewById(R.id.ll_add_base_host_guide).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(R.id.ll_add_part_host_guide).setVisibility(View.VISIBLE);
        }
        // Before M, Bluetooth is started without any location check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // With GPS off, the settings screen opens and onActivityResult resumes the checks
            // under REQUEST_LOCATION.
            if (!locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                ToastUtils.show(mActivity, R.string.text_need_gps_server);
                Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                startActivityForResult(intent, REQUEST_LOCATION);
            } else {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
                } else {
                    initBlueTooth();
                }
            }
        } else {
            initBlueTooth();
        }
    }

    @Override
    public void initData() {

    }

    /**
     * Receives 0 from the scan callback and 3 from the BluetoothLeService it passes itself to;
     * onDestroy sets it to null.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0://a matching device was found: connect to it
                    // A new service is built for each found device and given this handler, so its
                    // status messages come back here.
                    context.bluetoothLeService = new BluetoothLeService(context, handler, context.devType);
                    if (context.bluetoothLeService.initialize()) {
                        // connect is called only when initialize reports success; otherwise the
                        // screen stays as it is.
                        context.bluetoothLeService.connect(context.bluetoothDevice.getAddress());
                    }
                    break;
                case 3://sent by the BLE service; a base device moves on to the Wi-Fi page
                    // Only a base device goes on to the Wi-Fi page, which is page 1.
                    if (context.devType == AddDevType.LocationBase.ordinal()) {
                        devBleConfigFrg.getWifi();
                        context.viewPager.setCurrentItem(1);
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void initBlueTooth() {
        // A device without BLE support closes the screen.
        if (!context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            ToastUtils.show(context, R.string.ble_not_supported);
            mActivity.finish();
            return;
        }

        // Initializes a Bluetooth adapter.  For API level 18 and above, get a reference to
        // BluetoothAdapter through BluetoothManager.
        final BluetoothManager bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        context.mBluetoothAdapter = bluetoothManager.getAdapter();
        // Checks if Bluetooth is supported on the device.
        if (context.mBluetoothAdapter == null) {
            ToastUtils.show(context, R.string.error_bluetooth_not_supported);
            return;
        }
        // Ensures Bluetooth is enabled on the device.  If Bluetooth is not currently enabled,
        // fire an intent to display a dialog asking the user to grant permission to enable it.
        if (!context.mBluetoothAdapter.isEnabled()) {
            // The answer comes back to onActivityResult under REQUEST_ENABLE_BT.
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } else {
            scanLeDevice(true);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void scanLeDevice(final boolean enable) {
        // The scanner is fetched once and reused, so a later stop acts on the same scanner and
        // callback.
        if (scanner == null) {
            scanner = context.mBluetoothAdapter.getBluetoothLeScanner();
        }
        if (enable) {
            // Stops scanning after a pre-defined scan period.
            handler.postDelayed(new Runnable() {
                @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
                @Override
                public void run() {
                    mScanning = false;
                    scanner.stopScan(scanCallback);
                }
            }, SCAN_PERIOD);

            mScanning = true;
            scanner.startScan(scanCallback);
        } else {
            mScanning = false;
            scanner.stopScan(scanCallback);
        }
    }

    private ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            // onDestroy sets handler to null, so a result that arrives afterwards is dropped here.
            if (null == handler) {
                return;
            }
            // The raw advertisement bytes become a string through BluetoothUtils.getRecordInfo,
            // and the device is found by searching that string.
            final byte[] data = result.getScanRecord().getBytes();
            String struuid = BluetoothUtils.getRecordInfo(data);
            int i = struuid.indexOf("9d14");
            // The marker must appear after the first character; a result without it, or with it at
            // index 0, is ignored.
            if (i > 0) {
                switch (AddDevType.values()[context.devType]) {
                    case LocationBase:
                        // The character five places after the marker's start gives the type: '8'
                        // for a base and '9' for a part; the length check keeps index i + 5 within
                        // the string, so with the marker at 10 the string needs at least 16
                        // characters.
                        if (struuid.length() < i + 6 || struuid.charAt(i + 5) != '8') {
                            return;
                        }
                        break;
                    case LocationPart:
                        if (struuid.length() < i + 6 || struuid.charAt(i + 5) != '9'
                                || struuid.substring(34, data.length).equals("0000000000000000000000000000")) {
                            return;
                        }
                        break;
                    default:
                        break;
                }
                Log.e("DevBleScanFrg", " struuid:" + struuid);
                // Scanning stops at the first match, so only one device is connected.
                mScanning = false;
                scanner.stopScan(scanCallback);
                context.bluetoothDevice = result.getDevice();
                Log.e("DevBleScanFrg", " struuid:" + struuid + ",name:" + context.bluetoothDevice.getName()
                        + " ,addr:" + context.bluetoothDevice.getAddress());
                Message message = handler.obtainMessage();
                message.what = 0;
                // Connecting is handed to the handler instead of being done inside the scan
                // callback.
                handler.sendMessage(message);
            }
        }

        @Override
        public void onBatchScanResults(List<ScanResult> results) {
            super.onBatchScanResults(results);
        }

        @Override
        public void onScanFailed(int errorCode) {
            super.onScanFailed(errorCode);
        }
    };

    private void stopConnect() {
        if (context.bluetoothLeService != null) {
            context.bluetoothLeService.disconnect();
            context.bluetoothLeService.close();
        }
        // Pending messages and the delayed stop runnable are removed before the handler is
        // cleared, so none of them run after destroy.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    public void stopScane() {
        Log.e("DevBleScanFrg", " mScanning:::::::" + mScanning);
        // The flag prevents a second stopScan once a match or the timed stop has already ended the
        // scan.
        if (mScanning) {
            mScanning = false;
            scanner.stopScan(scanCallback);
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR2)
    @Override
    public void onDestroy() {
        // Scanning stops before the connection is closed, so a late match cannot start a new
        // connection.
        stopScane();
        stopConnect();
        super.onDestroy();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // An empty result array means the request was cancelled, and nothing is done.
        if (requestCode == PERMISSION_REQUEST_COARSE_LOCATION && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                ToastUtils.show(context, R.string.text_need_location_perssiom);
                context.finish();
            } else {
                initBlueTooth();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_LOCATION) {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // If GPS is still off after returning from settings, nothing further happens and no
            // scan starts.
            if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                    requestPermissions(new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, PERMISSION_REQUEST_COARSE_LOCATION);
                } else {
                    initBlueTooth();
                }
            }
        }
        if (requestCode == REQUEST_ENABLE_BT) {
            if (!context.mBluetoothAdapter.isEnabled()) {
                // Bluetooth is still off: the dialog's confirm button closes the screen, because
                // the scan cannot proceed without it.
                DialogUtils.showDialog(context, R.string.text_need_bluetooth, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        mActivity.finish();
                    }
                }, null, false, R.string.text_confirm, R.string.text_cancel);
            } else {
                scanLeDevice(true);
            }
        }
    }

    @Override
    public void onClick(View v) {
    }
}
