package com.sylarex.newthinker.been;

import java.io.Serializable;

/**
 * The current weather as cached in the "weather" pref (serialized): place, text, condition
 * code, temperature, how it was located ("location" or "ip") and when it was fetched (ms).
 */
public class WeatherInfo implements Serializable {
    public String address;
    public String weatherState;
    public String code;
    public String temperature;
    public String method;
    public long getTime;

    @Override
    public String toString() {
        return address + " " + weatherState + " " + code + " " + temperature + "℃ " + method + " " + getTime;
    }
}
