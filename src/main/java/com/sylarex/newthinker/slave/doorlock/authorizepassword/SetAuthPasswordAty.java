/*
 * Opens a password-setting screen whose behaviour is chosen by the integer extra passWordType and
 * handed to one AbstractBaseHelper. initView builds the helper. The helper then gets the toolbar
 * title, the toolbar save click, view clicks and valid-time results from another activity.
 * GlobalData supplies the library handle, the current home id and the edited device id on each
 * save or click. The screen closes its progress HUD and finishes when a broadcast with action
 * fromDeviceDoorLockTempPwdSetOk arrives; it registers for that action at the end of initView.
 */
package com.sylarex.newthinker.slave.doorlock.authorizepassword;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.helper.AbstractBaseHelper;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.helper.LimitedTimePassWordHelper;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.helper.OncePasswordHelper;
import com.sylarex.newthinker.slave.doorlock.authorizepassword.helper.RegularPasswordHelper;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;

public class SetAuthPasswordAty extends BaseActivity implements CommonToolbar.RightListener {
    private CommonToolbar toolbar;
    private AbstractBaseHelper helper;
    private int passWordType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.set_auth_password_layout);
        // A missing extra defaults to 0, which selects OncePasswordHelper below.
        passWordType = getIntent().getIntExtra("passWordType", 0);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        // Types 0 and 1 pick fixed helpers. Every other value falls to the default branch, which
        // also reads addType (default 0) and is the only branch that passes this activity to the
        // helper as its click listener.
        switch (passWordType) {
            case 0:
                helper = new OncePasswordHelper(context, null);
                break;
            case 1:
                helper = new LimitedTimePassWordHelper(context);
                break;
            default:
                int addType = getIntent().getIntExtra("addType", 0);
                helper = new RegularPasswordHelper(context, addType);
                helper.setClickListener(this);
                break;
        }
        helper.setTitle(toolbar);
        toolbar.setRightClick(this);
        IntentFilter filter = new IntentFilter();
        filter.addAction("fromDeviceDoorLockTempPwdSetOk");
        setBroadcastRegister(filter);
    }

    @Override
    public void rightClick() {
        // currentHome and editHost are dereferenced here, so both must be set in GlobalData before
        // the save button is pressed, or a NullPointerException is thrown.
        helper.saveAuthorizeData(GlobalData.soLib, GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onClick(View v) {
        helper.onViewClick(v, GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()){
            case "fromDeviceDoorLockTempPwdSetOk":
                SimpleHUD.dismiss();
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 101 is the result code SetRegularPasswordAty sets. Times are packed as minutes of the
        // day, so 8:30 to 17:45 becomes 510 and 1065.
        if (resultCode == 101) {
            int startHour = data.getIntExtra("startHour", 0);
            int startMin = data.getIntExtra("startMin", 0);
            int endHour = data.getIntExtra("endHour", 23);
            int endmin = data.getIntExtra("endMin", 59);
            int Cycle = data.getIntExtra("Week", 0);
            helper.setValidTimeData(startHour * 60 + startMin, endHour * 60 + endmin,
                    (byte) Cycle);
        }
    }
}
