// Stand-in for the native SDK's remote-control handle: keys (with their learned or generated
// codes), quick keys and channel lists of the IR/RF remotes under a stand-in hub (StubCloud);
// sending a key is acknowledged through the device observer, posted through the app's EventLoop.
package com.gl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final class StubRcHandle extends RcHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(RcHandleObserver observer) {
        c.rcObs = observer;
    }

    @Override
    public RcStateInfo getRcState(String homeId, int devid) {
        StubCloud.Home h = c.home(homeId);
        StubCloud.Dev v = c.dev(h, devid);
        if (v == null) {
            return new RcStateInfo(DevConnectState.OFFLINE, 0, 0, 0, CarrierType.CARRIER_38, (byte) 0, (byte) 0, (byte) 0, (byte) 0, (byte) 0);
        }
        DbAcCtrlInfo a = v.dbAc;
        return new RcStateInfo(c.state(h, v), v.host, v.ctrlId, v.fileId, v.carrier, (byte) a.mPowerState, a.mMode,
                a.mTemperature, a.mSpeed, a.mDirection);
    }

    @Override
    public ArrayList<KeyInfo> getKeyList(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        return v == null ? new ArrayList<KeyInfo>() : new ArrayList<>(v.keys);
    }

    @Override
    public ArrayList<DeviceQuickInfo> getDeviceQuickList(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        return v == null ? new ArrayList<DeviceQuickInfo>() : new ArrayList<>(v.quick);
    }

    @Override
    public ArrayList<ChannelInfo> getChannelList(String homeId, int devid) {
        StubCloud.Dev v = c.dev(homeId, devid);
        return v == null ? new ArrayList<ChannelInfo>() : new ArrayList<>(v.channels);
    }

    /** A new random RF code (hex) of the given kind for a key that is not learned. */
    @Override
    public String createCode(CodeCreateType type) {
        byte[] b = new byte[6];
        c.random.nextBytes(b);
        return type.ordinal() + StubUserHandle.hex(b);
    }

    @Override
    public byte thinkerKeyGetReq(final String homeId, final int devid) {
        final StateType st = c.dev(homeId, devid) == null ? StateType.FAILED : StateType.OK;
        c.post(() -> c.rcObs.thinkerKeyGetResp(st, homeId, devid));
        return 0;
    }

    @Override
    public byte thinkerKeySetReq(final String homeId, int devid, final ActionFullType action, KeyInfo key, String code) {
        StubCloud.Dev v = c.dev(homeId, devid);
        StateType st = v == null || key == null ? StateType.FAILED : StateType.OK;
        final int keyId = key == null ? 0 : key.mKeyId;
        if (st == StateType.OK) {
            KeyInfo old = null;
            for (KeyInfo k : v.keys) {
                old = k.mKeyId == keyId ? k : old;
            }
            if (action != ActionFullType.INSERT && old == null) {
                st = StateType.FAILED;
            } else {
                v.keys.remove(old);
                v.codes.remove(keyId);
                if (action != ActionFullType.DELETE) {
                    v.keys.add(new KeyInfo(key.mKeyId, key.mStudyType, key.mKeyIndex, key.mIcon, key.mName));
                    v.codes.put(keyId, code == null ? "" : code);
                }
            }
        }
        final StateType result = st;
        c.post(() -> c.rcObs.thinkerKeySetResp(result, homeId, keyId, action, result == StateType.OK ? 0 : 1));
        return 0;
    }

    /** Quick keys are keyed by mKey. */
    @Override
    public byte roomDeviceQuickSet(String homeId, int devid, ActionFullType action, DeviceQuickInfo info) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v == null || info == null) {
            return 1;
        }
        for (DeviceQuickInfo q : new ArrayList<>(v.quick)) {
            if (q.mKey == info.mKey) {
                v.quick.remove(q);
            }
        }
        if (action != ActionFullType.DELETE) {
            v.quick.add(info);
        }
        return 0;
    }

    /** Puts the keys in the order given (key id to position). */
    @Override
    public byte roomDeviceKeyOrder(String homeId, int devid, final ArrayList<OrderInfo> orders) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v == null || orders == null) {
            return 1;
        }
        Collections.sort(v.keys, new Comparator<KeyInfo>() {
            @Override
            public int compare(KeyInfo a, KeyInfo b) {
                return Integer.compare(position(a), position(b));
            }

            private int position(KeyInfo k) {
                for (OrderInfo o : orders) {
                    if (o.mId == k.mKeyId) {
                        return o.mOrder;
                    }
                }
                return Integer.MAX_VALUE;
            }
        });
        return 0;
    }

    @Override
    public byte setChannelList(String homeId, int devid, ArrayList<ChannelInfo> channels) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v == null) {
            return 1;
        }
        v.channels = StubCloud.list(channels);
        return 0;
    }

    /** Sends a key the remote has (learned or generated). */
    @Override
    public byte thinkerCtrlRcReq(String homeId, int devid, byte keyId) {
        StubCloud.Dev v = c.dev(homeId, devid);
        c.controlled(homeId, devid, v != null && v.codes.containsKey((int) keyId));
        return 0;
    }

    @Override
    public byte thinkerCtrlDbIrReq(String homeId, int devid, byte[] irCode, byte keyType) {
        c.controlled(homeId, devid, irCode != null && irCode.length > 0);
        return 0;
    }

    @Override
    public byte thinkerCtrlDbAc1Req(String homeId, int devid, byte[] irCode, DbAcCtrlInfo info) {
        StubCloud.Dev v = c.dev(homeId, devid);
        if (v != null && info != null) {
            v.dbAc = new DbAcCtrlInfo(info.mPowerState, info.mMode, info.mTemperature, info.mSpeed, info.mDirection);
        }
        c.controlled(homeId, devid, info != null);
        return 0;
    }

    @Override
    public byte ctrlIrChannelReq(final String homeId, final int devid, ArrayList<Byte> keys) {
        StubCloud.Dev v = c.dev(homeId, devid);
        boolean ok = v != null && keys != null;
        for (Byte k : ok ? keys : new ArrayList<Byte>()) {
            ok &= v.codes.containsKey((int) k);
        }
        final StateType st = ok ? StateType.OK : StateType.FAILED;
        c.post(() -> c.rcObs.thinkerChannelCtrlResp(st, homeId, devid));
        return 0;
    }

    @Override
    public byte ctrlDbChannelReq(final String homeId, final int devid, ArrayList<ChannelCode> codes) {
        final StateType st = c.dev(homeId, devid) == null || codes == null || codes.isEmpty() ? StateType.FAILED : StateType.OK;
        c.post(() -> c.rcObs.thinkerChannelCtrlResp(st, homeId, devid));
        return 0;
    }
}
