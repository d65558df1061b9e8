package com.gl;

/**
 * Sub type of a DATABASE (code library) remote; ordinal() is DeviceInfo.mSubType and equals the
 * code library type number: AC is 1, TV 2, STB 3 and IPTV 7.
 */
@SuppressWarnings("all")

public enum DatabaseType {
    /** 保留 */
    RESERVE,
    /** 空调 */
    AC,
    /** 电视 */
    TV,
    /** 机顶盒 */
    STB,
    /** DVD */
    DVD,
    /** 风扇 */
    FAN,
    /** 投影仪 */
    PROJECTOR,
    /** IPTV */
    IPTV;
}
