package com.gl;

/**
 * How a device is reached.
 */
@SuppressWarnings("all")

public enum DevConnectState {
    /** 局域网在线 */
    LOCAL,
    /** 远程在线 */
    REMOTE,
    /** 离线 */
    OFFLINE,
    /** 需要重新绑定 */
    NEED_BIND_AGAIN;
}
