package com.sylarex.newthinker.addslave;

import com.sylarex.newthinker.R;

/**
 * Pairing screen for a water leak sensor; the pairing flow is the smoke sensor's.
 */
public class AddWaterLeakSensorAty extends AddSmokeSensorAty {

    @Override
    protected int getTitleRes() {
        return R.string.text_slave_type_waterleak_sensor;
    }
}
