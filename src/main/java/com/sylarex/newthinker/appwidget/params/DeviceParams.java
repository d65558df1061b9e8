package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): getDeviceRequest: every device of a home.
 */
public class DeviceParams {
    public String method;
    public String seq;
    public String home_id;
}
