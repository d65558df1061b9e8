/*
 * Hosts the add-device guide for either a doorbell or a camera, chosen by the IS_TOSEE_CAMERA
 * extra. onCreate reads that flag before initView, which uses it for the toolbar title and passes
 * it on to the first guide fragment. The activity closes itself when a DoorBellAddOk broadcast
 * reaches onMyReceive or when the back key is pressed.
 */
package com.ixretro.ui;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;
import com.smarthomeplus.home.R;
import com.ixretro.fragment.DoorBellAddGuideStepOneFrg;

/**
 * 添加doorbell或camera
 */

public class AddDoorBellActivity extends BaseActivity {
    private CommonToolbar toolbar;
    private boolean isToSeeCamera = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_door_bell);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("DoorBellAddOk");
        setBroadcastRegister(intentFilter);
        // Must be read before initView, which depends on it; a missing extra means doorbell mode.
        isToSeeCamera = getIntent().getBooleanExtra("IS_TOSEE_CAMERA", false);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.title);
        toolbar.setMainTitle(isToSeeCamera ? R.string.text_add_camera : R.string.text_add_doorbell);
        DoorBellAddGuideStepOneFrg frg = new DoorBellAddGuideStepOneFrg();
        Bundle bundle = new Bundle();
        bundle.putBoolean("IS_TOSEE_CAMERA", isToSeeCamera);
        frg.setArguments(bundle);
        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction ft = manager.beginTransaction();
        // The animations are set before add so they apply to this transaction and to its reversal
        // when popped.
        ft.setCustomAnimations(R.anim.push_left_in, R.anim.push_left_out, R.anim.push_left_in, R.anim.push_left_out);
        ft.add(R.id.fragment_container, frg);
        ft.addToBackStack(null);
        ft.commit();
    }

    @Override
    public void onMyReceive(Intent intent) {
        String action = intent.getAction();
        switch (action) {
            case "DoorBellAddOk":
                this.finish();
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back finishes the whole activity at once rather than popping the fragment placed on the
        // back stack in initView.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
