package com.sylarex.glsdk;

/**
 * One entity a GLService subclass adds to its GLEntity; serialized to JSON with the list.
 */
public class GLMoJingData {
}
