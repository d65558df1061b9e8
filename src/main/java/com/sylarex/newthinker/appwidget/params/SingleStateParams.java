package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): getSingleDeviceRequest: the state of one device.
 */
public class SingleStateParams {
    public String method;
    public String seq;
    public String home_id;
    public String md5;
    public int sub_id;
}
