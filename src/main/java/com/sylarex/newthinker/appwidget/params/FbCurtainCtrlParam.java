package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): ctrlDeviceRequest for a curtain behind a hub.
 */
public class FbCurtainCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public String md5;
    public int sub_id;
    public String type;
    public String state;
    public DataCatetory data;

    public static class DataCatetory {
        public String opt;
        public int value;
    }
}
