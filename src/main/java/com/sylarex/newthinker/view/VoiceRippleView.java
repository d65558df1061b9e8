/*
 * Records microphone audio to a 3GP file in the app's cache while recording, and animates a ripple
 * from its loudness. A posted Runnable reads the recorder's peak amplitude every sampleInterval
 * milliseconds into target. Each frame, onDraw moves level toward target by at most decayStep and
 * asks for another frame while recording, so the ripple eases instead of jumping. The Renderer
 * gets the center, the button radius, the ripple radius and the background ripple radius, and the
 * icon is drawn on top. stopRecording resets the state and also runs on detach.
 */
package com.sylarex.newthinker.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.View;

import com.sylarex.newthinker.enumdata.Rate;
import com.sylarex.newthinker.listener.RecordingListener;
import com.sylarex.newthinker.renderer.Renderer;

import java.io.File;

/**
 * A record button that records from the microphone between startRecording and stopRecording and
 * shows the loudness as a ripple drawn by its Renderer. The sample rate says how often the
 * loudness is read, the decay rate how fast the ripple follows it, and the background ratio how
 * much larger the background ripple is than the ripple.
 */
public class VoiceRippleView extends View {

    private Renderer renderer;
    private Drawable recordingDrawable;
    private Drawable idleDrawable;
    private int iconSize;
    /**
     * Milliseconds between amplitude reads: setRippleSampleRate sets 300 for LOW and 50 otherwise.
     */
    private long sampleInterval = 150;
    /**
     * The largest change of level per frame: 0.02 for LOW and 0.1 otherwise.
     */
    private float decayStep = 0.05f;
    private double backgroundRatio = 1.0;
    private RecordingListener recordingListener;
    private MediaRecorder recorder;
    private boolean recording;
    /**
     * level is the loudness shown and target the last sampled loudness, both in 0..1.
     */
    private float level;
    private float target;

    private final Runnable sampler = new Runnable() {
        @Override
        public void run() {
            if (recorder != null) {
                // getMaxAmplitude gives the peak since the last call; dividing by 32767, the
                // 16-bit maximum, and capping at 1 gives 0..1. Rescheduling stops once recorder is
                // null.
                target = Math.min(1f, recorder.getMaxAmplitude() / 32767f);
                postDelayed(this, sampleInterval);
            }
        }
    };

    public VoiceRippleView(Context context) {
        this(context, null);
    }

    public VoiceRippleView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setRippleSampleRate(Rate rate) {
        sampleInterval = rate == Rate.LOW ? 300 : 50;
    }

    public void setRippleDecayRate(Rate rate) {
        decayStep = rate == Rate.LOW ? 0.02f : 0.1f;
    }

    public void setBackgroundRippleRatio(double ratio) {
        backgroundRatio = ratio;
        invalidate();
    }

    public void setRecordingListener(RecordingListener listener) {
        recordingListener = listener;
    }

    public void setRecordDrawable(Drawable recording, Drawable idle) {
        recordingDrawable = recording;
        idleDrawable = idle;
        invalidate();
    }

    /**
     * The icon's size in dp.
     */
    public void setIconSize(int dp) {
        iconSize = (int) (dp * getResources().getDisplayMetrics().density);
        invalidate();
    }

    public void setRenderer(Renderer renderer) {
        this.renderer = renderer;
        invalidate();
    }

    public boolean isRecording() {
        return recording;
    }

    public void startRecording() {
        if (recording) {
            return;
        }
        recorder = new MediaRecorder();
        try {
            recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
            recorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
            // Every recording overwrites the same cache file.
            recorder.setOutputFile(new File(getContext().getCacheDir(), "voice_ripple.3gp").getPath());
            recorder.prepare();
            recorder.start();
        } catch (Exception e) {
            // No microphone or no permission: nothing is recorded.
            recorder.release();
            // Clearing recorder while recording stays false makes a later stopRecording do
            // nothing.
            recorder = null;
            return;
        }
        recording = true;
        post(sampler);
        invalidate();
        if (recordingListener != null) {
            recordingListener.onRecordingStarted();
        }
    }

    public void stopRecording() {
        if (!recording) {
            return;
        }
        removeCallbacks(sampler);
        try {
            // stop can throw when no valid audio was captured; the recorder is released either
            // way.
            recorder.stop();
        } catch (RuntimeException e) {
            // Stopped too soon after starting: the recording is empty.
        }
        recorder.release();
        recorder = null;
        recording = false;
        level = 0;
        target = 0;
        invalidate();
        if (recordingListener != null) {
            recordingListener.onRecordingStopped();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        stopRecording();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int cx = getWidth() / 2;
        int cy = getHeight() / 2;
        // The largest ripple radius is divided by the background ratio so that the background
        // ripple (ripple times ratio) still fits in half the smaller side; ratios below 1 count as
        // 1 here.
        float rippleMax = Math.min(cx, cy) / (float) Math.max(1.0, backgroundRatio);
        float button = rippleMax * 0.6f;
        if (recording) {
            level += Math.max(-decayStep, Math.min(decayStep, target - level));
        }
        // The ripple grows from 10% of the gap between button and maximum at silence to the whole
        // gap at full level; e.g. rippleMax 100, button 60 and level 0.5 give 60 + 40×0.55 = 82.
        float ripple = recording ? button + (rippleMax - button) * (0.1f + 0.9f * level) : button;
        if (renderer != null) {
            renderer.render(canvas, cx, cy, (int) button, (int) ripple, (int) (ripple * backgroundRatio));
        }
        Drawable icon = recording ? recordingDrawable : idleDrawable;
        if (icon != null) {
            // Without an icon size, the icon is as wide as the button radius.
            int half = (iconSize > 0 ? iconSize : (int) button) / 2;
            icon.setBounds(cx - half, cy - half, cx + half, cy + half);
            icon.draw(canvas);
        }
        if (recording) {
            // Keeps the per-frame easing going only while recording.
            postInvalidateOnAnimation();
        }
    }
}
