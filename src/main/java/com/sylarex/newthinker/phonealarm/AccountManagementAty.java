/*
 * Hosts the phone-alarm account pages as five fragments in one CommonViewPager, and passes the
 * pager to each fragment at construction. In order, the pages are the balance, record type 1,
 * record type 2, the expenses page and its result page. The expenses fragment receives the same
 * result-fragment instance that fills the last page.
 */
package com.sylarex.newthinker.phonealarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.phonealarm.fragment.AccountBalancefrg;
import com.sylarex.newthinker.phonealarm.fragment.AlarmExpensesFrg;
import com.sylarex.newthinker.phonealarm.fragment.AlarmExpensesResultFrg;
import com.sylarex.newthinker.phonealarm.fragment.RechargeAndExpensesRecordFragment;
import com.sylarex.newthinker.view.CommonViewPager;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ClickableViewAccessibility")
public class AccountManagementAty extends BaseActivity {

    private List<Fragment> mFragments = new ArrayList<Fragment>();
    private CommonViewPager viewPager;
    private FragmentStatePagerAdapter mAdapter;
    private AlarmExpensesResultFrg alarmExpensesResultFrg;

  
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        viewPager = (CommonViewPager)findViewById(R.id.viewpager);
        // Kept in a field so that one instance serves both as page 4 and as the reference handed
        // to AlarmExpensesFrg.
        alarmExpensesResultFrg = new AlarmExpensesResultFrg(viewPager);
        mFragments.add(new AccountBalancefrg(viewPager));
        mFragments.add(new RechargeAndExpensesRecordFragment(viewPager, 1));
        mFragments.add(new RechargeAndExpensesRecordFragment(viewPager, 2));
        mFragments.add(new AlarmExpensesFrg(viewPager,alarmExpensesResultFrg));
        mFragments.add(alarmExpensesResultFrg);
        mAdapter = new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Returns the prebuilt instances instead of creating new ones, so position must
                // stay below the list size.
                return mFragments.get(position);
            }

            @Override
            public int getCount() {
                return mFragments.size();
            }

        };
        viewPager.setAdapter(mAdapter);
        // A limit equal to the page count keeps every page's fragment attached while any page is
        // shown.
        viewPager.setOffscreenPageLimit(mFragments.size());
        viewPager.setCurrentItem(0);
        viewPager.setScanScroll(false);

    }


    /**
     * Empty because all view setup happens in onCreate.
     */
    @Override
    public void initView() {
        
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


}
