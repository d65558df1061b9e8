// Stand-in for the native SDK's condition handle: encodes/decodes the value strings of scene
// conditions in the stand-in's own format (comma-separated numbers, see StubActionHandle).
package com.gl;

import static com.gl.StubActionHandle.b;
import static com.gl.StubActionHandle.ints;
import static com.gl.StubActionHandle.join;

final class StubConditionHandle extends ConditionHandle {

    @Override
    public void init(ConditionHandleObserver observer) {
    }

    @Override
    public boolean getDoorMotionState(String value) {
        return ints(value, 1)[0] == 1;
    }

    @Override
    public String getDoorMotionValueString(boolean on) {
        return join(b(on));
    }

    @Override
    public SwitchCtrlInfo getFBSwicthConditionInfo(String value) {
        return StubActionHandle.switchInfo(value);
    }

    @Override
    public String getFBSwicthConditionValue(SwitchCtrlInfo info) {
        return StubActionHandle.switchValue(info);
    }

    @Override
    public boolean getLocationEvent(String value) {
        return ints(value, 2)[1] == 1;
    }

    @Override
    public byte getLocationType(String value) {
        return (byte) ints(value, 2)[0];
    }

    @Override
    public String getLocationValueString(byte type, boolean enter) {
        return join(type, b(enter));
    }

    @Override
    public byte getMacroBoradRoad(String value) {
        return (byte) ints(value, 1)[0];
    }

    @Override
    public String getMacroBoradValueString(byte road) {
        return join(road);
    }

    @Override
    public boolean getTempHumBigger(String value) {
        return ints(value, 2)[1] == 1;
    }

    @Override
    public byte getTempHumValue(String value) {
        return (byte) ints(value, 2)[0];
    }

    @Override
    public String getTempHumValueString(byte value, boolean bigger) {
        return join(value, b(bigger));
    }

    @Override
    public PlugConditionInfo getWiFiSocketConditionInfo(String value) {
        int[] v = ints(value, 2);
        String rest = value == null || value.split(",", 3).length < 3 ? "" : value.split(",", 3)[2];
        return new PlugConditionInfo(v[0] == 1, v[1] == 1, StubActionHandle.switchInfo(rest));
    }

    @Override
    public String getWiFiSocketConditionValue(PlugConditionInfo info) {
        return join(b(info.mIsPowerMode), b(info.mIsPowerStart)) + "," + StubActionHandle.switchValue(info.mSwitchCtrlInfo);
    }
}
