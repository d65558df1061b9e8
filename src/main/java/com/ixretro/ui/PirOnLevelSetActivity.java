/*
 * Lets the user pick a PIR level from 0 to 3 on a seek bar, starting from the pir_on extra. Each
 * progress change updates a level label and a tip text through setLevelView, and the value at
 * release is sent through TOCOPlayer.TOCO_SetConfig with the mPlayerHandler extra.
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

public class PirOnLevelSetActivity extends BaseActivity implements SeekBar.OnSeekBarChangeListener {
    private static final String TAG = "PirOnLevelSetActivity";
    private TextView tipTv;
    private TextView levelTv;
    private SeekBar seekBar;
    private int level;
    private int mPlayerHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pir_on_set);
        Intent intent = getIntent();
        mPlayerHandler = intent.getIntExtra("mPlayerHandler", 0);
        level = intent.getIntExtra("pir_on", 0);
        initView();
    }

    @Override
    public void initView() {
        levelTv = findViewById(R.id.level_tv);
        tipTv = findViewById(R.id.tip_tv);
        seekBar = findViewById(R.id.seek_bar);
        seekBar.setOnSeekBarChangeListener(this);
        seekBar.setProgress(level);
        // Also called directly, because setProgress fires no change callback when the bar already
        // shows this value.
        setLevelView(level);
    }

    /**
     * Maps 0 to closed, 1 to low, 2 to mid and 3 to high; any other value leaves both texts as
     * they were, so 5 changes nothing.
     */
    private void setLevelView(int level) {
        switch (level) {
            case 0:
                levelTv.setText(R.string.text_close);
                tipTv.setText(R.string.text_pir_on_leve0);
                break;
            case 1:
                levelTv.setText(R.string.text_low_level);
                tipTv.setText(R.string.text_pir_on_leve1);
                break;
            case 2:
                levelTv.setText(R.string.text_mid_level);
                tipTv.setText(R.string.text_pir_on_leve2);
                break;
            case 3:
                levelTv.setText(R.string.text_high_level);
                tipTv.setText(R.string.text_pir_on_leve3);
                break;
            default:
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        setLevelView(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sent only on release, so one drag from 0 to 3 yields a single call with 3; the result is
        // only logged.
        int result = TOCOPlayer.TOCO_SetConfig(mPlayerHandler, String.valueOf(seekBar.getProgress()), TOCOPlayer.DEVICETYPE.DeviceType_pir_on.ordinal());
        Log.e(TAG, "onStopTrackingTouch: result = " + result);
    }

    @Override
    public void finish() {
        // RESULT_OK is returned even when the config call failed.
        setResult(RESULT_OK);
        super.finish();
    }
}
