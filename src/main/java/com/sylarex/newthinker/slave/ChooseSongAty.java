/*
 * Lets the user view and change the sound and volume of a slave's siren, either the doorbell sound
 * or the alarm sound, chosen by the "bellType" extra. On start it asks the hardware for the
 * current siren settings and shows them when the "thinkerSirenCheckOk" broadcast arrives. A
 * separate chooser screen picks the song, and its result only updates songPos here. A device set
 * request is sent each time the user releases the seek bar, and it carries the current song and
 * volume. A 5-second timeout message is armed after each set request and cancelled by any
 * broadcast that arrives.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.SirenInfo;
import com.gl.SirenSetType;

public class ChooseSongAty extends BaseActivity implements SeekBar.OnSeekBarChangeListener {

    private static final String TAG = "ChooseSongAty";
    private CommonToolbar topbar;
    private SeekBar seekBar;
    private TextView tvSong;

    /**
     * Zero-based index into the song array shown, while the device numbers voices from 1, so one
     * is subtracted when reading and added when writing.
     */
    private int songPos = 0;
    /**
     * Mirrors the seek bar position (0 to MAX_STEP) and is used only when opening the song
     * chooser.
     */
    private int mProgress = 0;
    /**
     * Chooses between doorbell and alarm for the title, the song array and the SirenSetType sent;
     * it stays false when the intent carries no extras.
     */
    private Boolean IsBell = false;

    /**
     * Offset added to the seek bar progress to get the device volume, so with 0 the progress and
     * the volume are equal.
     */
    private static final int MINIMUM_VOLUMN = 0; //最小音量
    /**
     * Seek bar maximum, so the progress ranges from 0 to 7.
     */
    private static final int MAX_STEP = 7;  //最大步长

    private String song[];

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.choose_song_aty);
        // The check pair of actions answers the request made in initView, and the set pair answers
        // the request made in onStopTrackingTouch.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSirenCheckOk");
        intentFilter.addAction("thinkerSirenCheckFail");

        intentFilter.addAction("thinkerSirenSetOk");
        intentFilter.addAction("thinkerSirenSetFail");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        topbar = (CommonToolbar) findViewById(R.id.title);
        seekBar = (SeekBar) findViewById(R.id.item_sound_volume);
        tvSong = (TextView) findViewById(R.id.item_item_sound_song);
        //门铃
        Bundle bundle = this.getIntent().getExtras();
        if (bundle != null) {
            IsBell = bundle.getBoolean("bellType");
        }

        if (IsBell) {
            topbar.setMainTitle(R.string.text_door_bell_sound);
        } else {
            topbar.setMainTitle(R.string.text_siren_sound);
        }

        seekBar.setMax(MAX_STEP);
        // Placeholder text that stays until the check result replaces it.
        tvSong.setText(R.string.text_getting);

        //向硬件请求报警、门铃声音信息
        GlobalData.soLib.slaveHandle.thinkerSirenCheckReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        // The listener only reacts to touch, so calling setProgress from the check result updates
        // mProgress through onProgressChanged but never reaches onStopTrackingTouch, and loading
        // the values sends no set request.
        seekBar.setOnSeekBarChangeListener(this);
        findViewById(R.id.item_sound_song_layout).setOnClickListener(this);
    }

    /**
     * Posted only after a set request; the check request made in initView arms no timeout.
     */
    Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showInfoMessage(ChooseSongAty.this, getString(R.string.text_net_out_time), false);
        }
    };

    @Override
    public void onMyReceive(Intent intent) {
        // Any of the four broadcasts cancels a pending timeout, including the check results.
        handler.removeCallbacks(timeOutRunnable);
        switch (intent.getAction()) {
            case "thinkerSirenCheckOk": {
                int alarmVoice = 0;
                int alarmVolume = 0;
                int doorbellVoice = 0;
                int doorbellVolume = 0;

                // If several entries share a type, the last one wins, and a type with no entry
                // leaves its voice and volume at 0.
                for (SirenInfo sirenInfo : GlobalData.sirenInfos) {
                    Log.e("SlaveHandleImp 11", "Type = " + sirenInfo.mType.name() + " ; mVoice = "
                            + sirenInfo.mVoice + "; mVolume = " + sirenInfo.mVolume);

                    if (sirenInfo.mType == SirenSetType.ALARM) {
                        alarmVoice = sirenInfo.mVoice;
                        alarmVolume = sirenInfo.mVolume;
                    }
                    if (sirenInfo.mType == SirenSetType.DOORBELL) {
                        doorbellVoice = sirenInfo.mVoice;
                        doorbellVolume = sirenInfo.mVolume;
                    }
                }

                // Example: doorbellVoice 3 gives songPos 2 and shows song[2]; a missing entry
                // gives voice 0, so songPos is -1, which falls to song[0] and resets songPos to 0.
                if (IsBell) {
                    songPos = doorbellVoice - 1;
                    song = getResources().getStringArray(R.array.text_slave_bell_song);//铃声
                    if (songPos < song.length && songPos >= 0) {
                        tvSong.setText(song[songPos]);
                    } else {
                        tvSong.setText(song[0]);
                        songPos = 0;
                    }
                    seekBar.setProgress(doorbellVolume);
                } else {
                    songPos = alarmVoice - 1;
                    song = getResources().getStringArray(R.array.text_slave_sound_song);//报警音
                    if (songPos < song.length && songPos >= 0) {
                        tvSong.setText(song[songPos]);
                    } else {
                        tvSong.setText(song[0]);
                        songPos = 0;
                    }
                    seekBar.setProgress(alarmVolume);
                }
                break;
            }
            case "thinkerSirenCheckFail": {
                SimpleHUD.showInfoMessage(context, getResources().getString(R.string.text_load_data_failed), false);
                break;
            }
            case "thinkerSirenSetOk": {
                SimpleHUD.showSuccessMessage(context, getResources().getString(R.string.text_operate_success), false);
                break;
            }
            case "thinkerSirenSetFail": {
                SimpleHUD.showInfoMessage(context, getResources().getString(R.string.text_operate_fail), false);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.item_sound_song_layout: {
                Intent intent = new Intent();
                Bundle bundle = new Bundle();
                bundle.putInt("songPos", songPos);
                // Passes the device-scale volume, which equals the progress while MINIMUM_VOLUMN
                // is 0.
                bundle.putInt("songVolumn", mProgress + MINIMUM_VOLUMN);
                bundle.putBoolean("bellType", IsBell);
                intent.putExtras(bundle);
                intent.setClass(context, SoundSongChooseAty.class);
                // Request code 77 starts the chooser; onActivityResult matches on a result code of
                // 77 instead.
                startActivityForResult(intent, 77);
                break;
            }
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 77) {
            // POS is taken as the same zero-based index as songPos; the new song is not sent here
            // and reaches the device only with the next seek bar release.
            songPos = data.getExtras().getInt("POS");
            if (data.getExtras() != null) {
                if (data.getExtras().getBoolean("bellType")) {
                    tvSong.setText(getResources().getStringArray(R.array.text_slave_bell_song)[songPos]);
                } else {
                    tvSong.setText(getResources().getStringArray(R.array.text_slave_sound_song)[songPos]);
                }
            }
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        Log.e(TAG, "onProgressChanged: mProgress = " + mProgress);
        mProgress = i;
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        Log.e(TAG, "onStopTrackingTouch:  progress = " + seekBar.getProgress());
        SirenSetType sirenSetType;
        if (IsBell) {
            sirenSetType = SirenSetType.DOORBELL;
        } else {
            sirenSetType = SirenSetType.ALARM;
        }

        // Example: songPos 2 and progress 5 send voice 3 and volume 5.
        SirenInfo sirenInfo = new SirenInfo(sirenSetType, songPos + 1, seekBar.getProgress() + MINIMUM_VOLUMN);
        Log.e(TAG, "onStopTrackingTouch: info.mVolume = " + sirenInfo.mVolume);
        //需注意：第二个参数songPos的值要从1开始，而seekBar则是从0开始
        GlobalData.soLib.slaveHandle.thinkerSirenSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, sirenInfo);
        // Shows the network timeout message if no broadcast arrives within 5 seconds.
        handler.postDelayed(timeOutRunnable, 5000);

    }
}
