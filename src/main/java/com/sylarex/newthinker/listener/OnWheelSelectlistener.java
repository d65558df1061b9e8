/*
 * Callbacks that report a chosen date and time as strings, in two field layouts.
 */
package com.sylarex.newthinker.listener;

public interface OnWheelSelectlistener {

    public void onSelectEd(String year, String day, String time);

    public void onValidTimeSel(String year, String month, String date, String time);

}
