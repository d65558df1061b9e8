package com.gl;

/**
 * Location accessory requests.
 */
@SuppressWarnings("all")

public abstract class LocationHandle {

    //初始化
    public abstract void init(LocationHandleObserver observer);

    //配件绑定到家庭
    public abstract byte toServerPartsHomeSet(String userid, String md5);
}
