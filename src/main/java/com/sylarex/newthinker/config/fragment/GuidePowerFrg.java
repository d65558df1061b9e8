/*
 * Shows the power-up guide step for adding a device. The constructor receives the shared pager and
 * the device type. initFindViewById picks the product picture from that type and wires the next
 * button. onClick then moves the pager to page 1. The fragment keeps no state besides the two
 * constructor arguments.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class GuidePowerFrg extends BaseFragment {

    private CommonViewPager viewPager;
    private AddDevType devType;

    public GuidePowerFrg(CommonViewPager viewPager, AddDevType devType) {
        this.viewPager = viewPager;
        this.devType = devType;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.guide_power_frg, null);
    }

    @Override
    protected void initFindViewById(View view) {
        Log.e("GuidePowerFrg", "GuidePowerFrg++++++++++++++++++++++");
        ImageView typeImg = (ImageView) view.findViewById(R.id.type_img);
        // Only Thinker and ThinkerPro change the image; any other type leaves whatever picture the
        // layout itself declares.
        switch (devType) {
            case Thinker:
                typeImg.setImageResource(R.drawable.guide_thinker_img1);
                break;
            case ThinkerPro:
                typeImg.setImageResource(R.drawable.icon_thinker_pro);
                break;
        }
        view.findViewById(R.id.next_btn).setOnClickListener(this);
    }

    @Override
    public void initData() {
      
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next_btn:
                // Jumps to pager index 1, the step that follows this guide.
                viewPager.setCurrentItem(1);
                break;
        }
    }
}
