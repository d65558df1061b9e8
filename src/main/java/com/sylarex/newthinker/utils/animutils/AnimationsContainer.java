/*
 * Plays a frame animation by showing one drawable resource at a time in an ImageView. The
 * container reads the frame ids from a typed array resource once. Each FramesSequenceAnimation it
 * creates shares that id array and steps through it with a main-thread Handler, holding the
 * ImageView only through a SoftReference. start begins the loop; a window detach pauses it, and a
 * later attach resumes it from the same frame.
 */
package com.sylarex.newthinker.utils.animutils;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.start.CrashApplication;

import java.lang.ref.SoftReference;

/**
 * Frame-by-frame animation from an array of drawables, shown one at a time in an ImageView
 * (lighter than an AnimationDrawable, which decodes all frames at once).
 */
public class AnimationsContainer {

    private final int[] frames;
    private final int fps;

    private AnimationsContainer(int resId, int fps) {
        // Entries that are not resource references read as 0 through getResourceId's default.
        TypedArray array = CrashApplication.getInstance().getResources().obtainTypedArray(resId);
        frames = new int[array.length()];
        for (int i = 0; i < frames.length; i++) {
            frames[i] = array.getResourceId(i, 0);
        }
        // recycle comes after all reads, since the TypedArray may not be used once returned.
        array.recycle();
        this.fps = fps;
    }

    public static AnimationsContainer getInstance(int resId, int fps) {
        return new AnimationsContainer(resId, fps);
    }

    public FramesSequenceAnimation createProgressDialogAnim(ImageView imageView) {
        return new FramesSequenceAnimation(imageView, frames, fps);
    }

    /**
     * Loops over the frames until the view's activity finishes, or the view is gone or detached from its window.
     */
    public class FramesSequenceAnimation {
        private final SoftReference<ImageView> mSoftReferenceImageView;
        private final int[] mFrames;
        private final int mDelayMillis;
        private final Handler mHandler = new Handler(Looper.getMainLooper());
        private int mIndex = -1;
        private boolean mIsRunning;
        private boolean mStoppedByDetach;

        FramesSequenceAnimation(ImageView imageView, int[] frames, int fps) {
            mSoftReferenceImageView = new SoftReference<>(imageView);
            mFrames = frames;
            // fps 25 gives a 40 ms delay per frame; fps 0 or less is clamped to 1, giving 1000 ms.
            mDelayMillis = 1000 / Math.max(fps, 1);
            if (frames.length > 0) {
                // The first frame is shown at once, before start, so the view is not empty while
                // it waits.
                imageView.setImageResource(frames[0]);
            }
            imageView.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
                @Override
                public void onViewAttachedToWindow(View v) {
                    // Only resumes a loop that the detach handler paused, not one that was never
                    // started.
                    if (mStoppedByDetach) {
                        mStoppedByDetach = false;
                        start();
                    }
                }

                @Override
                public void onViewDetachedFromWindow(View v) {
                    if (mIsRunning) {
                        // Clearing all messages cancels the pending frame Runnable. mIndex is
                        // kept, so a resume continues with the next frame.
                        mHandler.removeCallbacksAndMessages(null);
                        mIsRunning = false;
                        mStoppedByDetach = true;
                    }
                }
            });
        }

        public synchronized void start() {
            // Without the running check, a second start would post a second loop and double the
            // speed; with no frames the modulo below would divide by zero.
            if (mIsRunning || mFrames.length == 0) {
                return;
            }
            mIsRunning = true;
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    ImageView imageView = mSoftReferenceImageView.get();
                    // The loop ends for good when the view was collected or its Activity is
                    // finishing. No detach flag is set then, so re-attaching does not restart it.
                    if (imageView == null || isFinishing(imageView.getContext())) {
                        mIsRunning = false;
                        return;
                    }
                    // The index wraps: with 10 frames it goes 0, 1, ... 9, 0, and from the initial
                    // -1 the first tick shows frame 0.
                    mIndex = (mIndex + 1) % mFrames.length;
                    imageView.setImageResource(mFrames[mIndex]);
                    mHandler.postDelayed(this, mDelayMillis);
                }
            });
        }

        private boolean isFinishing(Context context) {
            return context instanceof Activity && ((Activity) context).isFinishing();
        }
    }
}
