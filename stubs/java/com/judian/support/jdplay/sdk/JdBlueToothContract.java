// Stand-in for the JD Play SDK's JdBlueToothContract: the speaker's Bluetooth name and pairing code.
package com.judian.support.jdplay.sdk;

public interface JdBlueToothContract {
    interface View {
        void onGetBluetoothNameSuccess(String name);

        void onGetBluetoothPwdSuccess(String pwd);

        void onSetNameSuccess();

        void onSetPwdSuccess();

        void onOperationFail(int errCode, String errMsg);
    }
}
