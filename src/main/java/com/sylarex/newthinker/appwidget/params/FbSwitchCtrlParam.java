package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): ctrlDeviceRequest for one road of a feedback switch.
 */
public class FbSwitchCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public String md5;
    public int sub_id;
    public String type;
    public DataCatetory data;

    public static class DataCatetory {
        public String opt;
        public int which;
        public int sw;
    }
}
