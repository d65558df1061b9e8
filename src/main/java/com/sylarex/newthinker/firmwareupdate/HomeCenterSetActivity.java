/*
 * Makes a chosen host the control center of GlobalData.currentHome. It reads the host md5 and
 * GlDevType ordinal sent by DeviceBindActivity, then shows an image matching the type. The set
 * button writes the md5 into mCtrlCenter and sends an UPDATE homeSetReq under a loading HUD with a
 * timeout. homeSetOk closes the screen, while homeSetFail shows a toast and leaves it open.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.GlDevType;

public class HomeCenterSetActivity extends BaseActivity {

    /**
     * Replaced in onCreate by the CHOOSED_HOST_MD5 extra, which becomes null if the extra is
     * absent.
     */
    private String hostMd5 = "";
    private int devType;
    private ImageView hostImv;
    private Button cancelBtn, setBtn;
    private TimeOutRunnable runnable = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_home_center);
        IntentFilter filter = new IntentFilter();
        filter.addAction("homeSetOk");
        filter.addAction("homeSetFail");
        setBroadcastRegister(filter);
        Intent intent = getIntent();
        hostMd5 = intent.getStringExtra("CHOOSED_HOST_MD5");
        // A missing extra yields 0, which initView maps to the first GlDevType constant.
        devType = intent.getIntExtra("DEV_TYPE", 0);
        initView();
        runnable = new TimeOutRunnable(context);
    }

    @Override
    public void initView(){
        hostImv = (ImageView) findViewById(R.id.hostImv);
        cancelBtn = (Button) findViewById(R.id.cancelBtn);
        setBtn = (Button) findViewById(R.id.setBtn);
        cancelBtn.setOnClickListener(this);
        setBtn.setOnClickListener(this);
        // THINKER and any type other than mini or pro fall through to the default center image.
        switch(GlDevType.values()[devType]) {
            case THINKER_MINI:
                hostImv.setImageResource(R.drawable.icon_setting_center_mini);
                break;
            case THINKER_PRO:
                hostImv.setImageResource(R.drawable.setting_thinker_pro_center);
                break;
            default:
                hostImv.setImageResource(R.drawable.icon_setting_center);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch(v.getId()){
            case R.id.cancelBtn:
                finish();
                break;
            case R.id.setBtn:
                SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
                // 5 s timeout; homeSetOk or homeSetFail cancels it.
                handler.postDelayed(runnable,5 * 1000);
                // The shared home object is changed before the request is sent. A homeSetFail or
                // timeout does not restore the previous mCtrlCenter in memory.
                GlobalData.currentHome.mCtrlCenter = hostMd5;
                GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, GlobalData.currentHome);
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "homeSetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                finish();
                break;
            // The screen stays open, so pressing set again resends the request.
            case "homeSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }
}
