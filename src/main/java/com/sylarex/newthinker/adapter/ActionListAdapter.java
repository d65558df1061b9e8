/*
 * Binds each MarcoActionInfo to an adp_action_item row through the static bindAction and hides
 * that row's delete button, so this list cannot be edited. bindAction is package-visible, so any
 * adapter in this package that uses the same layout can fill its rows the same way.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.MarcoActionInfo;
import com.sylarex.newthinker.utils.SceneUtils;

import java.util.List;

/**
 * Read-only list of a security mode's actions: device and room, the action and its delay.
 */
public class ActionListAdapter extends CommonAdapter<MarcoActionInfo> {

    public ActionListAdapter(Context context, List<MarcoActionInfo> datas) {
        super(context, R.layout.adp_action_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, MarcoActionInfo info, int position) {
        bindAction(mContext, holder, info);
        // Set on every bind because recycled rows are bound again.
        holder.getView(R.id.btn_del).setVisibility(View.GONE);
    }

    /**
     * Fills an adp_action_item row; an action whose device was deleted says so.
     */
    static void bindAction(Context context, ViewHolder holder, MarcoActionInfo info) {
        // With no device, the name and action show fixed texts instead of details, and the delay
        // below is still filled.
        if (info.deviceInfo == null) {
            holder.setText(R.id.action_name, R.string.text_had_del_decive);
            holder.setText(R.id.text_action, R.string.text_unknown);
        } else {
            holder.setText(R.id.action_name, SceneUtils.getDevRoomNameAndCenAcMun(context, info));
            ((TextView) holder.getView(R.id.text_action)).setText(SceneUtils.parseAction(context, info));
        }
        holder.setText(R.id.text_delay, SceneUtils.getActionDelay(info, context));
    }
}
