package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): ctrlDeviceRequest for a library TV/STB key.
 */
public class TVSTBCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public String md5;
    public int sub_id;
    public String type;
    public DataCatetory data;

    public static class DataCatetory {
        public String ctrl_type;
        public int ctrl_value;
    }
}
