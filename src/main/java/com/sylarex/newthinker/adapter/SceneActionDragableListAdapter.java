package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.MarcoActionInfo;

import java.util.List;

/**
 * Editable action list of a scene or security mode: one row per action, whose action, delay and
 * delete parts report taps separately, plus a trailing "add" row at position datas.size(). Rows
 * are reordered by dragging, which the screen starts after a long press.
 */
public class SceneActionDragableListAdapter extends CommonAdapter<MarcoActionInfo> {
    private OnItemClickedListener listener;

    public SceneActionDragableListAdapter(Context context, List<MarcoActionInfo> datas) {
        super(context, R.layout.adp_action_item, datas);
    }

    public void setOnItemClickedListener(OnItemClickedListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return mDatas.size() + 1;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        boolean isAdd = position == mDatas.size();
        int partsVisibility = isAdd ? View.GONE : View.VISIBLE;
        holder.getView(R.id.text_action).setVisibility(partsVisibility);
        holder.getView(R.id.delay_layout).setVisibility(partsVisibility);
        holder.getView(R.id.btn_del).setVisibility(partsVisibility);
        if (isAdd) {
            holder.setText(R.id.action_name, R.string.text_add);
            // A recycled action row keeps its listeners; the add row hands taps to the row itself.
            View actionLayout = holder.getView(R.id.action_layout);
            actionLayout.setOnClickListener(null);
            actionLayout.setOnLongClickListener(null);
            actionLayout.setClickable(false);
            actionLayout.setLongClickable(false);
            holder.itemView.setOnLongClickListener(null);
            holder.itemView.setLongClickable(false);
        } else {
            convert(holder, mDatas.get(position), position);
        }
    }

    @Override
    public void convert(final ViewHolder holder, MarcoActionInfo info, int position) {
        ActionListAdapter.bindAction(mContext, holder, info);
        holder.setText(R.id.btn_del, R.string.text_delete);
        View.OnClickListener inner = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onInnerItemClick(v, holder.getAdapterPosition());
                }
            }
        };
        holder.getView(R.id.action_layout).setOnClickListener(inner);
        holder.getView(R.id.delay_layout).setOnClickListener(inner);
        holder.getView(R.id.btn_del).setOnClickListener(inner);
        holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (listener != null) {
                    listener.onItemLongClick(v, holder.getAdapterPosition());
                }
                return true;
            }
        });
        // A long press inside the action part starts the same drag as one on the row.
        holder.getView(R.id.action_layout).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return holder.itemView.performLongClick();
            }
        });
    }

    public interface OnItemClickedListener {
        void onInnerItemClick(View view, int position);

        void onItemLongClick(View view, int position);
    }
}
