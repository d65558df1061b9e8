/*
 * Adds a voice-alarm phone number to the home being edited, in three server steps driven by
 * broadcasts. The code button validates the number and requests an SMS code, and the reply to that
 * request starts a 60-second countdown. The next button parses the typed code and asks the server
 * to verify it. An OK reply sends an INSERT of PhoneNum for GlobalData.editHome, using the session
 * from that reply, and the final confirmation returns RESULT_OK and closes the screen. Each
 * request shows a loading HUD and posts a 3-second TimeOutRunnable, and onMyReceive clears both on
 * any reply.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.VerifyCodeActionType;

public class AddAlarmPhoneNumAty extends BaseActivity {


    /**
     * Lets a code reply start the countdown only when none is running; it is cleared when the
     * timer starts and set again in onFinish.
     */
    private boolean start = true;
    /**
     * Runs for 60000 ms in 1000 ms ticks, and each tick shows the whole seconds left. For example,
     * 42500 ms remaining displays 42 before the again-get-code text.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            // Kept disabled during the countdown so no new code request can be sent until onFinish
            // re-enables it.
            code.setEnabled(false);
            code.setText(millisUntilFinished/1000 + getResources().getString(R.string.text_again_get_code));
        }
        @Override
        public void onFinish() {
            code.setEnabled(true);
            code.setText(R.string.text_register_get_code);
            start = true;
        }
    };

    private TextView code, codeHasSendTip;
    private EditText phone,codeText;
    private TimeOutRunnable runnable;
    /**
     * Holds the number captured at the latest click; the verify-OK branch sends this value in the
     * INSERT request.
     */
    private String PhoneNum;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_alarm_phone);
        IntentFilter filter = new IntentFilter();
        filter.addAction("onUserGetVcResponse");
        filter.addAction("onUserVerifyPasswdvcResponse");
        filter.addAction("voiceAlarmDevPhoneSetRespOk");
        setBroadcastRegister(filter);
        initView();
    }


    @Override
    public void initView() {
        code = (TextView)findViewById(R.id.code);
        codeHasSendTip = (TextView)findViewById(R.id.text_code_sended);
        phone = (EditText)findViewById(R.id.phone_num);
        codeText = (EditText)findViewById(R.id.code_text);
        findViewById(R.id.next).setOnClickListener(this);
        code.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                String phoneNum = phone.getText().toString().trim();
                // Empty or non-numeric input returns silently, with no message and no request.
                if(TextUtils.isEmpty(phoneNum)) {
                    return;
                }
                String yanzhengCode = codeText.getText().toString().trim();
                if(TextUtils.isEmpty(yanzhengCode)) {
                    return;
                }
                int verifyCode;
                try {
                    verifyCode = Integer.valueOf(yanzhengCode);
                } catch (NumberFormatException e) {
                    return;
                }
                PhoneNum = phone.getText().toString().trim();
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                // The timeout fires after 3000 ms unless a broadcast reaches onMyReceive first and
                // removes it.
                handler.postDelayed(runnable, 3000);
                //验证验证码
                GlobalData.soLib.userHandle.userVerifyVc(PhoneNum, verifyCode, VerifyCodeActionType.VOICE_ALARM, GlobalData.companyType);

                break;
            case R.id.code:
                PhoneNum = phone.getText().toString().trim();
                // An empty number and one rejected by isMobileNO both show the same error toast
                // and send nothing.
                if (TextUtils.isEmpty(PhoneNum) || !LoginAndRegistUtils.isMobileNO(PhoneNum)) {
                    Toast.makeText(context, R.string.text_input_phone_error, Toast.LENGTH_LONG).show();
                    return;
                }
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                handler.postDelayed(runnable, 3000);
                GlobalData.soLib.userHandle.userGetVerifyCode(PhoneNum, VerifyCodeActionType.VOICE_ALARM,
                        GlobalData.languageType, GlobalData.companyType);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Runs for every registered broadcast before the action is examined, so a reply of any
        // kind ends the wait started by the last request.
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        switch (intent.getAction()) {
            case "onUserGetVcResponse":
                switch (GlobalData.verifycodeState) {
                    case OK:
                        // Starting only when start is true keeps a second code reply during the
                        // countdown from restarting it.
                        if (start) {
                            timer.start();
                            start = false;
                        }
                        codeHasSendTip.setVisibility(View.VISIBLE);
                        Toast.makeText(context, R.string.text_please_look_msg_get_code, Toast.LENGTH_SHORT).show();
                        break;
                    case SERVER_ERR:
                        Toast.makeText(context, R.string.text_send_err, Toast.LENGTH_SHORT).show();
                        break;
                    case PHONE_NOT_RIGESTER:
                        Toast.makeText(context, R.string.text_phone_not_rigester, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
            case "onUserVerifyPasswdvcResponse":
                switch (GlobalData.verifyPasswdvcAckInfo.getStatus()) {
                    case USERCMD_STATE_OK:
                        // This branch starts a new request right after the previous wait was
                        // cleared, so the HUD and timeout are set up again.
                        if (runnable == null) {
                            runnable = new TimeOutRunnable(context);
                        }
                        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
                        handler.postDelayed(runnable, 3000);
                        // The session returned by the verification reply authorizes the INSERT,
                        // and PhoneNum is the number read on the last click.
                        GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneSet(GlobalData.editHome.mHomeId,ActionFullType.INSERT,PhoneNum, GlobalData.verifyPasswdvcAckInfo.getSession());
                        break;
                    case USERCMD_STATE_ERR:
                        Toast.makeText(context, R.string.text_code_err, Toast.LENGTH_SHORT).show();
                        break;
                    case USERCMD_STATE_SESSION_ERR:
                        Toast.makeText(context, R.string.text_code_lose, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
                break;
            case "voiceAlarmDevPhoneSetRespOk":
                // RESULT_OK tells the caller that the number was stored.
                setResult(RESULT_OK);
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from updating the code view after the activity is gone.
        if(timer != null) {
            timer.cancel();
        }
    }
}
