/*
 * Edits a doorbell's ring volume with a slider. The starting value comes from extra "ring_vol",
 * and the label follows every move. Only the value at release is sent, through TOCO_SetConfig on
 * the handle the caller passed in. Every exit through finish returns RESULT_OK, whether or not a
 * value was sent.
 */
package com.ixretro.ui;

import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.smarthomeplus.home.R;
import com.ixretro.playlibrary.TOCOPlayer;

/**
 * Sets the ring volume ("ring_vol") of the doorbell behind "mPlayerHandler". The value is sent
 * when the slider is released; the caller re-reads the configs on RESULT_OK.
 */
public class RingVolumeSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "RingVolumeSetActivity";
    private TextView progressTv;
    private int mPlayerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_ring_vol_set);
        // The handle belongs to the caller and is neither created nor destroyed here; it is 0 if
        // the extra is missing.
        mPlayerHandler = getIntent().getIntExtra("mPlayerHandler", 0);
        initView();
    }

    @Override
    public void initView() {
        progressTv = findViewById(R.id.ring_vol_progress);
        SeekBar seekBar = findViewById(R.id.ring_vol_seek);
        seekBar.setOnSeekBarChangeListener(this);
        // The listener is attached first so a changed progress updates the label. The next line
        // covers the case where setProgress fires no change, such as a value of 0.
        seekBar.setProgress(getIntent().getIntExtra("ring_vol", 0));
        progressTv.setText(String.valueOf(seekBar.getProgress()));
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        progressTv.setText(String.valueOf(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // The volume goes as its decimal string; the config is chosen by the ordinal of
        // DeviceType_ring_volume. The result is only logged.
        int result = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, String.valueOf(seekBar.getProgress()),
                TOCOPlayer.DEVICETYPE.DeviceType_ring_volume.ordinal());
        Log.e(TAG, "onStopTrackingTouch: result = " + result);
    }

    @Override
    public void finish() {
        // Back presses also end in finish, so the caller always sees RESULT_OK.
        setResult(RESULT_OK);
        super.finish();
    }
}
