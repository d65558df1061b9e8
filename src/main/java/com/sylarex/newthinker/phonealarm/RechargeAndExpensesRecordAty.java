package com.sylarex.newthinker.phonealarm;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.phonealarm.fragment.RechargeAndExpensesRecordFragment;

/**
 * Recharge history (extra "MSG_TYPE" 1) or expense record (2) of the phone alarm account, shown
 * by RechargeAndExpensesRecordFragment on its own.
 */
public class RechargeAndExpensesRecordAty extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_record_container);
        initView();
    }

    @Override
    public void initView() {
        // The fragment's back button returns its pager to page 0; here there is no pager to go
        // back in, so that closes this screen.
        ViewPager back = new ViewPager(this) {
            @Override
            public void setCurrentItem(int item) {
                finish();
            }
        };
        getSupportFragmentManager().beginTransaction().replace(R.id.record_container,
                new RechargeAndExpensesRecordFragment(back, getIntent().getIntExtra("MSG_TYPE", 1))).commit();
    }
}
