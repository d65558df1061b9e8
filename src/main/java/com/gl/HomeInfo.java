/*
 * Describes one home in public fields. The getters cover only id, name and admin, so image id and
 * control center are read from the fields directly.
 */
package com.gl;

/**
 * A home.
 */
@SuppressWarnings("all")

public final class HomeInfo {

    //家庭ID
    public String mHomeId;
    //家庭名称
    public String mName;
    //背景图
    public int mImgId;
    //管理员账号
    public String mAdmin;
    //控制中心MD5
    public String mCtrlCenter;

    /**
     * Values are stored as given, including nulls.
     */
    public HomeInfo(String homeId, String name, int imgId, String admin, String ctrlCenter) {
        this.mHomeId = homeId;
        this.mName = name;
        this.mImgId = imgId;
        this.mAdmin = admin;
        this.mCtrlCenter = ctrlCenter;
    }

    //家庭ID
    public String getHomeId() {
        return mHomeId;
    }

    //家庭名称
    public String getName() {
        return mName;
    }

    //管理员账号
    public String getAdmin() {
        return mAdmin;
    }
}
