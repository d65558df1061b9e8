/*
 * Binds the device held in GlobalData.editDiscDevInfo to the current home and room. initView picks
 * an icon from its type, and the add button sends the request, shows a loading HUD and posts a 5 s
 * timeout runnable. The reply arrives as one of the broadcasts registered in onCreate, and
 * onMyReceive cancels the timeout. On success the activity returns RESULT_OK and finishes, first
 * opening HomeCenterSetActivity for a Thinker-family host in a home without a center, or
 * AddYKBControlDevActivity for a SMART_PI. GlobalData.editDiscDevInfo, currentHome and currentRoom
 * must be set before this activity starts.
 */
package com.sylarex.newthinker.firmwareupdate;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.ykbmini.AddYKBControlDevActivity;
import com.gl.GlDevType;

public class DeviceBindActivity extends BaseActivity {

    private Button addBtn;
    private ImageView devImgv;
    private TimeOutRunnable runnable = null;
    /**
     * Set on the first deviceHomeSetOk and never cleared; every success path finishes the
     * activity, so repeated ok broadcasts are ignored.
     */
    private boolean isHomeSetOk = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_bind);
        // These action strings must match the cases in onMyReceive; a reply whose action is not
        // listed here is never delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("deviceHomeSetOk");
        filter.addAction("deviceHomeSetFail");
        filter.addAction("thinkerSubSetFull");
        setBroadcastRegister(filter);
        initView();
        // The timeout runnable is posted by bindDevice and cancelled by the ok, fail and full replies.
        runnable = new TimeOutRunnable(context);
    }


    @Override
    public void initView(){
        addBtn = (Button) findViewById(R.id.addBtn);
        devImgv = (ImageView) findViewById(R.id.icon_dev);
        addBtn.setOnClickListener(this);
        Log.e("gas", "bind: " + GlobalData.editDiscDevInfo.mType.name());
        // Types without a case here keep whatever image the layout declares for icon_dev.
        switch (GlobalData.editDiscDevInfo.mType) {
            case WIFI_CURTAIN:
                devImgv.setImageResource(R.drawable.room_curtain);
                break;
            case GAS_GUARD://go gas
                devImgv.setImageResource(R.drawable.icon_gogas);
                break;
            case RGBW_BULB:
                devImgv.setImageResource(R.drawable.icon_color_bulb);
                break;
            case PLUG:
            case PLUG_FOUR:
            case PLUG_POWER:
                devImgv.setImageResource(R.drawable.icon_wifi_socket);
                break;
            case SMART_PI:
                devImgv.setImageResource(R.drawable.icon_ykbmini);
                break;
            case FEEDBACK_SWITCH_1:
            case FEEDBACK_SWITCH_2:
            case FEEDBACK_SWITCH_3:
            case FEEDBACK_SWITCH_4:
                devImgv.setImageResource(R.drawable.room_fb2);
                break;
            case RGBW_LIGHT_STRIP:       // rgbw 灯带
                devImgv.setImageResource(R.drawable.light_trip_detial_icon);
                break;
            case LOCATION_HOST:
                devImgv.setImageResource(R.drawable.location_base_detial_icon);
                break;
            case THINKER:
                devImgv.setImageResource(R.drawable.room_thinker);
                break;
            case AC_MANAGE://go ac
                devImgv.setImageResource(R.drawable.icn_ac_manager);
                break;
            case THINKER_MINI:
                devImgv.setImageResource(R.drawable.icon_thinker_mini);
                break;
            case THINKER_PRO:
                devImgv.setImageResource(R.drawable.icon_thinker_pro);
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.addBtn:
                bindDevice();
                break;
        }
    }

    private void bindDevice(){
        // The request is asynchronous; its outcome comes back only through the deviceHomeSetOk,
        // deviceHomeSetFail or thinkerSubSetFull broadcasts.
        GlobalData.soLib.deviceHandle.deviceHomeSetReq(GlobalData.currentHome.mHomeId,GlobalData.currentRoom.mRoomId, GlobalData.editDiscDevInfo);
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_adding), false, false);
        // 5 * 1000 = 5000 ms; every reply case removes this callback, so it runs only if no reply
        // arrives in time.
        handler.postDelayed(runnable,5 * 1000);
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceHomeSetOk":
                if (isHomeSetOk) {
                    return;
                }
                isHomeSetOk = true;
                handler.removeCallbacks(runnable);
                SimpleHUD.dismiss();
                Bundle bundle = intent.getExtras();
                String mac = bundle.getString("mMd5");
                int devType = bundle.getInt("mType");
                // mType is read as an ordinal of GlDevType, so index 0 is its first constant; a
                // value outside the enum's range throws ArrayIndexOutOfBoundsException.
                GlDevType type = GlDevType.values()[devType];
                // A THINKER, THINKER_MINI or THINKER_PRO added to a home without a center sends
                // the user to choose it as center. The md5 and type ordinal are passed so the next
                // screen can show the matching image.
                if ((type == GlDevType.THINKER
                    || type == GlDevType.THINKER_MINI
                    || type == GlDevType.THINKER_PRO)
                    && !GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                    Intent intent_set = new Intent(context, HomeCenterSetActivity.class);
                    intent_set.putExtra("CHOOSED_HOST_MD5", mac);
                    intent_set.putExtra("DEV_TYPE", devType);
                    startActivity(intent_set);
                    // RESULT_OK is set before finish so the caller sees the bind as successful
                    // even though another screen follows.
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
                if (type == GlDevType.SMART_PI) {
                    Intent intentActivity = new Intent(context, AddYKBControlDevActivity.class);
                    intentActivity.putExtra("PI_MINI_FIRST_ADD", true);
                    intentActivity.putExtra("PI_MINI_MD5", mac);
                    startActivity(intentActivity);
                    setResult(RESULT_OK);
                    finish();
                    break;
                }
                // Every other type, and a Thinker-family host in a home that already has a center,
                // simply returns success.
                setResult(RESULT_OK);
                finish();
                break;
            // The activity stays open and isHomeSetOk stays false, so the add button can retry the
            // bind.
            case "deviceHomeSetFail":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                DialogUtils.showDialog(context,R.string.text_bind_failed,DialogType.Common,new OnDialogBtnClickListenerImp(),null,false,R.string.text_confirm,R.string.text_cancel);
                break;
            case "thinkerSubSetFull":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                // After the base click handling, this listener closes the bind screen, because no
                // more sub-devices can be added.
                DialogUtils.showDialog(context,R.string.text_device_full,DialogType.Common,new OnDialogBtnClickListenerImp(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        DeviceBindActivity.this.finish();
                    }
                },null,false,R.string.text_confirm,R.string.text_cancel);
                break;
        }
    }


}
