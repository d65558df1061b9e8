package com.sylarex.newthinker.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Endless pager: page n shows fragment n % size, so a few fragments are reused in a loop. The
 * item id follows the fragment, so a page returning to a fragment re-attaches the same instance.
 */
public class CirFragmentAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;

    public CirFragmentAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        mFragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position % mFragments.size());
    }

    @Override
    public long getItemId(int position) {
        return position % mFragments.size();
    }

    @Override
    public int getCount() {
        return Integer.MAX_VALUE;
    }
}
