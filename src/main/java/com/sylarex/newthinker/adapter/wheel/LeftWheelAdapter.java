package com.sylarex.newthinker.adapter.wheel;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * Wheel rows aligned to the left edge, for the wheel standing right of its partner (minutes
 * beside hours), so the two values meet in the middle.
 */
public class LeftWheelAdapter extends BaseWheelAdapter<String> {
    private Context mContext;

    public LeftWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        return RightWheelAdapter.bindText(mContext, convertView, mList.get(position), Gravity.LEFT);
    }
}
