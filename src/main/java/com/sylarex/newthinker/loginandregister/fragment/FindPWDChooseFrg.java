/*
 * Lets the user pick phone or email recovery. It records the choice in a public type field and
 * moves the shared pager to the matching page.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.RegisterType;

@SuppressLint({"InflateParams", "ValidFragment"})
public class FindPWDChooseFrg extends BaseFragment {


    // Null until one of the two choices is clicked. FindPhonePWDFrg reads it when a verify-code
    // result arrives, to decide between its email and phone handling.
    public RegisterType type;

    private CommonViewPager viewpager;

    public FindPWDChooseFrg(CommonViewPager viewPager) {
        this.viewpager = viewPager;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.find_psw_choosefrg, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        view.findViewById(R.id.text_phone_user).setOnClickListener(this);
        view.findViewById(R.id.text_email_user).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.text_phone_user:
                type = RegisterType.PHONE;
                // In this pager's ordering, page 1 holds the phone flow and page 2 the email flow.
                viewpager.setCurrentItem(1);
                break;
            case R.id.text_email_user:
                type = RegisterType.EMAIL;
                viewpager.setCurrentItem(2);
                break;
        }
    }
}
