package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;

import java.util.List;

/**
 * Phone numbers that the GSM module sends alarm messages to, one row each.
 */
public class PhoneNumListAdapter extends CommonAdapter<String> {

    public PhoneNumListAdapter(Context context, List<String> datas) {
        super(context, R.layout.adp_check_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, String number, int position) {
        holder.setText(R.id.item_name, number);
    }
}
