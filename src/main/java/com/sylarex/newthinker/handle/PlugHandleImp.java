/*
 * Receives WiFi plug replies from the com.gl library and turns each one into a local broadcast
 * whose action string names the reply. List and acknowledgement payloads are first stored in
 * static GlobalData fields, and only ids and small scalar values travel in the Intent extras. A
 * receiver therefore reacts to the broadcast by reading the matching GlobalData field. Each new
 * reply of a kind overwrites that field, so the field holds only the latest reply, and the
 * deviceId extra tells receivers which device sent it.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.PlugActRecord;
import com.gl.PlugCycleArmInfo;
import com.gl.PlugCycleArmSetAck;
import com.gl.PlugDelayActAckInfo;
import com.gl.PlugHandleObserver;
import com.gl.PlugTimerActionAckInfo;
import com.gl.PlugTimerInfo;

import java.util.ArrayList;

public class PlugHandleImp extends PlugHandleObserver {

    /**
     * Used only to get the LocalBroadcastManager instance, so every broadcast from this class
     * stays inside the app process.
     */
    private Context context;

    public PlugHandleImp(Context context) {
        this.context = context;
    }

    //WIFI插座回复定时列表
    @Override
    public void onGetPlugTimerListResponse(String homeId, int devId, ArrayList<PlugTimerInfo> timerAllInfo) {
        // Stored before sendBroadcast so that any receiver of this action finds the new list;
        // homeId and deviceId in the extras identify whose timers it is.
        GlobalData.timerList = timerAllInfo;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        intent.setAction("onGetPlugTimerListResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //延迟回复
    @Override
    public void onPlugDelayResponse(String homeId, int devId, PlugDelayActAckInfo delayAckBack) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        // Here the payload is set after the extras are built but still before sendBroadcast, which
        // is the order that matters to receivers.
        GlobalData.plugDelayBack = delayAckBack;
        intent.setAction("onPlugDelayResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


    @Override
    public void onPlugTimerActionResponse(String homeId, int devId, PlugTimerActionAckInfo plugTimerActionAckInfo) {
        Log.e("onPlugTimer", "onPlugTimerActionResponse: " );
        GlobalData.timerActionAckInfo = plugTimerActionAckInfo;
        Intent intent = new Intent();
        // The ack state picks the action name: OK, FULL and ID_ERR become the ...Ok, ...Full and
        // ...Fail actions. Receivers register for each outcome separately rather than reading a
        // status extra.
        switch (plugTimerActionAckInfo.mStateAck) {
            case TIMER_STATE_OK:
                intent.setAction("onPlugTimerActionResponseOk");
                break;
            case TIMER_STATE_FULL:
                intent.setAction("onPlugTimerActionResponseFull");
                break;
            case TIMER_STATE_ID_ERR:
                intent.setAction("onPlugTimerActionResponseFail");
                break;
        }
        Bundle bundle = new Bundle();

        // The timer operation travels as the string extra "action" with the value add, update or
        // delete, next to deviceId.
        switch (plugTimerActionAckInfo.mAction) {
            case PLUG_TIMER_ACTION_ADD:
                bundle.putString("action", "add");
                break;
            case PLUG_TIMER_ACTION_CHANGE:
                bundle.putString("action", "update");
                break;
            case PLUG_TIMER_ACTION_DEL:
                bundle.putString("action", "delete");
                break;
        }
        bundle.putInt("deviceId", devId);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);

    }

    //获取历史记录的返回值
    @Override
    public void onPlugGetActRecord(String homeId, int deviceId, ArrayList<PlugActRecord> actRecords) {
        // History records replace GlobalData.plugActRecords as a whole; the broadcast carries only
        // the ids.
        GlobalData.plugActRecords = actRecords;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", deviceId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        intent.setAction("onPlugGetActRecord");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //设置循环定时器的结果
    @Override
    public void onPlugCycleArmSet(String homeId, int devId, PlugCycleArmSetAck cycleArmSetAck) {
        // Cycle timer replies follow the same store-then-broadcast order, with set acks and list
        // replies kept in separate GlobalData fields.
        GlobalData.cycleArmSetAck = cycleArmSetAck;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        intent.setAction("onPlugCycleArmSet");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //获取循环定时器的列表
    @Override
    public void onPlugCycleArmListGet(String homeId, int devId, ArrayList<PlugCycleArmInfo> cycleArmInfos) {
        GlobalData.cycleArmInfos = cycleArmInfos;
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", devId);
        bundle.putString("homeId", homeId);
        intent.putExtras(bundle);
        intent.setAction("onPlugCycleArmListGet");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    @Override
    public void onPlugPushSwitchResponse(String homeId, int deviceId, byte action, byte result) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        bundle.putInt("deviceId", deviceId);
        bundle.putString("homeId", homeId);
        // Both byte arguments are widened to int with sign extension, so receivers must read them
        // with getInt, and a byte of 0xFF arrives as -1. The result byte is stored under the key
        // "onOff".
        bundle.putInt("action", action);
        bundle.putInt("onOff", result);
        intent.putExtras(bundle);
        intent.setAction("onPlugPushSwitchResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //双击设置回复
    @Override
    public void onPlugDoubleClickResponse(String homeId, int deviceId, byte action, short resault) {
        Intent intent = new Intent();
        intent.setAction("onPlugDoubleClickResponse");
        Bundle bundle = new Bundle();
        bundle.putString("homeId", homeId);
        bundle.putInt("deviceId", deviceId);
        // These keep their byte and short types, unlike the push-switch reply, so receivers must
        // use getByte and getShort; the short is stored under "time".
        bundle.putByte("action", action);
        bundle.putShort("time", resault);
        intent.putExtras(bundle);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    //查询历史用电量回复
    @Override
    public void onPlugElectricConsumeCheckResponse(String homeId, int deviceId, byte result, short curMouthSum, byte mouthNum, byte statDate, ArrayList<Integer> vals) {
        Intent intent = new Intent();
        Bundle bundle = new Bundle();
        // Monthly readings go through the Bundle as an Integer list under "electricity", and the
        // result byte under "action"; nothing is written to GlobalData for this reply.
        bundle.putIntegerArrayList("electricity", vals);
        bundle.putByte("action", result);
        intent.putExtras(bundle);
        intent.setAction("onPlugElectricConsumeCheckResponse");
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }


}
