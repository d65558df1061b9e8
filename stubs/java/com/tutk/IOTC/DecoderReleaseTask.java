// Stand-in for the TUTK IOTC SDK's DecoderReleaseTask: releases a decode thread's decoder handle.
package com.tutk.IOTC;

import com.android.codec.avc.FFmpegDecoder;

class DecoderReleaseTask implements Runnable {
    private final SoftwareDecodeThread thread;
    private final long handle;

    DecoderReleaseTask(SoftwareDecodeThread thread, long handle) {
        this.thread = thread;
        this.handle = handle;
    }

    @Override
    public void run() {
        synchronized (thread.camera.decoderLock) {
            FFmpegDecoder.release(handle);
        }
    }
}
