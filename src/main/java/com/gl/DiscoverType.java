package com.gl;

/**
 * What a LAN search found about a device; NO_HOME is a device bound to no home.
 */
@SuppressWarnings("all")

public enum DiscoverType {
    /** 未绑定 */
    NO_HOME,
    /** 已绑定到我的家庭 */
    MY_HOME,
    /** 已绑定到其他家庭 */
    OTHER_HOME,
    /** 固件需要升级 */
    OLD_NEED_UPDATE,
    /** 升级需要联网 */
    OLD_NEED_NETWORK_TO_UPDATE,
    /** 正在升级 */
    OLD_IN_UPDATE;
}
