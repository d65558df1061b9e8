// Stand-in for the native SDK's network self-test handle: reports the stand-in cloud's devices
// (StubCloud) and the LAN addresses of stubs/lan.json; answers are posted through the app's EventLoop.
package com.gl;

import org.json.JSONObject;

import java.util.ArrayList;

final class StubDebugHandle extends DebugHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(DebugHandleObserver observer) {
        c.debugObs = observer;
    }

    private ArrayList<DebugDevInfo> devices() {
        ArrayList<DebugDevInfo> out = new ArrayList<>();
        for (StubCloud.Home h : c.homes) {
            for (StubCloud.Dev v : c.home(h.info.mHomeId) == h ? h.devs : new ArrayList<StubCloud.Dev>()) {
                if (v.lan != null) {
                    out.add(new DebugDevInfo());
                }
            }
        }
        return out;
    }

    @Override
    public byte networkStartDeviceListTest() {
        final int n = devices().size();
        c.post(() -> c.debugObs.onNetworkDeviceListResponse((byte) (c.user == null ? 1 : 0), (byte) 0, n));
        return 0;
    }

    @Override
    public byte networkStartLocalDiscoverTest() {
        final ArrayList<String> ips = new ArrayList<>();
        for (JSONObject o : c.lanList("devices")) {
            if (o.optBoolean("onLan")) {
                ips.add(o.optString("ip"));
            }
        }
        c.post(() -> c.debugObs.onNetworkLocalDiscoverResponse(ips));
        return 0;
    }

    @Override
    public byte networkStartRemoteConnectTest() {
        final ArrayList<DebugDevInfo> list = devices();
        c.post(() -> c.debugObs.onNetworkRemoteConnectResponse(list));
        return 0;
    }

    @Override
    public byte networkStartKeepAliveTest() {
        final ArrayList<DebugDevInfo> list = devices();
        c.post(() -> c.debugObs.onNetworkKeepAliveResponse(list));
        return 0;
    }

    @Override
    public byte networkStopAllTest() {
        return 0;
    }
}
