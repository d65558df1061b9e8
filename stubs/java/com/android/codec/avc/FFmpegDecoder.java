// Stand-in for the native FFmpegDecoder (com.android.codec.avc): decoders are created and released
// as handles, but no H.264/MPEG4 decoder exists here, so a decode yields no picture (size 0 x 0).
package com.android.codec.avc;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.Map;

public class FFmpegDecoder {
    public static final int CODEC_ID_MPEG4 = 13;
    public static final int CODEC_ID_H264 = 28;
    private static final Map<Long, Integer> DECODERS = new HashMap<>();
    private static long nextHandle = 1;

    public static synchronized long create2(int maxWidth, int maxHeight, int bitsPerPixel, int threads, int codecId) {
        long handle = nextHandle++;
        DECODERS.put(handle, codecId);
        return handle;
    }

    public static synchronized int decodeToBuffer(long handle, ByteBuffer in, int offset, int length, ByteBuffer out,
                                                  int[] width, int[] height) {
        width[0] = 0;
        height[0] = 0;
        return DECODERS.containsKey(handle) ? 0 : -1;
    }

    public static synchronized void release(long handle) {
        DECODERS.remove(handle);
    }
}
