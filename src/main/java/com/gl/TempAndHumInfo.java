/*
 * Pairs a temperature in tenths of a degree, so 215 means 21.5, with a humidity value.
 */
package com.gl;

/**
 * Temperature and humidity.
 */
@SuppressWarnings("all")

public final class TempAndHumInfo {

    //温度(0.1度)
    public int mTemperatureTen;
    //湿度
    public int mHumidity;

    public TempAndHumInfo(int temperatureTen, int humidity) {
        this.mTemperatureTen = temperatureTen;
        this.mHumidity = humidity;
    }
}
