/*
 * Binds each HomeInfo's mName into the name view of the home manager row layout and adds nothing
 * else to the CommonAdapter binding.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.HomeInfo;

import java.util.List;

/**
 * Lists the user's homes by name.
 */
public class HomeManagerAdapter extends CommonAdapter<HomeInfo> {

    public HomeManagerAdapter(Context context, List<HomeInfo> datas) {
        super(context, R.layout.home_manager_list_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, HomeInfo homeInfo, int position) {
        holder.setText(R.id.home_name, homeInfo.mName);
    }
}
