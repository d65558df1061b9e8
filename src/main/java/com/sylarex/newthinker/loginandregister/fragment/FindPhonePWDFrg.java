/*
 * Drives phone-based password recovery: it requests an SMS code for an 11-digit number, then
 * submits the typed code for verification. Each code request posts a 6-second timeout on a handler
 * and sets start. When receiverDetial is called with a result, it removes that timeout and reads
 * GlobalData.verifycodeState. On OK it shows a masked number and starts the 60-second resend
 * countdown once. The recovery type picked on FindPWDChooseFrg selects the email or phone branch
 * there, and onDestroy cancels both the countdown and the pending timeout.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.RegisterType;
import com.gl.VerifyCodeActionType;

@SuppressLint({"InflateParams", "ValidFragment"})
public class FindPhonePWDFrg extends BaseFragment {

    private CommonViewPager viewpager;
    private EditText Number;
    private TextView getCode;
    private EditText code;
    private TextView sendCodeTip;

    private CommonToolbar viewBar;


    private InputMethodManager manager;
    // Set true by a code request and cleared when the countdown starts or finishes, so a repeated
    // OK result does not restart a running timer.
    private boolean start = false;
    // Captured on the getcode click and reused by receiverDetial for masking, so it holds the
    // number as it was at request time, not what the field holds later.
    private String userName;
    private Handler handler = new Handler();

    private FindPWDChooseFrg findPWDChooseFrg;

    public FindPhonePWDFrg(CommonViewPager viewPager, FindPWDChooseFrg findPWDChooseFrg) {
        this.viewpager = viewPager;
        this.findPWDChooseFrg = findPWDChooseFrg;
    }

    // Posted 6000 ms after each code request. If receiverDetial has not removed it by then, the
    // error HUD reports a network timeout.
    Runnable timeOutRunnable = new Runnable() {
        @Override
        public void run() {
            SimpleHUD.showErrorMessage(getActivity(), getResources().getString(R.string.text_net_out_time), false);
        }
    };


    // Counts 60 seconds in 1-second ticks. Each tick disables the button and shows the remaining
    // seconds in parentheses, so 42000 ms left shows "(42)" before the resend text; onFinish
    // re-enables the button.
    private CountDownTimer timer = new CountDownTimer(60000, 1000) {
        @Override
        public void onTick(long millisUntilFinished) {
            getCode.setEnabled(false);
            getCode.setText("(" + millisUntilFinished / 1000 + ")" + getResources().getString(R.string.text_again_get_code));
        }

        @Override
        public void onFinish() {
            getCode.setEnabled(true);
            getCode.setText(R.string.text_register_get_code);
            start = false;
        }
    };

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.find_passwd_frg, null);
    }

    @Override
    protected void initFindViewById(View view) {
        getCode = (TextView) view.findViewById(R.id.getcode);
        code = ((EditText) view.findViewById(R.id.code));
        sendCodeTip = (TextView) view.findViewById(R.id.verify_send_tip);
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        Number = (EditText) view.findViewById(R.id.telephone_number);
        viewBar = (CommonToolbar) view.findViewById(R.id.viewbar);
        view.findViewById(R.id.next).setOnClickListener(this);
        view.findViewById(R.id.next).setOnClickListener(this);
        getCode.setOnClickListener(this);
        // Back hides the keyboard tied to the number field and returns to the chooser on page 0.
        viewBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                manager.hideSoftInputFromWindow(Number.getWindowToken(), InputMethodManager
                        .HIDE_NOT_ALWAYS);
                viewpager.setCurrentItem(0);
            }
        });

    }

    @Override
    public void initData() {
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Focus and keyboard are requested only when the page becomes visible; this reads Number
        // and manager, which initFindViewById sets.
        if (isVisibleToUser) {
            Number.requestFocus();
            manager.showSoftInput(Number, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    public void receiverDetial() {
        // Removing the timeout first keeps the network-timeout HUD from appearing after a reply
        // has already arrived.
        handler.removeCallbacks(timeOutRunnable);
        switch (GlobalData.verifycodeState) {
            case PHONE_NOT_RIGESTER:
                ToastUtils.show(mActivity, R.string.text_this_user_no_register);
                break;
            case OK:
                // With EMAIL chosen, the toast is shown and the activity finishes; the phone
                // branch below is then skipped, since type cannot be both values.
                if (findPWDChooseFrg.type == RegisterType.EMAIL) {
                    ToastUtils.show(mActivity, R.string.text_already_send_email_again_pwd);
                    mActivity.finish();
                }
                if (findPWDChooseFrg.type == RegisterType.PHONE) {
                    // Keeps the first three characters and those from index 9 on, with seven
                    // asterisks between them, so "13812345678" becomes "138*******78". This relies
                    // on userName having passed the 11-digit check.
                    String formatString = userName.substring(0, 3) + "*******" + userName.substring(9, userName.length());
                    sendCodeTip.setText(getText(R.string.text_please_input) + formatString + getText(R.string.text_receiver_code));
                    sendCodeTip.setVisibility(View.VISIBLE);
                    if (start) {
                        timer.start();
                        start = false;
                    }
                    ToastUtils.show(mActivity, R.string.text_please_look_msg_get_code);
                }
                break;
            case SERVER_ERR:
                ToastUtils.show(mActivity, R.string.text_send_err);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // An empty field, or a non-integer code such as "12a", returns silently. "0123"
                // parses to 123 before it is sent.
                if (code.getText().toString().length() == 0){
                    return;
                }
                int verify;
                try {
                    verify = Integer.valueOf(code.getText().toString().trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // The number is read from the field again here rather than taken from userName.
                GlobalData.soLib.userHandle.userVerifyVc(Number.getText().toString().trim(),
                        verify, VerifyCodeActionType.GET_PASSWD, GlobalData.companyType);
                break;
            case R.id.getcode:
                userName = Number.getText().toString().trim();
                // Only exactly 11 characters that pass isNumeric trigger a request. The timeout
                // and the start flag are set only on this path.
                if (userName.length() == 11 && LoginAndRegistUtils.isNumeric(userName)) {
                    GlobalData.soLib.userHandle.userGetVerifyCode(Number.getText().toString().trim(),
                            VerifyCodeActionType.GET_PASSWD, GlobalData.languageType, GlobalData.companyType);
                    handler.postDelayed(timeOutRunnable, 1000 * 6);
                    start = true;
                } else {
                    ToastUtils.show(mActivity, R.string.text_input_phone_error);
                }
                break;
        }
    }

    // Cancels the countdown and the pending timeout so their callbacks stop touching views once the fragment is gone.
    @Override
    public void onDestroy() {
        if (timer != null) {
            timer.cancel();
        }
        handler.removeCallbacks(timeOutRunnable);

        super.onDestroy();
    }

}
