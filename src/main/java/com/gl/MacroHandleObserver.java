/*
 * Abstract callbacks passed to MacroHandle.init. Each reports a StateType and the home id, and the
 * set, detail and execute answers add the scene they concern.
 */
package com.gl;

/**
 * Callbacks of MacroHandle (scenes).
 */
@SuppressWarnings("all")

public abstract class MacroHandleObserver {

    public abstract void macroGetResp(StateType stateType, String homeId);

    public abstract void macroSetResp(StateType state, String homeId, ActionFullType actionfull, MacroFullInfo macrofullinfo);

    public abstract void macroDetailResp(StateType state, String homeId, MacroFullInfo macrofullinfo);

    public abstract void macroExecuteResp(StateType state, String homeId, int macroId);

    public abstract void macroOrderResp(StateType state, String homeId);

    /**
     * Carries only the outcome and the home id, with no scene ids.
     */
    public abstract void fromDeviceMacroMultiDelete(StateType state, String homeId);
}
