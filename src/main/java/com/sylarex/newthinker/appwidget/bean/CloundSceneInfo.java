package com.sylarex.newthinker.appwidget.bean;

/**
 * A scene as the widget API lists it (getMacroRequest); icon is the scene icon index.
 */
public class CloundSceneInfo {
    public int macro_id;
    public String name;
    public int icon;
}
