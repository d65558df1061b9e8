/*
 * Holds the action strings that tag broadcast intents; GLService sends its serialized entity with
 * GL_JSON.
 */
package com.sylarex.glsdk.constant;

/**
 * 常量
 *
 */
public class GlApi {

    /**
     * 广播接收 action
     */
    public static final String GL_JSON = "com.sylarex.GL_JSON";
    public static final String GL_ORDER = "com.sylarex.ORDER";
    public static final String GL_RESULT = "com.sylarex.GL_RESULT";
    public static final String GL_START = "com.sylarex.GL_START";
    public static final String GL_STOP = "com.sylarex.GL_STOP";
}
