/*
 * Abstract callbacks given to RcHandle.init. Each reports an outcome, the device id as a String
 * and a key index.
 */
package com.gl;

/**
 * Callbacks of RcHandle (remote keys and channels).
 */
@SuppressWarnings("all")

public abstract class RcHandleObserver {

    public abstract void thinkerKeyGetResp(StateType type, String deviceId, int keyIndex);

    /**
     * Only this answer adds an action type and an int error code.
     */
    public abstract void thinkerKeySetResp(StateType type, String deviceId, int keyIndex, ActionFullType actionType, int errCode);

    public abstract void thinkerChannelCtrlResp(StateType type, String deviceId, int keyIndex);
}
