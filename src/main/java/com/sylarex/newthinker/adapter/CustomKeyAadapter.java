/*
 * getItemCount adds one cell when isAdmin is true and edit mode is off. onBindViewHolder fills
 * that last cell itself with the add text and icon instead of calling convert. Key cells get the
 * shake animation in edit mode and have it cleared otherwise. setEdit refreshes every cell, so the
 * count and the animations change together.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.KeyInfo;

import java.util.List;

/**
 * Keys of a custom remote, icon and name. For the home admin a trailing "add" key follows at
 * position datas.size(), except in edit mode, where the keys shake while they can be dragged.
 */
public class CustomKeyAadapter extends CommonAdapter<KeyInfo> {
    private boolean isAdmin;
    private boolean isEdit;
    private Animation shake;

    public CustomKeyAadapter(Context context, int layoutId, List<KeyInfo> datas, boolean isAdmin) {
        super(context, layoutId, datas);
        this.isAdmin = isAdmin;
    }

    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        // Example: 5 keys for an admin give 6 cells outside edit mode and 5 in it, which hides the
        // add cell while keys are dragged.
        return mDatas.size() + (isAdmin && !isEdit ? 1 : 0);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (position == mDatas.size()) {
            // A recycled key view may still be shaking, so the add cell stops it first.
            holder.itemView.clearAnimation();
            holder.setText(R.id.remote_name, R.string.text_add_key);
            holder.setBackgroundRes(R.id.key_cion, R.drawable.add_icon);
        } else {
            convert(holder, mDatas.get(position), position);
        }
    }

    @Override
    public void convert(ViewHolder holder, KeyInfo keyInfo, int position) {
        holder.setText(R.id.remote_name, keyInfo.mName);
        holder.setBackgroundRes(R.id.key_cion, DeviceUtils.getCustomSlaveDrawable(keyInfo.mIcon));
        if (isEdit) {
            // Loaded on first need and then shared by every shaking cell.
            if (shake == null) {
                shake = AnimationUtils.loadAnimation(mContext, R.anim.shake_anim);
            }
            holder.itemView.startAnimation(shake);
        } else {
            holder.itemView.clearAnimation();
        }
    }
}
