/*
 * Feeds a sectioned RecyclerView with the keys a user can pick for a remote, in three sections
 * (TV, fan, other), each built from parallel rows of drawable IDs and KeyType values. The section
 * count and per-section item counts come from keys. The label for a cell is looked up by its
 * KeyType's ordinal in the string array text_custom_key_name, so keys, keyType and that array must
 * stay in step. getKeyType returns the same ordinal for a given section and position, so callers
 * can map a picked cell back to its key type.
 */
package com.sylarex.newthinker.remotebtnkey.adapter;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.sectionrecyclerview.SimpleSectionedAdapter;
import com.gl.KeyType;

/**
 * 按键选择部分的适配器，带有section
 */
public class KeyChooseAdater extends SimpleSectionedAdapter<KeyChooseAdater.ItemViewHolder> {

	/**
	 * Held as an activity and used both as the Glide context and for resource lookups.
	 */
	private AppCompatActivity mContext;
	/**
	 * Icon drawables, one row per section; keys[s][p] pairs with keyType[s][p]. The rows hold 28,
	 * 17 and 21 entries, matching keyType row for row.
	 */
	private int[][] keys;

	/**
	 * Header string IDs indexed by section; there is one entry per row of keys.
	 */
	private int[] titleName = {R.string.text_tv_key, R.string.text_fan_key, R.string.text_other_key};
	private KeyType[][] keyType;

	/**
	 * Labels indexed by KeyType ordinal rather than by grid position, so a key keeps the same name
	 * whichever section it sits in.
	 */
	private String[] keyName;

	public KeyChooseAdater(AppCompatActivity context) {
		super();
		mContext = context;
		keys = new int[][]{
				{R.drawable.ui_icon_switch_select2, R.drawable.ui_icon_tvav_select2,
						R.drawable.ui_icon_exit_select2, R.drawable.ui_icon_return_select2, R.drawable.ui_icon_addvolume_select2,
						R.drawable.ui_icon_reducevolume_select2, R.drawable.ui_icon_add_select2,
						R.drawable.ui_icon_reduction_select2, R.drawable.ui_icon_mute_select2, R.drawable.ui_icon_fastforward_select2, R.drawable.ui_icon_slowlyforward_select2,
						R.drawable.ui_icon_afterbeforesong_select2, R.drawable.ui_icon_nextsong_select2,
						R.drawable.ui_icon_play_select2, R.drawable.ui_icon_collection_select2, R.drawable.ui_icon_repeats_select2,
						R.drawable.ui_icon_model_select2, R.drawable.ui_icon_up_select2, R.drawable.ui_icon_down_select2,
						R.drawable.ui_icon_left_select2, R.drawable.ui_icon_right_select2, R.drawable.ui_icon_home_normal,
						R.drawable.ui_icon_setting_select2,
						R.drawable.ui_icon_sleep_select2, R.drawable.ui_icon_randombroadcast_select2, R.drawable.ui_icon_ok_select2,
						R.drawable.ui_icon_menu_select2, R.drawable.ui_icon_popup_select2},

				{R.drawable.ui_icon_wind_normal, R.drawable.ui_icon_directionofwind_select2,
						R.drawable.ui_icon_windclass_select2, R.drawable.ui_icon_heating_select2, R.drawable.ui_icon_coldwind_select2,
						R.drawable.ui_icon_windspeed2_select2, R.drawable.ui_icon_refrigeration_select2,
						R.drawable.ui_icon_heating_select2, R.drawable.ui_icon_dehumidification_select2,
						R.drawable.ui_icon_oxygenbar_select2, R.drawable.ui_icon_time_select2, R.drawable.ui_icon_led_normal,
						R.drawable.ui_icon_automaticmode_select2, R.drawable.ui_icon_fresh_normal, R.drawable.ui_icon_power_save_normal,
						R.drawable.ui_icon_deodorate_normal, R.drawable.ui_icon_purity_normal},

				{R.drawable.ui_icon_delete_select2, R.drawable.ui_icon_blank_select2, R.drawable.ui_icon_custom_select2,
						R.drawable.ui_icon_socket_select2, R.drawable.ui_icon_plug_select2, R.drawable.ui_icon_light_select2,
						R.drawable.ui_icon_curtainopen_select2, R.drawable.ui_icon_curtainclose_select2, R.drawable.ui_icon_curtainstop_select2,
						R.drawable.select_02, R.drawable.select_12, R.drawable.select_22, R.drawable.select_32,
						R.drawable.select_42, R.drawable.select_52, R.drawable.select_62, R.drawable.select_72,
						R.drawable.select_82, R.drawable.select_92, R.drawable.ui_icon_light_on_select, R.drawable.ui_icon_light_off_select}
		};
		// Must have the same shape as keys: item counts come from keys, so a shorter row here
		// would throw ArrayIndexOutOfBoundsException while binding.
		keyType = new KeyType[][]{
				{KeyType.CTL_SWITCH, KeyType.CTL_AVTV, KeyType.CTL_EXIT, KeyType.CTL_RETURN, KeyType.CTL_VOL_UP,
						KeyType.CTL_VOL_DOWN, KeyType.CTL_CH_UP, KeyType.CTL_CH_DOWN, KeyType.CTL_MUTE,
						KeyType.CTL_FORWARD, KeyType.CTL_BACKWARD, KeyType.CTL_PRE, KeyType.CTL_NEXT,
						KeyType.CTL_PLAY_STOP, KeyType.CTL_COLLECT, KeyType.CTL_REPEAT, KeyType.CTL_MODE, KeyType.CTL_UP,
						KeyType.CTL_DOWN, KeyType.CTL_LEFT, KeyType.CTL_RIGHT, KeyType.CTL_HOME, KeyType.CTL_SET,
						KeyType.CTL_SLEEP, KeyType.CTL_RANDOM, KeyType.CTL_OK, KeyType.CTL_MENU, KeyType.CTL_MOVE_OUT},

				{KeyType.CTL_WIND, KeyType.CTL_WIND_DIR, KeyType.CTL_WIND_CLASS, KeyType.CTL_HEAT,
						KeyType.CTL_COOL_WIND, KeyType.CTL_WIND_SPEED, KeyType.CTL_COOL, KeyType.CTL_HOT_WIND,
						KeyType.CTL_DRY, KeyType.CTL_O2, KeyType.CTL_TIME, KeyType.CTL_LED, KeyType.CTL_AUTO,
						KeyType.CTL_FRESH, KeyType.CTL_POWER_SAVE, KeyType.CTL_DEODORATE, KeyType.CTL_PURITY},

				{KeyType.CTL_DEL, KeyType.CTL_ROUND_BTN, KeyType.CTL_CHANGE_BG, KeyType.CTL_OUTLET,
						KeyType.CTL_PLUG, KeyType.CTL_LIGHT, KeyType.CTL_CURTAIN_OPEN, KeyType.CTL_CURTAIN_CLOSE,
						KeyType.CTL_CURTAIN_STOP, KeyType.CTL_0, KeyType.CTL_1, KeyType.CTL_2, KeyType.CTL_3,
						KeyType.CTL_4, KeyType.CTL_5, KeyType.CTL_6, KeyType.CTL_7, KeyType.CTL_8, KeyType.CTL_9, KeyType.CTL_LIGHT_ON, KeyType.CTL_LIGHT_OFF}
		};
		// Loaded once in the constructor; the array needs an entry at every KeyType ordinal used
		// above, or binding that key fails.
		keyName = mContext.getResources().getStringArray(R.array.text_custom_key_name);
	}

	@Override
	protected ItemViewHolder onCreateItemViewHolder(ViewGroup parent,
													int viewType) {
		View view = LayoutInflater.from(parent.getContext())
				.inflate(R.layout.control_btn_typ_list_item, parent, false);
		return new ItemViewHolder(mContext, view);
	}

	@Override
	protected String getSectionHeaderTitle(int section) {
		// A section index beyond the three titles gets an empty header instead of an out-of-range
		// lookup.
		if (section < titleName.length) {
			return mContext.getResources().getString(titleName[section]);
		} else {
			return "";
		}
	}

	@Override
	protected int getItemCountForSection(int section) {
		// The section's row in keys alone sets its size; keyType is assumed to match.
		return keys[section].length;
	}

	@Override
	protected void onBindItemViewHolder(ItemViewHolder holder, int section, int position) {
		// Memory and disk caching are both turned off, so every bind decodes the drawable resource
		// again.
		Glide.with(mContext)
				.load(keys[section][position]).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).into(holder.itemIcon);
		// Example: section 0, position 4 is KeyType.CTL_VOL_UP, and that enum's ordinal picks its
		// label from keyName.
		holder.itemName.setText(keyName[keyType[section][position].ordinal()]);
	}

	@Override
	protected int getSectionCount() {
		return keys.length;
	}

	public int getKeyType(int section, int position) {
		// Returns the ordinal rather than the enum itself, the same index used to look up keyName.
		return keyType[section][position].ordinal();
	}

	/**
	 * Looks up the name and icon views once per inflated row, so binding does not search the view
	 * tree again.
	 */
	class ItemViewHolder extends ViewHolder {

		TextView itemName;
		ImageView itemIcon;

		public ItemViewHolder(Context context, View itemView) {
			super(context, itemView);
			itemName = (TextView) itemView.findViewById(R.id.item_name);
			itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
		}

	}

}
