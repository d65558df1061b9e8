package com.sylarex.newthinker.appwidget.bean;

import java.util.List;

/**
 * A device as the widget API lists it (getDeviceRequest), parsed and stored with Gson.
 * main_type is "sylarex", "slave", "database" or "custom"; sub_type the type number within it.
 */
public class CloundDevInfo {
    public int device_id;
    public String name;
    public String main_type;
    public int sub_type;
    public String md5;
    public int sub_id;
    public Property property;
    /** Names of the roads of a feedback switch, road 1 first. */
    public List<Fb> fbs;

    public static class Property {
        /** 1 when online. */
        public int status;
        /** Socket switch, 1 on. */
        public int sw;
        /** Feedback switch roads, 1 on. */
        public int sw1;
        public int sw2;
        public int sw3;
        public int sw4;
        /** Bulbs: 0/1 as a number; AC panel and library AC: "on"/"off". */
        public Object Switch;
        public String model;
        public String speed;
        public String dir;
        public double temp;
        /** Curtain position. */
        public int value;
        public int white;
        public int red;
        public int green;
        public int blue;
        public int bightness;
    }

    public static class Fb {
        public String name;
    }
}
