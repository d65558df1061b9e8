// Stand-in for the native SDK's scene (macro) handle: scenes of a home in the stand-in cloud
// (StubCloud); executing one runs its actions on the devices. Answers are posted through the
// app's EventLoop.
package com.gl;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

final class StubMacroHandle extends MacroHandle {
    private final StubCloud c = StubCloud.CLOUD;

    @Override
    public void init(MacroHandleObserver observer) {
        c.macroObs = observer;
    }

    private static MacroFullInfo find(StubCloud.Home h, int id) {
        for (MacroFullInfo m : h == null ? new ArrayList<MacroFullInfo>() : h.macros) {
            if (m.mMacroId == id) {
                return m;
            }
        }
        return null;
    }

    @Override
    public ArrayList<MacroInfo> macroListLoad(String homeId) {
        StubCloud.Home h = c.home(homeId);
        ArrayList<MacroFullInfo> all = h == null ? new ArrayList<MacroFullInfo>() : new ArrayList<>(h.macros);
        Collections.sort(all, new Comparator<MacroFullInfo>() {
            @Override
            public int compare(MacroFullInfo a, MacroFullInfo b) {
                return a.mOrder - b.mOrder;
            }
        });
        ArrayList<MacroInfo> out = new ArrayList<>();
        for (MacroFullInfo m : all) {
            out.add(new MacroInfo(m.mMacroId, m.mName, m.mIcon, m.mAutoOn, m.mPushOn, StubCloud.list(m.mTriggers)));
        }
        return out;
    }

    @Override
    public byte macroGetReq(final String homeId) {
        final StateType st = c.home(homeId) == null ? StateType.FAILED : StateType.OK;
        c.post(() -> c.macroObs.macroGetResp(st, homeId));
        return 0;
    }

    @Override
    public byte macroDetailReq(final String homeId, int macroId) {
        MacroFullInfo m = find(c.home(homeId), macroId);
        final StateType st = m == null ? StateType.FAILED : StateType.OK;
        final MacroFullInfo back = m == null ? null : StubCloud.copy(m);
        c.post(() -> c.macroObs.macroDetailResp(st, homeId, back));
        return 0;
    }

    @Override
    public byte macroSetReq(final String homeId, final ActionFullType action, MacroFullInfo info) {
        StubCloud.Home h = c.home(homeId);
        MacroFullInfo old = info == null ? null : find(h, info.mMacroId);
        StateType st = StateType.OK;
        MacroFullInfo stored = null;
        if (h == null || info == null || (action != ActionFullType.INSERT && old == null)) {
            st = StateType.FAILED;
        } else if (action == ActionFullType.DELETE) {
            h.macros.remove(old);
            stored = old;
        } else {
            stored = StubCloud.copy(info);
            if (action == ActionFullType.INSERT) {
                stored.mMacroId = h.nextId++;
                stored.mOrder = h.macros.size() + 1;
                h.macros.add(stored);
            } else {
                h.macros.set(h.macros.indexOf(old), stored);
            }
        }
        final StateType result = st;
        final MacroFullInfo back = stored == null ? info : StubCloud.copy(stored);
        c.post(() -> c.macroObs.macroSetResp(result, homeId, action, back));
        if (st == StateType.OK) {
            c.post(() -> c.macroObs.macroGetResp(StateType.OK, homeId));
        }
        return 0;
    }

    @Override
    public byte macroSetReqDeleteSimpleMacro(String homeId, MacroInfo info) {
        MacroFullInfo m = info == null ? null : find(c.home(homeId), info.mMacroId);
        if (m == null) {
            return 1;
        }
        return macroSetReq(homeId, ActionFullType.DELETE, m);
    }

    @Override
    public byte macroExecuteReq(final String homeId, final int macroId) {
        StubCloud.Home h = c.home(homeId);
        MacroFullInfo m = find(h, macroId);
        final StateType st = m == null ? StateType.FAILED : StateType.OK;
        if (m != null) {
            c.run(homeId, h, m.mActions);
            c.record(h, "Scene " + m.mName + " was run by " + c.user);
        }
        c.post(() -> c.macroObs.macroExecuteResp(st, homeId, macroId));
        return 0;
    }

    @Override
    public byte macroOrderReq(final String homeId, ArrayList<OrderInfo> orders) {
        StubCloud.Home h = c.home(homeId);
        for (OrderInfo o : h == null ? new ArrayList<OrderInfo>() : StubCloud.list(orders)) {
            MacroFullInfo m = find(h, o.mId);
            if (m != null) {
                m.mOrder = o.mOrder;
            }
        }
        final StateType st = h == null ? StateType.FAILED : StateType.OK;
        c.post(() -> c.macroObs.macroOrderResp(st, homeId));
        return 0;
    }
}
