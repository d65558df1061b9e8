/*
 * Receives the answers to SecurityHandle requests; each callback reports a StateType result, the
 * ActionType of the request, the home ID, and the mode, rule list or mode settings involved.
 */
package com.gl;

import java.util.ArrayList;

/**
 * Callbacks of SecurityHandle.
 */
@SuppressWarnings("all")

public abstract class SecurityHandleObserver {

    public abstract void securityModeResp(StateType stateType, ActionType actionType, String homeId, SecurityModeType modeType);

    public abstract void securityAutoRuleResp(StateType stateType, ActionType actionType, String homeId, ArrayList<AutoRuleInfo> autoRuleInfos);

    public abstract void securityModeInfoResp(StateType stateType, ActionType actionType, String homeId, SecurityModeInfo modeInfo);
}
