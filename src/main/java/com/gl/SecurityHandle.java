package com.gl;

import java.util.ArrayList;

/**
 * Security mode, mode settings and automatic arm/disarm rules; answers arrive through
 * SecurityHandleObserver.
 */
@SuppressWarnings("all")

public abstract class SecurityHandle {

    //初始化
    public abstract void init(SecurityHandleObserver observer);

    //安防模式查询
    public abstract byte securityModeGetReq(String userid);

    //安防模式设置
    public abstract byte securityModeSetReq(String userid, SecurityModeType mode);

    //模式详情查询
    public abstract byte securityModeInfoGetReq(String userid, SecurityModeType mode);

    //模式详情设置
    public abstract byte securityModeInfoSetReq(String userid, SecurityModeInfo info);

    //自动布撤防查询
    public abstract byte securityAutoRuleGetReq(String userid);

    //自动布撤防设置
    public abstract byte securityAutoRuleSetReq(String userid, ArrayList<AutoRuleInfo> rules);
}
