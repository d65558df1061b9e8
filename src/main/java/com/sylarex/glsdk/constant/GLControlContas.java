package com.sylarex.glsdk.constant;

/**
 * 常量
 *
 */
public class GLControlContas {

    /**
     * 成功
     */
   public static final int SUCCESS=1;

    /**
     * 失败
     */
    public static final int FAIL=0;
    /**
     * 未知
     */
    public static final int UNKNOWN = -1;
}
