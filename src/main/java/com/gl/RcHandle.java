package com.gl;

import java.util.ArrayList;

/**
 * Remote-control requests (keys, quick keys, channels, IR codes) and the remote data the native
 * side keeps.
 */
@SuppressWarnings("all")

public abstract class RcHandle {

    //初始化
    public abstract void init(RcHandleObserver observer);

    //取出遥控状态
    public abstract RcStateInfo getRcState(String userid, int devid);

    //取出按键列表
    public abstract ArrayList<KeyInfo> getKeyList(String userid, int devid);

    //取出快捷按键
    public abstract ArrayList<DeviceQuickInfo> getDeviceQuickList(String userid, int devid);

    //取出频道列表
    public abstract ArrayList<ChannelInfo> getChannelList(String userid, int devid);

    //生成射频码
    public abstract String createCode(CodeCreateType type);

    //按键获取请求
    public abstract byte thinkerKeyGetReq(String userid, int devid);

    //按键设置请求
    public abstract byte thinkerKeySetReq(String userid, int devid, ActionFullType action, KeyInfo keyInfo, String code);

    //快捷按键设置
    public abstract byte roomDeviceQuickSet(String userid, int devid, ActionFullType action, DeviceQuickInfo info);

    //按键排序
    public abstract byte roomDeviceKeyOrder(String userid, int devid, ArrayList<OrderInfo> orders);

    //频道列表设置
    public abstract byte setChannelList(String userid, int devid, ArrayList<ChannelInfo> channels);

    //学习码控制
    public abstract byte thinkerCtrlRcReq(String userid, int devid, byte keyId);

    //码库红外控制
    public abstract byte thinkerCtrlDbIrReq(String userid, int devid, byte[] irCode, byte keyType);

    //码库空调控制
    public abstract byte thinkerCtrlDbAc1Req(String userid, int devid, byte[] irCode, DbAcCtrlInfo info);

    //学习码换台
    public abstract byte ctrlIrChannelReq(String userid, int devid, ArrayList<Byte> keys);

    //码库换台
    public abstract byte ctrlDbChannelReq(String userid, int devid, ArrayList<ChannelCode> codes);
}
