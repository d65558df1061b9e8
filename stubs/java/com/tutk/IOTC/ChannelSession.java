// Stand-in for the TUTK IOTC SDK's ChannelSession: one started AV channel of a Camera with its
// frame queues, counters and IO-control queue (requests go to the simulated camera, which
// acknowledges each with the reply type, request type + 1, to the camera's listeners).
package com.tutk.IOTC;

import android.graphics.Bitmap;

import java.util.LinkedList;

public class ChannelSession {
    final Camera camera;
    final int channelNo;
    final int channelId;
    private final int avIndex;
    final FrameQueue VideoFrameQueue = new FrameQueue();
    final FrameQueue audioFrameQueue = new FrameQueue();
    final IOCtrlQueue avIoctrl = new IOCtrlQueue();
    int videoFrameCount, decoderIndex, decoderResult, byteCount, extraByteCount, frameCount;
    Bitmap lastFrameBitmap, snapshotBitmap;
    boolean listening, speaking;
    VideoReceiver receiver;

    ChannelSession(Camera camera, int channelNo, int avIndex) {
        this.camera = camera;
        this.channelNo = channelNo;
        this.channelId = channelNo;
        this.avIndex = avIndex;
    }

    public int getAvChannel() {
        return channelNo;
    }

    public int getDeviceId() {
        return channelNo;
    }

    public int getAvIndex() {
        return avIndex;
    }

    static class FrameQueue {
        private final LinkedList<AVFrame> frames = new LinkedList<>();

        synchronized int getCount() {
            return frames.size();
        }

        synchronized AVFrame removeHead() {
            return frames.poll();
        }

        AVFrame dequeue() {
            return removeHead();
        }

        synchronized void removeAll() {
            frames.clear();
        }
    }

    class IOCtrlQueue {
        void enqueue(int avIndex, int type, byte[] data) {
            if (avIndex == ChannelSession.this.avIndex) {
                camera.ioCtrlReply(channelNo, type + 1, data);
            }
        }
    }
}
