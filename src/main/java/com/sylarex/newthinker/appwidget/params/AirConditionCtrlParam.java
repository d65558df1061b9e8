package com.sylarex.newthinker.appwidget.params;

import java.util.List;

/**
 * Widget API request (JSON via Gson): ctrlDeviceRequest for a library AC: a list of attribute/value changes.
 */
public class AirConditionCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public String md5;
    public int sub_id;
    public String type;
    public List<DataCatetory> data;

    public static class DataCatetory {
        public String attr;
        public String value;
    }
}
