// Stand-in for the TUTK IOTC SDK's Camera. No P2P network or device here: connect reaches a
// simulated camera that takes the session (session info 1 then 2 to the listeners), start opens an
// AV channel (channel info 1 then 2), startShow runs the project's VideoReceiver on it, which hands
// the camera's frames to the listeners, and sendIOCtrl requests are acknowledged to the listeners.
// A LAN search finds no cameras. Without init() a connect fails (session info 8).
package com.tutk.IOTC;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class Camera {
    static int nFlow_total_FPS_count, nFlow_total_FPS_count_noClear, view_Width, view_Height;
    static short nCodecId_temp;
    private static boolean initialized;

    final Object ioLock = new Object();
    final Object decoderLock = new Object();
    final List<IRegisterIOTCListener> listeners = new CopyOnWriteArrayList<>();
    final List<IRegisterIOTCListener> ioListeners = listeners;
    private final Map<Integer, ChannelSession> channels = new HashMap<>();
    public boolean mEnableDither = true;
    volatile int avIndex = -1;
    int decodedFrameCount, receivedFrameCount, totalReceivedFrameCount, codec_ID_for_recording;
    volatile boolean snapshotRequested, snapshotOnFrame, recording;
    long lastRecordTimeMillis = -1;
    Bitmap snapshotBitmap, lastBitmap;
    CameraListener snapshotListener;
    private String snapshotPath;
    private final ByteArrayOutputStream recorded = new ByteArrayOutputStream();
    private boolean h264Started;

    public static synchronized void init() {
        initialized = true;
    }

    public static st_LanSearchInfo[] SearchLAN() {
        return new st_LanSearchInfo[0];
    }

    static int computeSampleSize(BitmapFactory.Options options, int minSideLength, int maxNumOfPixels) {
        int size = 1;
        while (maxNumOfPixels > 0 && (long) (options.outWidth / size) * (options.outHeight / size) > maxNumOfPixels) {
            size *= 2;
        }
        return size;
    }

    public boolean registerIOTCListener(IRegisterIOTCListener listener) {
        return !listeners.contains(listener) && listeners.add(listener);
    }

    public boolean unregisterIOTCListener(IRegisterIOTCListener listener) {
        return listeners.remove(listener);
    }

    public void SetCameraListener(CameraListener listener) {
        snapshotListener = listener;
    }

    /**
     * Unlike the SDK, which connects on a thread of its own, this reports both session states to
     * the listeners on the caller's thread before it returns, and checks nothing of the uid but
     * that it is not blank.
     */
    public void connect(String uid) {
        if (avIndex >= 0) {
            return;
        }
        for (IRegisterIOTCListener l : listeners) {
            l.receiveSessionInfo(this, 1);
        }
        int state = !initialized ? 8 : uid == null || uid.trim().isEmpty() ? 4 : 2;
        if (state == 2) {
            synchronized (ioLock) {
                avIndex = 0;
                ioLock.notifyAll();
            }
        }
        for (IRegisterIOTCListener l : listeners) {
            l.receiveSessionInfo(this, state);
        }
    }

    public void disconnect() {
        Integer[] open;
        synchronized (channels) {
            open = channels.keySet().toArray(new Integer[0]);
        }
        for (Integer ch : open) {
            stop(ch);
        }
        avIndex = -1;
    }

    public boolean isSessionConnected() {
        return avIndex >= 0;
    }

    public boolean isChannelConnected(int channel) {
        synchronized (channels) {
            return avIndex >= 0 && channels.containsKey(channel);
        }
    }

    /**
     * The account and password are ignored, while the SDK uses them to log in to the device, and
     * the channel states reach the listeners on the caller's thread rather than on an SDK thread.
     */
    public void start(int channel, String account, String password) {
        if (avIndex < 0 || isChannelConnected(channel)) {
            return;
        }
        for (IRegisterIOTCListener l : listeners) {
            l.receiveChannelInfo(this, channel, 1);
        }
        synchronized (channels) {
            channels.put(channel, new ChannelSession(this, channel, AVAPIs.open()));
        }
        synchronized (ioLock) {
            ioLock.notifyAll();
        }
        for (IRegisterIOTCListener l : listeners) {
            l.receiveChannelInfo(this, channel, 2);
        }
    }

    public void stop(int channel) {
        stopShow(channel);
        ChannelSession s;
        synchronized (channels) {
            s = channels.remove(channel);
        }
        if (s != null) {
            AVAPIs.close(s.getAvIndex());
        }
    }

    private ChannelSession channel(int channel) {
        synchronized (channels) {
            return channels.get(channel);
        }
    }

    public void sendIOCtrl(int channel, int type, byte[] data) {
        ChannelSession s = channel(channel);
        if (s != null) {
            s.avIoctrl.enqueue(s.getAvIndex(), type, data);
        }
    }

    void ioCtrlReply(int channel, int type, byte[] data) {
        for (IRegisterIOTCListener l : listeners) {
            l.receiveIOCtrlData(this, channel, type, data);
        }
    }

    public void startShow(int channel, boolean receiveAudio, boolean playAudio, boolean decodeVideo) {
        ChannelSession s = channel(channel);
        if (s != null && s.receiver == null) {
            s.receiver = new VideoReceiver(this, s);
            s.receiver.start();
        }
    }

    public void stopShow(int channel) {
        ChannelSession s = channel(channel);
        if (s != null && s.receiver != null) {
            final VideoReceiver receiver = s.receiver;
            s.receiver = null;
            receiver.stopRunning();
            // A receiver stopped before its run() began would set itself running again: repeat
            // the stop until it has ended.
            new Thread() {
                @Override
                public void run() {
                    while (receiver.isAlive()) {
                        receiver.stopRunning();
                        try {
                            receiver.join(50);
                        } catch (InterruptedException e) {
                            return;
                        }
                    }
                }
            }.start();
        }
    }

    /**
     * Only a flag is set and the record argument is ignored; no audio is received or played, where
     * the SDK starts receiving and playing the device's audio.
     */
    public void startListening(int channel, boolean record) {
        ChannelSession s = channel(channel);
        if (s != null) {
            s.listening = true;
        }
    }

    public void stopListening(int channel) {
        ChannelSession s = channel(channel);
        if (s != null) {
            s.listening = false;
        }
    }

    /**
     * Only a flag is set: no microphone audio is captured or sent to the device, unlike the SDK.
     */
    public void startSpeaking(int channel) {
        ChannelSession s = channel(channel);
        if (s != null) {
            s.speaking = true;
        }
    }

    public void stopSpeaking(int channel) {
        ChannelSession s = channel(channel);
        if (s != null) {
            s.speaking = false;
        }
    }

    /** The next frame shown is saved as a JPEG at path. */
    public void setSnapshot(Context context, String path) {
        snapshotPath = path;
        snapshotOnFrame = true;
    }

    synchronized boolean saveSnapshot(Bitmap bmp) {
        String path = snapshotPath;
        snapshotPath = null;
        snapshotOnFrame = false;
        if (path == null || bmp == null || bmp.isRecycled()) {
            return false;
        }
        try (FileOutputStream out = new FileOutputStream(path)) {
            return bmp.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (Exception e) {
            return false;
        }
    }

    void resetSnapshotFlags() {
        snapshotOnFrame = false;
    }

    void finishSnapshot() {
        snapshotRequested = false;
    }

    void startH264Codec() {
        h264Started = true;
    }

    void recordVideoFrame(byte[] data, int offset, int length, int durationMs) {
        if (h264Started) {
            recorded.write(data, offset, length);
        }
    }
}
