/*
 * Shows the outcome of a recharge and sends the user back to page 0 of the shared ViewPager.
 * AlarmExpensesFrg calls setResultView with the result, the amount and the payment route, which
 * sets the result icon, the message and the route icon. The bottom button and the toolbar back
 * action both request the balance from GlobalData.soLib.userHandle before returning to page 0.
 */
package com.sylarex.newthinker.phonealarm.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;

@SuppressLint("ValidFragment")
public class AlarmExpensesResultFrg extends Fragment {
    private View view;
    private ViewPager viewPager;
    private ImageView resultIcon, payTypeIcon;
    private TextView resultText;
    private CommonToolbar viewBar;

    public AlarmExpensesResultFrg(ViewPager viewPager) {
        this.viewPager = viewPager;
    }

    public AlarmExpensesResultFrg() {
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // When the no-argument constructor was used, the pager is taken from the container if this
        // fragment is hosted directly in a ViewPager. Otherwise it stays null.
        if (viewPager == null && container instanceof ViewPager) {
            viewPager = (ViewPager) container;
        }
        view = inflater.inflate(R.layout.alarm_expenses_result_frg_layout, null);
        resultIcon = (ImageView) view.findViewById(R.id.icon_ecpenses_result);
        payTypeIcon = (ImageView) view.findViewById(R.id.pay_type_icon);
        resultText = (TextView) view.findViewById(R.id.text_pay_result);
        viewBar = (CommonToolbar) view.findViewById(R.id.viewbar);
        
        view.findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View clickedView) {
                // This requests the balance again, the same call the toolbar back action makes,
                // then returns to page 0.
                GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                viewPager.setCurrentItem(0);
            }});
        
        viewBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 1);
                viewPager.setCurrentItem(0);
            }
        });
        return view;
    }

    /**
     * This needs onCreateView to have run first, because it writes to the views found there.
     * rechargeType 1 chooses the WeChat icons and any other value the Alipay ones, and failure
     * uses the _dis icons and leaves out the amount. The amount is shown as it is after ¥, so 50
     * gives text_expenses_success followed by " ¥50".
     */
    public void setResultView(boolean isOk, int intExtra, int rechargeType) {
        if (isOk) {
            resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.succ_to_pay_icon));
            resultText.setText(getResources().getString(R.string.text_expenses_success) + " ¥" + intExtra);
            if (rechargeType == 1) {
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechatpay_icon));
            } else
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_icon));
        } else {
            resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.failed_to_pay_icon));
            resultText.setText(R.string.text_expenses_fail);
            if (rechargeType == 1) {
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechatpay_icon_dis));
            } else
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_icon_dis));
        }

    }
}
