/*
 * Runs as a dedicated thread that pulls encoded video frames for one camera channel, hands them to
 * the camera's listeners and serves snapshot and recording requests. It first waits until both the
 * camera and the channel have a non-negative AV index, then requests the stream with control type
 * 511. It then loops on avRecvFrameData2, branching on the codec id read from each frame's info
 * header. Frames with id 78 or 76 are checked for sequence, forwarded encoded and decoded by
 * FFmpegDecoder only when a snapshot is due; id 79 frames are decoded straight to Bitmaps. After
 * stopRunning, it sends control type 767 and releases the decoder on a separate thread.
 */
package com.tutk.IOTC;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.android.codec.avc.FFmpegDecoder;
import com.tutk.Logger.Glog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.Buffer;
import java.nio.ByteBuffer;

// 视频接收线程
final class VideoReceiver extends Thread {
  // 通道
  private ChannelSession channel;
  // 运行状态
  private volatile boolean running = true;

  // 视频帧宽度和高度
  private int frameWidth;
  private int frameHeight;

  // 解码器句柄
  private long decoderHandle = 0;

  private long spareTimestamp = 0;

  // 输入缓冲区
  private ByteBuffer inputBuffer;

  // 编解码器ID
  private int codecId = FFmpegDecoder.CODEC_ID_H264;

  // 发送第一个I帧的标志
  private boolean sendFirstIFrame = true;
  /**
   * After an id 79 frame has been forwarded encoded, this is false until a 78 or 76 frame is
   * accepted, so listeners get the id 79 encoded bytes only once per switch.
   */
  private boolean forwardEncodedFrame = true;
  // 解码后的位图
  private Bitmap decodedBitmap;

  /**
   * Shared with other threads: ioLock, listeners, snapshot and recording flags and counters are
   * all read or written from this loop.
   */
  final Camera camera;

  public VideoReceiver(final Camera camera, ChannelSession channel) {
    this.camera = camera;
    this.channel = channel;
  }

  public final void stopRunning() {
    running = false;
  }

  @Override
  public final void run() {
    Log.i("IOTCamera", "===ThreadRecvVideo start===");

    // 释放不需要的内存
    System.gc();

    // Polls in 100 ms waits on ioLock until both AV indexes are valid or the thread is stopped; a
    // notify on ioLock ends a wait early.
    while (running && (camera.avIndex < 0 || channel.getAvIndex() < 0)) {
      try {
        synchronized (camera.ioLock) {
          camera.ioLock.wait(100);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    channel.byteCount = 0;

    // Reused receive buffers; the native call fills frameBuf and writes size, type, timestamp and
    // frame number through the one-element arrays.
    final byte[] frameBuf = new byte[4147200];
    final byte[] frameInfoBuf = new byte[24];
    final int[] frameNumBuf = new int[1];
    long receiveMillis = System.currentTimeMillis();
    final int[] frameSize = new int[1];
    final int[] frameTypeBuf = new int[1];
    final int[] frameTSBuf = new int[1];
    final int[] outWidth = new int[1];
    final int[] outHeight = new int[1];
    camera.totalReceivedFrameCount = 0;
    BitmapFactory.Options options = new BitmapFactory.Options();
    options.inJustDecodeBounds = true;
    // The sample size is computed before any image has been decoded into these options; the same
    // options then serve every id 79 decode.
    options.inSampleSize = Camera.computeSampleSize(options, -1, 819200);
    options.inJustDecodeBounds = false;
    options.inPurgeable = true;
    options.inInputShareable = true;
    options.inDither = false;
    options.inPurgeable = true;
    options.inTempStorage = new byte[16 * 1024];

    // Clears frames queued earlier and the native receive buffer, so playback starts from fresh
    // data before the stream is requested.
    channel.VideoFrameQueue.removeAll();

    if (camera.avIndex >= 0 && channel.getAvIndex() >= 0)
      AVAPIs.avClientCleanBuf(channel.getAvIndex());

    if (running && camera.avIndex >= 0 && channel.getAvIndex() >= 0) {
      channel.avIoctrl.enqueue(channel.getAvIndex(),
          511, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(channel.getDeviceId()));
    }

    int decoderInitialized = 0;
    // Starting value of the last accepted frame number; until an I-frame arrives, only a frame
    // numbered one above it passes the sequence check.
    long nFirstFrameNo = 268435455L;
    int nonSequentialFrameCount = 0;
    byte mOnlineNum = 0;
    boolean isIFrame = false;

    ByteBuffer buffer = null;
    int lostFrameCount = 0;
    while (running) {
      // 设置缓冲区大小
      if (buffer == null) {
        try {
          buffer = ByteBuffer.allocateDirect(1920 * 1080 * 4);
        } catch (OutOfMemoryError e) {
          Glog.D("MediaCodec ByteBuffer allocate", "OutOfMemoryError" + e);
          System.gc();
          try {
            sleep(1 * 1000);
          } catch (InterruptedException e1) {
            e1.printStackTrace();
          }
          continue;
        }
      }
      // Each pass removes one entry from the channel queue if there is any, and skips the pass
      // when that entry is null.
      if (channel.VideoFrameQueue.getCount() > 0) {
        if (channel.VideoFrameQueue.dequeue() == null) {
          continue;
        }
      }

      if (camera.avIndex < 0 || channel.getAvIndex() < 0)// 检查以便通道
        continue;

      // Once a second, listeners get the bitrate in kbit, e.g. 128000 bytes give 128000*8/1024 =
      // 1000. The frame and byte counts are reset, while nonSequentialFrameCount and
      // lostFrameCount are passed as running totals.
      if (System.currentTimeMillis() - receiveMillis > 1 * 1000) {
        receiveMillis = System.currentTimeMillis();
        // 更新回调显示
        for (int i = 0; i < camera.listeners.size(); i++) {
          camera.listeners.get(i).receiveFrameInfo(camera,
              channel.getDeviceId(),
              (channel.extraByteCount + channel.byteCount) * 8 / 1024,
              channel.frameCount,
              mOnlineNum,
              nonSequentialFrameCount,
              lostFrameCount);
        }
        channel.byteCount = channel.extraByteCount = channel.frameCount = 0;
      }

      // A non-negative ret is the number of frame bytes in frameBuf; negative values are error
      // codes handled in the switch below.
      int ret = AVAPIs.avRecvFrameData2(channel.getAvIndex(), frameBuf,
          frameBuf.length, frameSize, frameTypeBuf, frameInfoBuf,
          frameInfoBuf.length, frameTSBuf, frameNumBuf);

      if (ret >= 0) {
        channel.byteCount += frameSize[0];
        nonSequentialFrameCount++;
        // This local codecId hides the field of the same name, so the field is only set when the
        // decoder is created.
        short codecId = AVFrame.parseCodecId(frameInfoBuf);
        Camera.nCodecId_temp = codecId;
        mOnlineNum = AVFrame.parseOnlineNum(frameInfoBuf);
        // 如果解码器尚未初始化，则创建一个解码器
        if (decoderInitialized == 0) {
          int[] dummy = new int[1];
          int decoderResult = 0;
          try {
            synchronized (camera.ioLock) {
              this.codecId = FFmpegDecoder.CODEC_ID_H264;
              if (codecId == 76) {
                this.codecId = FFmpegDecoder.CODEC_ID_MPEG4;
              }

              decoderHandle = FFmpegDecoder.create2(1920, 1080, 16, 4, this.codecId);
              decoderResult = (int) decoderHandle;
            }
          } catch (Exception e) {
            e.printStackTrace();
          }

          // 解码器创建可能失败
          if (decoderResult == 0) {
            // On failure decoderInitialized stays 0, so creation is retried with the next frame.
            channel.decoderResult = -1;
          } else {

            channel.decoderResult = dummy[0];
            decoderInitialized = 1;
          }

          // 第一次按下快照
          camera.snapshotRequested = true;
        }

        // Id 78 frames: a frame is accepted if it is an I-frame or numbered exactly one above the
        // last accepted one. For example, with previous 10, frame 11 passes, while frame 13 and
        // everything after it is dropped until the next I-frame.
        if (codecId == 78) {
          // 检查帧序号是否连续
          if (!(AVFrame.parseIfIFrame(frameInfoBuf) || frameNumBuf[0] == nFirstFrameNo + 1)) {
            Log.i("IOTCamera", "Incorrect frame no(" + frameNumBuf[0] + "), prev:"
                    + nFirstFrameNo + " -> drop frame");
          } else {

            nFirstFrameNo = frameNumBuf[0];
            channel.frameCount++;
            camera.totalReceivedFrameCount++;
            // 更新回调显示
            for (int i = 0; i < camera.listeners.size(); i++) {
              IRegisterIOTCListener listener = camera.listeners.get(i);
              listener.receiveFrameDataForMediaCodec(camera,
                  channel.getDeviceId(),
                  frameBuf,
                  ret,
                  frameNumBuf[0],
                  frameInfoBuf,
                  AVFrame.parseIfIFrame(frameInfoBuf), codecId);
            }
            forwardEncodedFrame = true;
            camera.codec_ID_for_recording = codecId;
            // 录制
            if (camera.recording) {
              if (AVFrame.parseIfIFrame(frameInfoBuf)) {
                camera.startH264Codec();
              }

              Long curTime = System.currentTimeMillis();
              int timestamp = (int) (curTime - camera.lastRecordTimeMillis);
              if (timestamp <= 0 || timestamp > 2000
                      || camera.lastRecordTimeMillis < 0) {
                timestamp = 50;
              }
              camera.lastRecordTimeMillis = curTime;
              camera.recordVideoFrame(frameBuf, 0, ret + 0, timestamp);
            }
          }
          // 处理I-帧和手动快照
          String is_I_or_P = AVFrame.parseIfIFrame(frameInfoBuf) ? "I" : "P";
          if (is_I_or_P.equals("I")) {
            isIFrame = true;
          }
          // 当手动按下快照 &
          // 1.每I帧或2.第一次创建解码器后,请求抓拍时都可以执行以下步骤
          if (((isIFrame) && (camera.snapshotOnFrame))
                  || (camera.snapshotRequested)) {

            // The frame bytes are copied into a direct buffer because decodeToBuffer takes a
            // ByteBuffer; offset 0 and the byte count are passed explicitly.
            final byte[] patchedData = new byte[ret];
            System.arraycopy(frameBuf, 0, patchedData, 0, ret);

            inputBuffer = ByteBuffer.allocateDirect(patchedData.length);

            inputBuffer.put(patchedData);

            outWidth[0] = 0;
            outHeight[0] = 0;

            if (buffer != null) {
              FFmpegDecoder.decodeToBuffer(decoderHandle,
                      inputBuffer,
                      0,
                      patchedData.length,
                      buffer,
                      outWidth,
                      outHeight);
            } else {
              break;
            }

            frameWidth = outWidth[0];
            frameHeight = outHeight[0];

            // Zero width or height means the decoder produced no picture, so the previous bitmap
            // is kept.
            if ((frameWidth != 0) && (frameHeight != 0)) {

              Camera.view_Width = frameWidth;
              Camera.view_Height = frameHeight;

              // Bitmap创建
              System.gc();
              if (decodedBitmap != null)
                decodedBitmap.recycle();
              try {

                // copyPixelsFromBuffer reads from the buffer's current position, so the buffer is
                // rewound first. The bytes are read as RGB_565, two per pixel.
                decodedBitmap = Bitmap.createBitmap(frameWidth, frameHeight,
                        Bitmap.Config.RGB_565);

                ((Buffer) buffer).rewind();
                decodedBitmap.copyPixelsFromBuffer(buffer);
                channel.snapshotBitmap = decodedBitmap;

                // A frame-triggered snapshot is saved and reported to snapshotListener, and its
                // flags are reset. A forced first snapshot only clears snapshotRequested.
                if (!camera.snapshotRequested) {
                  if (camera.saveSnapshot(decodedBitmap))
                    camera.snapshotListener.OnSnapshotComplete();
                  camera.resetSnapshotFlags();
                } else {

                  camera.snapshotRequested = false;
                }

              } catch (OutOfMemoryError e) {
                Glog.D("snapshot create bmp", "thread: " + getName() + "OutOfMemoryError" + e);
                System.gc();
              }
            }
            isIFrame = false;
          }
        } else if (codecId == 79) {
          camera.totalReceivedFrameCount++;
          try {
            Bitmap bmp = BitmapFactory.decodeByteArray(frameBuf, 0, ret, options);

            if (bmp != null) {
              channel.frameCount++;
              Camera.nFlow_total_FPS_count++;
              Camera.nFlow_total_FPS_count_noClear++;
              camera.decodedFrameCount++;
              // 更新回调显示

              for (int i = 0; i < camera.listeners.size(); i++) {
                IRegisterIOTCListener listener = camera.listeners.get(i);
                listener.receiveFrameData(camera, channel.getDeviceId(), bmp);
                if (forwardEncodedFrame) {
                  listener.receiveFrameDataForMediaCodec(camera, channel.getDeviceId(), frameBuf, ret, frameNumBuf[0], frameInfoBuf, AVFrame.parseIfIFrame(frameInfoBuf), codecId);
                }
              }
              forwardEncodedFrame = false;


              channel.snapshotBitmap = bmp;

              Camera.view_Width = bmp.getWidth();
              Camera.view_Height = bmp.getHeight();

              // With snapshotOnFrame set, every decoded id 79 bitmap is saved at once, without
              // waiting for an I-frame.
              if (camera.snapshotOnFrame) {
                camera.lastBitmap = bmp;
                if (camera.saveSnapshot(camera.lastBitmap))
                  camera.snapshotListener.OnSnapshotComplete();
                camera.resetSnapshotFlags();
              }
            }

            Thread.sleep(32);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else if (codecId == 76) {
          // 通知设备已收到第一个I帧
          if (AVFrame.parseIfIFrame(frameInfoBuf) && sendFirstIFrame) {
            camera.sendIOCtrl(
                    channel.channelNo,
                    4098,
                    AVIOCTRLDEFs.SMsgAVIoctrlReceiveFirstIFrame.parseContent(
                            channel.channelNo, 0));
            sendFirstIFrame = false;
          }

          // 检查帧序号是否连续
          if (AVFrame.parseIfIFrame(frameInfoBuf)
                  || frameNumBuf[0] == nFirstFrameNo + 1) {
            nFirstFrameNo = frameNumBuf[0];

            channel.frameCount++;
            camera.totalReceivedFrameCount++;
            // 更新回调显示
            for (int i = 0; i < camera.listeners.size(); i++) {
              IRegisterIOTCListener listener = camera.listeners.get(i);
              listener.receiveFrameDataForMediaCodec(camera,
                      channel.getDeviceId(),
                      frameBuf,
                      ret,
                      frameNumBuf[0],
                      frameInfoBuf,
                      AVFrame.parseIfIFrame(frameInfoBuf), codecId);
            }
            forwardEncodedFrame = true;
          } else {
            Log.i("IOTCamera", "Incorrect frame no(" + frameNumBuf[0] + "), prev:"
                    + nFirstFrameNo + " -> drop frame");
          }

          //处理I-frames and on demand snapshot 处理I-帧和手动快照
          String is_I_or_P = AVFrame.parseIfIFrame(frameInfoBuf) ? "I" : "P";
          if (is_I_or_P.equals("I")) {
            isIFrame = true;
          }
          if (((isIFrame) && (camera.snapshotOnFrame))
                  || (camera.snapshotRequested)) {

            final byte[] patchedData = new byte[ret];
            System.arraycopy(frameBuf, 0, patchedData, 0, ret);
            inputBuffer = ByteBuffer.allocateDirect(patchedData.length);

            inputBuffer.put(patchedData);

            outWidth[0] = 0;
            outHeight[0] = 0;

            FFmpegDecoder.decodeToBuffer(decoderHandle,
                    inputBuffer,
                    0,
                    patchedData.length,
                    buffer,
                    outWidth,
                    outHeight);

            frameWidth = outWidth[0];
            frameHeight = outHeight[0];

            if ((frameWidth != 0) && (frameHeight != 0)) {

              Camera.view_Width = frameWidth;
              Camera.view_Height = frameHeight;

              // Bitmap创建
              System.gc();
              if (decodedBitmap != null)
                decodedBitmap.recycle();

              decodedBitmap = Bitmap.createBitmap(frameWidth, frameHeight,
                      Bitmap.Config.RGB_565);

              ((Buffer) buffer).rewind();

              decodedBitmap.copyPixelsFromBuffer(buffer);
              // This path also recycles the camera's previous lastBitmap before replacing it with
              // the new decode.
              if (camera.lastBitmap != null)
                camera.lastBitmap.recycle();
              camera.lastBitmap = decodedBitmap;
              channel.snapshotBitmap = decodedBitmap;

              if (!camera.snapshotRequested) {
                if (camera.saveSnapshot(camera.lastBitmap))
                  camera.snapshotListener.OnSnapshotComplete();
                camera.resetSnapshotFlags();
              } else {

                camera.snapshotRequested = false;
              }
            }
            isIFrame = false;
          }
        }
      } else {
        // 如果读取视频,返回错误应该暂停
        switch (ret) {
          case -20012:
            try {
              Thread.sleep(4);
            } catch (InterruptedException e) {
              e.printStackTrace();
            }
            break;

          case -20001:
            break;

          case -20003:
            nonSequentialFrameCount++;
            lostFrameCount++;
            Log.i("IOTCamera", "AV_ER_MEM_INSUFF");
            break;

          case -20014:
            Log.i("IOTCamera", "AV_ER_LOSED_THIS_FRAME");
            nonSequentialFrameCount++;
            lostFrameCount++;
            break;

          case -20013:
            break;

          default:
            try {
              Thread.sleep(4);
            } catch (Exception e) {
            }
            break;
        }
      }
    }

    // On exit, queued frames are dropped and, if the indexes are still valid, control type 767 is
    // sent for the same device.
    channel.VideoFrameQueue.removeAll();
    if (camera.avIndex >= 0 && channel.getAvIndex() >= 0)
      channel.avIoctrl.enqueue(channel.getAvIndex(), 767, AVIOCTRLDEFs.SMsgAVIoctrlAVStream.parseContent(channel.getDeviceId()));

    try {
      // Looks up a cleaner method on the frame array's class by reflection and invokes clean on
      // its result. Any lookup or invocation failure is only printed, and teardown goes on.
      Method cleaner = frameBuf.getClass().getMethod("cleaner");
      cleaner.setAccessible(true);
      try {
        Object runclean = cleaner.invoke(frameBuf);
        Method clean = runclean.getClass().getMethod("clean");
        clean.setAccessible(true);
        clean.invoke(runclean);
      } catch (IllegalArgumentException e) {
        e.printStackTrace();
      } catch (IllegalAccessException e) {
        e.printStackTrace();
      } catch (InvocationTargetException e) {
        e.printStackTrace();
      }
    } catch (NoSuchMethodException e) {
      e.printStackTrace();
    }
    // The handle is copied into the Runnable through init so that the separate thread releases the
    // value held at exit, and the receive thread does not block on the native release.
    long tmp_decoderHandle = decoderHandle;

    if (decoderHandle != -1) {
      new Thread(new Runnable() {
        private long _decoderHandle = 0;

        Runnable init(final long decoderHandle) {
          this._decoderHandle = decoderHandle;
          return this;
        }

        @Override
        public void run() {
          FFmpegDecoder.release(this._decoderHandle);
          this._decoderHandle = -1;
        }
      }.init(tmp_decoderHandle)).start();
    }

    // Reset so that any later use of this object starts by forwarding encoded frames again.
    forwardEncodedFrame = true;

    Log.i("IOTCamera", "===ThreadRecvVideo exit===");
  }
}
