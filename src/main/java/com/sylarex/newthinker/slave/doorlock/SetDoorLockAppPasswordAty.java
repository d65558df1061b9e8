/*
 * Sets an app password for a door lock account in a two-page pager with swiping turned off. The
 * account, current password and password id come from the intent extras and go to both fragments.
 * The first fragment also receives the pager. When the current password is empty, the pager opens
 * directly on the second page. The "fromDeviceDoorLockAppPwdSetOk" broadcast dismisses the loading
 * indicator and closes the screen.
 */
package com.sylarex.newthinker.slave.doorlock;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.FragmentAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.slave.doorlock.fragment.SetDoorLockAppPassFirstFrg;
import com.sylarex.newthinker.slave.doorlock.fragment.SetDoorLockAppPasswordSecondFrg;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.widget.SimpleHUD;

import java.util.ArrayList;
import java.util.List;

public class SetDoorLockAppPasswordAty extends BaseActivity {

    private static final String TAG = SetDoorLockAppPasswordAty.class.getSimpleName();
    private CommonViewPager viewPager;
    private List<Fragment> fragments;
    private String account, passWord;
    private int passId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.common_one_viewpager);
        Bundle bundle = this.getIntent().getExtras();
        account = bundle.getString("account");
        passWord = bundle.getString("passWord");
        passId = bundle.getInt("passId");
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("fromDeviceDoorLockAppPwdSetOk");
        setBroadcastRegister(intentFilter);
        initView();
    }

    @Override
    public void initView() {
        viewPager = (CommonViewPager) findViewById(R.id.viewpager);
        viewPager.setScanScroll(false);
        fragments = new ArrayList<>();
        // Order matters: index 0 is the first page, and index 1 is the page the empty-password
        // case jumps to below.
        fragments.add(new SetDoorLockAppPassFirstFrg(account, passWord, passId, viewPager));
        fragments.add(new SetDoorLockAppPasswordSecondFrg(account, passWord, passId));
        FragmentAdapter adapter = new FragmentAdapter(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(adapter);
        // A null or empty password skips the first page without animation; otherwise the pager
        // starts at page 0.
        if (TextUtils.isEmpty(passWord))
            viewPager.setCurrentItem(1, false);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "fromDeviceDoorLockAppPwdSetOk":
                // Only the success action is handled, and any other action is ignored.
                SimpleHUD.dismiss();
                finish();
                break;
            default:
                break;
        }
    }
}
