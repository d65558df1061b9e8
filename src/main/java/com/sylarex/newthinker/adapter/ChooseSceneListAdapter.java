package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.MacroInfo;

import java.util.List;

/**
 * Scenes of the home with a check box each; a tap on a card toggles it and reports the new state.
 * The checked positions are read from the array the screen passes in.
 */
public class ChooseSceneListAdapter extends CommonAdapter<MacroInfo> {
    private OnItemClickListener listener;
    private SparseBooleanArray checkedArray = new SparseBooleanArray();

    public ChooseSceneListAdapter(Context context, List<MacroInfo> datas, OnItemClickListener listener) {
        super(context, R.layout.adp_scene_item, datas);
        this.listener = listener;
    }

    public void setCheckedArray(SparseBooleanArray checkedArray) {
        this.checkedArray = checkedArray;
    }

    @Override
    public void convert(final ViewHolder holder, MacroInfo info, int position) {
        holder.setText(R.id.scene_name, info.mName);
        holder.setImageResource(R.id.scene_icon, SceneListApapter.sceneIcon(info.mIcon));
        final CheckBox check = holder.getView(R.id.scene_check);
        check.setVisibility(View.VISIBLE);
        check.setChecked(checkedArray.get(position, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                check.setChecked(!check.isChecked());
                listener.onItemCheck(holder.getAdapterPosition(), check.isChecked());
            }
        });
    }

    public interface OnItemClickListener {
        void onItemCheck(int position, boolean isCheck);
    }
}
