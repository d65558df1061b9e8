/*
 * Subclass this and pass it to HomeHandle.init to receive answers. Every method except
 * homeSendTCPData gets a StateType with the outcome, and most also name the home id they concern.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of HomeHandle; homeSendTCPData asks the app to send raw data to the server.
 */
@SuppressWarnings("all")

public abstract class HomeHandleObserver {

    public abstract void homeGetResp(StateType stateType);

    public abstract void homeSetResp(StateType state, ActionFullType actionFullType, String homeId);

    public abstract void homeMemberGetResp(StateType stateType, String homeId);

    /**
     * action and account identify which member change the outcome belongs to.
     */
    public abstract void homeMemberSetResp(StateType stateType, String homeId, String action, String account);

    public abstract void homeInviteGetResp(StateType stateType, ArrayList<HomeInfo> inviteHomeList);

    public abstract void homeInviteSetResp(StateType stateType, String action, String account);

    public abstract void homeQuickDownloadResp(StateType stateType, String homeId);

    public abstract void homeDeviceDownloadResp(StateType stateType, String homeId);

    public abstract void homeRoomsDownloadResp(StateType state, String homeId);

    public abstract void homeRecordGetResp(StateType state, String homeId, int devId, ArrayList<RecordInfo> recordInfos);

    /**
     * Data coming back from the server goes the other way, through HomeHandle.homeRecvTCPData.
     */
    public abstract void homeSendTCPData(byte[] datas);
}
