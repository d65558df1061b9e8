/*
 * Drives a RecyclerView of quick-control tiles: one tile per ControlBtnInfo, followed by a single
 * trailing add tile. getItemViewType splits positions at the list size, and onCreateViewHolder
 * inflates the same layout for both kinds. onBindViewHolder fills device or scene tiles from the
 * entry, using deleted-item text and fallback icons when the device or macro is null. Long presses
 * on normal tiles go to the listener set through setOnLongClickListener, and
 * setAddItemViewVisibility controls whether the add tile is shown.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.utils.DeviceUtils;

import java.util.List;

public class HomeQuickControlBtnAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private static final String TAG = "HomeQuickControlBtnAdap";
    private Context context;

    /**
     * Stored as given by the constructor; getItemCount and getItemViewType read its current size
     * on each call.
     */
    private List<ControlBtnInfo> quickInfos;
    private int size = 15;

    public static final int ITEM_TYPE_NORMAL = 1;
    public static final int ITEM_TYPE_ADD = 2;

    private OnLongClickListener listener;

    /**
     * Scene icons indexed by a macro's mIcon; the 29 entries bound the valid index, and anything
     * at or above 29 uses the first icon.
     */
    private int[] typeImg = { R.drawable.scene_gohome, R.drawable.scene_leavehome, R.drawable.scene_getup, R.drawable.scene_sleep, R.drawable.scene_eat, R.drawable.scene_work,
            R.drawable.scene_sports, R.drawable.scene_film, R.drawable.scene_music, R.drawable.scene_visitor, R.drawable.scene_reading, R.drawable.scene_shading,
            R.drawable.scene_relax, R.drawable.scene_recreation, R.drawable.scene_meeting, R.drawable.scene_purift, R.drawable.scene_arefaction, R.drawable.scene_humidification,
            R.drawable.scene_cool, R.drawable.scene_heat, R.drawable.scene_wind, R.drawable.scene_clean, R.drawable.scene_lightoff, R.drawable.scene_lighton,
            R.drawable.scene_kaimenkaideng_nor, R.drawable.scene_renlaikaideng_nor, R.drawable.scene_renzouguandeng_nor, R.drawable.scene_kaimenkaikongtiao_nor, R.drawable.scene_zidingyi_nor
    };


    /**
     * Read only in onBindViewHolder, so a change shows once the add tile is rebound.
     */
    private boolean isVisibile = true;

    public HomeQuickControlBtnAdapter(Context context, List<ControlBtnInfo> quickInfos) {
        this.context = context;
        this.quickInfos = quickInfos;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Both kinds inflate the same layout; only the holder class differs, and with it the
        // binding and the long-press handling.
        if (viewType == ITEM_TYPE_NORMAL) {
            return new SceneViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_quick_control_item, parent, false));
        } else {
            return new AddViewHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.home_quick_control_item, parent, false));
        }
    }

    public void setOnLongClickListener(OnLongClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemViewType(int position) {
        // e.g. with three buttons, positions 0 to 2 are normal tiles and position 3, the extra
        // slot from getItemCount, is the add tile.
        if (position < quickInfos.size()) {
            return ITEM_TYPE_NORMAL;
        } else {
            return ITEM_TYPE_ADD;
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof SceneViewHolder) {
            ControlBtnInfo btnInfo = quickInfos.get(position);
            ((SceneViewHolder) holder).tag = 1;
            switch (btnInfo.quickInfo.mType) {
                // A null deviceInfo gets the deleted-device text and an offline icon instead of
                // the device's own name and icon.
                case DEVICE:
                    if (btnInfo.deviceInfo != null) {
                        ((SceneViewHolder) holder).remoteName.setText(btnInfo.deviceInfo.mName);
                        ((SceneViewHolder) holder).itemIcon.setImageDrawable(
                                DeviceUtils.getDevDrawable(context, btnInfo.deviceInfo).devIcon);
                    } else {
                        ((SceneViewHolder) holder).remoteName.setText(R.string.text_had_del_decive);
                        ((SceneViewHolder) holder).itemIcon
                            .setImageDrawable(context.getResources().getDrawable(R.drawable.homepage_zhendongchuangan_offline));
                    }
                    break;
                case MACRO:
                    if (btnInfo.macroInfo != null) {
                        ((SceneViewHolder) holder).remoteName.setText(btnInfo.macroInfo.mName);
                        Log.e(TAG, "onBindViewHolder: btnInfo.macroInfo.mName = " + btnInfo.macroInfo.mName);
                        // An out-of-range icon index falls back to typeImg[0]; e.g. mIcon 30 shows
                        // the first scene icon.
                        if (btnInfo.macroInfo.mIcon < typeImg.length) {
                            ((SceneViewHolder) holder).itemIcon
                                .setImageDrawable(context.getResources().getDrawable(typeImg[btnInfo.macroInfo.mIcon]));
                        } else {
                            ((SceneViewHolder) holder).itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[0]));
                        }
                    } else {
                        ((SceneViewHolder) holder).remoteName.setText(R.string.text_had_del_scene);
                        ((SceneViewHolder) holder).itemIcon.setImageDrawable(context.getResources().getDrawable(typeImg[0]));
                    }
                    break;
                default:
                    break;
            }
        }
        if (holder instanceof AddViewHolder) {
            ((AddViewHolder) holder).itemIcon.setImageDrawable(context.getResources().getDrawable(R.drawable.add_icon));
            ((AddViewHolder) holder).tag = 2;
            ((AddViewHolder) holder).remoteName.setText(R.string.text_add);
            // INVISIBLE hides the add tile but keeps its space in the layout, unlike GONE.
            if (isVisibile) {
                ((AddViewHolder) holder).itemCantainer.setVisibility(View.VISIBLE);
            } else {
                ((AddViewHolder) holder).itemCantainer.setVisibility(View.INVISIBLE);
            }
        }
    }

    @Override
    public int getItemCount() {
        // The one extra slot is the trailing add tile, so an empty list still shows one item.
        return quickInfos.size() + 1;
    }

    /**
     * Holder for the add tile; it keeps the container so its visibility can be toggled, and it
     * registers no long-press handler.
     */
    public class AddViewHolder extends ViewHolder {
        int tag = 2;
        ImageView itemIcon;
        TextView remoteName;
        LinearLayout itemCantainer;

        public AddViewHolder(View itemView) {
            super(context, itemView);
            itemIcon = (ImageView) itemView.findViewById(R.id.grid_list_itme_img);
            remoteName = (TextView) itemView.findViewById(R.id.remote_name);
            itemCantainer = (LinearLayout) itemView.findViewById(R.id.item_cantainer);
        }
    }

    /**
     * Holder for device and scene tiles; long presses on the item container are forwarded together
     * with the holder's position.
     */
    public class SceneViewHolder extends ViewHolder implements View.OnLongClickListener {
        int tag = 1;
        ImageView itemIcon;
        TextView remoteName;

        public SceneViewHolder(View itemView) {
            super(context, itemView);
            itemIcon = (ImageView) itemView.findViewById(R.id.grid_list_itme_img);
            remoteName = (TextView) itemView.findViewById(R.id.remote_name);
            itemView.findViewById(R.id.item_cantainer).setOnLongClickListener(this);
        }

        @Override
        public boolean onLongClick(View view) {
            Log.e(TAG, "onLongClick: ");
            // Returning true consumes the long press, so no normal click follows it.
            listener.onItemLongClick(view, getPosition());
            return true;
        }
    }

    /**
     * 长按 接口监听
     */
    public interface OnLongClickListener {
        /**
         * Receives the pressed container view and the position of its tile.
         */
        void onItemLongClick(View item, int pos);
    }

    /**
     * Takes effect on the add tile's next bind, e.g. after a notify call on this adapter.
     */
    public void setAddItemViewVisibility(boolean visibile) {
        this.isVisibile = visibile;
    }
}
