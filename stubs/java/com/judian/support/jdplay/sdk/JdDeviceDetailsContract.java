// Stand-in for the JD Play SDK's JdDeviceDetailsContract: the speaker's details screen.
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdDeviceInfo;

public interface JdDeviceDetailsContract {
    interface View {
        void onGetJdDeviceInfoSuccess(JdDeviceInfo info);

        void onSetDeviceNameSuccess();

        void onOperationFail(int errCode, String errMsg);
    }
}
