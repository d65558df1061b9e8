package com.sylarex.newthinker.been;

import com.gl.DeviceInfo;
import com.gl.LightCtrlInfo;

/**
 * One road of a switch in the multi-control pick list: icon, room, road and its name, the roads
 * chosen for the device, and whether it is chosen or already in another group.
 */
public class MutiCtrlDeviceAllInfo {
    public DeviceInfo dev;
    public int drawable;
    public String room;
    public int fb1Road;
    public boolean isFb1;
    public String roadName;
    public LightCtrlInfo ctrlInfo;
    public boolean isChoose;
    public boolean isAdd;
}
