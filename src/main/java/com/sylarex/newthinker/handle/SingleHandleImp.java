/*
 * Implements the single-device timer callbacks of the com.gl library for WiFi curtains, colour
 * bulbs and feedback switches. Every override here has an empty body. As a result, these timer
 * lists and set results are neither stored in GlobalData nor broadcast, and no receiver is
 * notified through this class.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;

import com.gl.ActionFullType;
import com.gl.SingleHandleObserver;
import com.gl.SingleSmartTimer;
import com.gl.StateType;

import java.util.ArrayList;

public class SingleHandleImp extends SingleHandleObserver {

    private Context context;

    public SingleHandleImp(Context context) {
        this.context = context;
    }


    //singleDevice timer list respond
    //wifi窗帘  定时列表应答返回
    @Override
    public void fromDeviceWifiCurtainTimerList(StateType type, String homeId, int deviceId, ArrayList<SingleSmartTimer> timerList) {
    }

    //wifi curtain timer 设置返回的结果
    @Override
    public void fromDeviceWifiCurtainTimerSet(StateType type, String homeId, int deviceId, ActionFullType actionFullType) {

    }

    //ColorBulb  timerlist 应答返回
    @Override
    public void fromDeviceColorBulbTimerList(StateType type, String s, int i, ArrayList<SingleSmartTimer> arrayList) {

    }

    //ColorBulb  timer 设置返回的结果
    @Override
    public void fromDeviceColorBulbTimerSet(StateType type, String s, int i, ActionFullType actionFullType) {

    }

    /**
     * Timer list replies from feedback switches are accepted and dropped, like the curtain and
     * bulb ones above.
     */
    @Override
    public void fromDeviceFeedbackSwitchTimerList(StateType type, String s, int i, ArrayList<SingleSmartTimer> arrayList) {

    }

    @Override
    public void fromDeviceFeedbackSwitchTimerSet(StateType type, String s, int i, ActionFullType actionFullType) {

    }
}
