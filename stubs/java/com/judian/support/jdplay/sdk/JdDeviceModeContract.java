// Stand-in for the JD Play SDK's JdDeviceModeContract: the speaker's input modes.
package com.judian.support.jdplay.sdk;

import java.util.List;
import java.util.Map;

public interface JdDeviceModeContract {
    interface View {
        void onDeviceModeDatasSuccess(List<Map<String, String>> modes, String modeCode);

        void onSwitchModeSuccess();

        void onOperationFail(int errCode, String errMsg);
    }
}
