/*
 * The quick button's type picks the branch. A device cell takes its name and icon from deviceInfo,
 * and a scene cell takes its name from macroInfo and its icon from SceneListApapter.sceneIcon. A
 * null deviceInfo or macroInfo is the deleted case and shows a fixed text with a fixed icon. Types
 * other than device and scene set nothing on the cell.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.utils.DeviceUtils;

import java.util.List;

/**
 * Home screen grid of quick buttons: each cell shows the device or scene it stands for, with its
 * icon; a device or scene that no longer exists is shown as deleted.
 */
public class HomeSceneAdapter extends CommonAdapter<ControlBtnInfo> {

    public HomeSceneAdapter(Context context, List<ControlBtnInfo> datas) {
        super(context, R.layout.home_quick_control_item, datas);
    }

    @Override
    public void convert(ViewHolder holder, ControlBtnInfo btnInfo, int position) {
        // quickInfo has to be present, since its mType alone decides which info object is read.
        switch (btnInfo.quickInfo.mType) {
            case DEVICE:
                if (btnInfo.deviceInfo != null) {
                    holder.setText(R.id.remote_name, btnInfo.deviceInfo.mName);
                    holder.setImageDrawable(R.id.grid_list_itme_img, DeviceUtils.getDevDrawable(mContext, btnInfo.deviceInfo).devIcon);
                } else {
                    holder.setText(R.id.remote_name, R.string.text_had_del_decive);
                    holder.setImageResource(R.id.grid_list_itme_img, R.drawable.homepage_zhendongchuangan_offline);
                }
                break;
            case MACRO:
                if (btnInfo.macroInfo != null) {
                    holder.setText(R.id.remote_name, btnInfo.macroInfo.mName);
                    holder.setImageResource(R.id.grid_list_itme_img, SceneListApapter.sceneIcon(btnInfo.macroInfo.mIcon));
                } else {
                    holder.setText(R.id.remote_name, R.string.text_had_del_scene);
                    // A deleted scene uses the icon that sceneIcon returns for 0.
                    holder.setImageResource(R.id.grid_list_itme_img, SceneListApapter.sceneIcon(0));
                }
                break;
            default:
                break;
        }
    }
}
