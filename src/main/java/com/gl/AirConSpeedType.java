package com.gl;

/**
 * Declaration order sets ordinal(): LOW is 0 and HIGH is 2; the speed buttons step through ordinals.
 */
@SuppressWarnings("all")

public enum AirConSpeedType {
    /** 低风 */
    LOW,
    /** 中风 */
    MEDIUM,
    /** 高风 */
    HIGH;
}
