package com.gl;

/**
 * Declaration order sets ordinal(): AUTO is 0 and SAVING is 5; the mode button steps through
 * ordinals 0 to 5.
 */
@SuppressWarnings("all")

public enum FreshModeType {
    /** 自动 */
    AUTO,
    /** 换气 */
    EXCHANGE,
    /** 排风 */
    EXHAUST,
    /** 智能 */
    SMART,
    /** 强劲 */
    STRONG,
    /** 节能 */
    SAVING;
}
