// Stand-in for the TUTK IOTC SDK's AVFrame: one received frame, and the readers of the frame-info
// header (codec id u16 LE at 0, flags at 2 with bit 0 = I-frame, online count at 4, timestamp at 12).
package com.tutk.IOTC;

public class AVFrame {
    public byte[] frmData;
    private final byte[] frmInfo = new byte[16];

    public int getFrmSize() {
        return frmData == null ? 0 : frmData.length;
    }

    public short getCodecId() {
        return parseCodecId(frmInfo);
    }

    public boolean isIFrame() {
        return parseIfIFrame(frmInfo);
    }

    public long getTimeStamp() {
        return (frmInfo[12] & 0xffL) | (frmInfo[13] & 0xffL) << 8 | (frmInfo[14] & 0xffL) << 16 | (frmInfo[15] & 0xffL) << 24;
    }

    public static short parseCodecId(byte[] info) {
        return (short) ((info[0] & 0xff) | (info[1] & 0xff) << 8);
    }

    public static boolean parseIfIFrame(byte[] info) {
        return (info[2] & 1) == 1;
    }

    public static byte parseOnlineNum(byte[] info) {
        return info[4];
    }
}
