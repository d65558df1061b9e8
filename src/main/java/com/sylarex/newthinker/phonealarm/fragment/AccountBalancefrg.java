/*
 * Shows the voice alarm account balance and the amount spent, and sends taps to other pages of a
 * shared ViewPager. When its view is created, it registers a receiver for the
 * "voiceAlarmBalanceResponse" broadcast and then asks GlobalData.soLib.userHandle for the balance.
 * The receiver later fills in the two amount text views from the broadcast extras, and it stays
 * registered until onDestroy. The recharge button opens a CustomAlertDialog whose confirm action
 * can move the pager to page 3.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.view.CustomAlertDialog;

@SuppressLint("ValidFragment")
public class AccountBalancefrg extends Fragment implements View.OnClickListener {
    private View view;
    private CustomAlertDialog.Builder customBuilder;
    private CustomAlertDialog dialog;
    private ViewPager viewPager;
    private TextView moneyValue, consumeValue;
    private boolean canRecharge;

    /**
     * onClick and the dialog use this pager to switch pages. The no-argument constructor leaves it
     * null, so page switching needs this constructor.
     */
    public AccountBalancefrg(ViewPager view_pager) {
        this.viewPager = view_pager;
    }

    public AccountBalancefrg() {

    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated without a parent, so the layout_* attributes on the XML root are
        // not resolved against the container.
        view = inflater.inflate(R.layout.account_balance_frg_layout, null);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("voiceAlarmBalanceResponse");
        // The receiver is registered before initView sends the balance request, so the response
        // broadcast has somewhere to land. onDestroy removes it again.
        getActivity().registerReceiver(mBroadcastReceiver, intentFilter);
        initView();
        return view;
    }

    @SuppressLint("DefaultLocale")
    private void initView() {
        view.findViewById(R.id.ll_recharge_history).setOnClickListener(this);
        view.findViewById(R.id.ll_expenses_record).setOnClickListener(this);
        view.findViewById(R.id.text_recharge).setOnClickListener(this);
        view.findViewById(R.id.img_exit_account).setOnClickListener(this);

        moneyValue = (TextView) view.findViewById(R.id.text_money);
        consumeValue = (TextView) view.findViewById(R.id.text_consume);

        // The return value is not used here. The amounts shown come only from the
        // voiceAlarmBalanceResponse broadcast handled by mBroadcastReceiver.
        GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
    }
    @Override
    public void onDestroy() {
        // This pairs with the registration in onCreateView. Without it the activity would keep a
        // reference to this fragment's receiver.
        getActivity().unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_recharge_history:
                viewPager.setCurrentItem(1);
                break;
            case R.id.ll_expenses_record:
                viewPager.setCurrentItem(2);
                break;
            case R.id.text_recharge:
                canRecharge = false;
                //判断是否可以充值
                if (canRecharge) {
                    showdialog(true, R.string.text_tip_phone_alarm, R.string.text_confirm);
                } else {
                    showdialog(false, R.string.text_no_need_recharge, R.string.text_confirm);
                }
                break;
            case R.id.img_exit_account:
                getActivity().finish();
                break;
            default:
                break;
        }

    }

    /**
     * Each call builds a new builder and dialog and replaces the earlier references. With reCharge
     * true, confirm moves the pager to page 3 and a cancel button is added. With false, only a
     * confirm button appears and it just closes the dialog.
     */
    private void showdialog(final boolean reCharge, int messageId, int buttonTextId) {
        customBuilder = new CustomAlertDialog.Builder(getActivity());
        customBuilder.setTitle(R.string.text_tip).setMessage(messageId);
        customBuilder.setPositiveButton(R.string.text_confirm, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                if (reCharge) {
                    viewPager.setCurrentItem(3);
                }
                dialog.dismiss();
            }
        });
        if (reCharge) {
            customBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        dialog = customBuilder.create(DialogType.Common);
        dialog.show();
    }

    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @SuppressLint("DefaultLocale")
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("voiceAlarmBalanceResponse")) {
                Bundle bundle = intent.getExtras();
                // getInt returns 0 for a missing key, so absent extras show as ¥0.0.
                int balance = bundle.getInt("balance");
                int consume = bundle.getInt("consume");
                //余额
                StringBuffer stringBuffer = new StringBuffer();
                // Amounts arrive in hundredths and are divided as floats. A balance of 1234 shows
                // ¥12.34, and 500 shows ¥5.0.
                stringBuffer.append("¥").append(balance / 100.f);
                moneyValue.setText(stringBuffer.toString());
                //消耗
                StringBuffer stringBuffer2 = new StringBuffer();
                // The consumed amount uses the same scaling and is appended after the
                // text_use_for_alarm label, so 250 shows that label followed by 2.5.
                stringBuffer2.append(getResources().getString(R.string.text_use_for_alarm)).append(consume / 100.f);
                consumeValue.setText(stringBuffer2.toString());
            }
        }
    };
}
