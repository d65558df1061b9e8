/*
 * Each tile gets the room name, the picture that RoomChooseAdapter.roomPicture builds from mPicId
 * as an app drawable URI, and the delete mark, whose visibility follows isEdit.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.gl.RoomInfo;

import java.util.List;

/**
 * Room tiles of a home: picture and name. In edit mode each tile carries a delete mark.
 */
public class RoomManagerAdapter extends CommonAdapter<RoomInfo> {
    private boolean isEdit;

    public RoomManagerAdapter(Context context, List<RoomInfo> datas) {
        super(context, R.layout.adp_room_item, datas);
    }

    /**
     * This does not refresh the grid, so the caller must notify for tiles to show or hide the
     * mark.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
    }

    @Override
    public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
        holder.setText(R.id.text_room_name, roomInfo.mName);
        ImageView bg = holder.getView(R.id.room_background);
        // Glide writes nothing to its disk cache for these pictures.
        Glide.with(mContext).load(RoomChooseAdapter.roomPicture(mContext, roomInfo.mPicId)).diskCacheStrategy(DiskCacheStrategy.NONE).into(bg);
        holder.setImageResource(R.id.room_del, R.drawable.ui_icon_delete_shortcut);
        holder.getView(R.id.room_del).setVisibility(isEdit ? View.VISIBLE : View.GONE);
    }
}
