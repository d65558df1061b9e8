package com.gl;

/**
 * Result of IR learning. Declaration order sets ordinal(): SUCCESS is 0, which receivers test.
 */
@SuppressWarnings("all")

public enum StudyState {
    /** 成功 */
    SUCCESS,
    /** 超时 */
    TIMEOUT,
    /** 失败 */
    FAILED,
    /** 取消 */
    CANCEL;
}
