// Stand-in for the JD Play SDK's JdDeviceDetailsPresenter: the current speaker's info, and its
// name (kept as the speaker's nickname).
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager.Speaker;

public class JdDeviceDetailsPresenter extends JdPresenter {
    private final JdDeviceDetailsContract.View view;

    public JdDeviceDetailsPresenter(Context context, JdDeviceDetailsContract.View view) {
        super(context);
        this.view = view;
    }

    @Override
    void fail(int errCode, String errMsg) {
        view.onOperationFail(errCode, errMsg);
    }

    public void getJdDeviceInfo() {
        post(new Job() {
            @Override
            void run(Speaker s) {
                view.onGetJdDeviceInfoSuccess(s.info);
            }
        });
    }

    public void setDeviceName(final String name) {
        post(new Job() {
            @Override
            void run(Speaker s) {
                s.info.setNickName(name);
                s.btName = name;
                view.onSetDeviceNameSuccess();
            }
        });
    }
}
