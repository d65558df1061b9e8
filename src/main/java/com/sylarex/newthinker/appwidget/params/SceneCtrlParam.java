package com.sylarex.newthinker.appwidget.params;

/**
 * Widget API request (JSON via Gson): ctrlMacroRequest: runs one scene.
 */
public class SceneCtrlParam {
    public String method;
    public String seq;
    public String home_id;
    public int macro_id;
}
