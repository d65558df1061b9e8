/*
 * Lets the user choose between wired and Wi-Fi setup. The wired option stays inside the shared
 * pager at index 2. The Wi-Fi option leaves this activity for ThinkerConfigActivity. The toolbar
 * back arrow returns the pager to index 0.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.ThinkerConfig;
import com.sylarex.newthinker.thinkerConfig.ThinkerConfigActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CommonViewPager;

@SuppressLint("ValidFragment")
public class WiredWirelessChooseFrg extends BaseFragment {

    private CommonViewPager viewPager;

    public WiredWirelessChooseFrg() {
    }

    public WiredWirelessChooseFrg(CommonViewPager viewPager) {
        this.viewPager = viewPager;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.wired_wireless_choose_guide, null);
    }

    @Override
    protected void initFindViewById(View view) {
        CommonToolbar title = (CommonToolbar) view.findViewById(R.id.title);
        title.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                viewPager.setCurrentItem(0);
            }
        });
        view.findViewById(R.id.wired_img).setOnClickListener(this);
        view.findViewById(R.id.wifi).setOnClickListener(this);
    }

    @Override
    public void initData() {
      
        
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.wired_img:
                viewPager.setCurrentItem(2);
                break;
            case R.id.wifi:
                Intent intent = new Intent(mActivity, ThinkerConfigActivity.class);
                // The host must be a ThinkerConfig, or the cast throws ClassCastException; its
                // devType is passed on as an ordinal int under the "devType" key.
                intent.putExtra("devType", ((ThinkerConfig) mActivity).devType.ordinal());
                startActivity(intent);
                // Finishing the host removes it from the back stack, so pressing Back in
                // ThinkerConfigActivity does not return to this chooser.
                mActivity.finish();
                break;
        }
    }
}
