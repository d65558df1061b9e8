/*
 * Bridges camera callbacks onto a Handler, such as CameraHandler, which reads the same 98 code, so
 * the follow-up work runs on the handler's thread. Each callback that posts builds a Message with
 * a what code and an optional Bundle.
 */
package com.sylarex.newthinker.interfaceimp;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.CameraListener;
import com.tutk.IOTC.IRegisterIOTCListener;

public class OnCameraListener implements IRegisterIOTCListener, CameraListener {
	
    private static final int STS_RECEIVE_FRAME_DATD = 98;
    private static final int STS_CHANGE_CHANNEL_STREAMINFO = 99;
    
	/**
	 * Must be non-null, because every posting callback calls obtainMessage on it.
	 */
	private Handler handler;
	
	public OnCameraListener(Handler handler) {
		this.handler = handler;
	}
	
	/*   IRegisterIOTCListener 设备上线的监听    设置到 Camera!!!!*/
	
	@Override
	public void OnSnapshotComplete() {
		
	}

	
	@Override
	public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {
		Message msg = handler.obtainMessage();
		msg.what = STS_RECEIVE_FRAME_DATD;
        handler.sendMessage(msg);
	}
	
	@Override
	public void receiveFrameInfo(Camera camera, int avChannel, long value, int valueA, int valueB, int valueC, int valueD) {
		// Stream info is posted only when value, valueA or valueC is positive; valueB and valueD
		// are not checked.
		if (value > 0 || valueA > 0 || valueC > 0) {
			Bundle bundle = new Bundle();
			bundle.putInt("avChannel", avChannel);
			Message msg = handler.obtainMessage();
			msg.what = STS_CHANGE_CHANNEL_STREAMINFO;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void receiveSessionInfo(Camera camera, int resultCode) {
		Bundle bundle = new Bundle();
		Message msg = handler.obtainMessage();
		// The result code itself becomes msg.what, which is how CameraHandler's type 0 switch
		// receives codes such as 2 or 8.
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	@Override
	public void receiveIOCtrlData(Camera camera, int avChannel, int type, byte[] data) {
		Bundle bundle = new Bundle();
		bundle.putInt("avChannel", avChannel);
		bundle.putByteArray("data", data);
		Message msg = handler.obtainMessage();
		// The control type becomes msg.what, and the raw payload travels under the "data" key.
		msg.what = type;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}
	
	@Override
	public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
		Bundle bundle = new Bundle();
		bundle.putInt("avChannel", avChannel);
		Message msg = handler.obtainMessage();
		msg.what = resultCode;
		msg.setData(bundle);
		handler.sendMessage(msg);
	}


	@Override
	public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] data, int length, int value, byte[] info, boolean flag, int code) {

	}
	
}
