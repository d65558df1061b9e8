package com.sylarex.newthinker.been;

import struct.ArrayLengthMarker;
import struct.StructClass;
import struct.StructField;

/**
 * The IR send frame handed to the hub (packed with JavaStruct, big-endian): target device, password,
 * study type, control byte (carrier type, high bit the flag), code length and code bytes.
 */
@StructClass
public class GLRSendCode {
    @StructField(order = 0)
    public byte devId;
    @StructField(order = 1)
    public int passwd;
    @StructField(order = 2)
    public byte studyType;
    @StructField(order = 3)
    public byte control;
    @StructField(order = 4)
    @ArrayLengthMarker(fieldName = "code")
    public short codeLength;
    @StructField(order = 5)
    public byte[] code;

    public GLRSendCode(byte[] code) {
        this.code = code;
    }

    public void setControl(boolean flag, byte carrier) {
        control = (byte) ((flag ? 0x80 : 0) | (carrier & 0x7f));
    }
}
