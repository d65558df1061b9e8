package com.gl;

/**
 * Declaration order sets ordinal(): the GSM language list shows them in this order, and the ordinal is
 * stored and sent to the native side as the phone language.
 */
@SuppressWarnings("all")

public enum LanguageType {
    /** 简体中文 */
    SIMPLIFIED_CHINESE,
    /** 繁体中文 */
    TRADITIONAL_CHINESE,
    /** 英文 */
    ENGLISH;
}
