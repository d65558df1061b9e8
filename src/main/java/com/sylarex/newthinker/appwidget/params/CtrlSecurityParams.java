package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): ctrlSecurityModeRequest: sets the security mode.
 */
public class CtrlSecurityParams {
    public String method;
    public String seq;
    public String home_id;
    public String mode;
}
