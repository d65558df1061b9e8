/*
 * Declares a two-method callback: one update with no arguments and one that takes a single string.
 */
package com.sylarex.newthinker.fragment.interfaces;

public interface InfoShowHelper {
    void setWeather();

    void setTmpAndHum(String temp);
}
