package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): getMacroRequest: the scenes of a home.
 */
public class GetSceneParam {
    public String method;
    public String seq;
    public String home_id;
}
