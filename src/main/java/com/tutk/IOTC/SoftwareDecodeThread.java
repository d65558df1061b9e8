/*
 * Decodes one channel's video frames on a dedicated thread until stopDecoding clears the volatile
 * running flag. Each pass takes an AVFrame from the channel's VideoFrameQueue and may drop it when
 * playback runs late. H.264 or MPEG4 frames are decoded through an FFmpegDecoder handle into a
 * direct buffer, which is copied into an RGB_565 Bitmap; MJPEG frames are decoded straight to a
 * Bitmap. The thread then sleeps to keep frame timestamps in step with wall time. Each Bitmap goes
 * to every camera io listener, to a pending snapshot and to channel.lastFrameBitmap. On exit the
 * decoder is released on another thread and the output buffer's native memory is freed.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.codec.avc.FFmpegDecoder;
import com.tutk.Logger.Glog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;

final class SoftwareDecodeThread extends Thread {
    /**
     * When true, frames are skipped once avTime_Late goes past 2000 ms.
     */
    private boolean dropLateFrames = false;
    private int decoderCodecId;
    private ChannelSession channel;
    final Camera camera;
    /**
     * Volatile so that a stop request made from another thread is seen at the next loop check.
     */
    private volatile boolean running = true;

    public SoftwareDecodeThread(Camera camera, ChannelSession channel, boolean dropLateFrames) {
        super();

        this.camera = camera;
        this.channel = channel;
        this.dropLateFrames = dropLateFrames;
    }

    public final void stopDecoding() {
        this.running = false;
    }

    @Override
    public final void run() {
        System.gc();
        this.camera.decodedFrameCount = 0;
        // Reused input buffer for H.264 and MPEG4 frames; frames whose data is larger than its
        // 524288 bytes are dropped, not decoded.
        ByteBuffer decoderInputSlice = ByteBuffer.allocateDirect(524288);
        // These one-element arrays act as out-parameters that FFmpegDecoder.decodeToBuffer fills
        // with the picture size.
        int[] frameWidth = new int[1];
        int[] frameHeight = new int[1];
        int[] pixelStride = new int[1];
        this.channel.videoFrameCount = 0;

        System.gc();
        ByteBuffer decoderOutputBuffer = null;
        Bitmap decoderOutputImg = null;
        long decoderHandle = -1;
        // avTime_Late is how many ms playback is behind the frame timestamps. The pacing step sets
        // it, and each dropped frame reduces it by its timestamp gap.
        long avTime_Late = 0;
        long avTime_LastFrame = 0;
        // avTime_Base and tmTime_Base pair a frame timestamp with the wall-clock time it was
        // shown; 0 means not yet set.
        long avTime_Base = 0;
        long tmTime_Base = 0;
        long tmTime_Sources = 0;
        long tmTime_LastCountReset = 0;
        // Despite its name, this becomes true once a non-null Bitmap has been delivered, and the
        // next I-frame then recycles that Bitmap.
        boolean isIFrame = false;
        // After a drop, withinLimit keeps dropping frames until a frame is decoded and delivered.
        boolean withinLimit = false;
        // Stays false until create2 returns a usable handle, so a failed create is retried on the
        // next H.264 or MPEG4 frame.
        boolean v2LibraryInitialized = false;
        // decode until stopDecoding() is called
        while ((this.running)) {
            // The output buffer is allocated lazily, at 1920*1080*2 bytes, which is two bytes per
            // pixel for RGB_565 at that size. On OutOfMemoryError the thread collects garbage and
            // tries again on the next pass while running.
            if (decoderOutputBuffer == null) {
                try {
                    decoderOutputBuffer = ByteBuffer.allocateDirect(1920 * 1080 * 2);
                } catch (OutOfMemoryError e) {
                    Glog.D("decodeOutputBuffer allocateDirect", "decodeOutputBuffer OutOfMemoryError" + e);
                    System.gc();
                    continue;
                }
            }

            if (channel.VideoFrameQueue.getCount() <= 0) {
                // ===========================================
                // wait for video frame queue
                // ===========================================
                try {
                    // Polls the queue every 4 ms; an interrupt only prints a trace and does not
                    // end the thread.
                    Thread.sleep(4);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }

            AVFrame frame = null;
            // ===========================================
            // get video frame queue
            // ===========================================
            frame = channel.VideoFrameQueue.removeHead();
            if (frame == null) {
                continue;
            }

            int videoFrameSize = frame.getFrmSize();
            short codecID = frame.getCodecId();

            // GC management for MJPEG (codec 79) when decoding falls behind
            if (codecID == 79) {
                if (avTime_Late > 1000) {
                    System.gc();
                }
            }
            if (dropLateFrames) {
                // Example: with avTime_Late at 2500, the last frame at timestamp 10000 and this
                // P-frame at 10040, the gap of 40 is subtracted to give 2460. The frame is skipped
                // and withinLimit is set, so the P-frames that follow are dropped too.
                if (!frame.isIFrame() && avTime_Late > 2000) {
                    tmTime_Sources = (frame.getTimeStamp() - avTime_LastFrame);
                    Glog.I("IOTCamera", "case 1. low decode performance, drop " + (frame.isIFrame() ? "I" : "P") + " frame, skip time: " + (frame.getTimeStamp() - avTime_LastFrame) + ", total skip: " + tmTime_Sources);
                    avTime_LastFrame = frame.getTimeStamp();
                    avTime_Late -= tmTime_Sources;
                    withinLimit = true;
                    continue;
                } else if (frame.getCodecId() == 79 && avTime_Late > 2000) {
                    tmTime_Sources = (frame.getTimeStamp() - avTime_LastFrame);
                    Glog.I("IOTCamera", "case 1. low decode performance, drop " + (frame.isIFrame() ? "I" : "P") + " frame, skip time: " + (frame.getTimeStamp() - avTime_LastFrame) + ", total skip: " + tmTime_Sources);
                    avTime_LastFrame = frame.getTimeStamp();
                    avTime_Late -= tmTime_Sources;
                    withinLimit = true;
                    continue;
                }
                // MJPEG has no P-frames to wait through, so its drop mode ends once lateness is
                // back to 1000 ms or less.
                if (frame.getCodecId() == 79 && avTime_Late <= 1000) {
                    withinLimit = false;
                }
                // In drop mode every non-I frame and every MJPEG frame is skipped. An H.264 or
                // MPEG4 I-frame passes and is decoded, and the withinLimit reset after decoding
                // ends drop mode.
                if (!frame.isIFrame() && withinLimit || frame.getCodecId() == 79 && withinLimit) {
                    tmTime_Sources = (frame.getTimeStamp() - avTime_LastFrame);
                    Glog.I("IOTCamera", "case 2. low decode performance, drop " + (frame.isIFrame() ? "I" : "P") + " frame, skip time: " + (frame.getTimeStamp() - avTime_LastFrame) + ", total skip: " + tmTime_Sources);
                    avTime_LastFrame = frame.getTimeStamp();
                    avTime_Late -= tmTime_Sources;
                    continue;
                }
            }
            // ===========================================
            // decode video frame
            // ===========================================
            if (videoFrameSize > 0) {
                pixelStride[0] = 0;
                frameWidth[0] = 0;
                frameHeight[0] = 0;
                Glog.I("IOTCamera", "decode frame: " + (frame.isIFrame() ? "I" : "P"));
                // decode process: 78 is H.264, 76 is MPEG4, 79 is MJPEG
                if (frame.getCodecId() == 78 ||
                        frame.getCodecId() == 76) {
                    // The first H.264 or MPEG4 frame fixes the codec, and later frames reuse the
                    // same handle.
                    if (!v2LibraryInitialized) {
                        decoderCodecId = FFmpegDecoder.CODEC_ID_H264;
                        if (frame.getCodecId() == 76) {
                            decoderCodecId = FFmpegDecoder.CODEC_ID_MPEG4;
                        }

                        try {
                            // Creation is serialized with other code that holds
                            // camera.decoderLock.
                            synchronized (this.camera.decoderLock) {
                                decoderHandle = FFmpegDecoder.create2(1920, 1080, 16, 4, decoderCodecId);
                            }
                        } catch (Exception localException) {
                            localException.printStackTrace();
                        }

                        // Both 0 and -1 count as failure, and decoderIndex -1 makes the decode
                        // step below skip the frame.
                        if (decoderHandle == 0 || decoderHandle == -1) {

                            channel.decoderIndex = -1;
                            Glog.E("IOTCamera", "InitDecoderV2 failed! ErrCode:" + decoderHandle + "L");
                        } else {
                            channel.decoderIndex = 0;
                            Glog.D("MultiView", "[" + channel.channelId + "] InitDecoderV2 idx:" + channel.decoderIndex + " retVal:" + decoderHandle + "L");
                            v2LibraryInitialized = true;
                        }
                    }
                    if (channel.decoderIndex >=0) {
                        // Null and size are checked first, because put would throw
                        // BufferOverflowException for data larger than the buffer.
                        if (frame.frmData == null || frame.frmData.length > decoderInputSlice.capacity()) {
                            Glog.E("IOTCamera", "drop frame, size exceeds decoder input buffer: " + (frame.frmData == null ? 0 : frame.frmData.length));
                            withinLimit = false;
                            continue;
                        }
                        // decode i/p frame into the output buffer
                        decoderInputSlice.clear();
                        decoderInputSlice.put(frame.frmData);
                        // Decodes from offset 0 over the frame's length and writes the picture
                        // width and height into the out-arrays.
                        FFmpegDecoder.decodeToBuffer(decoderHandle, decoderInputSlice, 0, frame.frmData.length, decoderOutputBuffer, frameWidth, frameHeight);
                    }
                } else if (frame.getCodecId() == 79) {
                    // load the jpeg frame data as a picture
                    decoderOutputImg = BitmapFactory.decodeByteArray(frame.frmData, 0, videoFrameSize);
                    // A JPEG that BitmapFactory cannot decode is skipped, which also clears drop
                    // mode.
                    if (decoderOutputImg == null) {
                        withinLimit = false;
                        continue;
                    }
                    try {
                        Thread.sleep(32);
                    } catch (InterruptedException e1) {
                        e1.printStackTrace();
                    }
                }

                if (frame.getCodecId() == 78 || frame.getCodecId() == 76) {
                    // pixelStride here holds the decoded byte count, width*height*2; for example,
                    // 640x480 gives 614400. It is zero when no size was reported, including when
                    // there is no decoder, so the check below skips delivery.
                    pixelStride[0] = frameWidth[0] * frameHeight[0] * 2;
                }
                // MJPEG frames always pass this check because their Bitmap is already built.
                if (pixelStride[0] > 0 && frameWidth[0] > 0 && frameHeight[0] > 0 || frame.getCodecId() == 79) {
                    int resizeWidth = frameWidth[0];
                    int resizeHeight = frameHeight[0];
                    if (frame.isIFrame()) {
                        // Recycles the Bitmap delivered before this I-frame, and a recycled Bitmap
                        // can no longer be drawn.
                        if (decoderOutputImg != null && !decoderOutputImg.isRecycled() && isIFrame) {
                            decoderOutputImg.recycle();
                            System.gc();
                            decoderOutputImg = null;
                            isIFrame = false;
                        }
                    }
                    // With dithering on, H.264 frames get a fresh RGB_565 Bitmap of the decoded
                    // size, made inside an OutOfMemoryError guard.
                    if (this.camera.mEnableDither && frame.getCodecId() != 76) {
                        if (frame.getCodecId() != 79) {
                            System.gc();
                            try {
                                BitmapFactory.Options opts = new BitmapFactory.Options();
                                opts.inPurgeable = true;
                                try {
                                    BitmapFactory.Options.class.getField("inNativeAlloc").setBoolean(opts, true);
                                } catch (IllegalArgumentException e) {
                                    e.printStackTrace();
                                } catch (SecurityException e) {
                                    e.printStackTrace();
                                } catch (IllegalAccessException e) {
                                    e.printStackTrace();
                                } catch (NoSuchFieldException e) {
                                    e.printStackTrace();
                                }
                                decoderOutputImg = Bitmap.createBitmap((resizeWidth), (resizeHeight), Bitmap.Config.RGB_565);
                            } catch (OutOfMemoryError e) {
                                Glog.D("createBitmap 264", "OutOfMemoryError" + e);
                                System.gc();
                            }
                        }
                    } else if (frame.getCodecId() != 79) {
                        // Otherwise the previous Bitmap is recycled before a new one of the
                        // decoded size is made.
                        if (decoderOutputImg != null) {
                            decoderOutputImg.recycle();
                        }
                        try {
                            decoderOutputImg = Bitmap.createBitmap((resizeWidth), (resizeHeight), Bitmap.Config.RGB_565);
                        } catch (OutOfMemoryError e) {
                            Glog.D("createBitmap MPEG4", "OutOfMemoryError" + e);
                            System.gc();
                        }
                    }
                    if (frame.getCodecId() != 79) {
                        if (decoderOutputImg != null && !decoderOutputImg.isRecycled() && decoderOutputBuffer != null) {
                            // rewind moves the position to zero so that copyPixelsFromBuffer reads
                            // from the first decoded byte.
                            decoderOutputBuffer.rewind();
                            decoderOutputImg.copyPixelsFromBuffer(decoderOutputBuffer);
                        }
                    }
                    /******************
                     *  frame rate control on video playing
                     */
                    if (frame != null && avTime_Base != 0 && tmTime_Base != 0) {
                        tmTime_Sources = System.currentTimeMillis();

                        // Example: with tmTime_Base 5000, avTime_Base 100000, a timestamp of
                        // 100500 and now at 5400, the remainder is 100, so the thread sleeps 100
                        // ms and lateness is -100. At now 5700 the remainder is -200, lateness
                        // becomes 200 and there is no sleep.
                        long tmTime_Remainder = (tmTime_Base + (frame.getTimeStamp() - avTime_Base)) - tmTime_Sources;
                        avTime_Late = tmTime_Remainder * -1;
                        if (tmTime_Remainder >= 0) {
                            // A timestamp jump of more than 1000 ms from the last frame rebases
                            // the timing on this frame, and a remainder over 1000 is then cut to
                            // 33 ms.
                            if ((frame.getTimeStamp() - avTime_LastFrame) > 1000) {
                                avTime_Base = frame.getTimeStamp();
                                tmTime_Base = tmTime_Sources;
                                Log.i("IOTCamera", "RESET base timestamp");
                                if (tmTime_Remainder > 1000)
                                    tmTime_Remainder = 33;
                            }
                            if (tmTime_Remainder > 1000)
                                tmTime_Remainder = 1000;

                            try {
                                Thread.sleep(tmTime_Remainder);
                            } catch (Exception e) {
                            }
                        }
                        avTime_LastFrame = frame.getTimeStamp();
                    }
                    // use time stamp of the first video frame as base
                    if (avTime_Base == 0 || tmTime_Base == 0) {
                        avTime_Base = avTime_LastFrame = frame.getTimeStamp();
                        tmTime_Base = System.currentTimeMillis();
                    }
                    channel.videoFrameCount++;
                    Camera.nFlow_total_FPS_count++;
                    Camera.nFlow_total_FPS_count_noClear++;
                    this.camera.decodedFrameCount++;
                    // Holds the ioListeners lock during delivery, and each listener runs on this
                    // decode thread.
                    synchronized (this.camera.ioListeners) {
                        for (int i = 0; i < this.camera.ioListeners.size(); i++) {
                            (this.camera.ioListeners.get(i)).receiveFrameData(this.camera, this.channel.getAvChannel(), decoderOutputImg);
                        }
                    }
                    if (decoderOutputImg != null) {
                        isIFrame = true;
                    }
                    // OnSnapshotListener
                    if (this.camera.snapshotRequested) {
                        this.camera.snapshotBitmap = decoderOutputImg;
                        if (this.camera.saveSnapshot(this.camera.snapshotBitmap)) {
                            this.camera.snapshotListener.OnSnapshotComplete();
                        }
                        this.camera.finishSnapshot();
                    }
                    channel.lastFrameBitmap = decoderOutputImg;

                    // reset the frame counters once a minute
                    tmTime_Sources = System.currentTimeMillis();
                    // Resets the decoded and received counts after more than 60000 ms. Because the
                    // reset time starts at 0, the first delivered frame also triggers a reset.
                    if (tmTime_Sources - tmTime_LastCountReset > 60000) {
                        this.camera.decodedFrameCount = 0;
                        this.camera.receivedFrameCount = 0;
                        tmTime_LastCountReset = tmTime_Sources;
                    }
                }
                withinLimit = false;
            }
            if (frame != null) {
                // Drops the reference to the frame payload once the frame is handled.
                frame.frmData = null;
            }
        }

        if (decoderHandle != -1) {
            // The handle is released by DecoderReleaseTask on a new thread, so run finishes
            // without waiting for it.
            new Thread(new DecoderReleaseTask(this, decoderHandle)).start();
        }
        try {
            // Frees the direct output buffer's native memory now by calling its cleaner through
            // reflection. A runtime without a cleaner method raises NoSuchMethodException, and a
            // buffer that was never allocated raises NullPointerException; both are only logged.
            Method localMethod2 = decoderOutputBuffer.getClass().getMethod("cleaner");
            localMethod2.setAccessible(true);
            try {
                Object localObject1 = localMethod2.invoke(decoderOutputBuffer);
                Method localMethod3 = localObject1.getClass().getMethod("clean");
                localMethod3.setAccessible(true);
                localMethod3.invoke(localObject1);
            } catch (IllegalArgumentException localIllegalArgumentException) {
                localIllegalArgumentException.printStackTrace();
            } catch (IllegalAccessException localIllegalAccessException) {
                localIllegalAccessException.printStackTrace();
            } catch (InvocationTargetException localInvocationTargetException) {
                localInvocationTargetException.printStackTrace();
            }
        } catch (NoSuchMethodException localNoSuchMethodException) {
            localNoSuchMethodException.printStackTrace();
        } catch (NullPointerException localNullPointerException) {
            localNullPointerException.printStackTrace();
        }
        // The last snapshot Bitmap is recycled and cleared on exit.
        if (this.camera.snapshotBitmap != null) {
            this.camera.snapshotBitmap.recycle();
            this.camera.snapshotBitmap = null;
        }
        Log.i("IOTCamera", "===ThreadSoftwareDecodeVideo exit===");
    }
}
