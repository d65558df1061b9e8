package com.sylarex.glsdk.constant;

/**
 * 用于在intent 中传递数据
 *
 */
public class IntentConstant {

    /** 实体 **/
    public static final String ENTITY = "ENTITY";

    /** 可开始 **/
    public static final String CAN_START = "CAN_START";

    /** 控制结果 **/
    public static final String CTL_RESULT = "CTL_RESULT";

    /** 指令 **/
    public static final String ORDER = "ORDER";

}
