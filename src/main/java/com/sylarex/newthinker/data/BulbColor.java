/*
 * Ten fixed colours, one per bulb mode, each given as four channel values from 0 to 255 in the
 * order named above.
 */
package com.sylarex.newthinker.data;

/**
 * Preset colours of the bulb modes, each {white, red, green, blue}.
 */
public class BulbColor {
    /**
     * SUNLIGHT and READING are the only presets whose white value is above zero.
     */
    public static final int[] SUNLIGHT = {255, 255, 214, 170};
    public static final int[] DINNER = {0, 255, 140, 40};
    public static final int[] READING = {150, 255, 244, 229};
    public static final int[] MOVIE = {0, 90, 40, 160};
    public static final int[] SLEEP = {0, 255, 100, 20};
    public static final int[] THREE_CHANGE = {0, 255, 0, 0};
    public static final int[] THREE_FLASH = {0, 0, 255, 0};
    public static final int[] SEVEN_CHANGE = {0, 0, 0, 255};
    public static final int[] SEVEN_FLASH = {0, 255, 255, 0};
    public static final int[] SEVEN_GRADIENT = {0, 0, 255, 255};
}
