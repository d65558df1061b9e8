package com.sylarex.newthinker.appwidget.bean;

/**
 * One widget key: label, icon (drawable id, or KeyIcon ordinal for learned keys), road (switch
 * road / curtain action), keyType (the key or mode it sends) and whether it is chosen.
 */
public class WidgetKeyInfo {
    public String key_name;
    public int icon;
    public int road;
    public int keyType;
    public boolean isselected;

    public WidgetKeyInfo(String key_name, int icon, int road, int keyType, boolean isselected) {
        this.key_name = key_name;
        this.icon = icon;
        this.road = road;
        this.keyType = keyType;
        this.isselected = isselected;
    }
}
