// Stand-in for esptouch's EsptouchTask. No radio broadcast here: the simulated device lives in the
// app's own process, so for a non-empty SSID it reports joining that network at the phone's own
// Wi-Fi address (one result, however many were asked for); an empty SSID fails.
package com.espressif.iot.esptouch;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import java.net.InetAddress;
import java.util.Collections;
import java.util.List;

public class EsptouchTask implements IEsptouchTask {
    private final String ssid;
    private final Context context;

    public EsptouchTask(String apSsid, String apBssid, String apPassword, Context context) {
        this.ssid = apSsid;
        this.context = context.getApplicationContext();
    }

    @Override
    public List<IEsptouchResult> executeForResults(int expectTaskResultCount) {
        InetAddress address = null;
        boolean suc = !TextUtils.isEmpty(ssid);
        if (suc) {
            WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            int ip = wifi == null ? 0 : wifi.getConnectionInfo().getIpAddress();
            try {
                address = InetAddress.getByAddress(new byte[]{(byte) ip, (byte) (ip >> 8), (byte) (ip >> 16), (byte) (ip >> 24)});
            } catch (Exception e) {
                suc = false;
            }
        }
        final boolean ok = suc;
        final InetAddress addr = address;
        return Collections.<IEsptouchResult>singletonList(new IEsptouchResult() {
            @Override
            public boolean isSuc() {
                return ok;
            }

            @Override
            public boolean isCancelled() {
                return false;
            }

            @Override
            public InetAddress getInetAddress() {
                return addr;
            }
        });
    }
}
