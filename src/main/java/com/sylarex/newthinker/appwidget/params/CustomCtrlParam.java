package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): ctrlDeviceRequest for a learned (custom) remote key.
 */
public class CustomCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public String md5;
    public int sub_id;
    public String type;
    public DataCatetory data;

    public static class DataCatetory {
        public String key_type;
        public int key_id;
    }
}
