// Stand-in for the native SDK's action handle: encodes/decodes the value strings of scene actions.
// The stand-in's own format (comma-separated numbers) is read back by the same stand-in when a
// scene or security mode runs (StubMacroHandle).
package com.gl;

/**
 * Each get/set pair round-trips through ints and join: a value is the fields as integers, with
 * booleans as 1/0 and enums by ordinal, in a fixed order per type. ints is lenient: missing or
 * non-numeric parts read as 0 and extra parts are dropped, and at maps an out-of-range ordinal to
 * the first constant, so any string decodes. For example, switchInfo("1,1,0,0,0,0,0,0,0") turns
 * road A on and leaves the other roads uncontrolled. The static helpers are shared with
 * StubCloud.apply.
 */
final class StubActionHandle extends ActionHandle {

    @Override
    public void init(ActionHandleObserver observer) {
    }

    static int[] ints(String value, int n) {
        int[] out = new int[n];
        String[] parts = value == null ? new String[0] : value.split(",");
        for (int i = 0; i < n && i < parts.length; i++) {
            try {
                out[i] = Integer.parseInt(parts[i].trim());
            } catch (NumberFormatException ignored) {
            }
        }
        return out;
    }

    static String join(int... v) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < v.length; i++) {
            sb.append(i == 0 ? "" : ",").append(v[i]);
        }
        return sb.toString();
    }

    static int b(boolean v) {
        return v ? 1 : 0;
    }

    static <E extends Enum<E>> E at(E[] values, int i) {
        return values[i >= 0 && i < values.length ? i : 0];
    }

    static SwitchCtrlInfo switchInfo(String value) {
        int[] v = ints(value, 9);
        SwitchCtrlInfo i = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
        i.mACtrl = v[0] == 1;
        i.mAOn = v[1] == 1;
        i.mBCtrl = v[2] == 1;
        i.mBOn = v[3] == 1;
        i.mCCtrl = v[4] == 1;
        i.mCOn = v[5] == 1;
        i.mDCtrl = v[6] == 1;
        i.mDOn = v[7] == 1;
        i.mRockBack = v[8] == 1;
        return i;
    }

    static String switchValue(SwitchCtrlInfo i) {
        return join(b(i.mACtrl), b(i.mAOn), b(i.mBCtrl), b(i.mBOn), b(i.mCCtrl), b(i.mCOn), b(i.mDCtrl), b(i.mDOn), b(i.mRockBack));
    }

    @Override
    public AcManageCtrlInfo getAcManageActionInfo(String value) {
        int[] v = ints(value, 7);
        return new AcManageCtrlInfo(at(AcManageCtrlType.values(), v[0]), v[1] == 1, (byte) v[2], at(AirConModeType.values(), v[3]),
                at(FreshModeType.values(), v[4]), at(AirConSpeedType.values(), v[5]), v[6] == 1);
    }

    @Override
    public String getAcManageActionValue(AcManageCtrlInfo i) {
        return join(i.mCtrlType.ordinal(), b(i.mPower), i.mTemperature, i.mAirConMode.ordinal(), i.mFreshMode.ordinal(),
                i.mSpeed.ordinal(), b(i.mFrostProtection));
    }

    @Override
    public AcPanelStateInfo getAcPanelActionInfo(String value) {
        int[] v = ints(value, 5);
        return new AcPanelStateInfo(v[0] == 1, v[1], v[2], (byte) v[3], (byte) v[4]);
    }

    @Override
    public String getAcPanelActionValue(AcPanelStateInfo i) {
        return join(b(i.mPower), i.mMode, i.mSpeed, i.mTemperature, i.mRoomTemperature);
    }

    static ColorBulbState bulb(String value) {
        int[] v = ints(value, 7);
        return new ColorBulbState(v[0] == 1, v[1], v[2], v[3], v[4], v[5], v[6]);
    }

    @Override
    public ColorBulbState getColorBulbActionInfo(String value) {
        return bulb(value);
    }

    @Override
    public String getColorBulbActionValue(ColorBulbState s) {
        return join(b(s.mOnOff), s.mMode, s.mWhite, s.mRed, s.mGreen, s.mBlue, s.mBrightness);
    }

    @Override
    public byte getCurtainState(String value) {
        return (byte) ints(value, 1)[0];
    }

    @Override
    public String getCurtainValueString(byte openRate) {
        return join(openRate);
    }

    static DbAcCtrlInfo dbAc(String value) {
        int[] v = ints(value, 5);
        return new DbAcCtrlInfo(v[0], (byte) v[1], (byte) v[2], (byte) v[3], (byte) v[4]);
    }

    @Override
    public DbAcCtrlInfo getDBACValue(String value) {
        return dbAc(value);
    }

    @Override
    public String getDBACValueString(DbAcCtrlInfo i) {
        return join(i.mPowerState, i.mMode, i.mTemperature, i.mSpeed, i.mDirection);
    }

    @Override
    public SwitchCtrlInfo getFeedbackSwicthActionInfo(String value) {
        return switchInfo(value);
    }

    @Override
    public String getFeedbackSwicthActionValue(SwitchCtrlInfo info) {
        return switchValue(info);
    }

    static LightSwitchState light(String value) {
        int[] v = ints(value, 3);
        return new LightSwitchState(v[0] == 1, v[1] == 1, v[2]);
    }

    @Override
    public LightSwitchState getLightSwitchActionInfo(String value) {
        return light(value);
    }

    @Override
    public String getLightSwitchActionValue(LightSwitchState s) {
        return join(b(s.mCtrlOnOff), b(s.mOnOff), s.mLight);
    }

    @Override
    public byte getRCKey(String value) {
        return (byte) ints(value, 1)[0];
    }

    @Override
    public String getRCValueString(byte key) {
        return join(key);
    }

    @Override
    public SwitchCtrlInfo getWiFiSocketActionInfo(String value) {
        return switchInfo(value);
    }

    @Override
    public String getWiFiSocketActionValue(SwitchCtrlInfo info) {
        return switchValue(info);
    }
}
