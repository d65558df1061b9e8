/*
 * Shows and changes an LED's brightness and night mode through a JdLedCtrlPresenter. onCreate
 * builds the views, wires the switch and the seek bar to presenter commands, shows one loading
 * message and asks for the current brightness and mode. Presenter callbacks dismiss that message,
 * and the query results are written into the widgets on the UI thread. The mSyncingSwitch flag
 * lets a mode reported by the device be shown on the switch without the switch listener sending it
 * back as a new command. Failures dismiss the message and toast the error text with its code.
 */
package com.sylarex.newthinker.jdplay;

import android.os.Bundle;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.Switch;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.judian.support.jdplay.sdk.JdLedCtrlContract;
import com.judian.support.jdplay.sdk.JdLedCtrlPresenter;

public class JdLedSetActivity extends BaseActivity implements JdLedCtrlContract.View{

    private CommonToolbar toolbar;
    private SeekBar mLigthSeekBar;
    private Switch mSwitch;
    private JdLedCtrlPresenter mPresenter;
    /**
     * True only while onLedNigthMode writes the device's mode into the switch, so the
     * checked-change listener can tell a programmatic update from a user tap.
     */
    private boolean mSyncingSwitch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_led_set);
        toolbar = (CommonToolbar) findViewById(R.id.title);
        initTitleBar(toolbar);
        mLigthSeekBar = findViewById(R.id.sb_led_brigth);
        // Progress goes unchanged to setLedBrigth, and onLedBrigth values go unchanged back into
        // the bar, so 0..100 is used as the percentage on both sides.
        mLigthSeekBar.setMax(100);
        mSwitch = findViewById(R.id.sw_led_mode);
        mPresenter = new JdLedCtrlPresenter(this, this);
        mSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Updates made by onLedNigthMode return here; without this guard, showing the
                // device's mode would send that same mode back and pop up a loading message.
                if (mSyncingSwitch) {
                    return;
                }
                // The message joins three strings, for example the in-progress text, then turn-on
                // or turn-off, then the light's name.
                SimpleHUD.showLoadingMessage(context, getString(R.string.ing) + (isChecked ? getString(R.string.text_turn_on) : getString(R.string.text_turn_off))
                        + getString(R.string.small_light), true);
                mPresenter.openLedNigthMode(isChecked);
            }
        });

        mLigthSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // The command is sent only on release, so a drag sends one request with the final
                // value rather than one per step.
                SimpleHUD.showLoadingMessage(context, getString(R.string.oning_led), true);
                mPresenter.setLedBrigth(seekBar.getProgress());
            }
        });
        // One loading message covers both queries below, and whichever result callback arrives
        // first dismisses it.
        SimpleHUD.showLoadingMessage(context, "正在加载Led灯数据，请稍后...", true);
        mPresenter.queryLedBrigth();
        mPresenter.queryLedMode();
    }

    @Override
    public void initView() {

    }

    @Override
    public void onLedBrigth(final int percent) {
        SimpleHUD.dismiss();
        // The widget update goes through runOnUiThread, so this callback works whether or not the
        // presenter calls it on the main thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mLigthSeekBar.setProgress(percent);
            }
        });
    }

    @Override
    public void onLedNigthMode(final boolean open) {
        SimpleHUD.dismiss();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setChecked runs the checked-change listener synchronously, so the flag must be
                // set before it and cleared right after to let later user taps through.
                mSyncingSwitch = true;
                mSwitch.setChecked(open);
                mSyncingSwitch = false;
            }
        });
    }

    @Override
    public void onSetLedBrigthSuccess() {
        SimpleHUD.dismiss();
    }

    @Override
    public void onSetLedNigthModeSuccess() {
        SimpleHUD.dismiss();
    }

    @Override
    public void onOperationFail(final int errCode, final String errMsg) {
        SimpleHUD.dismiss();
        // For example, errMsg "timeout" with errCode 3 shows "timeout errCode:3".
        ToastUtils.show(context, errMsg + " errCode:" + errCode);
    }
}
