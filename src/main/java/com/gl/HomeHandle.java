package com.gl;

import java.util.ArrayList;

/**
 * Home, member, invitation and record requests, plus the home data the native side keeps.
 */
@SuppressWarnings("all")

public abstract class HomeHandle {

    //初始化
    public abstract void init(HomeHandleObserver observer);

    //取出家庭列表
    public abstract ArrayList<HomeInfo> getHomeList();

    //当前用户是否为家庭管理员
    public abstract boolean getHomeAdminIsMe(String userid);

    //取出家庭成员
    public abstract ArrayList<MemberInfo> getHomeMemberList(String userid);

    //取出首页快捷按钮
    public abstract ArrayList<HomeQuickInfo> getHomeQuickDeviceList(String userid);

    //家庭温湿度
    public abstract TempAndHumInfo getHomeTempAndHum(String userid);

    //家庭列表请求
    public abstract byte homeGetReq();

    //家庭设置请求
    public abstract byte homeSetReq(ActionFullType action, HomeInfo homeInfo);

    //成员获取请求
    public abstract byte homeMemberGetReq(String userid);

    //成员设置请求
    public abstract byte homeMemberSetReq(String userid, String action, MemberInfo memberInfo);

    //邀请列表请求
    public abstract byte homeInviteGetReq();

    //接受或拒绝邀请
    public abstract byte homeInviteSetReq(String action, String userid);

    //首页快捷按钮设置
    public abstract byte homeQuickSet(String userid, ArrayList<HomeQuickInfo> quickInfos);

    //家庭记录请求
    public abstract byte homeRecordGetReq(String userid, int count);

    //交给SDK的TCP数据
    public abstract byte homeRecvTCPData(byte[] data);
}
