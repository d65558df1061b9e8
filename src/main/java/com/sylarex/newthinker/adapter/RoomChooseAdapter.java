package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.utils.OemUtils;
import com.gl.RoomInfo;

import java.util.List;

/**
 * Room picker cards: the room's picture with its name.
 */
public class RoomChooseAdapter extends CommonAdapter<RoomInfo> {

    public RoomChooseAdapter(Context context, List<RoomInfo> datas) {
        super(context, R.layout.room_list_item_layout, datas);
    }

    @Override
    public void convert(ViewHolder holder, RoomInfo roomInfo, int position) {
        holder.setText(R.id.text_room_name, roomInfo.mName);
        ImageView bg = holder.getView(R.id.room_background);
        Glide.with(mContext).load(roomPicture(mContext, roomInfo.mPicId)).diskCacheStrategy(DiskCacheStrategy.NONE).into(bg);
    }

    /**
     * The bundled picture of a room: mPicId below 100 names a default picture; from 101 the
     * picture is the default one of mPicId - 100 (or - 200 from 200) followed by the id.
     */
    static String roomPicture(Context context, int picId) {
        String[] names = OemUtils.getRoomRoundCornerImgName();
        String name = picId < 100 ? names[picId] : names[picId < 200 ? picId - 100 : picId - 200] + picId;
        return "android.resource://" + context.getPackageName() + "/drawable/" + name;
    }
}
