package com.sylarex.newthinker.appwidget.bean;

import java.util.List;

/**
 * A device chosen for the quick-control widget with the keys shown for it; stored as JSON under
 * WIDGET_DEV_LIST + home id.
 */
public class WidgetDevInfo {
    public CloundDevInfo devInfo;
    public List<WidgetKeyInfo> keyInfos;
}
