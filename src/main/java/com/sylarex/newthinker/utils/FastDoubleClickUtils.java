/*
 * Reports whether a call comes within 500 ms of the last accepted one, shared across all callers;
 * rejected calls don't move the timestamp, and a zero or negative gap counts as a new click.
 */
package com.sylarex.newthinker.utils;

public class FastDoubleClickUtils {
    private static long lastClickTime;
    private static long MaxClickDuration = 500L;

    public synchronized static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        long timeD = time - lastClickTime;
        if (0 < timeD && timeD < MaxClickDuration) {
            return true;
        }
        lastClickTime = time;
        return false;
    }

}
