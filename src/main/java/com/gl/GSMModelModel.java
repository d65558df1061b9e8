package com.gl;

/**
 * Mode of the GSM module; the order is the order of the mode list shown to the user.
 */
@SuppressWarnings("all")

public enum GSMModelModel {
    /** 正常模式 */
    NORMAL,
    /** 断线模式 */
    LINK_DROP,
    /** 关闭 */
    CLOSE;
}
