package com.sylarex.newthinker.enumdata;

/**
 * JD Play music categories; passed between screens as the ordinal.
 */
public enum JdPlayType {
    MUSIC,
    MIGU,
    TISHU,
    CHILD,
    BROADCAST,
    FM,
    LOCAL
}
