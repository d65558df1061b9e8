package com.sylarex.newthinker.adapter.wheel;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.wx.wheelview.adapter.BaseWheelAdapter;

/**
 * Wheel rows aligned to the right edge, for the wheel standing left of its partner (hours beside
 * minutes), so the two values meet in the middle.
 */
public class RightWheelAdapter extends BaseWheelAdapter<String> {
    private Context mContext;

    public RightWheelAdapter(Context context) {
        mContext = context;
    }

    @Override
    protected View bindView(int position, View convertView, ViewGroup parent) {
        return bindText(mContext, convertView, mList.get(position), Gravity.RIGHT);
    }

    static View bindText(Context context, View convertView, String text, int side) {
        TextView tv = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, context.getResources().getDisplayMetrics());
        tv.setPadding(padding, 0, padding, 0);
        tv.setGravity(side | Gravity.CENTER_VERTICAL);
        tv.setTextSize(16);
        tv.setText(text);
        return tv;
    }
}
