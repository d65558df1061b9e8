package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.SecurityDevInfo;

/**
 * A device in the security-mode device list with its security setting (null when not chosen).
 */
public class SecurityDevice {
    public DeviceInfo deviceInfo;
    public SecurityDevInfo securityDevInfo;
}
