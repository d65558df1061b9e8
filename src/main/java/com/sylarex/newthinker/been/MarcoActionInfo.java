package com.sylarex.newthinker.been;

import com.gl.ActionInfo;
import com.gl.DeviceInfo;
import com.gl.SmartPiTimerAction;

/**
 * An action shown in a scene or security-mode list together with its device. Scene actions fill
 * actionInfo, Smart Pi timer actions timerAction; deviceInfo is null when the device is gone.
 */
public class MarcoActionInfo {
    public DeviceInfo deviceInfo;
    public ActionInfo actionInfo;
    public SmartPiTimerAction timerAction;
}
