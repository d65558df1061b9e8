// Stand-in for the EZVIZ SDK's EZPlayer. Without a logged-in EZVIZ account there is no stream:
// startRealPlay sends the handler the play-failed message (103) with an ErrorInfo, and sound, talk
// and capture have nothing to work on.
package com.videogo.openapi;

import android.graphics.Bitmap;
import android.os.Handler;
import android.view.SurfaceHolder;

import com.videogo.errorlayer.ErrorInfo;

public class EZPlayer {
    private Handler handler;
    private SurfaceHolder holder;
    private String verifyCode;
    private boolean playing;

    EZPlayer() {
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setSurfaceHold(SurfaceHolder holder) {
        this.holder = holder;
    }

    public void setPlayVerifyCode(String verifyCode) {
        this.verifyCode = verifyCode;
    }

    public boolean startRealPlay() {
        playing = EZOpenSDK.getInstance().getEZAccessToken() != null;
        if (!playing && handler != null) {
            handler.obtainMessage(103, new ErrorInfo(EZOpenSDK.ERROR_NOT_LOGGED_IN, "not logged in to EZVIZ")).sendToTarget();
        }
        return playing;
    }

    public boolean stopRealPlay() {
        boolean was = playing;
        playing = false;
        return was;
    }

    public void release() {
        playing = false;
        handler = null;
        holder = null;
    }

    public Bitmap capturePicture() {
        return null;
    }

    public boolean openSound() {
        return playing;
    }

    public boolean closeSound() {
        return playing;
    }

    public boolean startVoiceTalk() {
        return playing;
    }

    public boolean stopVoiceTalk() {
        return playing;
    }
}
