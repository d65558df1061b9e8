package com.sylarex.newthinker.widget.progress;

/**
 * Timings (ms) and looks of a ProgressTool.
 */
public class ProgressToolOption {
    /** How long a result with a text stays. */
    public int longTimeout = 1600;
    /** How long a plain success mark stays. */
    public int shortTimeout = 1000;
    /** The waiting dialog closes itself after this long; 0 waits until hidden. */
    public int waittingTimeout = 0;
    /** Results show the success mark. */
    public boolean showImage = true;
}
