/*
 * Binds each MacroInfo to a scene card and switches the cards between normal, delete and sort
 * looks from isEdit and type. setEdit changes the mode and rebinds every row. convert then shows
 * the check box only in delete mode, reading checkStates by macro id, and shakes rows only in sort
 * mode. Card taps always go to onItemClick, while icon taps go to onInnerViewClick only outside
 * edit mode.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.enumdata.SceneEditType;
import com.gl.MacroInfo;

import java.util.List;

/**
 * The home's scenes, icon and name. A tap on a card and a tap on its icon (which runs the scene)
 * are reported apart. In delete mode each card shows whether it is chosen (checkStates, keyed by
 * macro id); in sort mode the cards shake while they can be dragged.
 */
public class SceneListApapter extends CommonAdapter<MacroInfo> {
    /**
     * Indexed by the scene's mIcon; values outside it get the custom scene icon.
     */
    private static final int[] SCENE_ICONS = {R.drawable.scene_gohome, R.drawable.scene_leavehome, R.drawable.scene_getup,
            R.drawable.scene_sleep, R.drawable.scene_eat, R.drawable.scene_work, R.drawable.scene_sports, R.drawable.scene_film,
            R.drawable.scene_music, R.drawable.scene_visitor, R.drawable.scene_reading, R.drawable.scene_meeting,
            R.drawable.scene_relax, R.drawable.scene_recreation, R.drawable.scene_shading, R.drawable.scene_purift,
            R.drawable.scene_arefaction, R.drawable.scene_humidification, R.drawable.scene_cool, R.drawable.scene_heat,
            R.drawable.scene_wind, R.drawable.scene_clean, R.drawable.scene_lightoff, R.drawable.scene_lighton,
            R.drawable.scene_kaimenkaideng_nor, R.drawable.scene_renlaikaideng_nor, R.drawable.scene_renzouguandeng_nor,
            R.drawable.scene_kaimenkaikongtiao_nor, R.drawable.scene_zidingyi_nor};

    /**
     * Receives both kinds of tap; the click handlers in convert call it directly, so it must not
     * be null.
     */
    private OnItemClickListener listener;
    private boolean isEdit;
    private SceneEditType type = SceneEditType.SCENE_NOTHING;
    /**
     * setCheckStates replaces this array rather than copying it, and a macro id missing from it
     * reads as unchecked.
     */
    private SparseBooleanArray checkStates = new SparseBooleanArray();
    /**
     * Loaded on the first sort-mode bind and then shared by every shaking row.
     */
    private Animation shake;

    public SceneListApapter(Context context, List<MacroInfo> datas, OnItemClickListener listener) {
        super(context, R.layout.adp_scene_item, datas);
        this.listener = listener;
    }

    /**
     * For example, mIcon 3 gives scene_sleep, while -1 or 29 (one past the last index, 28) give
     * scene_zidingyi_nor.
     */
    static int sceneIcon(int icon) {
        return icon >= 0 && icon < SCENE_ICONS.length ? SCENE_ICONS[icon] : R.drawable.scene_zidingyi_nor;
    }

    public void setEdit(boolean isEdit, SceneEditType type) {
        this.isEdit = isEdit;
        this.type = type;
        notifyDataSetChanged();
    }

    /**
     * Entering edit leaves type as it was and rebinds nothing, so the caller must refresh the rows
     * itself for the change to show.
     */
    public void setEditWithoutNotifyDataSetChanged(boolean isEdit) {
        this.isEdit = isEdit;
        if (!isEdit) {
            type = SceneEditType.SCENE_NOTHING;
        }
    }

    public void setCheckStates(SparseBooleanArray checkStates) {
        this.checkStates = checkStates;
    }

    @Override
    public void convert(final ViewHolder holder, MacroInfo info, int position) {
        holder.setText(R.id.scene_name, info.mName);
        holder.setImageResource(R.id.scene_icon, sceneIcon(info.mIcon));
        CheckBox check = holder.getView(R.id.scene_check);
        // Each bind sets both visibility and check state, because a recycled holder may still show
        // the previous row's box.
        boolean deleting = isEdit && type == SceneEditType.SCENE_DEL;
        check.setVisibility(deleting ? View.VISIBLE : View.GONE);
        check.setChecked(deleting && checkStates.get(info.mMacroId, false));
        if (isEdit && type == SceneEditType.SCENE_SORT) {
            if (shake == null) {
                shake = AnimationUtils.loadAnimation(mContext, R.anim.shake_anim);
            }
            holder.itemView.startAnimation(shake);
        } else {
            // A recycled view may still carry the shake from sort mode, so it is stopped here.
            holder.itemView.clearAnimation();
        }
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // getAdapterPosition reads the position at tap time, so it follows moves made
                // after binding; it is RecyclerView.NO_POSITION if the row is gone.
                listener.onItemClick(v, holder.getAdapterPosition());
            }
        });
        // Running a scene from its icon is offered outside edit mode only.
        View icon = holder.getView(R.id.scene_icon);
        if (isEdit) {
            // setOnClickListener makes a view clickable even when given null, so clickability is
            // cleared afterwards; taps on the icon then reach the card's listener.
            icon.setOnClickListener(null);
            icon.setClickable(false);
        } else {
            icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onInnerViewClick(v, holder.getAdapterPosition());
                }
            });
        }
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);

        void onInnerViewClick(View view, int position);
    }
}
