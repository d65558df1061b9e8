// Stand-in for the TUTK IOTC SDK's AVAPIs: the AV channels opened by the stand-in Camera. The
// simulated camera streams MJPEG (codec 79): twice a second a generated picture showing the time;
// between pictures a read reports "no data yet" (-20012), on a closed channel -20010.
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;

import java.io.ByteArrayOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class AVAPIs {
    private static final long FRAME_MS = 500;
    private static final Map<Integer, long[]> STREAMS = new HashMap<>(); // {next frame time, frame no}
    private static int nextIndex = 0;

    static synchronized int open() {
        STREAMS.put(nextIndex, new long[]{0, 0});
        return nextIndex++;
    }

    static synchronized void close(int avIndex) {
        STREAMS.remove(avIndex);
    }

    public static synchronized int avClientCleanBuf(int avIndex) {
        long[] s = STREAMS.get(avIndex);
        if (s == null) {
            return -20010;
        }
        // Unlike the SDK, which discards the frames buffered for the channel, this only clears the
        // next frame time, so the next read returns a new picture at once.
        s[0] = 0;
        return 0;
    }

    public static int avRecvFrameData2(int avIndex, byte[] buf, int bufSize, int[] frameSize, int[] frameType,
                                       byte[] frameInfo, int infoSize, int[] timestamp, int[] frameNo) {
        long now = System.currentTimeMillis();
        long no;
        synchronized (AVAPIs.class) {
            long[] s = STREAMS.get(avIndex);
            if (s == null) {
                return -20010;
            }
            if (now < s[0]) {
                return -20012;
            }
            s[0] = now + FRAME_MS;
            no = ++s[1];
        }
        byte[] jpeg = picture(now);
        if (jpeg.length > bufSize || infoSize < 16) {
            return -20002;
        }
        System.arraycopy(jpeg, 0, buf, 0, jpeg.length);
        java.util.Arrays.fill(frameInfo, 0, 16, (byte) 0);
        frameInfo[0] = 79;
        frameInfo[2] = 1;
        frameInfo[4] = 1;
        int ts = (int) now;
        for (int i = 0; i < 4; i++) {
            frameInfo[12 + i] = (byte) (ts >> (8 * i));
        }
        frameSize[0] = jpeg.length;
        frameType[0] = 0;
        timestamp[0] = ts;
        frameNo[0] = (int) no;
        return jpeg.length;
    }

    private static byte[] picture(long now) {
        Bitmap bmp = Bitmap.createBitmap(640, 360, Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bmp);
        canvas.drawColor(Color.DKGRAY);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        canvas.drawText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(now)), 24, 60, paint);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.JPEG, 80, out);
        bmp.recycle();
        return out.toByteArray();
    }
}
