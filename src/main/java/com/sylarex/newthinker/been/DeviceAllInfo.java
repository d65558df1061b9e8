package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.SwitchCtrlInfo;

/**
 * A device (or one road of a multi-road switch) in a pick list: icon, room, road and its name,
 * the switch action being built and whether it is chosen.
 */
public class DeviceAllInfo {
    public DeviceInfo dev;
    public int drawable;
    public String room;
    public int fb1Road;
    public boolean isFb1;
    public String roadName;
    public SwitchCtrlInfo ctrlInfo;
    public boolean isChoose;
}
