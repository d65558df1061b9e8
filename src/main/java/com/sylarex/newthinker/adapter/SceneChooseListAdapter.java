package com.sylarex.newthinker.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.MacroInfo;

import java.util.List;

/**
 * Scenes of the current home to pick from, icon and name. The list is read from the SDK's scene
 * list when the adapter is made and again whenever it is told the data changed.
 */
public class SceneChooseListAdapter extends RecyclerView.Adapter<ViewHolder> {
    private List<MacroInfo> scenes;

    public SceneChooseListAdapter() {
        loadScenes();
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                loadScenes();
            }
        });
    }

    private void loadScenes() {
        scenes = GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(parent.getContext(), parent, R.layout.adp_scene_item);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MacroInfo info = scenes.get(position);
        holder.setText(R.id.scene_name, info.mName);
        holder.setImageResource(R.id.scene_icon, SceneListApapter.sceneIcon(info.mIcon));
    }

    @Override
    public int getItemCount() {
        return scenes.size();
    }
}
