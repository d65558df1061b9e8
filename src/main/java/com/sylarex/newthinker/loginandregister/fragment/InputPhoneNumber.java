/*
 * First page of registration: the user enters an account and must keep the protocol box checked.
 * Only an email address then moves the pager to page 2 and records EMAIL as the type. Other pages
 * read the public Code and type fields and call getUser, so this fragment holds shared state for
 * the whole flow. A separate row opens the user protocol activity.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.loginandregister.UserProtocoAty;
import com.sylarex.newthinker.utils.LoginAndRegistUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.RegisterType;

@SuppressLint("ValidFragment")
public class InputPhoneNumber extends BaseFragment {

    private CommonViewPager viewPager;
    private EditText user;
    private Button next;
    private CheckBox protocolCheckBox;
    private InputMethodManager manager;

    /**
     * Written by InputSMSFrg with the parsed verification code, and later passed into RegisterInfo
     * by ConfirmPwdFrg.
     */
    public int Code;
    /**
     * Stays null until an email address passes the next-button checks.
     */
    public RegisterType type;

    public InputPhoneNumber(CommonViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public InputPhoneNumber() {
        super();
    }


    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.input_phone_num, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        user = (EditText) view.findViewById(R.id.user);
        next = (Button) view.findViewById(R.id.next);
        protocolCheckBox = (CheckBox) view.findViewById(R.id.checkBox);
        view.findViewById(R.id.user_protocol_rl).setOnClickListener(this);
        next.setOnClickListener(this);
        // Starts checked. The listener swaps the next button's background between the orange and
        // unclickable drawables as the box toggles, but the button stays clickable and onClick
        // enforces the check.
        protocolCheckBox.setChecked(true);
        protocolCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    next.setBackgroundDrawable(getResources().getDrawable(R.drawable.orange_button_selector));
                } else {
                    next.setBackgroundDrawable(getResources().getDrawable(R.drawable.background_button_unclick));
                }
            }
        });
        manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
    }


    /**
     * Trimmed on every call, so callers get the field's current text without surrounding spaces.
     */
    public String getUser() {
        return user.getText().toString().trim();
    }

    @Override
    public void onStart() {
        // Runs before super.onStart and uses user and manager, both set in initFindViewById.
        user.requestFocus();
        manager.showSoftInput(user, InputMethodManager.SHOW_IMPLICIT);
        super.onStart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next:
                if (!protocolCheckBox.isChecked()) {
                    ToastUtils.show(mActivity, R.string.text_is_no_agree);
                    // Uses break rather than return, but nothing follows the switch, so the effect
                    // is the same.
                    break;
                }
                String account = user.getText().toString().trim();
                // Any entry that is not an email address, including a phone number, gets the email
                // error toast.
                if (LoginAndRegistUtils.isEmail(account) && account.length() > 0) {
                    viewPager.setCurrentItem(2);
                    type = RegisterType.EMAIL;
                } else {
                    ToastUtils.show(mActivity, R.string.text_input_email_error);
                }
                break;
            case R.id.user_protocol_rl:
                Intent intent = new Intent(mActivity, UserProtocoAty.class);
                startActivity(intent);
                break;
        }
    }
}
