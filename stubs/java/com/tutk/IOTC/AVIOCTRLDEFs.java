// Stand-in for the TUTK IOTC SDK's AVIOCTRLDEFs: packs the IO-control request structs the app and
// the receive thread send (little-endian ints, zero padding).
package com.tutk.IOTC;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class AVIOCTRLDEFs {
    static byte[] pack(int size, int... ints) {
        ByteBuffer b = ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
        for (int v : ints) {
            b.putInt(v);
        }
        return b.array();
    }

    public static class SMsgAVIoctrlGetSupportStreamReq {
        public static byte[] parseContent() {
            return pack(4);
        }
    }

    public static class SMsgAVIoctrlDeviceInfoReq {
        public static byte[] parseContent() {
            return pack(4);
        }
    }

    public static class SMsgAVIoctrlGetAudioOutFormatReq {
        public static byte[] parseContent() {
            return pack(8);
        }
    }

    public static class SMsgAVIoctrlTimeZone {
        public static byte[] parseContent() {
            return pack(268, 268);
        }
    }

    public static class SMsgAVIoctrlSetStreamCtrlReq {
        public static byte[] parseContent(int channel, byte quality) {
            byte[] b = pack(8, channel);
            b[4] = quality;
            return b;
        }
    }

    public static class SMsgAVIoctrlAVStream {
        public static byte[] parseContent(int channel) {
            return pack(8, channel);
        }
    }

    public static class SMsgAVIoctrlReceiveFirstIFrame {
        public static byte[] parseContent(int channel, int recordType) {
            return pack(12, channel, recordType);
        }
    }
}
