package com.gl;

/**
 * Declaration order sets ordinal(): COOLING is 0 and DRYING is 3; the mode button steps through
 * ordinals 0 to 3.
 */
@SuppressWarnings("all")

public enum AirConModeType {
    /** 制冷 */
    COOLING,
    /** 制热 */
    HEATING,
    /** 送风 */
    AIR_SUPPLY,
    /** 除湿 */
    DRYING;
}
