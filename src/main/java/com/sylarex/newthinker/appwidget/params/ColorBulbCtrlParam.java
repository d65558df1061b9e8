package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): ctrlDeviceRequest for a colour bulb: switch, mode, colour and brightness.
 */
public class ColorBulbCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public String md5;
    public int sub_id;
    public String type;
    public DataCatetory data;

    public static class DataCatetory {
        public int sw;
        public int model;
        public int white;
        public int red;
        public int green;
        public int blue;
        public int bightness;
    }
}
