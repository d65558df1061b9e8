package com.sylarex.newthinker.appwidget.bean;

import java.util.List;

/**
 * Reply to getDeviceRequest: ack is "ok" on success.
 */
public class GetDeviceResult {
    public String ack;
    public List<CloundDevInfo> devices;
}
