/*
 * Wi-Fi step of the configuration pager. The toolbar back arrow returns the shared pager to index
 * 1. The next button jumps to index 5 and, on the same click, asks the AirKiss fragment to read
 * the Wi-Fi. The "no yellow light" link jumps to index 6. Both the pager and the AirKiss fragment
 * are supplied only by the two-argument constructor.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class HostWifiConfigFrg extends BaseFragment {

    private TextView noLight;
    private AirkissFrg mAirKissFrg;
    private CommonViewPager viewPager;
    private boolean mScanning;
    private static final int REQUEST_ENABLE_BT = 1;
    private int devType;
    private static final long SCAN_PERIOD = 60 * 1000;

    public HostWifiConfigFrg() {
    }

    public HostWifiConfigFrg(AirkissFrg mAirKissFrg, CommonViewPager viewPager) {
        this.mAirKissFrg = mAirKissFrg;
        this.viewPager = viewPager;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.wifi_choose_config, null);
    }

    @Override
    protected void initFindViewById(View view) {
        CommonToolbar title = (CommonToolbar) view.findViewById(R.id.title);
        // Back on the toolbar does not pop a back stack; it only moves the shared pager to index
        // 1.
        title.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                viewPager.setCurrentItem(1);
            }
        });
        view.findViewById(R.id.next_btn).setOnClickListener(this);
        view.findViewById(R.id.yellow_no_light).setOnClickListener(this);
        noLight = (TextView) view.findViewById(R.id.yellow_no_light);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // The pager moves first and getWifi is then called on the AirKiss fragment from
                // the constructor; nothing else in this class triggers that call.
                viewPager.setCurrentItem(5);
                mAirKissFrg.getWifi();
                break;
            case R.id.yellow_no_light:
                // Users who see no yellow light are sent to index 6 instead of on to index 5.
                viewPager.setCurrentItem(6);
                break;
        }
    }
}
