package com.gl;

import java.util.ArrayList;

/**
 * Scene (macro) requests and the scene list the native side keeps.
 */
@SuppressWarnings("all")

public abstract class MacroHandle {

    //初始化
    public abstract void init(MacroHandleObserver observer);

    //取出场景列表
    public abstract ArrayList<MacroInfo> macroListLoad(String userid);

    //场景列表请求
    public abstract byte macroGetReq(String userid);

    //场景详情请求
    public abstract byte macroDetailReq(String userid, int macroId);

    //场景设置请求
    public abstract byte macroSetReq(String userid, ActionFullType action, MacroFullInfo info);

    //删除场景
    public abstract byte macroSetReqDeleteSimpleMacro(String userid, MacroInfo info);

    //执行场景
    public abstract byte macroExecuteReq(String userid, int macroId);

    //场景排序
    public abstract byte macroOrderReq(String userid, ArrayList<OrderInfo> orders);
}
