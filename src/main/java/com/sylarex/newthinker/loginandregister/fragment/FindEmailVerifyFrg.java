/*
 * Shows a fixed screen whose only control, the back-to-login button, finishes the host activity.
 * The pager passed in is stored but not used.
 */
package com.sylarex.newthinker.loginandregister.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class FindEmailVerifyFrg extends BaseFragment {

    private CommonViewPager viewpager;


    public FindEmailVerifyFrg(CommonViewPager viewpager) {
        this.viewpager = viewpager;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.find_email_verify_frg, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        // The fragment itself is the listener, so the back_login case in onClick handles this
        // button and finishes the activity.
        view.findViewById(R.id.back_login).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_login:
                mActivity.finish();
                break;
        }
    }
}
