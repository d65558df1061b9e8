// Stand-in for the JD Play SDK's JdLedCtrlContract: the speaker's LED brightness and night mode.
package com.judian.support.jdplay.sdk;

public interface JdLedCtrlContract {
    interface View {
        void onLedBrigth(int percent);

        void onLedNigthMode(boolean open);

        void onSetLedBrigthSuccess();

        void onSetLedNigthModeSuccess();

        void onOperationFail(int errCode, String errMsg);
    }
}
