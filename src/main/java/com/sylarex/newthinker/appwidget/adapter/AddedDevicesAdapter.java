/*
 * Shows added devices in a fixed grid of 16 cells. Positions below datas.size() get a device cell,
 * and the rest get an empty placeholder. Device cells show the name and WidgetUtil icon, hide the
 * state icon, and use a translucent icon background. Delete-button taps and long presses on the
 * row go to OnItemClickListener with the position. The list is kept by reference, so edits to it
 * appear once the adapter is notified.
 */
package com.sylarex.newthinker.appwidget.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

import java.util.List;

public class AddedDevicesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * VIEW_TYPE1 is a filled device cell and VIEW_TYPE2 an empty placeholder, chosen per position
     * in getItemViewType.
     */
    private static final int VIEW_TYPE1 = 1;
    private static final int VIEW_TYPE2 = 2;
    private Context context;
    private List<WidgetDevInfo> datas;
    private OnItemClickListener itemClickListener;

    /**
     * 构造函数
     */
    public AddedDevicesAdapter(Context context, List<WidgetDevInfo> datas, OnItemClickListener itemClickListener) {
        this.context = context;
        this.datas = datas;
        this.itemClickListener = itemClickListener;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // 给ViewHolder设置布局文件
        if (viewType == VIEW_TYPE1) {
            View view = LayoutInflater.from(context).inflate(R.layout.item_widget_added_scene_set, viewGroup, false);
            return new MainViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.item_widget_empty, viewGroup, false);
            return new TempHolder(view);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // 给ViewHolder内的控件设置数据
        if (holder instanceof MainViewHolder) {
            MainViewHolder mainHolder = (MainViewHolder) holder;
            mainHolder.nameTv.setText(datas.get(position).devInfo.name);
            mainHolder.iconImgV.setImageResource(WidgetUtil.getDevDrawable(context, datas.get(position).devInfo));
            // position is the final value at bind time, and the listener receives it as an index
            // into datas.
            mainHolder.delBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    itemClickListener.onInnerClick(position);
                }
            });
            mainHolder.itemLayout.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    itemClickListener.onLongClick(position);
                    // Returning true consumes the long press, so no ordinary click follows it.
                    return true;
                }
            });
            // Set on every bind together with hiding the state icon, so a device cell here never
            // shows a state indicator.
            mainHolder.iconImgV.setBackgroundResource(R.drawable.translucent);
            mainHolder.stateImgV.setVisibility(View.GONE);
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 3 devices, positions 0–2 are VIEW_TYPE1 and 3–15 VIEW_TYPE2; with an empty list,
        // all 16 are placeholders.
        if (position < datas.size()) {
            return VIEW_TYPE1;
        } else {
            return VIEW_TYPE2;
        }
    }

    @Override
    public int getItemCount() {
        // Always 16 cells whatever the list size, so with more than 16 devices only the first 16
        // are shown.
        return 16;
    }

    /**
     * Views of a filled cell, looked up once when the holder is created and reused on later binds.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView iconImgV;
        ImageView delBtn;
        ImageView stateImgV;
        RelativeLayout itemLayout;

        public MainViewHolder(View view) {
            super(view);
            this.nameTv = (TextView) view.findViewById(R.id.name);
            this.iconImgV = (ImageView) view.findViewById(R.id.icon);
            this.stateImgV = (ImageView) view.findViewById(R.id.state_icon);
            this.delBtn = (ImageView) view.findViewById(R.id.del_btn);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
        }
    }

    /**
     * Holder for an empty placeholder cell; onBindViewHolder binds nothing into it.
     */
    class TempHolder extends RecyclerView.ViewHolder {
        ImageView emptyImgV;

        public TempHolder(View view) {
            super(view);
            this.emptyImgV = (ImageView) view.findViewById(R.id.empty_icon);
        }
    }

    /**
     * onInnerClick comes from the delete button and onLongClick from a long press on the row, both
     * with the adapter position.
     */
    public interface OnItemClickListener {
        void onInnerClick(int position);

        void onLongClick(int position);
    }
}
