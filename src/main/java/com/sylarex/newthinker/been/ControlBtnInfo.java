package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;

/**
 * A home quick button: the quick entry and the device or scene (macro) it points at.
 */
public class ControlBtnInfo {
    public HomeQuickInfo quickInfo;
    public DeviceInfo deviceInfo;
    public MacroInfo macroInfo;
}
