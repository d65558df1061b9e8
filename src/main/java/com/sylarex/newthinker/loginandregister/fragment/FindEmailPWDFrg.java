/*
 * Asks for an email address and requests an emailed reset code through the native user handle,
 * showing a toast when the call returns 0. The input method manager fetched while inflating is
 * reused in two places: it shows the keyboard on the address field once the views are found, and
 * it hides it before the back action finishes the activity. The shared pager reference is stored
 * but never moved.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.VerifyCodeActionType;

@SuppressLint("ValidFragment")
public class FindEmailPWDFrg extends BaseFragment {

    private CommonViewPager viewpager;
    private EditText user;
    private InputMethodManager manager;

    public FindEmailPWDFrg(CommonViewPager viewpager) {
        this.viewpager = viewpager;
    }


    @Override
    public View initView(LayoutInflater inflater) {
        // Kept in a field because both the keyboard request at the end of initFindViewById and the
        // back listener read it.
        manager = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inflater.inflate(R.layout.input_email_address, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        user = (EditText) view.findViewById(R.id.user);
        CommonToolbar viewBar = (CommonToolbar) view.findViewById(R.id.viewbar);
        view.findViewById(R.id.next).setOnClickListener(this);
        viewBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                manager.hideSoftInputFromWindow(user.getWindowToken(), InputMethodManager
                        .HIDE_NOT_ALWAYS);
                mActivity.finish();
            }
        });
        user.requestFocus();
        manager.showSoftInput(user, InputMethodManager.SHOW_IMPLICIT);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                String account = user.getText().toString().trim();
                // An empty entry fails the length test before isEmail is consulted. A blank field
                // and a non-email string get the same error toast.
                if (account.length() > 0 && LoginAndRegistUtils.isEmail(account)) {
                    byte result = GlobalData.soLib.userHandle.userGetVerifyCode(account, VerifyCodeActionType.BY_EMAIL, GlobalData.languageType, GlobalData
                            .companyType);
                    Log.e("FindEmailPWDFrg", " result:" + result);
                    // Only a result of 0 gives the user feedback; any other value is only logged,
                    // with no toast.
                    if (result == 0) {
                        ToastUtils.show(mActivity, R.string.text_email_reset_pwd);
                    }
                } else {
                    ToastUtils.show(mActivity, R.string.text_input_email_error);
                }
                break;
        }
    }
}
