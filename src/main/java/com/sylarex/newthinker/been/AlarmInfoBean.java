package com.sylarex.newthinker.been;

/**
 * A device alarm being shown: home, device and when it was last reported (ms).
 */
public class AlarmInfoBean {
    public String homeId;
    public int deviceId;
    public long time;

    public AlarmInfoBean(String homeId, int deviceId, long time) {
        this.homeId = homeId;
        this.deviceId = deviceId;
        this.time = time;
    }
}
