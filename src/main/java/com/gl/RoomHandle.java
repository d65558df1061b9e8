package com.gl;

import java.util.ArrayList;

/**
 * Room and device lists of a home, and room/device edit requests.
 */
@SuppressWarnings("all")

public abstract class RoomHandle {

    //初始化
    public abstract void init(RoomHandleObserver observer);

    //取出房间列表
    public abstract ArrayList<RoomInfo> getRoomList(String userid);

    //取出全部设备
    public abstract ArrayList<DeviceInfo> getDeviceListAll(String userid);

    //取出房间内设备
    public abstract ArrayList<DeviceInfo> getDeviceListByRoom(String userid, int roomId);

    //取出定位配件
    public abstract ArrayList<DeviceInfo> getLocationPartList(String userid);

    //房间温湿度
    public abstract TempAndHumInfo getRoomTempAndHum(String userid, int roomId);

    //从设备类型
    public abstract SlaveType getSlaveType(int subType);

    //开关各路备注
    public abstract ArrayList<String> getSwitchNoteList(String userid, int devid);

    //开关某一路备注
    public abstract String getSwitchNoteName(String userid, int devid, int road);

    //家庭是否有控制中心
    public abstract boolean isHomeHaveCenter(String userid);

    //房间设置请求
    public abstract byte roomSet(String userid, ActionFullType action, RoomInfo roomInfo);

    //设备设置请求
    public abstract byte roomDeviceSet(String userid, ActionFullType action, DeviceInfo deviceInfo);

    //设备排序
    public abstract byte roomDeviceOrder(String userid, ArrayList<OrderInfo> orders);
}
