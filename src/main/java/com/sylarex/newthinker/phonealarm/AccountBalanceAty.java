/*
 * Shows the voice-alarm account balance and the amount spent on alarms, and leads to the recharge
 * and record screens. onCreate registers for the "voiceAlarmBalanceResponse" broadcast before
 * initView sends the balance request, so the reply has a receiver, and onMyReceive then formats
 * both amounts into the two text views. The recharge button lets only a user who is admin of some
 * home reach the recharge dialog. The two record rows open RechargeAndExpensesRecordAty with a
 * MSG_TYPE of 1 or 2.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.gl.HomeInfo;

import java.text.DecimalFormat;
import java.util.List;

public class AccountBalanceAty extends BaseActivity {

    private LinearLayout titleBar;
    private TextView moneyValue, consumeValue;
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;
    /**
     * Recomputed on each recharge click; true only when the current username matches the admin of
     * at least one home in the list.
     */
    private boolean canRecharge;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_banance);
        IntentFilter filter = new IntentFilter();
        filter.addAction("voiceAlarmBalanceResponse");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        titleBar = (LinearLayout)findViewById(R.id.title_bar);
        moneyValue = (TextView)findViewById(R.id.text_money);
        consumeValue = (TextView)findViewById(R.id.text_consume);
        initTitleBar(titleBar);
        findViewById(R.id.text_recharge).setOnClickListener(this);
        findViewById(R.id.img_exit_account).setOnClickListener(this);
        findViewById(R.id.ll_recharge_history).setOnClickListener(this);
        findViewById(R.id.ll_expenses_record).setOnClickListener(this);
        // 获取当前余额
        GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
    }
    
    
    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.text_recharge:
                // Reset first so that a true result from an earlier click cannot carry over after
                // the home list has changed.
                canRecharge = false;
                List<HomeInfo> mRoomList = GlobalData.soLib.homeHandle.getHomeList();
                // A null home list leaves canRecharge false, so the user only sees the
                // no-need-to-recharge notice.
                if(mRoomList != null) {
                    for (HomeInfo item : mRoomList) {
                        if(TextUtils.equals(item.mAdmin, GlobalData.soLib.mApi.getCurUsername())) {
                            canRecharge = true;
                            break;
                        }
                    }
                }
                if(canRecharge) {
                    showdialog(true, R.string.text_tip_phone_alarm, R.string.text_confirm);
                }else {
                    showdialog(false, R.string.text_no_need_recharge, R.string.text_confirm);
                }
                break;
            case R.id.img_exit_account:
                finish();
                break;
            case R.id.ll_recharge_history:
                Intent intentRecharge = new Intent(context, RechargeAndExpensesRecordAty.class);
                // Both rows open the same record screen; MSG_TYPE 1 is sent from the recharge
                // history row and 2 from the expenses row.
                intentRecharge.putExtra("MSG_TYPE", 1);
                startActivity(intentRecharge);
                break;
            case R.id.ll_expenses_record:
                Intent intent = new Intent(context, RechargeAndExpensesRecordAty.class);
                intent.putExtra("MSG_TYPE", 2);
                startActivity(intent);
                break;

        }
    }

    /**
     * Builds a fresh dialog on each call, replacing the stored builder and dialog. With reCharge
     * true, the confirm button opens AlarmExpensesAty and a cancel button is added. With false,
     * there is only a confirm button, and it just dismisses the dialog.
     */
    private void showdialog(final boolean reCharge, int resString, int confirmRes) {
        customBuilder = new CustomAlertDialog.Builder(context);
        customBuilder.setTitle(R.string.text_tip).setMessage(resString);
        customBuilder.setPositiveButton(confirmRes, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if(reCharge) {
                    Intent intent = new Intent(context, AlarmExpensesAty.class);
                    startActivity(intent);
                }
                dialogInterface.dismiss();
            }
        });
        if(reCharge) {
            customBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            });
        }
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }
    
    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        switch (intent.getAction()) {
            case "voiceAlarmBalanceResponse":
                Bundle data = intent.getExtras();
                // Both amounts arrive as integers in hundredths; getInt yields 0 for a missing
                // key, which shows as 0.00.
                int value = data.getInt("value");
                int consume = data.getInt("consume");
                // Divides by 100 as a float and formats with two decimals after the currency sign.
                // For example, 12345 becomes "¥123.45" and 5 becomes "¥0.05".
                StringBuffer moneyStr = new StringBuffer("\u00a5").append(new DecimalFormat("0.00").format(value / 100f));
                moneyValue.setText(moneyStr.toString());

                // Applies the same conversion and appends it to the localized label, so consume
                // 250 shows the label followed by "2.50".
                StringBuffer consumeStr = new StringBuffer(getResources().getString(R.string.text_use_for_alarm)).append(new DecimalFormat("0.00").format(consume/100f));
                consumeValue.setText(consumeStr.toString());
                break;
            default:
                break;
        }
    }

}
