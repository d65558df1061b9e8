package com.gl;

/**
 * A TV channel of a remote.
 */
@SuppressWarnings("all")

public final class ChannelInfo {

    //频道号
    public String mChannel;
    //频道名称
    public String mName;
    //常用频道
    public boolean mCommon;

    public ChannelInfo(String channel, String name, boolean common) {
        this.mChannel = channel;
        this.mName = name;
        this.mCommon = common;
    }
}
