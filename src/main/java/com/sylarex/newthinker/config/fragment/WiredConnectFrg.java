/*
 * Wired-connection guide page. The toolbar back arrow moves the shared pager to index 1, and the
 * next button moves it to index 3.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class WiredConnectFrg extends BaseFragment {

    private CommonViewPager viewPager;
    private ConnectIsOKFrg connectIsOKFrg;

    public WiredConnectFrg() {
    }

    public WiredConnectFrg(ConnectIsOKFrg connectIsOKFrg, CommonViewPager viewPager) {
        this.connectIsOKFrg = connectIsOKFrg;
        this.viewPager = viewPager;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflating with a null parent means the inflater does not apply the layout params on the
        // root of wired_connect_frg.
        return inflater.inflate(R.layout.wired_connect_frg, null);
    }

    @Override
    protected void initFindViewById(View view) {
        CommonToolbar title = (CommonToolbar) view.findViewById(R.id.title);
        // Back on the toolbar steps the pager to index 1 rather than closing the activity.
        title.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                viewPager.setCurrentItem(1);
            }
        });
        view.findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // The whole step is a fixed index jump; nothing is checked before moving on.
                viewPager.setCurrentItem(3);
                break;
        }
    }

    @Override
    public void initData() {

    }

}
