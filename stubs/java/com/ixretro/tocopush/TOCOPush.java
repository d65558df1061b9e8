// Stand-in base for the doorbell push clients (TOCOPushDPS, TOCOPushFCM). No push server here:
// the subscriptions a client makes are kept in memory; subscribing needs an initialised client,
// results come back on the calling thread.
package com.ixretro.tocopush;

import com.ixretro.listener.OnChkListener;
import com.ixretro.listener.OnInitListener;
import com.ixretro.listener.OnSubListener;
import com.ixretro.listener.OnUnSubListener;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

abstract class TOCOPush {
    private final Map<String, String> subscribed = new LinkedHashMap<>();
    private boolean inited;

    public void tocoPushInit(OnInitListener listener) {
        inited = true;
        listener.onInitResult(true, 0);
    }

    public void tocoPushDeInit() {
        inited = false;
    }

    public void tocoPushSubscribe(String did, int channel, OnSubListener listener) {
        synchronized (subscribed) {
            if (inited) {
                subscribed.put(did, String.valueOf(channel));
            }
        }
        listener.onSubResult(inited, inited ? 0 : -1);
    }

    public void tocoPushUnSubscribe(String did, int channel, OnUnSubListener listener) {
        boolean ok;
        synchronized (subscribed) {
            ok = inited && subscribed.remove(did) != null;
        }
        listener.onUnSubResult(ok, ok ? 0 : -1);
    }

    public void tocoPushChkSubscribe(String did, int channel, OnChkListener listener) {
        Map<String, String> list;
        synchronized (subscribed) {
            list = inited ? new HashMap<>(subscribed) : new HashMap<String, String>();
        }
        listener.onChkResult(list, inited ? 0 : -1);
    }
}
