/*
 * An implementation must answer the getters at once, since they return their value instead of
 * posting it; the void methods hand back results with a StateType and home ID.
 */
package com.gl;

/**
 * Callbacks of DeviceHandle. The first four answer questions of the native side about the phone;
 * the rest report results and device state changes.
 */
@SuppressWarnings("all")

public abstract class DeviceHandleObserver {

    public abstract boolean getPhoneInternetState();

    public abstract boolean getPhoneWifiState();

    /**
     * The language comes back as a raw byte, not as LanguageType.
     */
    public abstract byte getPhoneLanguage();

    /**
     * The LAN IP is packed into an int, not given as text.
     */
    public abstract int getPhoneLanIp();

    public abstract void deviceAutoAddDeleteResp();

    public abstract void deviceHomeSetResp(StateType state, String homeId, DiscoverDeviceInfo deviceInfo);

    public abstract void deviceStateChangeResp(StateType state, String homeId, int devId);

    public abstract void deviceStateCtrlResp(StateType state, String homeId, int deviceId);

    public abstract void deviceFirmwareUpdateResp(StateType state, String homeId, int deviceId, String action);

    public abstract void onZhejiandianxinErrorResponse(String devName, String warningInfo, String errorInfo, int errorCase);

    /**
     * CheckSetOnOff lets one callback answer both a query and a setting, with onOff and port as
     * the values.
     */
    public abstract void fromDeviceRemoteAssist(StateType state, String homeId, int deviceId, CheckSetOnOff action, boolean onOff, int port);

    public abstract void onDeviceUpdateResponse(String homeId, int deviceId, UpdateHintFlag hintFlag);

    public abstract void onDevTimezoneAction(TimezoneActionInfo actInfo);
}
