/*
 * Collects a new password twice and, once it passes the checks, passes it to the native user
 * handle as either a password reset or a registration. The constructor used decides the mode. One
 * stores the registration page, whose account, type and code fill a RegisterInfo. The other stores
 * the phone reset page, and its presence switches onClick to the reset call, which uses the
 * session kept in GlobalData. The toolbar's back action returns the shared pager to page 0.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.RegisterInfo;

@SuppressLint("ValidFragment")
public class ConfirmPwdFrg extends BaseFragment {

    private CommonViewPager viewpager;
    private EditText psw;
    private EditText pswAgain;
    private CommonToolbar viewBar;
    private RegisterInfo rgInfo;

    /**
     * Registration page whose getUser, type and Code fill the RegisterInfo; it is null when the
     * fragment is built for a reset.
     */
    InputPhoneNumber inputPhoneNumber;

    public ConfirmPwdFrg(CommonViewPager viewpager, InputPhoneNumber inputPhoneNumber) {
        this.inputPhoneNumber = inputPhoneNumber;
        this.viewpager = viewpager;
    }

    public ConfirmPwdFrg(CommonViewPager viewpager, FindPhonePWDFrg findPhonePWDFrg) {
        this.viewpager = viewpager;
        this.findPhonePWDFrg = findPhonePWDFrg;
    }

    /**
     * Set only through the reset constructor; onClick tests it for null to choose
     * userResetPassword over userRegister.
     */
    private FindPhonePWDFrg findPhonePWDFrg;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.confirm_pwd_frg, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        psw = (EditText) view.findViewById(R.id.psw);
        viewBar = (CommonToolbar) view.findViewById(R.id.title);
        pswAgain = (EditText) view.findViewById(R.id.psw_again);
        view.findViewById(R.id.next).setOnClickListener(this);
        viewBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                viewpager.setCurrentItem(0);
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                // Both fields are trimmed before they are compared, so "abc123 " and "abc123"
                // count as equal.
                String pswString = psw.getText().toString().trim();
                if (!pswString.equals(pswAgain.getText().toString().trim())) {
                    ToastUtils.show(mActivity, R.string.text_input_psw_no_difference);
                    return;
                }
                // Accepted lengths run from 6 to 20 characters after trimming. For example,
                // "abc12" (5 characters) stops here, and a 21-character entry stops at the next
                // check.
                if (pswString.length() < 6) {
                    ToastUtils.show(mActivity, R.string.text_input_psw_length_small);
                    return;
                }
                if (pswString.length() > 20) {
                    ToastUtils.show(mActivity, R.string.text_input_psw_length_big);
                } else {
                    if (findPhonePWDFrg != null) {
                        // Without the verify acknowledgement there is no session to reset with, so
                        // the click is dropped without any message.
                        if (GlobalData.verifyPasswdvcAckInfo == null) {
                            return;
                        }
                        GlobalData.soLib.userHandle.userResetPassword(pswAgain.getText().toString().trim(), GlobalData.verifyPasswdvcAckInfo.mSession, GlobalData.companyType);
                    } else {
                        rgInfo = new RegisterInfo(inputPhoneNumber.type, inputPhoneNumber.getUser(), pswAgain.getText().toString().trim()
                                , inputPhoneNumber.Code, GlobalData.languageType, GlobalData.companyType);
                        GlobalData.soLib.userHandle.userRegister(rgInfo);
                    }
                }
                break;
        }
    }

}
