package com.sylarex.newthinker.enumdata;

/**
 * Sample and decay rates of the voice ripple view.
 */
public enum Rate {
    LOW,
    HIGH
}
