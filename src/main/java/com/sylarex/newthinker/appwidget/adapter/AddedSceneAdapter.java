/*
 * Shows added scenes in a fixed grid of 16 cells, laid out the same way as the device grid.
 * Positions below datas.size() show a CloundSceneInfo name and its WidgetUtil scene icon, and the
 * remaining positions show an empty placeholder. Delete-button taps and long presses on a scene
 * cell go to OnItemClickListener with the cell's position.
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
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

import java.util.List;

public class AddedSceneAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * VIEW_TYPE1 is a scene cell and VIEW_TYPE2 an empty placeholder, chosen in getItemViewType.
     */
    private static final int VIEW_TYPE1 = 1;
    private static final int VIEW_TYPE2 = 2;
    private Context context;
    private List<CloundSceneInfo> datas;
    private OnItemClickListener itemClickListener;

    /**
     * 构造函数
     */
    public AddedSceneAdapter(Context context, List<CloundSceneInfo> datas, OnItemClickListener itemClickListener) {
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
            mainHolder.nameTv.setText(datas.get(position).name);
            mainHolder.iconImgV.setImageResource(WidgetUtil.getSceneDrawable(datas.get(position)));

            // The captured position is the index into datas at bind time.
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
                    // Returning true consumes the long press so it does not also count as a click.
                    return true;
                }
            });
        }
    }

    @Override
    public int getItemViewType(int position) {
        // With 5 scenes, positions 0–4 are scene cells and 5–15 placeholders.
        if (position < datas.size()) {
            return VIEW_TYPE1;
        } else {
            return VIEW_TYPE2;
        }
    }

    @Override
    public int getItemCount() {
        // Fixed at 16 cells, so scenes past the 16th are never shown.
        return 16;
    }

    /**
     * Holds a scene cell's views, found once at creation.
     */
    class MainViewHolder extends RecyclerView.ViewHolder {
        TextView nameTv;
        ImageView iconImgV;
        ImageView delBtn;
        RelativeLayout itemLayout;

        public MainViewHolder(View view) {
            super(view);
            this.nameTv = (TextView) view.findViewById(R.id.name);
            this.iconImgV = (ImageView) view.findViewById(R.id.icon);
            this.delBtn = (ImageView) view.findViewById(R.id.del_btn);
            this.itemLayout = (RelativeLayout) view.findViewById(R.id.itemLayout);
        }
    }

    /**
     * Placeholder holder; nothing is bound into it.
     */
    class TempHolder extends RecyclerView.ViewHolder {
        ImageView emptyImgV;

        public TempHolder(View view) {
            super(view);
            this.emptyImgV = (ImageView) view.findViewById(R.id.empty_icon);
        }
    }

    /**
     * Delete taps arrive as onInnerClick and row long presses as onLongClick, each with the
     * position.
     */
    public interface OnItemClickListener {
        void onInnerClick(int position);

        void onLongClick(int position);
    }
}
