/*
 * Confirms that a device is connected, then asks the native guide handle to discover devices in
 * the current home. Its pages move inside a CommonViewPager passed to the constructor. The
 * isDiscover flag records whether discovery was started, so leaving the page by the back arrow
 * stops it before going to page 2, and the reconfigure button stops it before returning to page 0.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;

@SuppressLint("ValidFragment")
public class ConnectIsOKFrg extends BaseFragment{


    /**
     * Set only by the one-argument constructor; every navigation action here calls it.
     */
    private CommonViewPager viewPager;
    /**
     * True from a confirm press until a back or reconfigure action stops discovery.
     */
    private boolean isDiscover;

    public ConnectIsOKFrg() {
    }

    public ConnectIsOKFrg(CommonViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.connect_isok_guide_frg, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        ((CommonToolbar) view.findViewById(R.id.title)).setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if(isDiscover) {
                    isDiscover = false;
                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                }
                viewPager.setCurrentItem(2);
            }
        });

        view.findViewById(R.id.confrim).setOnClickListener(this);
        view.findViewById(R.id.reconfigure).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confrim:
                isDiscover = true;
                // Discovery is scoped to the id of GlobalData.currentHome, so that must be set
                // before the button is pressed.
                GlobalData.soLib.guideHandle.startDiscoverDevice(GlobalData.currentHome.mHomeId);
                SimpleHUD.showLoadingMessage(mActivity, getResources()
                        .getString(R.string.text_requesting), true);
                break;
            case R.id.reconfigure:
                if(isDiscover) {
                    isDiscover = false;
                    GlobalData.soLib.guideHandle.stopDiscoverDevice();
                }
                // Runs even when isDiscover was false, so reconfigure always stops discovery
                // before returning to the first page.
                GlobalData.soLib.guideHandle.stopDiscoverDevice();
                viewPager.setCurrentItem(0);
                break;
        }
    }
}
