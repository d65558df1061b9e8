package com.gl;

/**
 * Kind of RF code to generate for a learned key.
 */
@SuppressWarnings("all")

public enum CodeCreateType {
    /** 315M射频 */
    RF315M,
    /** 433M射频 */
    RF433M,
    /** LIVO */
    LIVO;
}
