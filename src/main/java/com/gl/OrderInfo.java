package com.gl;

/**
 * Display position of an item (scene, key or device).
 */
@SuppressWarnings("all")

public final class OrderInfo {

    //ID
    public int mId;
    //顺序
    public int mOrder;

    public OrderInfo(int id, int order) {
        this.mId = id;
        this.mOrder = order;
    }
}
