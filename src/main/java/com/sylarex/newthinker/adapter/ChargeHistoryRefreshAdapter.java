package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.RechargAndExpensesRecordData;
import com.sylarex.newthinker.utils.TimeUtils;

import java.util.List;

/**
 * Phone alarm account records with a load-more footer. Type 1 lists recharges (amount and the
 * payment used, 1 being WeChat and any other Alipay); type 2 lists expenses (the phone number
 * called and the charge).
 */
public class ChargeHistoryRefreshAdapter extends LoadMoreAdapter<RechargAndExpensesRecordData> {
    private int msgType;

    public ChargeHistoryRefreshAdapter(Context context, List<RechargAndExpensesRecordData> datas, int msgType) {
        super(context, R.layout.adp_charge_item, datas);
        this.msgType = msgType;
    }

    @Override
    protected void convert(ViewHolder holder, RechargAndExpensesRecordData item) {
        holder.setText(R.id.record_time, TimeUtils.formatDateFromSeconds(String.valueOf(item.getTime())));
        if (msgType == 1) {
            holder.setText(R.id.record_title, R.string.adapters_recharge);
            holder.setText(R.id.record_money, "+¥" + item.getMoney());
            holder.setImageResource(R.id.pay_type_icon, item.getPayType() == 1 ? R.drawable.wechatpay_icon : R.drawable.alipay_icon);
            holder.getView(R.id.pay_type_icon).setVisibility(View.VISIBLE);
        } else {
            holder.setText(R.id.record_title, item.getName());
            holder.setText(R.id.record_money, "-¥" + item.getConsume());
            holder.getView(R.id.pay_type_icon).setVisibility(View.GONE);
        }
    }
}
