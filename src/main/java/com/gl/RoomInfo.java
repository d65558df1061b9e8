package com.gl;

/**
 * A room of a home.
 */
@SuppressWarnings("all")

public final class RoomInfo {

    //房间ID
    public int mRoomId;
    //房间名称
    public String mName;
    //房间图片
    public int mPicId;
    //可访问成员
    public String mMembers;
    //顺序
    public int mOrder;

    public RoomInfo(int roomId, String name, int picId, String members, int order) {
        this.mRoomId = roomId;
        this.mName = name;
        this.mPicId = picId;
        this.mMembers = members;
        this.mOrder = order;
    }
}
