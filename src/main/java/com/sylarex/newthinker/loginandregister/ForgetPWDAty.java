/*
 * Runs the password-recovery flow as five fragments in one pager: index 0 chooses a method, 1 is
 * phone recovery, 2 is email recovery, 3 sets the new password and 4 is email verification. The
 * fragments move the pager themselves through the shared viewpager reference. Server replies
 * arrive as broadcasts, which onMyReceive matches by action name. It reads the outcome from
 * GlobalData rather than from the intent. A verified code moves the pager to index 3, and a
 * successful reset logs the user out and closes the screen.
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
import com.sylarex.newthinker.loginandregister.fragment.FindEmailPWDFrg;
import com.sylarex.newthinker.loginandregister.fragment.FindEmailVerifyFrg;
import com.sylarex.newthinker.loginandregister.fragment.FindPWDChooseFrg;
import com.sylarex.newthinker.loginandregister.fragment.FindPhonePWDFrg;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

public class ForgetPWDAty extends BaseActivity {
  private CommonViewPager viewpager;
  private FragmentAdapter fragmentAdapter;
  private FindPhonePWDFrg findPhonePWDFrg;
  private InputMethodManager manager = null;
  /**
   * Order matters: the position of each fragment here is the index that setCurrentItem uses, both
   * below and in onMyReceive.
   */
  private List<Fragment> mFragments = new ArrayList<>();

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.common_one_viewpager);
    IntentFilter mFilter = new IntentFilter();
    mFilter.addAction("onUserGetVcResponse");
    mFilter.addAction("onUserVerifyPasswdvcResponse");
    mFilter.addAction("onUserResetPaaswdResponse");
    setBroadcastRegister(mFilter);
    initView();
  }

  @Override
  public void initView() {
    viewpager = (CommonViewPager) findViewById(R.id.viewpager);
    FindPWDChooseFrg findPWDChooseFrg = new FindPWDChooseFrg(viewpager);
    findPhonePWDFrg = new FindPhonePWDFrg(viewpager, findPWDChooseFrg);
    FindEmailPWDFrg findEmailPWDFrg = new FindEmailPWDFrg(viewpager);
    mFragments.add(findPWDChooseFrg);
    mFragments.add(findPhonePWDFrg);
    mFragments.add(findEmailPWDFrg);
    // ConfirmPwdFrg is given the phone fragment, and this activity holds the same instance in
    // findPhonePWDFrg. The confirm page and onMyReceive therefore act on one object.
    mFragments.add(new ConfirmPwdFrg(viewpager, findPhonePWDFrg));
    mFragments.add(new FindEmailVerifyFrg(viewpager));
    fragmentAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
    viewpager.setAdapter(fragmentAdapter);
    viewpager.setScanScroll(false);
    // The limit equals the page count (5), so every fragment stays attached. findPhonePWDFrg still
    // has its views when a code reply arrives while another page shows.
    viewpager.setOffscreenPageLimit(mFragments.size());
    // The flow opens on index 2, the email recovery page, not on the chooser at index 0.
    viewpager.setCurrentItem(2);
    viewpager.setOnTouchListener(new View.OnTouchListener() {

      @Override
      public boolean onTouch(View v, MotionEvent event) {
        // The soft keyboard is hidden only on ACTION_DOWN, and only when a focused view with a
        // window token exists. Otherwise the call would have no window to act on.
        manager = (InputMethodManager) ForgetPWDAty.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
          if (ForgetPWDAty.this.getCurrentFocus() != null && ForgetPWDAty.this.getCurrentFocus().getWindowToken() != null) {
            manager.hideSoftInputFromWindow(ForgetPWDAty.this.getCurrentFocus().getWindowToken(),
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
      case "onUserGetVcResponse":
        // The phone fragment handles the verification-code reply itself.
        findPhonePWDFrg.receiverDetial();
        break;
      case "onUserVerifyPasswdvcResponse":
        // Only the three listed statuses are handled. Any other status leaves the page and UI
        // unchanged.
        switch (GlobalData.verifyPasswdvcAckInfo.getStatus()) {
          case USERCMD_STATE_OK:
            viewpager.setCurrentItem(3);
            break;
          case USERCMD_STATE_SESSION_ERR:
            ToastUtils.show(context, R.string.text_code_lose);
            break;
          case USERCMD_STATE_ERR:
            ToastUtils.show(context, R.string.text_code_err);
            break;
        }
        break;
      case "onUserResetPaaswdResponse":
        switch (GlobalData.operateCommonState) {
          case USERCMD_STATE_OK:
            // On a successful reset the current session is logged out before the screen closes, so
            // the user has to sign in again with the new password.
            GlobalData.soLib.userHandle.userLogOut(false);
            ToastUtils.show(context, R.string.text_change_psw_success);
            finish();
            break;
          case USERCMD_STATE_SESSION_ERR:
            ToastUtils.show(context, R.string.text_control_out_time);
            break;
          case USERCMD_STATE_ERR:
            ToastUtils.show(context, R.string.text_change_psw_fail);
            break;
        }
        break;
    }
  }

}
