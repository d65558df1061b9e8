/*
 * Lets the user adjust an intercom volume with a seek bar. The starting value comes from the
 * ring_vol extra, the label mirrors the bar while it moves, and only the value at release is sent
 * through TOCOPlayer.TOCO_SetConfig using the mPlayerHandler extra.
 */
package com.ixretro.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.smarthomeplus.home.R;
import com.ixretro.playlibrary.TOCOPlayer;

public class InterComVolumeSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "InterComVolumeSetActivity";
    private TextView progressTv;
    private SeekBar seekBar;
    private int ringVolumn;
    private int mPlayerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_inter_vol_set);
        Intent intent = getIntent();
        // Both extras default to 0 when absent.
        mPlayerHandler = intent.getIntExtra("mPlayerHandler", 0);
        ringVolumn = intent.getIntExtra("ring_vol", 0);
        initView();
    }

    @Override
    public void initView() {
        progressTv = findViewById(R.id.progress);
        seekBar = findViewById(R.id.seek_bar);
        // The listener is attached before setProgress so that onProgressChanged fills the label
        // when the initial value is applied.
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(ringVolumn);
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
        // Sent only on release, so a drag across many values yields a single call; the result is
        // only logged.
        int result = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, String.valueOf(seekBar.getProgress()), TOCOPlayer.DEVICETYPE.DeviceType_intercom_volume.ordinal());
        Log.e(TAG, "onStopTrackingTouch: result = " + result);
    }

    @Override
    public void finish() {
        // The caller always receives RESULT_OK, whatever the config calls returned.
        setResult(RESULT_OK);
        super.finish();
    }
}
