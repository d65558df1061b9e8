/*
 * Runs a four-page pager that binds a socket to the TV or set-top box being edited. onCreate
 * derives type from GlobalData.editHost's main and sub types. initView gives all four step
 * fragments the same pager and type, so each step can move the pager itself. A deviceStateCtrlOk
 * broadcast makes step three test the binding. A RESULT_OK from an activity this one started
 * (SocketChooseActivity sets GlobalData.bindingSocket and returns RESULT_OK) moves the pager to
 * page index 1 and refreshes step three.
 */
package com.sylarex.newthinker.socket;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.socket.fragment.TVBindSocketStepFourFrg;
import com.sylarex.newthinker.socket.fragment.TVBindSocketStepOneFrg;
import com.sylarex.newthinker.socket.fragment.TVBindSocketStepThreeFrg;
import com.sylarex.newthinker.socket.fragment.TVBindSocketStepTwoFrg;
import com.sylarex.newthinker.view.CommonViewPager;
import com.gl.CustomType;
import com.gl.DatabaseType;

import java.util.ArrayList;
import java.util.List;

public class SocketBindingActivity extends BaseActivity {

    private static final String TAG = "SocketBindingActivity";
    public CommonViewPager viewPager;
    private FragmentAdapter mAdapter;
    private TVBindSocketStepOneFrg tvBindSocketStepOneFrg;
    private TVBindSocketStepTwoFrg tvBindSocketStepTwoFrg;
    private TVBindSocketStepThreeFrg tvBindSocketStepThreeFrg;
    private TVBindSocketStepFourFrg tvBindSocketStepFourFrg;
    /**
     * 0 for TV and 1 for set-top box. Any other subtype leaves it at 0.
     */
    private int type = 0;
    public List<Fragment> mFragments = new ArrayList<Fragment>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // No saved steps are restored: they get the pager and type through constructors, which a
        // copy the system rebuilds would lack. initView makes them anew.
        super.onCreate(null);
        setContentView(R.layout.common_one_viewpager);
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceStateCtrlOk");
        setBroadcastRegister(filter);
        switch (GlobalData.editHost.mMainType) {
            // mSubType is used as an index into the enum values of the main type. Main types other
            // than DATABASE and CUSTOM keep type 0.
            case DATABASE:
                if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.TV) {
                    type = 0;
                } else if (DatabaseType.values()[GlobalData.editHost.mSubType] == DatabaseType.STB) {
                    type = 1;
                }
                break;
            case CUSTOM:
                if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.TV) {
                    type = 0;
                } else if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.STB) {
                    type = 1;
                }
                break;
        }
        initView();
    }

    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        // The order of the fragments in mFragments is the page order, and page 0 is shown first.
        tvBindSocketStepOneFrg = new TVBindSocketStepOneFrg(viewPager, type);
        mFragments.add(tvBindSocketStepOneFrg);
        tvBindSocketStepTwoFrg = new TVBindSocketStepTwoFrg(viewPager, type);
        mFragments.add(tvBindSocketStepTwoFrg);
        tvBindSocketStepThreeFrg = new TVBindSocketStepThreeFrg(viewPager, type);
        mFragments.add(tvBindSocketStepThreeFrg);
        tvBindSocketStepFourFrg = new TVBindSocketStepFourFrg(viewPager, type);
        mFragments.add(tvBindSocketStepFourFrg);
        mAdapter = new FragmentAdapter(getSupportFragmentManager(), mFragments);
        viewPager.setAdapter(mAdapter);
        viewPager.setCurrentItem(0);
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        String action = intent.getAction();
        // Step three reacts to device state changes while binding, whichever page is showing.
        if (action.equals("deviceStateCtrlOk")) {
            tvBindSocketStepThreeFrg.testBind();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only when a socket was actually chosen. A cancelled pick, or one that finishes
        // without setting bindingSocket, leaves the pager where it is.
        if(resultCode== Activity.RESULT_OK){
            if(GlobalData.bindingSocket != null){
                Log.e(TAG, "onActivityResult: " );
                viewPager.setCurrentItem(1);
                tvBindSocketStepThreeFrg.refreshView();
            }
        }
    }
}
