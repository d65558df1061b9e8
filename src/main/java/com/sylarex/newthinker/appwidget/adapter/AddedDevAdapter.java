/*
 * Binds WidgetDevInfo items into a CommonAdapter row showing the device name and its stateless
 * icon. Both the row and its delete button report to the same OnItemClickListener with the row's
 * position, so the clicked View is what tells them apart.
 */
package com.sylarex.newthinker.appwidget.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

import java.util.List;

public class AddedDevAdapter extends CommonAdapter<WidgetDevInfo> {

    private OnItemClickListener itemClickListener;

    public AddedDevAdapter(Context context, int layoutId, List<WidgetDevInfo> datas, OnItemClickListener itemClickListener) {
        super(context, layoutId, datas);
        this.itemClickListener = itemClickListener;
    }

    @Override
    public void convert(ViewHolder viewHolder, WidgetDevInfo bean, final int position) {
        viewHolder.setText(R.id.name, bean.devInfo.name);
        viewHolder.setImageResource(R.id.icon, WidgetUtil.getDevDrawableWithoutState(bean.devInfo));

        viewHolder.getView(R.id.itemLayout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onInnerClick(v, position);
            }
        });

        // Calls the same method as the row click; only the View argument (del_btn instead of
        // itemLayout) differs.
        viewHolder.getView(R.id.del_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onInnerClick(v, position);
            }
        });
    }

    /**
     * Receives the clicked view and the row position for both row taps and delete taps.
     */
    public interface OnItemClickListener{
        void onInnerClick(View v, int position);
    }
}
