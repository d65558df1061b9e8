/*
 * Hosts a ViewPager with a TabLayout that holds a single page, a PushHistryFragment built with the
 * PUSH_HISTORY mode and labelled by the push-message tab title.
 */
package com.sylarex.newthinker.account;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.fragment.PushHistryFragment;
import com.sylarex.newthinker.adapter.ViewPagerAdapter;
import com.sylarex.newthinker.base.BaseActivity;

import java.util.ArrayList;
import java.util.List;

public class HistoryActivity extends BaseActivity{
    /**
     * Mode value passed to the PushHistryFragment constructor.
     */
    public static final int PUSH_HISTORY = 1;
    private ViewPager mViewpager;
    private List<Fragment> mFragments;
    private TabLayout indicator;
    private FragmentPagerAdapter mAdapter;

    private PushHistryFragment hisfrag;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.history_acty_layout);
        initView();
    }


    @Override
    public void initView() {
        mViewpager = (ViewPager) findViewById(R.id.hitory_viewpager);
         indicator = (TabLayout) findViewById(R.id.history_indicator);
        // Titles in indicatorArray must line up index for index with mFragments, since both lists
        // go to the same adapter.
        List<String> indicatorArray = new ArrayList<>();
        indicatorArray.add(getString(R.string.text_scene_push_message));
        hisfrag = new PushHistryFragment(PUSH_HISTORY);
        mFragments = new ArrayList<Fragment>();
        mFragments.add(hisfrag);
        mAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mFragments, indicatorArray);
        // The limit equals the page count (1 here), so every page stays alive; the same call is
        // repeated after tab setup.
        mViewpager.setOffscreenPageLimit(mFragments.size());
        mViewpager.setAdapter(mAdapter);
        // Tabs are created from the pager's adapter, so this call must come after setAdapter.
        indicator.setupWithViewPager(mViewpager);
        mViewpager.setOffscreenPageLimit(mFragments.size());
    }
}
