/*
 * Shows a full-screen incoming-call screen for the doorbell id passed in the "did" extra, even
 * over the lock screen. On creation it starts a looping ringtone, a repeating vibration and a
 * 10-second TimeCount countdown. Accepting looks up which homes hold a device with that id. With
 * one match it opens DoorBellPlayActivity in preview; with several it first shows a home picker.
 * Refusing closes the screen. If the countdown expires without an accept, a visit notification is
 * posted before closing. The isCancel and isCamera fields carry state from the accept path to the
 * timer.
 */
package com.ixretro.push;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Vibrator;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CountDownView;
import com.sylarex.newthinker.view.TouchSwitchButton;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;
import com.smarthomeplus.home.R;
import com.ixretro.play.DoorBellPlayActivity;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class InCallActivity extends BaseActivity {
    private TextView countdownTimeTv;
    private TextView numTv;
    private TouchSwitchButton acceptCallBtn;
    private TouchSwitchButton refuseCallBtn;
    private CountDownView countDownView;
    private ImageView upImgv;

    private String mDid = "";

    private MediaPlayer mMediaPlayer;
    private List<String> actionTypes = new ArrayList<>();
    private List<HomeInfo> homes = new ArrayList<>();
    private Vibrator vibrator;

    private TimeCount timeCount;
    private boolean isCancel = false;
    private boolean isCamera = false;

    private RelativeLayout rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These flags turn the screen on, keep it on, and place the window above the keyguard, so
        // a locked phone still shows the call.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON
                | WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
                | WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

        setContentView(R.layout.activity_calling_view);
        // initView displays characters 6 to 11 of this id, so it must be at least 12 characters
        // long.
        mDid = getIntent().getStringExtra("did");
        initView();
        playRingToneSound();
        vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // Vibrator patterns alternate off and on times in ms, starting with a delay: wait 1000,
        // buzz 1000, wait 2000, buzz 50. With index 0 the whole 4050 ms cycle repeats until
        // cancel() is called.
        long[] pattern = {1000, 1000, 2000, 50};   //第一个{}里面是节奏数组， 第二个参数是重复起始下标，-1为不重复，0为一直震动
        vibrator.vibrate(pattern, 0);

        isCancel = false;
        // Runs 10000 ms with a tick each 1000 ms, matching the "10s" label set in initView. A tick
        // at 8999 ms remaining shows "8s".
        timeCount = new TimeCount(10000, 1000);
        timeCount.start();
    }

    @Override
    public void initView() {
        rootView = findViewById(R.id.root_view);
        initTitleBar(rootView);
        countDownView = (CountDownView) findViewById(R.id.cd_view);
        countdownTimeTv = (TextView) findViewById(R.id.count_down_text);
        numTv = (TextView) findViewById(R.id.num);
        acceptCallBtn = findViewById(R.id.accept_call);
        refuseCallBtn = findViewById(R.id.refuse_call);
        upImgv = findViewById(R.id.slide_up_img);
        // For an id such as "ABCDEF123456", substring(6, 12) shows "123456".
        numTv.setText(mDid.substring(6, 12));
        countdownTimeTv.setText("10s");

        countDownView.start();
        countDownView.setOnLoadingFinishListener(new CountDownView.OnLoadingFinishListener() {
            @Override
            public void finish() {
            }
        });
        // The activity is the click handler; onClick restarts the countdown view's animation when
        // it is tapped.
        countDownView.setOnClickListener(this);

        acceptCallBtn.setOnSelectedListener(new TouchSwitchButton.OnActionSelectedListener() {
            @Override
            public int onSelected() {
                // Only the vibration stops here. The ringtone keeps looping until onDestroy stops
                // and releases the player.
                vibrator.cancel();
                getDeviceHomes();
                // Setting isCancel stops TimeCount.onFinish from posting a notification. If
                // getDeviceHomes finds no home, the screen stays open until the timer closes it.
                isCancel = true;
                return 0;
            }
        });

        refuseCallBtn.setOnSelectedListener(new TouchSwitchButton.OnActionSelectedListener() {
            @Override
            public int onSelected() {
                vibrator.cancel();
                // finish leads to onDestroy, which cancels timeCount, so a refused call never
                // reaches onFinish and posts no notification.
                finish();
                return 0;
            }
        });

        upImgv.setAlpha(0.5F);
        // Moves the arrow image 10 px up and back every 400 ms. A repeat count of -1 is
        // ValueAnimator.INFINITE, so it bounces until the activity ends.
        ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(upImgv, "translationY", 0, -10);
        objectAnimator.setDuration(400);
        objectAnimator.setRepeatCount(-1);
        objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
        objectAnimator.start();

    }

    /**
     * 获取设备所在的家庭
     */
    private void getDeviceHomes() {
        // homes and actionTypes are parallel lists: dialog item i is the name of homes.get(i).
        // Clearing both keeps a repeated accept from adding duplicates.
        homes.clear();
        actionTypes.clear();
        for (HomeInfo home : GlobalData.soLib.homeHandle.getHomeList()) {
            for (DeviceInfo device : GlobalData.soLib.roomHandle.getDeviceListAll(home.mHomeId)) {
                // Only the part of mCamUid before the first ":" is compared, so a uid "X1:2"
                // matches the id "X1".
                String dDid = device.mCamUid;
                if (device.mCamUid.contains(":")) {
                    dDid = device.mCamUid.substring(0, device.mCamUid.indexOf(":"));
                }
                if (TextUtils.equals(dDid, mDid)) {
                    homes.add(home);
                    actionTypes.add(home.mName);
                    if (device.mSubType == 1) {
                        isCamera = true;
                    }
                    // Stops at the first matching device in each home, so each home is added at
                    // most once.
                    break;
                }
            }
        }
        // With zero matches neither branch runs and nothing opens.
        if (homes.size() == 1) {
            GlobalData.editHome = homes.get(0);
            Intent intent = new Intent();
            intent.setClass(context, DoorBellPlayActivity.class);
            intent.putExtra("did", mDid);
            intent.putExtra("isPreView", true);
            startActivity(intent);
            countDownView.cancelLongPress();
            finish();
        } else if (homes.size() > 1) {
            showActionDialog();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Items appear in actionTypes order, so the clicked position indexes the matching HomeInfo in
     * homes.
     */
    private void showActionDialog() {
        DialogUtils.showItemDialog(context, actionTypes, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                GlobalData.editHome = homes.get(position);
                Intent intent = new Intent();
                intent.setClass(context, DoorBellPlayActivity.class);
                intent.putExtra("did", mDid);
                intent.putExtra("isPreView", true);
                startActivity(intent);
                finish();
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.cd_view:
                countDownView.start();
                break;
        }

    }

    /**
     * Plays the raw "tocall" resource on the ring stream, looping. prepare() is synchronous, so
     * start() follows immediately.
     */
    private void playRingToneSound() {
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            mMediaPlayer.setDataSource(context, Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.tocall));
            mMediaPlayer.setLooping(true);
            mMediaPlayer.prepare();

        } catch (IllegalStateException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }

    @Override
    protected void onDestroy() {
        // Cancelling the timer first stops onFinish from firing after the screen has gone.
        // Otherwise it could post a notification and call finish again.
        timeCount.cancel();
        if (mMediaPlayer != null) {
            if (mMediaPlayer.isPlaying())
                mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        super.onDestroy();
    }

    /**
     * TimeCount is a non-static inner class, so its callbacks read and act on this activity's
     * fields and views.
     */
    class TimeCount extends CountDownTimer {
        /**
         * @param millisInFuture    The number of millis in the future from the call
         *                          to {@link #start()} until the countdown is done and {@link #onFinish()}
         *                          is called.
         * @param countDownInterval The interval along the way to receive
         *                          {@link #onTick(long)} callbacks.
         */
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // A notification is posted only when the call was never accepted. Refusing never
            // reaches here, because onDestroy cancels the timer.
            if (!isCancel)
                ToSeePushManager.createNotification(context, context.getString(R.string.text_have_a_visit), mDid, isCamera);
            vibrator.cancel();
            finish();
        }

        @Override
        public void onTick(long millisUntilFinished) {
            countdownTimeTv.setText((millisUntilFinished / 1000) + "s");
        }
    }
}
