/*
 * Shows a retry screen inside the device-setup pager. Both the toolbar's back action and the next
 * button move the shared pager to page index 4, and the next button also asks the given AirKiss
 * fragment to read the current Wi-Fi network again. Both references come from the two-argument
 * constructor; the empty constructor leaves them null.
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
public class AgainConnectFrg extends BaseFragment {

    private CommonViewPager viewPager;
    private AirkissFrg mAirkissFrg;

    public AgainConnectFrg(AirkissFrg frg, CommonViewPager viewPager) {
        mAirkissFrg = frg;
        this.viewPager = viewPager;
    }

    public AgainConnectFrg() {
    }


    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.again_connect_frg, null);
    }

    @Override
    public void initData() {
    }

    @Override
    protected void initFindViewById(View view) {
        CommonToolbar toolbar = view.findViewById(R.id.title);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                viewPager.setCurrentItem(4);
            }
        });
        view.findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.next_btn:
                // The pager moves before getWifi runs, so the AirKiss page that comes into view
                // shows the current network name.
                viewPager.setCurrentItem(4);
                mAirkissFrg.getWifi();
                break;
        }
    }
}
