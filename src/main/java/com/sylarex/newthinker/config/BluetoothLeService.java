/*
 * Wraps a single BLE GATT connection that provisions a device and reads its identity. Callers must
 * call initialize, then connect. On connection, the service discovers services, picks
 * characteristics by UUID substrings, and immediately reads the MD5 characteristic; for the
 * location-part type it then reads the firmware characteristic. sendWifiConfiData splits a JSON
 * string into 20-byte packets that are written one at a time, each after the previous write
 * callback. After the last packet, the read characteristic is switched to notify and read.
 * Connection events go to the Handler as message codes 1 to 4, and parsed device replies go out as
 * broadcast intents.
 */
package com.sylarex.newthinker.config;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.sylarex.newthinker.been.BleConfigData;
import com.sylarex.newthinker.enumdata.AddDevType;

import java.util.ArrayList;
import java.util.List;

public class BluetoothLeService {

    private final static String TAG = "BluetoothLeService";

    private BluetoothManager mBluetoothManager;

    private BluetoothAdapter mBluetoothAdapter;

    private BluetoothGatt mBluetoothGatt;

    private static final int STATE_DISCONNECTED = 0;

    private static final int STATE_CONNECTING = 1;//连接中

    private static final int STATE_CONNECTED = 2;//连接成功

    private int mConnectionState = STATE_DISCONNECTED;

    /**
     * Assigned in getReadAndWriteAndMd5Characteristic during service discovery, and null until
     * then.
     */
    private BluetoothGattCharacteristic readCharacteristic, writeCharacteristic, firmwareCharacteristic;

    private Context context;

    private Handler handler;

    /**
     * Packets of the send in progress; sendIndex is the position of the packet whose write is
     * awaiting its callback.
     */
    private List<BleConfigData> datas = new ArrayList<>();

    private int sendIndex;
    private int devType;

    /**
     * devType is compared with AddDevType.LocationPart's ordinal to decide whether a firmware read
     * follows the MD5 read.
     */
    public BluetoothLeService(Context context, Handler handler, int devType) {
        this.context = context;
        this.handler = handler;
        this.devType = devType;
    }


    /**
     * Set by connect on a new connection and reused to reconnect when a state change reports a
     * non-success status.
     */
    private String mBluetoothDeviceAddress;


    //连接状态回调函数
    private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {

        @Override
        public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // With no handler, a successful state change is dropped, including the start of
                // service discovery.
                if (handler == null) {
                    return;
                }
                if (newState == BluetoothProfile.STATE_CONNECTED) {
                    mConnectionState = STATE_CONNECTED;
                    Message message = handler.obtainMessage();
                    // Code 1 is sent on connection, before service discovery starts.
                    message.what = 1;
                    handler.sendMessage(message);
                    Log.i(TAG, "Attempting to start service discovery");
                    mBluetoothGatt.discoverServices();
                } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                    mConnectionState = STATE_DISCONNECTED;
                    // close nulls mBluetoothGatt, so a later connect to the same address opens a
                    // fresh GATT instead of reusing the closed one.
                    BluetoothLeService.this.close();
                    Log.e(TAG, "Disconnected from GATT server..............................");
                    Message message = handler.obtainMessage();
                    message.what = 2;
                    handler.sendMessage(message);
                }
            } else {
                Log.d(TAG, "onConnectionStateChange received: " + status);
                // Because close has just nulled mBluetoothGatt, connect skips its reuse branch and
                // calls connectGatt again for the remembered address.
                BluetoothLeService.this.close();
                BluetoothLeService.this.connect(mBluetoothDeviceAddress);
            }
        }

        //发现设备New services discovered
        @Override
        public void onServicesDiscovered(BluetoothGatt gatt, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) {
                Log.w(TAG, "BluetoothGatt.GATT_SUCCESS: " + status);
                //列出所有发现的服务，并获取想要的服务的uuid和notify的uuid
                getReadAndWriteAndMd5Characteristic(getSupportedGattServices());
                Message message = handler.obtainMessage();
                message.what = 3;
                handler.sendMessage(message);
            } else {
                Message message = handler.obtainMessage();
                message.what = 4;
                handler.sendMessage(message);
                Log.w(TAG, "onServicesDiscovered received: " + status);
            }
        }

        //读取回调
        @Override
        public void onCharacteristicRead(BluetoothGatt gatt,
                                         BluetoothGattCharacteristic characteristic, int status) {

            Log.e(" Read", "onCharacteristicRead status:" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {
                // Only successful reads reach the parser; failed reads are logged and dropped.
                dataReceiver(characteristic);
            }

        }

        //关于数据接收
        @Override
        public void onCharacteristicChanged(BluetoothGatt gatt,
                                            BluetoothGattCharacteristic characteristic) {
            System.out.println("--------onCharacteristicChanged-----");
            // Notifications go through the same UUID-based parser as explicit reads.
            dataReceiver(characteristic);
        }

        @Override
        public void onReadRemoteRssi(BluetoothGatt gatt, final int rssi, int status) {
            System.out.println("rssi = " + rssi);

        }

        @Override
        public void onCharacteristicWrite(BluetoothGatt gatt,
                                          BluetoothGattCharacteristic characteristic, int status) {
            System.out.println("--------write success----- status:" + status);
            if (status == BluetoothGatt.GATT_SUCCESS) {

                // Packets are chained from this callback, so each write starts only after the
                // previous one has completed; a failed status stops the sequence at the current
                // packet.
                sendIndex++;
                if (sendIndex < datas.size()) {
                    SendData(datas.get(sendIndex).getValues(), writeCharacteristic);
                } else {
                    // 配置数据发送完毕：关闭write的通知，打开read的通知，并读取硬件返回的信息
                    if ((writeCharacteristic.getProperties() | BluetoothGattCharacteristic.PROPERTY_READ) > 0) {

                        if (writeCharacteristic != null) {
                            // After the last packet, notifications move from the write
                            // characteristic to the read characteristic. The reply is parsed by
                            // dataReceiver's 3903 branch.
                            setCharacteristicNotification(writeCharacteristic, false);
                            setCharacteristicNotification(readCharacteristic, true);

                        }
                        BluetoothLeService.this.readCharacteristic(readCharacteristic);
                    }
                }
            }
        }
    };

    //对返回的数据进行分析处理
    private void dataReceiver(BluetoothGattCharacteristic characteristic) {
        // Characteristics are told apart by a fragment of their UUID text; indexOf greater than 0
        // requires the fragment to appear after the first character.
        if (characteristic.getUuid().toString().indexOf("3903") > 0) {
            byte[] data = characteristic.getValue();
            if (data != null && data.length > 0) {
                Log.e(TAG, " data[0]:" + String.format("%02X ", data[0]));
                // Only a first byte equal to 4 is acted on; any other value is only logged.
                if (data[0] == 4) {
                    context.sendBroadcast(new Intent("BlueToothConfigOk"));
                }
            }
        } else if (characteristic.getUuid().toString().indexOf("3802") > 0) {
            byte[] data = characteristic.getValue();
            Bundle bundle = new Bundle();
            if (data != null && data.length > 0) {
                // The raw bytes are sent; BleConfigAty turns them into lowercase hex text.
                bundle.putByteArray("devmd5", data);
                Intent intent = new Intent("getMD5CallBack");
                intent.putExtras(bundle);
                context.sendBroadcast(intent);
            }
            Log.e(TAG, " devType:" + devType);
            if (devType == AddDevType.LocationPart.ordinal()) {
                Log.e(TAG, " readCharacteristic(firmwareCharacteristic)");
                // The firmware read is chained from here so that it is issued only after the MD5
                // read has completed.
                readCharacteristic(firmwareCharacteristic);
            }

        } else if (characteristic.getUuid().toString().indexOf("3803") > 0) {
            byte[] data = characteristic.getValue();
            Bundle bundle = new Bundle();
            // The value is put into the bundle without a null or length check, unlike the other
            // branches.
            bundle.putByteArray("fversion", data);
            Intent intent1 = new Intent("getFirmwareVersionOk");
            intent1.putExtras(bundle);
            context.sendBroadcast(intent1);
        }

    }

    /**
     * Must run before connect, because connect returns false while mBluetoothAdapter is null. The
     * BluetoothManager is cached across calls.
     */
    public boolean initialize() {
        // For API level 18 and above, get a reference to BluetoothAdapter through
        // BluetoothManager.
        if (mBluetoothManager == null) {
            mBluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
            if (mBluetoothManager == null) {
                Log.e(TAG, "Unable to initialize BluetoothManager.");
                return false;
            }
        }

        mBluetoothAdapter = mBluetoothManager.getAdapter();
        if (mBluetoothAdapter == null) {
            Log.e(TAG, "Unable to obtain a BluetoothAdapter.");
            return false;
        }

        return true;
    }

    //连接BluetoothDevice to the GATT 服务器.
    public boolean connect(final String address) {
        if (mBluetoothAdapter == null || address == null) {
            return false;
        }

        // Previously connected device.  Try to reconnect.
        if (mBluetoothDeviceAddress != null && address.equals(mBluetoothDeviceAddress)
                && mBluetoothGatt != null) {
            // For the same address with a GATT still open, the existing object reconnects instead
            // of a new one being created.
            if (mBluetoothGatt.connect()) {
                mConnectionState = STATE_CONNECTING;
                return true;
            } else {
                return false;
            }
        }

        final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);
        if (device == null) {
            return false;
        }
        if (mBluetoothGatt != null) {
            // The previous GATT is released before its reference is replaced.
            mBluetoothGatt.close();
        }
        //连接到远程设备，不自动连接
        mBluetoothGatt = device.connectGatt(context, false, mGattCallback);// 连接状态改变时的回调（mGattCallback为状态改变时的回调）
        Log.d(TAG, "Trying to create a new connection.");
        mBluetoothDeviceAddress = address;

        mConnectionState = STATE_CONNECTING;

        return true;
    }


    //断开
    public void disconnect() {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // The outcome arrives in onConnectionStateChange, whose disconnected branch closes the
        // GATT and posts code 2.
        mBluetoothGatt.disconnect();
    }

    //关闭
    public void close() {
        if (mBluetoothGatt == null) {
            return;
        }
        mBluetoothGatt.close();
        // Nulling the field makes repeated close calls return early and lets connect detect that
        // no GATT is open.
        mBluetoothGatt = null;
    }


    //发送数据
    private void wirteCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // The result is reported in onCharacteristicWrite, which drives the packet sequence.
        mBluetoothGatt.writeCharacteristic(characteristic);
    }


    //开启或关闭特征值的通知，以接收硬件设备返回的数据

    public void setCharacteristicNotification(BluetoothGattCharacteristic characteristic,
                                              boolean enabled) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        if (characteristic == null) {
            return;
        }
        // The local subscription is set first; then every descriptor of the characteristic is
        // written with the same enable or disable value.
        mBluetoothGatt.setCharacteristicNotification(characteristic, enabled);

        List<BluetoothGattDescriptor> descriptors = characteristic.getDescriptors();

        if (enabled) {
            for (BluetoothGattDescriptor bluetoothGattDescriptor : descriptors) {
                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
            }
        } else {
            for (BluetoothGattDescriptor bluetoothGattDescriptor : descriptors) {
                bluetoothGattDescriptor.setValue(BluetoothGattDescriptor.DISABLE_NOTIFICATION_VALUE);
                mBluetoothGatt.writeDescriptor(bluetoothGattDescriptor);
            }
        }
    }

    //获取读写特征值
    private void getReadAndWriteAndMd5Characteristic(List<BluetoothGattService> serviceList) {
        for (BluetoothGattService service : serviceList) {
            String serverUuid = service.getUuid().toString();
            Log.e(TAG, "getReadAndWriteAndMd5Characteristic: serverUuid = " + serverUuid);
            // A service with 3901 supplies the write (3902) and read (3903) characteristics. A
            // service with 3801 supplies the MD5 characteristic (3802), which is read at once, and
            // the firmware characteristic (3803), which is kept for later.
            if (serverUuid.indexOf("3901") > 0) {
                for (BluetoothGattCharacteristic gattChara : service.getCharacteristics()) {
                    String cUuid = gattChara.getUuid().toString();
                    Log.e(TAG, " cUuid:" + cUuid);
                    if (cUuid.indexOf("3902") > 0) {
                        writeCharacteristic = gattChara;
                    }
                    if (cUuid.indexOf("3903") > 0) {
                        readCharacteristic = gattChara;
                    }
                }
            } else if (serverUuid.indexOf("3801") > 0) {
                for (BluetoothGattCharacteristic gattChara : service.getCharacteristics()) {
                    String cUuid = gattChara.getUuid().toString();
                    Log.e(TAG, " cUuid" + cUuid);
                    if (cUuid.indexOf("3802") > 0) {
                        readCharacteristic(gattChara);
                    } else if (cUuid.indexOf("3803") > 0) {
                        Log.e(TAG, " firmwarecUuid");
                        firmwareCharacteristic = gattChara;
                    }
                }
            }
        }
    }

    /**
     * @return A Gatt services.
     */
    public List<BluetoothGattService> getSupportedGattServices() {
        // Null before the first connect and after close.
        if (mBluetoothGatt == null) {
            return null;
        }
        return mBluetoothGatt.getServices();
    }


    //写入一包数据
    private void SendData(final byte[] wdatas, BluetoothGattCharacteristic characteristic) {

        Log.e(TAG, "send packet length: " + wdatas.length);

        if (characteristic == null) {
            return;
        }

        //使能notify
        setCharacteristicNotification(characteristic, true);
        characteristic.setValue(wdatas);
        wirteCharacteristic(characteristic);
    }


    //写入wifi信息
    public void sendWifiConfiData(String json) {
        Log.w(TAG, "json length: " + json.length());
        byte[] providerContent = json.getBytes();
        datas.clear();

        // Each packet carries 19 payload bytes after a 1-byte header, and the count is rounded up.
        // For example, 40 bytes give 40 / 19 = 2 with remainder 2, so there are 3 packets.
        int sendCount = providerContent.length / 19;
        if (providerContent.length % 19 > 0) {
            sendCount++;
        }

        for (int i = 0; i < sendCount; i++) {
            byte[] data = new byte[20];
            // With 3 packets, the second packet (i = 1) gets the header (3 << 4) + 1 = 0x31.
            data[0] = (byte) (((sendCount & 255) << 4) + (i & 255));    // 高4位为总包数，低4位为包序号
            int start = i * 19;
            // Bytes past the end of the content stay 0, so the last packet of the 40-byte example
            // holds 2 payload bytes followed by 17 zeros.
            for (int k = start; k < start + 19; k++) {
                if (k < providerContent.length) {
                    data[k - start + 1] = providerContent[k];
                }
            }

            BleConfigData bleData = new BleConfigData();
            bleData.setValues(data);
            datas.add(bleData);

        }


        //写数据
        sendIndex = 0;
        // Only the first packet is written here; onCharacteristicWrite sends the rest.
        SendData(datas.get(0).getValues(), writeCharacteristic);
    }

    //获取write的特征值
    public BluetoothGattCharacteristic getWriteCharacteristic() {
        return writeCharacteristic;
    }

    //读取，
    private void readCharacteristic(BluetoothGattCharacteristic characteristic) {
        if (mBluetoothAdapter == null || mBluetoothGatt == null) {
            Log.w(TAG, "BluetoothAdapter not initialized");
            return;
        }
        // The value is delivered to onCharacteristicRead and parsed by dataReceiver.
        mBluetoothGatt.readCharacteristic(characteristic);
    }

    public boolean getRssiVal() {
        if (mBluetoothGatt == null) {
            return false;
        }
        // The measured value arrives in onReadRemoteRssi, which only prints it.
        return mBluetoothGatt.readRemoteRssi();
    }
}
