package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): getSecurityModeRequest: the security mode of a home.
 */
public class SecurityParams {
    public String method;
    public String seq;
    public String home_id;
}
