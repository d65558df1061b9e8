/*
 * Receives Tencent XG push callbacks. When a notification is shown, it is saved with a timestamp
 * through NotificationService, and a broadcast tells listening screens to refresh. A custom event
 * of "logout" triggers the in-app needLoginAgain broadcast. Tag, unregister and register results
 * are logged as success or as failure with their code, and text messages log an optional custom
 * "key" value. A private ringtone helper shares mMediaPlayer and playCount with stopPaySound,
 * which stops and releases the player.
 */
package com.sylarex.newthinker.receiver;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.common.NotificationService;
import com.sylarex.newthinker.po.XGNotification;
import com.tencent.android.tpush.XGPushBaseReceiver;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushRegisterResult;
import com.tencent.android.tpush.XGPushShowedResult;
import com.tencent.android.tpush.XGPushTextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

/***
 * 信鸽推送
 */
public class MessageReceiver extends XGPushBaseReceiver {
    public static final String LogTag = "TPushReceiver";

    /**
     * Kept between calls so stopPaySound can stop and free the previous player; it is null when no
     * player is held.
     */
    private MediaPlayer mMediaPlayer;
    /**
     * Counts the replays of the current sound; reset to 0 for each new playback.
     */
    private byte playCount;

    /**
     * One reusable broadcast intent; screens must listen for this action string to refresh after a
     * notification is stored.
     */
    private Intent intent = new Intent("com.sylarex.newthinker.activity.UPDATE_LISTVIEW");

    @Override
    public void onNotifactionClickedResult(Context context, XGPushClickedResult message) {
    }

    @Override
    public void onNotifactionShowedResult(Context context, XGPushShowedResult message) {
        // Nothing is stored or broadcast unless both a context and a result are present.
        if (context == null || message == null) {
            return;
        }
        XGNotification model = new XGNotification();
        model.setMsg_id(message.getMsgId());
        model.setTitle(message.getTitle());
        model.setContent(message.getContent());
        model.setNotificationActionType(message.getNotificationActionType());
        model.setActivity(message.getActivity());
        // The stored time is the current local time as year-month-day hour:minute:second text, in
        // the default locale and time zone.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        model.setUpdate_time(sdf.format(Calendar.getInstance().getTime()));

        // Saved before the broadcast, so a screen that reloads on UPDATE_LISTVIEW finds the new
        // row.
        NotificationService.getInstance(context).save(model);
        // Sent as a global broadcast through context.sendBroadcast, unlike the logout notice
        // below, which stays inside the app.
        context.sendBroadcast(intent);
        String content = "您有1条新消息, " + "通知被展示 ， " + message.toString() + Build.VERSION.SDK_INT;
        Log.e(LogTag, content);
        // 自定义获取自定义key-value
        try {
            // Custom content that is not valid JSON throws and is only printed; the logout check
            // is then skipped, but the notification is already saved.
            JSONObject obj = new JSONObject(message.getCustomContent());
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
                if (obj.optString("level").equals("high")) {
                }
            }
            // An event value of exactly "logout" asks the app for a new login through a local
            // broadcast; other values are only logged.
            if (!obj.isNull("event")) {
                String event = obj.getString("event");
                Log.e(LogTag, "get custom value:" + event);
                if (TextUtils.equals(event, "logout")) {
                    LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("needLoginAgain"));
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onSetTagResult(Context context, int i, String s) {
        if (context == null) {
            return;
        }
        String text = "";
        // Any result other than SUCCESS is logged together with its numeric code.
        if (i == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + s + "\"设置成功";
        } else {
            text = "\"" + s + "\"设置失败,错误码：" + i;
        }
        Log.e(LogTag, text);
    }

    @Override
    public void onDeleteTagResult(Context context, int i, String s) {
        if (context == null) {
            return;
        }
        String text = "";
        if (i == XGPushBaseReceiver.SUCCESS) {
            text = "\"" + s + "\"删除成功";
        } else {
            text = "\"" + s + "\"删除失败,错误码：" + i;
        }
        Log.e(LogTag, text);
    }

    @Override
    public void onTextMessage(Context context, XGPushTextMessage message) {

        String text = "收到消息:" + message.toString();

        // 获取自定义key-value
        String customContent = message.getCustomContent();
        // Null or empty custom content skips parsing; otherwise the value under "key" is logged if
        // present, and invalid JSON is only printed.
        if (customContent != null && customContent.length() != 0) {
            try {
                JSONObject obj = new JSONObject(customContent);
                // key为前台配置的key
                if (!obj.isNull("key")) {
                    String value = obj.getString("key");
                    Log.e(LogTag, "get custom value:" + value);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.e(LogTag, text);
    }

    @Override
    public void onUnregisterResult(Context context, int i) {
        if (context == null) {
            return;
        }
        String text = "";
        if (i == XGPushBaseReceiver.SUCCESS) {
            text = "反注册成功";
        } else {
            text = "反注册失败" + i;
        }
        Log.e(LogTag, text);
    }

    @Override
    public void onRegisterResult(Context context, int errorCode, XGPushRegisterResult message) {
        if (context == null || message == null) {
            return;
        }
        String text = "";
        // The token is read only when registration succeeds.
        if (errorCode == XGPushBaseReceiver.SUCCESS) {
            text = message + "注册成功";
            // 在这里拿token
            String token = message.getToken();
        } else {
            text = message + "注册失败，错误码：" + errorCode;
        }
        Log.e(LogTag, text);
    }

    /**
     * Stops and frees any earlier player first, then plays the raw daoda resource on the ring
     * stream.
     */
    private void playRingToneSound(Context context) {
        stopPaySound();
        playCount = 0;
        mMediaPlayer = new MediaPlayer();
        try {
            mMediaPlayer = new MediaPlayer();
            mMediaPlayer.setAudioStreamType(AudioManager.STREAM_RING);
            // Builds an android.resource URI from the package name and the raw resource id, a form
            // that setDataSource accepts for bundled files.
            Uri voiceUri = Uri.parse("android.resource://" + context.getPackageName() + "/" + R.raw.daoda);
            mMediaPlayer.setDataSource(context, voiceUri);
            mMediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer arg0) {
                    // replay up to five more times, then release
                    if (playCount < 5) {
                        // Counting from 0, the sound plays once, then replays five times as
                        // playCount goes from 1 to 5; the sixth completion sees 5 and stops, for
                        // six plays in all.
                        playCount++;
                        mMediaPlayer.start();
                    } else {
                        stopPaySound();
                    }
                }
            });
            // prepare blocks until the player is ready, so when it throws nothing the start below
            // plays at once.
            mMediaPlayer.prepare();
        } catch (Exception e) {
            e.printStackTrace();
        }
        mMediaPlayer.start();
    }

    /**
     * Stops the player only if it is playing, then releases it and clears the field, so a second
     * call finds null and does nothing.
     */
    private void stopPaySound() {
        Log.e(LogTag, "stopPaySound +++++--out");
        if (mMediaPlayer != null) {
            Log.e(LogTag, "stopPaySound +++++");
            if (mMediaPlayer.isPlaying()) {
                mMediaPlayer.stop();
            }
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
    }
}
