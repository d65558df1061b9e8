package com.sylarex.newthinker.enumdata;

/**
 * Colour bulb / light strip modes; getMode() is the mode value sent in ColorBulbState.
 * SWITCH is the plain colour mode.
 */
public enum BulbModeType {
    SWITCH(0),
    DINNER(1),
    SUNLIGHT(2),
    READING(3),
    MOVIE(4),
    SLEEP(5),
    THREE_CHANGE(6),
    THREE_FLASH(7),
    SEVEN_CHANGE(8),
    SEVEN_FLASH(9),
    SEVEN_GRADIENT(10);

    private final int mode;

    BulbModeType(int mode) {
        this.mode = mode;
    }

    public int getMode() {
        return mode;
    }
}
