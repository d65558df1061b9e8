package com.sylarex.newthinker.been;

/**
 * One pushed message in the history: device name, time of day and what happened.
 */
public class HistoryCategory {
    public String devName;
    public String time;
    public String action;
}
