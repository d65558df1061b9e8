// Stand-in for the TUTK IOTC SDK's IRegisterIOTCListener: the callbacks a Camera makes to the
// listeners registered on it (session and channel states, frames, stream info, IO-control replies).
package com.tutk.IOTC;

import android.graphics.Bitmap;

public interface IRegisterIOTCListener {
    void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap);

    void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] data, int length, int frameNo,
                                       byte[] frameInfo, boolean isIFrame, int codecId);

    void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum,
                          int frameCount, int incompleteFrameCount);

    void receiveSessionInfo(Camera camera, int resultCode);

    void receiveChannelInfo(Camera camera, int avChannel, int resultCode);

    void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data);
}
