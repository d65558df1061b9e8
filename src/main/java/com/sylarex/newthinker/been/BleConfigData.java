package com.sylarex.newthinker.been;

/**
 * One 20-byte packet of the Bluetooth network configuration.
 */
public class BleConfigData {
    private byte[] values;

    public byte[] getValues() {
        return values;
    }

    public void setValues(byte[] values) {
        this.values = values;
    }
}
