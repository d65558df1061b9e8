package com.gl;

/**
 * Which sound of a siren is set.
 */
@SuppressWarnings("all")

public enum SirenSetType {
    /** 报警 */
    ALARM,
    /** 门铃 */
    DOORBELL;
}
