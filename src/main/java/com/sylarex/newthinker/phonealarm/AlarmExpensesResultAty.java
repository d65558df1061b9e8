/*
 * Shows the recharge outcome from the intent extras that AlarmExpensesAty sets: a success or
 * failure icon, a message, and the channel's icon in a normal or greyed form. Both the bottom
 * button and the toolbar's left action call voiceAlarmBalance on the shared user handle and then
 * close the screen.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;

public class AlarmExpensesResultAty extends BaseActivity {

    private CommonToolbar titleBar;
    private ImageView resultIcon;
    private ImageView payTypeIcon;
    private TextView resultText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_alarm_expenses_result_layout);
        initView();
    }

    @Override
    public void initView() {
        titleBar = (CommonToolbar) findViewById(R.id.viewbar);
        initTitleBar(titleBar);
        resultIcon = (ImageView) findViewById(R.id.icon_ecpenses_result);
        payTypeIcon = (ImageView) findViewById(R.id.pay_type_icon);
        resultText = (TextView) findViewById(R.id.text_pay_result);


        // Reuses the btn_pay id from this layout as the close button.
        findViewById(R.id.btn_pay).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 0x01);
                finish();
            }
        });
        titleBar = (CommonToolbar) findViewById(R.id.viewbar);
        // The toolbar's left action behaves the same as the button above.
        titleBar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 0x01);
                finish();
            }
        });

        Intent intent = getIntent();
        // Fallbacks if the extras are missing: failure, an amount of 0, and type 1 (WeChat icons).
        boolean resultValue = intent.getBooleanExtra("PAY_SUCCESS", false);
        double money = intent.getDoubleExtra("PAY_MONEY", 0);
        int type = intent.getIntExtra("PAY_TYPE", 1);
        setResultView(resultValue, money, type);

    }

    /**
     * type 1 picks the WeChat icons and any other value picks the Alipay ones.
     */
    private void setResultView(boolean resultValue, double money, int type) {
        if (resultValue) {
            resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.succ_to_pay_icon));
            // The amount is joined as a double, so 100.0 shows as "¥100.0" and 0.01 as "¥0.01".
            resultText.setText(getResources().getString(R.string.text_expenses_success) + " ¥" + money);
            if (type == 1)
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechatpay_icon));
            else
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_icon));

        } else {
            resultIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.failed_to_pay_icon));
            // The failure text leaves out the amount.
            resultText.setText(R.string.text_expenses_fail);
            if (type == 1)
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.wechatpay_icon_dis));
            else
                payTypeIcon.setBackgroundDrawable(getResources().getDrawable(R.drawable.alipay_icon_dis));

        }

    }
}
