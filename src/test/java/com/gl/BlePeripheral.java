// Stand-in for the Bluetooth side of a location base (type 8, its md5, mac and version from
// stubs/lan.json) or of a location accessory (type 9), on the host's Bluetooth (Robolectric's
// shadows). It advertises manufacturer data 9d 14 <type> <md5> and, once the app links to it,
// serves service 3801 (3802 its md5, 3803 its firmware version) and service 3901: the Wi-Fi JSON is
// written to 3902 in 20-byte packets (first byte: packet count << 4 | index, then 19 bytes, the
// last zero-padded); status 3903 reads 4 once a base has joined that network of lan.json "wifi".
// Every answer reaches the app later on the main looper, as the radio delivers it. Made while the
// phone's Bluetooth is on, before the app scans.
package com.gl;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.os.Handler;
import android.os.Looper;
import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.UUID;
import org.json.JSONObject;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowBluetoothGatt;

public final class BlePeripheral extends BluetoothGattCallback implements ShadowBluetoothDevice.BluetoothGattConnectionInterceptor {
    private final JSONObject lan;
    private final BluetoothGattService ids = new BluetoothGattService(uuid(0x3801), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattService config = new BluetoothGattService(uuid(0x3901), BluetoothGattService.SERVICE_TYPE_PRIMARY);
    private final BluetoothGattCharacteristic status = characteristic(config, 0x3903, new byte[] {0});
    private final byte[][] packets = new byte[16][];
    private final Handler air = new Handler(Looper.getMainLooper());
    private BluetoothGattCallback app;
    /** Wi-Fi packets written to 3902 so far. */
    public int heard;

    /** The location base of stubs/lan.json. */
    public static BlePeripheral base() {
        for (JSONObject o : StubCloud.CLOUD.lanList("devices")) {
            if (GlDevType.LOCATION_HOST.name().equals(o.optString("type"))) {
                return new BlePeripheral(8, o.optString("md5"), o.optString("mac"), o.optString("version"), o);
            }
        }
        throw new IllegalStateException("no location base in lan.json");
    }

    public static BlePeripheral accessory(String md5, String mac, String version) {
        return new BlePeripheral(9, md5, mac, version, null);
    }

    private BlePeripheral(int type, String md5, String mac, String version, JSONObject lan) {
        this.lan = lan;
        byte[] id = new byte[16];
        for (int i = 0; i < 16; i++) {
            id[i] = (byte) Integer.parseInt(md5.substring(2 * i, 2 * i + 2), 16);
        }
        characteristic(ids, 0x3802, id);
        characteristic(ids, 0x3803, version.getBytes(StandardCharsets.US_ASCII));
        config.addCharacteristic(new BluetoothGattCharacteristic(uuid(0x3902), BluetoothGattCharacteristic.PROPERTY_WRITE,
                BluetoothGattCharacteristic.PERMISSION_WRITE));
        byte[] record = new byte[62];
        System.arraycopy(new byte[] {2, 1, 6, 20, (byte) 0xff, (byte) 0x9d, 0x14, (byte) type}, 0, record, 0, 8);
        System.arraycopy(id, 0, record, 8, 16);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        BluetoothDevice device = adapter.getRemoteDevice(mac);
        shadowOf(device).setGattConnectionInterceptor(this);
        shadowOf(adapter.getBluetoothLeScanner()).addScanResult(new ScanResult(device, ScanRecord.parseFromBytes(record), -50, 0));
    }

    private static UUID uuid(int n) {
        return UUID.fromString(String.format("0000%04x-0000-1000-8000-00805f9b34fb", n));
    }

    private static BluetoothGattCharacteristic characteristic(BluetoothGattService s, int n, byte[] value) {
        BluetoothGattCharacteristic c = new BluetoothGattCharacteristic(uuid(n),
                BluetoothGattCharacteristic.PROPERTY_READ | BluetoothGattCharacteristic.PROPERTY_NOTIFY,
                BluetoothGattCharacteristic.PERMISSION_READ);
        c.setValue(value);
        s.addCharacteristic(c);
        return c;
    }

    /** The app links to this device: its services become discoverable and the link comes up. */
    @Override
    public void onNewGattConnection(BluetoothGatt gatt) {
        ShadowBluetoothGatt g = shadowOf(gatt);
        app = g.getGattCallback();
        g.setGattCallback(this);
        g.addDiscoverableService(ids);
        g.addDiscoverableService(config);
        air.post(() -> g.notifyConnection(gatt.getDevice().getAddress()));
    }

    @Override
    public void onConnectionStateChange(BluetoothGatt gatt, int st, int state) {
        air.post(() -> app.onConnectionStateChange(gatt, st, state));
    }

    @Override
    public void onServicesDiscovered(BluetoothGatt gatt, int st) {
        air.post(() -> app.onServicesDiscovered(gatt, st));
    }

    @Override
    public void onCharacteristicRead(BluetoothGatt gatt, BluetoothGattCharacteristic c, int st) {
        air.post(() -> app.onCharacteristicRead(gatt, c, st));
    }

    /** A Wi-Fi packet arrives; with the last one a base joins the network it names. */
    @Override
    public void onCharacteristicWrite(BluetoothGatt gatt, BluetoothGattCharacteristic c, int st) {
        byte[] p = c.getValue();
        heard++;
        packets[p[0] & 15] = java.util.Arrays.copyOfRange(p, 1, p.length);
        ByteArrayOutputStream all = new ByteArrayOutputStream();
        for (int i = 0; i < (p[0] >> 4 & 15); i++) {
            if (packets[i] == null) {
                air.post(() -> app.onCharacteristicWrite(gatt, c, st));
                return;
            }
            all.write(packets[i], 0, 19);
        }
        java.util.Arrays.fill(packets, null);
        try {
            String ssid = new JSONObject(new String(all.toByteArray(), StandardCharsets.UTF_8).replace("\0", "")).optString("ssid");
            for (JSONObject w : StubCloud.CLOUD.lanList("wifi")) {
                if (lan != null && w.optString("ssid").equals(ssid)) {
                    lan.put("onLan", true).put("ssid", ssid).remove("waiting");
                    status.setValue(new byte[] {4});
                }
            }
        } catch (org.json.JSONException ignored) {
            // not JSON: the device stays off the network
        }
        air.post(() -> app.onCharacteristicWrite(gatt, c, st));
    }
}
