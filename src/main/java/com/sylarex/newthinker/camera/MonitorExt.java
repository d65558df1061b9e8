/*
 * Keeps the latest frame bitmap of one camera channel and repaints it on request. receiveFrameData
 * stores the bitmap in the volatile frame field and calls postInvalidate, so it works off the UI
 * thread. onDraw reads that field once and draws the frame fitted or stretched, centred, then
 * zoomed about the view centre. attachCamera replaces any earlier camera, and the camera keeps
 * this view registered until deattachCamera.
 */
package com.sylarex.newthinker.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.tutk.IOTC.Camera;
import com.tutk.IOTC.IRegisterIOTCListener;

/**
 * Video view for a TUTK camera channel: once attached it listens on the camera and draws each
 * received frame, stretched to the view with setFixXY(true), otherwise fitted with its aspect
 * ratio kept. A pinch zooms up to the maximum set with setMaxZoom.
 */
public class MonitorExt extends View implements IRegisterIOTCListener {
    public boolean mEnableDither;
    /**
     * Bitmap filtering smooths the frame when it is scaled to the view.
     */
    private final Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private Camera camera;
    private int channel;
    /**
     * Only the reference is kept, so onDraw paints whatever bitmap arrived last.
     */
    private volatile Bitmap frame;
    private boolean fixXY;
    private float maxZoom = 1f;
    /**
     * Kept between 1 and maxZoom by onScale and setMaxZoom.
     */
    private float zoom = 1f;

    public MonitorExt(Context context, AttributeSet attrs) {
        super(context, attrs);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Clamped to [1, maxZoom]: with zoom 1.5, a factor of 2 and maxZoom 2 the result
                // is 2, and pinching in below 1 stays at 1.
                zoom = Math.max(1f, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                invalidate();
                return true;
            }
        });
    }

    public void attachCamera(Camera camera, int channel) {
        // Unregisters the previous camera so only one camera feeds this view.
        deattachCamera();
        this.camera = camera;
        this.channel = channel;
        camera.registerIOTCListener(this);
    }

    public void deattachCamera() {
        if (camera != null) {
            // Clearing camera makes later callbacks fail the identity check in receiveFrameData.
            camera.unregisterIOTCListener(this);
            camera = null;
        }
    }

    public void enableDither(boolean enable) {
        mEnableDither = enable;
    }

    public void setFixXY(boolean fixXY) {
        this.fixXY = fixXY;
        postInvalidate();
    }

    public void setMaxZoom(float maxZoom) {
        // Values below 1 become 1, which turns pinch zoom off; a zoom of 3 under a new maximum of
        // 2 drops to 2 and is drawn at the next repaint.
        this.maxZoom = Math.max(1f, maxZoom);
        zoom = Math.min(zoom, this.maxZoom);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        // While zoom is possible every touch is consumed, so the detector keeps getting the whole
        // gesture.
        return maxZoom > 1f || super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Read once so a frame arriving mid-draw cannot swap the bitmap.
        Bitmap bmp = frame;
        if (bmp == null || bmp.isRecycled() || bmp.getWidth() == 0 || bmp.getHeight() == 0) {
            return;
        }
        // Example: a 1280×720 frame in a 1080×600 view gives sx 0.84 and sy 0.83. Fitted, both
        // become 0.83, so the picture is about 1067×600 and sits about 7 px in from each side.
        float sx = getWidth() / (float) bmp.getWidth();
        float sy = getHeight() / (float) bmp.getHeight();
        if (!fixXY) {
            sx = sy = Math.min(sx, sy);
        }
        canvas.save();
        // This transform acts last on the drawn points, so it magnifies the centred picture around
        // the middle of the view.
        canvas.scale(zoom, zoom, getWidth() / 2f, getHeight() / 2f);
        canvas.translate((getWidth() - bmp.getWidth() * sx) / 2, (getHeight() - bmp.getHeight() * sy) / 2);
        canvas.scale(sx, sy);
        paint.setDither(mEnableDither);
        canvas.drawBitmap(bmp, 0, 0, paint);
        canvas.restore();
    }

    @Override
    public void receiveFrameData(Camera camera, int avChannel, Bitmap bitmap) {
        // Frames from other cameras or channels, and null bitmaps, are ignored, so the last frame
        // stays on screen.
        if (camera == this.camera && avChannel == channel && bitmap != null) {
            frame = bitmap;
            postInvalidate();
        }
    }

    @Override
    public void receiveFrameDataForMediaCodec(Camera camera, int avChannel, byte[] data, int length, int frameNo,
                                              byte[] frameInfo, boolean isIFrame, int codecId) {
    }

    @Override
    public void receiveFrameInfo(Camera camera, int avChannel, long bitRate, int frameRate, int onlineNum,
                                 int frameCount, int incompleteFrameCount) {
    }

    @Override
    public void receiveSessionInfo(Camera camera, int resultCode) {
    }

    @Override
    public void receiveChannelInfo(Camera camera, int avChannel, int resultCode) {
    }

    @Override
    public void receiveIOCtrlData(Camera camera, int avChannel, int avIOCtrlMsgType, byte[] data) {
    }
}
