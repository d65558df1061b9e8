package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.DeviceInfo;

import java.util.List;

/**
 * Grid of the devices of the chosen room that can take a scene action: icon and name.
 */
public class AddActionDevAdapter extends CommonAdapter<DeviceInfo> {

    public AddActionDevAdapter(Context context, List<DeviceInfo> datas) {
        super(context, R.layout.home_quick_control_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo info, int position) {
        holder.setText(R.id.remote_name, info.mName);
        holder.setImageDrawable(R.id.grid_list_itme_img, DeviceUtils.getDevDrawable(mContext, info).devIcon);
    }
}
