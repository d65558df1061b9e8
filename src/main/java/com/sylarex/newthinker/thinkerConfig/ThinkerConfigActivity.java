/*
 * Hosts the device-adding setup flow. It reads "devType" from the launching intent (default 0),
 * registers a broadcast filter through the base class and shows the step-zero fragment in the
 * container with slide animations. A matching broadcast or the back key closes the whole activity.
 */
package com.sylarex.newthinker.thinkerConfig;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.thinkerConfig.fragment.ThinkerConfigStepZeroFrg;

public class ThinkerConfigActivity extends BaseActivity {

    private int devType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_thinker);
        devType = getIntent().getIntExtra("devType", 0);
        IntentFilter filter = new IntentFilter();
        filter.addAction("");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        // devType reaches the flow only through this fragment's constructor.
        ThinkerConfigStepZeroFrg stepZeroFrg = new ThinkerConfigStepZeroFrg(devType);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
        transaction.replace(R.id.fragment_container, stepZeroFrg);
        // The transaction goes on the back stack, but onKeyDown intercepts back before any pop can
        // happen.
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public void onMyReceive(Intent paramIntent) {
        String str = paramIntent.getAction();
        switch (str) {
            case "":
                finish();
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back closes the whole setup flow at once instead of stepping back through fragments.
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
