// Stand-in for the EZVIZ demo's DataManager: the verify (encryption) code entered per device serial.
package com.videogo.ui.util;

import java.util.HashMap;
import java.util.Map;

public class DataManager {
    private static final DataManager INSTANCE = new DataManager();
    private final Map<String, String> verifyCodes = new HashMap<>();

    public static DataManager getInstance() {
        return INSTANCE;
    }

    public synchronized String getDeviceSerialVerifyCode(String deviceSerial) {
        return verifyCodes.get(deviceSerial);
    }

    public synchronized void setDeviceSerialVerifyCode(String deviceSerial, String verifyCode) {
        if (verifyCode == null) {
            verifyCodes.remove(deviceSerial);
        } else {
            verifyCodes.put(deviceSerial, verifyCode);
        }
    }
}
