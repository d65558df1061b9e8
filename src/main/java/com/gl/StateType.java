package com.gl;

/**
 * Result of a request. Declaration order sets ordinal(): OK is 0, which receivers of
 * "fromServerPartsHomeSet" test.
 */
@SuppressWarnings("all")

public enum StateType {
    /** 成功 */
    OK,
    /** 失败 */
    FAILED,
    /** 超时 */
    TIMEOUT_ERROR,
    /** 已满 */
    FULL_ERROR,
    /** 重复 */
    REPEAT_ERROR,
    /** 位置错误 */
    LOCATION_ERROR;
}
