// Stand-in for the JD Play SDK's JdLedCtrlPresenter: reads and sets the current speaker's LED
// brightness (0-100 %) and night mode.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager.Speaker;

public class JdLedCtrlPresenter extends JdPresenter {
    private final JdLedCtrlContract.View view;

    public JdLedCtrlPresenter(Context context, JdLedCtrlContract.View view) {
        super(context);
        this.view = view;
    }

    @Override
    void fail(int errCode, String errMsg) {
        view.onOperationFail(errCode, errMsg);
    }

    public void queryLedBrigth() {
        post(new Job() {
            @Override
            void run(Speaker s) {
                view.onLedBrigth(s.ledBright);
            }
        });
    }

    public void queryLedMode() {
        post(new Job() {
            @Override
            void run(Speaker s) {
                view.onLedNigthMode(s.ledNightMode);
            }
        });
    }

    public void setLedBrigth(final int percent) {
        post(new Job() {
            @Override
            void run(Speaker s) {
                s.ledBright = Math.max(0, Math.min(100, percent));
                view.onSetLedBrigthSuccess();
            }
        });
    }

    public void openLedNigthMode(final boolean open) {
        post(new Job() {
            @Override
            void run(Speaker s) {
                s.ledNightMode = open;
                view.onSetLedNigthModeSuccess();
            }
        });
    }
}
