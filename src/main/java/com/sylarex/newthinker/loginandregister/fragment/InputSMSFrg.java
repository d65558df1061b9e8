/*
 * Second registration page: it asks the native user handle for a registration code for the account
 * held by InputPhoneNumber, then submits the typed code for verification. The parsed code is also
 * written into InputPhoneNumber.Code, so the password page can register with it. When called,
 * startTimer shows where the code went and starts the 60-second resend countdown only if start is
 * true; onFinish sets start back to true. onDestroy cancels the countdown.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.VerifyCodeActionType;

@SuppressLint("ValidFragment")
public class InputSMSFrg extends BaseFragment {

    private CommonViewPager viewPager;
    private TextView getCode;
    private EditText codeText;
    /**
     * Begins true, so the first startTimer call starts the countdown without any earlier click on
     * the code label.
     */
    private boolean start = true;
    private Boolean sendAble = true;
    private InputMethodManager manager;
    private TextView sendCodeTip;


    private InputPhoneNumber inputPhoneNumber;

    private CommonToolbar viewBar;
    /**
     * Counts 60 seconds in 1-second ticks. At 30000 ms left the label reads "30" followed directly
     * by the resend text, with no parentheses, and it stays disabled until onFinish.
     */
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setEnabled(false);
            getCode.setText(millisUntilFinished / 1000 + getResources().getString(R.string.text_again_get_code));

        }

        @Override
        public void onFinish() {
            getCode.setEnabled(true);
            getCode.setText(R.string.text_register_get_code);
            start = true;
        }
    };

    public InputSMSFrg(CommonViewPager viewPager, InputPhoneNumber inputPhoneNumber) {
        this.viewPager = viewPager;
        this.inputPhoneNumber = inputPhoneNumber;
    }

    /**
     * Reads sendCodeTip, so it needs initFindViewById to have run first.
     */
    public void startTimer(){
        String user = inputPhoneNumber.getUser();
        // Shows the address the code was sent to.
        sendCodeTip.setText(getText(R.string.text_please_input) + user + getText(R.string.text_receiver_code));
        sendCodeTip.setVisibility(View.VISIBLE);
        // A second call while the countdown runs updates the tip but does not restart the timer.
        if (start) {
            timer.start();
            start = false;
        }
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.register_sms_frg, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        getCode = (TextView) view.findViewById(R.id.code);
        codeText = (EditText) view.findViewById(R.id.code_text);
        viewBar = (CommonToolbar) view.findViewById(R.id.viewbar);
        sendCodeTip = (TextView) view.findViewById(R.id.verify_send_tip);
        view.findViewById(R.id.next).setOnClickListener(this);
        getCode.setOnClickListener(this);
        viewBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Back returns to page 0 without hiding the keyboard.
                viewPager.setCurrentItem(0);
            }
        });
        manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            codeText.requestFocus();
            manager.showSoftInput(codeText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.code:
                // A click on the code label asks again for a code for the current account, but
                // does not start the countdown itself.
                if (sendAble) {
                    GlobalData.soLib.userHandle.userGetVerifyCode(inputPhoneNumber.getUser(), VerifyCodeActionType.REGISTER, GlobalData.languageType, GlobalData
                            .companyType);
                }
                break;
            case R.id.next:
                if (codeText.getText().toString().length() == 0){
                    return;
                }
                int verify;
                try {
                    verify = Integer.valueOf(codeText.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Stored before the verify call, so ConfirmPwdFrg has the code whatever the verify
                // result turns out to be.
                inputPhoneNumber.Code = verify;
                GlobalData.soLib.userHandle.userVerifyVc(inputPhoneNumber.getUser(),
                        verify, VerifyCodeActionType.REGISTER, GlobalData.companyType);
                break;
        }
    }

    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroy();
    }
}
