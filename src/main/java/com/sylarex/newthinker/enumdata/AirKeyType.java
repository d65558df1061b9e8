package com.sylarex.newthinker.enumdata;

/**
 * Air-conditioner quick keys; the ordinal is what a quick key stores as its key.
 */
public enum AirKeyType {
    AIR_SWITCH,
    AIR_MODE,
    AIR_WIN_DIR,
    AIR_WIN_SPEED,
    AIR_TEMP_PLUS,
    AIR_TEMP_MINUS
}
