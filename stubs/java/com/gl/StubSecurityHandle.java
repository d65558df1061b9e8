// Stand-in for the native SDK's security handle: a home's security mode, the sensors and actions
// of each mode, and the automatic arm/disarm rules, kept by the stand-in cloud (StubCloud). Setting
// a mode runs that mode's actions. Answers are posted through the app's EventLoop.
package com.gl;

import java.util.ArrayList;

final class StubSecurityHandle extends SecurityHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(SecurityHandleObserver observer) {
        c.secObs = observer;
    }

    private static SecurityModeInfo info(StubCloud.Home h, SecurityModeType mode) {
        SecurityModeInfo i = h == null ? null : h.modeInfos.get(mode);
        return i == null ? new SecurityModeInfo(mode, new ArrayList<SecurityDevInfo>(), new ArrayList<ActionInfo>())
                : new SecurityModeInfo(mode, new ArrayList<>(i.mDevices), new ArrayList<>(i.mActions));
    }

    @Override
    public byte securityModeGetReq(final String homeId) {
        StubCloud.Home h = c.home(homeId);
        final StateType st = h == null ? StateType.FAILED : StateType.OK;
        final SecurityModeType mode = h == null ? SecurityModeType.DISARM : h.mode;
        c.post(() -> c.secObs.securityModeResp(st, ActionType.CHECK, homeId, mode));
        return 0;
    }

    @Override
    public byte securityModeSetReq(final String homeId, SecurityModeType mode) {
        StubCloud.Home h = c.home(homeId);
        final StateType st = h == null || mode == null ? StateType.FAILED : StateType.OK;
        if (st == StateType.OK) {
            h.mode = mode;
            c.record(h, "Security mode " + mode.name() + " set by " + c.user);
            c.run(homeId, h, info(h, mode).mActions);
        }
        final SecurityModeType back = h == null ? SecurityModeType.DISARM : h.mode;
        c.post(() -> c.secObs.securityModeResp(st, ActionType.SET, homeId, back));
        return 0;
    }

    @Override
    public byte securityModeInfoGetReq(final String homeId, SecurityModeType mode) {
        StubCloud.Home h = c.home(homeId);
        final StateType st = h == null ? StateType.FAILED : StateType.OK;
        final SecurityModeInfo back = info(h, mode);
        c.post(() -> c.secObs.securityModeInfoResp(st, ActionType.CHECK, homeId, back));
        return 0;
    }

    @Override
    public byte securityModeInfoSetReq(final String homeId, SecurityModeInfo info) {
        StubCloud.Home h = c.home(homeId);
        final StateType st = h == null || info == null || info.mMode == null ? StateType.FAILED : StateType.OK;
        if (st == StateType.OK) {
            h.modeInfos.put(info.mMode, new SecurityModeInfo(info.mMode, StubCloud.list(info.mDevices), StubCloud.list(info.mActions)));
        }
        final SecurityModeInfo back = info(h, info == null || info.mMode == null ? SecurityModeType.DISARM : info.mMode);
        c.post(() -> c.secObs.securityModeInfoResp(st, ActionType.SET, homeId, back));
        return 0;
    }

    @Override
    public byte securityAutoRuleGetReq(final String homeId) {
        StubCloud.Home h = c.home(homeId);
        final StateType st = h == null ? StateType.FAILED : StateType.OK;
        final ArrayList<AutoRuleInfo> back = h == null ? new ArrayList<AutoRuleInfo>() : new ArrayList<>(h.rules);
        c.post(() -> c.secObs.securityAutoRuleResp(st, ActionType.CHECK, homeId, back));
        return 0;
    }

    @Override
    public byte securityAutoRuleSetReq(final String homeId, ArrayList<AutoRuleInfo> rules) {
        StubCloud.Home h = c.home(homeId);
        final StateType st = h == null ? StateType.FAILED : StateType.OK;
        if (h != null) {
            h.rules = StubCloud.list(rules);
        }
        final ArrayList<AutoRuleInfo> back = h == null ? new ArrayList<AutoRuleInfo>() : new ArrayList<>(h.rules);
        c.post(() -> c.secObs.securityAutoRuleResp(st, ActionType.SET, homeId, back));
        return 0;
    }
}
