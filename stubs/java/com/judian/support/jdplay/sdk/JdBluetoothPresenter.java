// Stand-in for the JD Play SDK's JdBluetoothPresenter: reads and sets the current speaker's
// Bluetooth name and pairing code.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager.Speaker;

public class JdBluetoothPresenter extends JdPresenter {
    private final JdBlueToothContract.View view;

    public JdBluetoothPresenter(Context context, JdBlueToothContract.View view) {
        super(context);
        this.view = view;
    }

    @Override
    void fail(int errCode, String errMsg) {
        view.onOperationFail(errCode, errMsg);
    }

    public void getBluetoothName() {
        post(new Job() {
            @Override
            void run(Speaker s) {
                view.onGetBluetoothNameSuccess(s.btName);
            }
        });
    }

    public void getBluetoothPWd() {
        post(new Job() {
            @Override
            void run(Speaker s) {
                view.onGetBluetoothPwdSuccess(s.btPwd);
            }
        });
    }

    public void setBluetoothName(final String name) {
        post(new Job() {
            @Override
            void run(Speaker s) {
                s.btName = name;
                view.onSetNameSuccess();
            }
        });
    }

    public void setBuetoothPwd(final String pwd) {
        post(new Job() {
            @Override
            void run(Speaker s) {
                s.btPwd = pwd;
                view.onSetPwdSuccess();
            }
        });
    }
}
