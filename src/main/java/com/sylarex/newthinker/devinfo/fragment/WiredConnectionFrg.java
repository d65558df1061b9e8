/*
 * Hosts two pages in a ViewPager, static configuration at index 0 and DHCP at index 1, with a tab
 * for each above it. A tab click highlights its tab and moves the pager. A swipe reaches
 * onPageSelected, which redraws the highlight and copies the page index into the host's
 * mCurrentPosition so the host knows which page is active. The host activity must be an
 * OuterWorkSettingAty.
 */
package com.sylarex.newthinker.devinfo.fragment;

import android.annotation.SuppressLint;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.devinfo.OuterWorkSettingAty;

import java.util.ArrayList;

@SuppressLint({"ResourceAsColor", "ValidFragment"})
public class WiredConnectionFrg extends BaseFragment implements ViewPager.OnPageChangeListener {
    public WiredConnectionFrg() {
    }

    private LinearLayout staticLy, dynamicLy;

    private OuterWorkSettingAty context;

    public ArrayList<Fragment> mFragments;
    public ViewPager viewPager;
    // Starts at 0 to match the pager's first page until a page is selected.
    public int CurrentPosition = 0;
    private FragmentAdapter mAdapter;

    @Override
    public View initView(LayoutInflater inflater) {
        // Cached here because onPageSelected writes to the host on every page change.
        context = ((OuterWorkSettingAty) mActivity);
        View view = inflater.inflate(R.layout.static_dyn_frg, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        staticLy = (LinearLayout) view.findViewById(R.id.static_ly);
        dynamicLy = (LinearLayout) view.findViewById(R.id.dynamic_ly);
        viewPager = (ViewPager) view.findViewById(R.id.viewpager);

        mFragments = new ArrayList<Fragment>();
        mFragments.add(new StaticConfigFrg());
        mFragments.add(new DynamicConfigFrg());

        // The child fragment manager ties the pages' lifecycle to this fragment; the list order
        // fixes the indexes the tabs use.
        mAdapter = new FragmentAdapter(getChildFragmentManager(), mFragments);
        viewPager.setOnPageChangeListener(this);
        viewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps both pages alive, so text typed in the static page
        // survives switching to DHCP and back.
        viewPager.setOffscreenPageLimit(mFragments.size());

        staticLy.setOnClickListener(this);
        dynamicLy.setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    // Clears both tab backgrounds so that one highlight remains after the caller sets it.
    @SuppressLint("ResourceAsColor")
    private void restView() {
        staticLy.setBackgroundDrawable(null);
        dynamicLy.setBackgroundDrawable(null);
    }

    // Exposes the page list by index: 0 is the StaticConfigFrg and 1 the DynamicConfigFrg.
    public ArrayList<Fragment> getmFragments() {
        return mFragments;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.static_ly:
                restView();
                staticLy.setBackgroundResource(R.drawable.facility_wire_static);
                // When the page changes, setCurrentItem also triggers onPageSelected, which
                // repeats the same highlight and records the position.
                viewPager.setCurrentItem(0);
                break;
            case R.id.dynamic_ly:
                restView();
                dynamicLy.setBackgroundResource(R.drawable.facility_wire_dynamic);
                viewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }

    @Override
    public void onPageSelected(int arg0) {
        restView();
        CurrentPosition = arg0;
        context.mCurrentPosition = CurrentPosition;
        switch (arg0) {
            case 0:
                staticLy.setBackgroundResource(R.drawable.facility_wire_static);
                break;
            case 1:
                dynamicLy.setBackgroundResource(R.drawable.facility_wire_dynamic);
                break;

            default:
                break;
        }
    }

}
