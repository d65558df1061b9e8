// Stand-in for the JD Play SDK's JdDeviceModePresenter: the speaker's modes ("key" code, "value"
// label: Wi-Fi play or Bluetooth) with the current one, and switching between them.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager.Speaker;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class JdDeviceModePresenter extends JdPresenter {
    private static final String[][] MODES = {{"switchmode_wifi", "Wi-Fi"}, {"switchmode_bt", "Bluetooth"}};
    private final JdDeviceModeContract.View view;

    public JdDeviceModePresenter(Context context, JdDeviceModeContract.View view) {
        super(context);
        this.view = view;
    }

    @Override
    void fail(int errCode, String errMsg) {
        view.onOperationFail(errCode, errMsg);
    }

    public void getDeviceModeDatas() {
        post(new Job() {
            @Override
            void run(Speaker s) {
                List<Map<String, String>> modes = new ArrayList<>();
                for (String[] m : MODES) {
                    Map<String, String> mode = new HashMap<>();
                    mode.put("key", m[0]);
                    mode.put("value", m[1]);
                    modes.add(mode);
                }
                view.onDeviceModeDatasSuccess(modes, s.mode);
            }
        });
    }

    public void switchMode(final String modeCode) {
        post(new Job() {
            @Override
            void run(Speaker s) {
                for (String[] m : MODES) {
                    if (m[0].equals(modeCode)) {
                        s.mode = modeCode;
                        view.onSwitchModeSuccess();
                        return;
                    }
                }
                fail(-2, "unknown mode " + modeCode);
            }
        });
    }
}
