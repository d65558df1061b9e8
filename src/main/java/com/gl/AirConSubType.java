package com.gl;

/**
 * Sub type of an AIR_CON device; ordinal() is DeviceInfo.mSubType, so AC is 1, FRESH_AIR 2 and
 * UNDERFLOOR_HEATING 3.
 */
@SuppressWarnings("all")

public enum AirConSubType {
    /** 保留 */
    RESERVE,
    /** 空调 */
    AC,
    /** 新风 */
    FRESH_AIR,
    /** 地暖 */
    UNDERFLOOR_HEATING;
}
