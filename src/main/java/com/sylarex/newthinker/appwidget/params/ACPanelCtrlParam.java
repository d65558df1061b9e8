package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): ctrlDeviceRequest for an AC panel (thermostats): absolute switch, mode, speed and temperature.
 */
public class ACPanelCtrlParam {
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
        public int speed;
        public int temp;
    }
}
