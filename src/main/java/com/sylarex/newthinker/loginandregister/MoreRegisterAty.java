/*
 * Runs registration as three pager pages: index 0 enters a phone number or email, 1 enters the
 * received code, and 2 confirms the password. inputPhoneNumber is shared by the code page and the
 * confirm page, and its type field (PHONE or EMAIL) picks which messages appear. Server replies
 * come back as broadcasts, and each result is read from a matching GlobalData field. A successful
 * registration returns the account name to the caller and closes the screen.
 */
package com.sylarex.newthinker.loginandregister;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.loginandregister.fragment.ConfirmPwdFrg;
import com.sylarex.newthinker.loginandregister.fragment.InputPhoneNumber;
import com.sylarex.newthinker.loginandregister.fragment.InputSMSFrg;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.RegisterType;

import java.util.ArrayList;
import java.util.List;

public class MoreRegisterAty extends BaseActivity {

  private CommonViewPager viewpager;
  private InputMethodManager manager = null;
  private FragmentAdapter fragmentAdapter;
  private InputPhoneNumber inputPhoneNumber;
  private InputSMSFrg inputSMSFrg;
  /**
   * Each fragment's position is its page index: 0 input, 1 SMS code, 2 confirm password.
   */
  private List<Fragment> mFragments = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_one_viewpager);
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction("onUserRegisterResponse");
    mFilter.addAction("onUserGetVcResponse");
    mFilter.addAction("onUserVerifyPasswdvcResponse");
    setBroadcastRegister(mFilter);

    initView();
  }

  @Override
  public void initView() {
    viewpager = (CommonViewPager) findViewById(R.id.viewpager);
    inputPhoneNumber = new InputPhoneNumber(viewpager);
    // The SMS page needs the input fragment to reach the account being registered. onMyReceive
    // also calls startTimer on this exact instance.
    inputSMSFrg = new InputSMSFrg(viewpager, inputPhoneNumber);
    mFragments.add(inputPhoneNumber);
    mFragments.add(inputSMSFrg);
    mFragments.add(new ConfirmPwdFrg(viewpager, inputPhoneNumber));
    fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
    viewpager.setAdapter(fragmentAdapter);
    viewpager.setScanScroll(false);
    // The limit equals the page count (3), so every page stays attached and keeps its typed input
    // while another page is shown.
    viewpager.setOffscreenPageLimit(mFragments.size());
    viewpager.setCurrentItem(0);
    viewpager.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The keyboard is hidden on ACTION_DOWN only when a focused view with a window token
        // exists.
        manager = (InputMethodManager) MoreRegisterAty.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          if (MoreRegisterAty.this.getCurrentFocus() != null && MoreRegisterAty.this.getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(MoreRegisterAty.this.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
          }
        }
        // Returning true consumes each touch that reaches this listener, so the pager's own
        // onTouchEvent does not run for it.
        return true;
      }
    });

  }

  @Override
  public void onMyReceive(Intent intent) {

    switch (intent.getAction()) {
      case "onUserRegisterResponse":
        // Only OK finishes the activity. The error codes show a toast and leave the user on the
        // current page to retry, and unlisted states do nothing.
        switch (GlobalData.registerState) {
          case OK:
            // For an email account, an extra hint about email verification is shown before the
            // screen returns.
            if (inputPhoneNumber.type == RegisterType.EMAIL) {
              ToastUtils.show(context, R.string.text_hint_email_verify);
            }
            // Result code 2 and the "userName" extra are what SylaRexLoginActivity checks for
            // request 1 to prefill the account.
            Intent intent1 = new Intent();
            intent1.putExtra("userName", inputPhoneNumber.getUser());
            setResult(2, intent1);
            finish();
            break;
          case DUPBLE_ERR:
            ToastUtils.show(context, R.string.text_user_already_register);
            break;
          case VCODE_ERR:
            ToastUtils.show(context, R.string.text_code_err);
            break;
          case CONTENT_ERR:
            ToastUtils.show(context, R.string.text_info_err);
            break;
        }
        break;
      case "onUserGetVcResponse":
        // On OK the countdown starts on the SMS page before any message appears. For an email
        // account two toasts are requested in a row: the email hint, then the generic code hint.
        switch (GlobalData.verifycodeState) {
          case OK:
            inputSMSFrg.startTimer();
            if (inputPhoneNumber.type == RegisterType.EMAIL) {
              ToastUtils.show(context, R.string.text_email_set_psw);
            }
            ToastUtils.show(context, R.string.text_please_look_msg_get_code);
            break;
          case PHONE_ALREADY_RIGESTER:
            // Which duplicate-account message appears depends on the registration type. A type
            // other than PHONE or EMAIL shows nothing.
            if (inputPhoneNumber.type == RegisterType.PHONE) {
              ToastUtils.show(context, R.string.text_phone_already_exist);
            }
            if (inputPhoneNumber.type == RegisterType.EMAIL) {
              ToastUtils.show(context, R.string.text_email_already_exist);
            }
            break;
          case SERVER_ERR:
            ToastUtils.show(context, R.string.text_send_err);
            break;
        }
        break;
      case "onUserVerifyPasswdvcResponse":
        switch (GlobalData.verifyPasswdvcAckInfo.getStatus()) {
          case USERCMD_STATE_OK:
            // A verified code moves straight to the confirm-password page at index 2.
            viewpager.setCurrentItem(2);
            break;
          case USERCMD_STATE_SESSION_ERR:
            ToastUtils.show(context, R.string.text_code_lose);
            break;
          case USERCMD_STATE_ERR:
            ToastUtils.show(context, R.string.text_code_err);
            break;
        }
        break;
    }

  }

}
