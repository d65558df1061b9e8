/*
 * Receives security-mode replies and copies their payloads into static GlobalData fields. It then
 * passes the reply state, an action name and a Bundle of ordinals and homeId to
 * SoLibraryInit.sendBroadcast. Receivers read the rule lists and mode info from GlobalData rather
 * than from the Bundle.
 */
package com.sylarex.newthinker.handle;

import android.content.Context;
import android.os.Bundle;

import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionType;
import com.gl.AutoRuleInfo;
import com.gl.SecurityHandleObserver;
import com.gl.SecurityModeInfo;
import com.gl.SecurityModeType;
import com.gl.StateType;

import java.util.ArrayList;

public class SecurityHandleImp extends SecurityHandleObserver {
    private Context context;

    public SecurityHandleImp(Context context) {
        this.context = context;
    }
    @Override
    public void securityModeResp(StateType stateType, ActionType actionType, String homeId, SecurityModeType modeType) {
        GlobalData.securityModeType = modeType;
        // Both GlobalData.securityModeType and editSecurityModeType are set to the reported mode,
        // so each holds the device's answer after this reply.
        GlobalData.editSecurityModeType = modeType;

        Bundle bundle = new Bundle();
        // Enums travel as ordinals, and receivers map them back with values()[i], so the constant
        // order of SecurityModeType and ActionType must match on both ends.
        bundle.putInt("mode", modeType.ordinal());
        bundle.putInt("action", actionType.ordinal());
        bundle.putString("homeId",homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "securityModeResp", null, bundle);
    }

    @Override
    public void securityAutoRuleResp(StateType stateType, ActionType actionType, String homeId, ArrayList<AutoRuleInfo> autoRuleInfos) {
        Bundle bundle = new Bundle();
        bundle.putString("homeId",homeId);
        bundle.putInt("action", actionType.ordinal());
        GlobalData.autoRuleInfos = autoRuleInfos;
        SoLibraryInit.sendBroadcast(context, stateType, "securityAutoRule", null, bundle);
    }

    @Override
    public void securityModeInfoResp(StateType stateType, ActionType actionType, String homeId, SecurityModeInfo modeInfo) {
        GlobalData.securityModeInfo = modeInfo;
        // The device and action lists are split out of modeInfo into their own fields, which refer
        // to the same list objects that modeInfo holds.
        GlobalData.securityDevInfos = modeInfo.mDevices;
        GlobalData.securityActions = modeInfo.mActions;

        Bundle bundle = new Bundle();
        bundle.putInt("action", actionType.ordinal());
        bundle.putString("homeId",homeId);
        SoLibraryInit.sendBroadcast(context, stateType, "securityModeInfoResp", null, bundle);
    }
}
