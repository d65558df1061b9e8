package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.DeviceInfo;

import java.util.List;

/**
 * Device grid of a room: icon (with its online state) and name. The device whose control panel
 * is open is highlighted; in edit mode the devices shake while they can be dragged.
 */
public class RoomDeviceAdapter extends CommonAdapter<DeviceInfo> {
    private int clickPosition = -1;
    private boolean isEdit;
    private Animation shake;

    public RoomDeviceAdapter(Context context, List<DeviceInfo> datas) {
        super(context, R.layout.home_quick_control_item, datas);
    }

    /** The grid follows the current home: with none left (the last one deleted) it shows no devices. */
    @Override
    public int getItemCount() {
        return GlobalData.currentHome == null ? 0 : super.getItemCount();
    }

    public void setClickPosition(int position) {
        clickPosition = position;
        notifyDataSetChanged();
    }

    public void clearClick() {
        clickPosition = -1;
        notifyDataSetChanged();
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public void convert(ViewHolder holder, DeviceInfo info, int position) {
        holder.setText(R.id.remote_name, info.mName);
        holder.setImageDrawable(R.id.grid_list_itme_img, DeviceUtils.getDevDrawable(mContext, info).devIcon);
        holder.setBackgroundColor(R.id.item_cantainer, position == clickPosition ? 0x33000000 : Color.TRANSPARENT);
        if (isEdit) {
            if (shake == null) {
                shake = AnimationUtils.loadAnimation(mContext, R.anim.shake_anim);
            }
            holder.getView(R.id.grid_list_itme_img).startAnimation(shake);
        } else {
            holder.getView(R.id.grid_list_itme_img).clearAnimation();
        }
    }
}
