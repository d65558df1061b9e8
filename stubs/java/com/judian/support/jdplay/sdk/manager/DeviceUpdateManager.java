// Stand-in for the JD Play SDK's DeviceUpdateManager: the firmware check of the current speaker.
// No update server here, so a speaker's firmware is always the latest.
package com.judian.support.jdplay.sdk.manager;

import com.judian.support.jdplay.api.JdDeviceManager;

public class DeviceUpdateManager {
    public interface UpdateCallBack {
        void onHasUpdate(String msg);

        void onUpdateMsg(String msg);

        void onNoUpdate();

        void onNoDevice();
    }

    private static final DeviceUpdateManager INSTANCE = new DeviceUpdateManager();
    private UpdateCallBack callBack;

    public static DeviceUpdateManager getInstance() {
        return INSTANCE;
    }

    public void setUpdateCallBack(UpdateCallBack callBack) {
        this.callBack = callBack;
    }

    public void checkUpdate() {
        if (callBack == null) {
            return;
        }
        if (JdDeviceManager.getInstance(null).currentSpeaker() == null) {
            callBack.onNoDevice();
        } else {
            callBack.onNoUpdate();
        }
    }

    public void startUpdate() {
        checkUpdate();
    }
}
