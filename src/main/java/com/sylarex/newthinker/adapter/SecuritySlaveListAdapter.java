/*
 * Shows security devices as rows with a type icon, a name and a checkbox, and tracks which
 * positions are checked. Binding picks the icon from the device's main type and subtype, then
 * restores the checkbox from mCheckStates. While it does so the change listener is detached, so
 * restoring a row's state does not record it again. A tap on the row body toggles the box, and
 * onCheckedChanged then informs the listener and updates mCheckStates. The caller can swap in its
 * own check-state array and turn checking on or off for holders created afterwards.
 */
package com.sylarex.newthinker.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.been.SecurityDevice;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.Rf315mType;

import java.util.List;

public class SecuritySlaveListAdapter extends RecyclerView.Adapter<SecuritySlaveListAdapter.SlaveActionChooseHolder> {
	
	private static final String TAG = "SecuritySlaveLis";
	private OnItemClickListener clickListener;
	private List<SecurityDevice> devices;
	/**
	 * Read only in the holder constructor, so changing it affects holders created after the
	 * change, not those already on screen.
	 */
	private boolean isCheckable = true;
	private Context mcontext;
	/**
	 * Keyed by adapter position. Only checked positions have an entry, and a missing key reads as
	 * unchecked.
	 */
	private SparseBooleanArray mCheckStates = new SparseBooleanArray();
	
	public SecuritySlaveListAdapter(Context mcontext, OnItemClickListener listener, List<SecurityDevice> lists) {
		this.mcontext = mcontext;
		this.clickListener = listener;
		this.devices = lists;
	}
	
	public void setCheckedArray(SparseBooleanArray checkStates) {
		// Clearing before the swap empties the array that was in use, which may be one the caller
		// passed earlier. The new array is then shared and is written to by onCheckedChanged.
		mCheckStates.clear();
		mCheckStates = checkStates;
	}
	
	public void setCheckable(boolean checkable) {
		this.isCheckable = checkable;
	}
	
	@Override
	public SlaveActionChooseHolder onCreateViewHolder(ViewGroup viewGroup, int posi) {
		View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.security_device_item_layout, viewGroup,
				false);
		return new SlaveActionChooseHolder(view);
	}
	
	@Override
	public void onBindViewHolder(SlaveActionChooseHolder holder, int position) {
		SecurityDevice data = devices.get(position);
		switch (data.deviceInfo.mMainType) {
			case RF315M:
				// mSubType is used as an ordinal into Rf315mType.values(); an index at or past the
				// end gets the generic other-security icon instead of throwing.
				if(Rf315mType.values().length <= data.deviceInfo.mSubType) {
					holder.itemIcon.setBackgroundResource(R.drawable.room_qitaanfang_normal);
				} else {
					switch (Rf315mType.values()[data.deviceInfo.mSubType]) {
						case PIR:
							holder.itemIcon.setBackgroundResource(R.drawable.room_hongwaiganying_normal);
							break;
						case DOOR:
							holder.itemIcon.setBackgroundResource(R.drawable.room_mencibaojing_normal);
							break;
						case GAS:
							holder.itemIcon.setBackgroundResource(R.drawable.room_meiqijaince_normal);
							break;
						case SMOKE:
							holder.itemIcon.setBackgroundResource(R.drawable.room_yanwujiance_normal);
							break;
						case SHAKE:
							holder.itemIcon.setBackgroundResource(R.drawable.room_zhendongchuangan_normal);
							break;
						case SOS:
							holder.itemIcon.setBackgroundResource(R.drawable.room_jinjianniu_normal);
							break;
						case OTHERS:
						default:
							holder.itemIcon.setBackgroundResource(R.drawable.room_qitaanfang_normal);
							break;
					}
				}
				break;
			case SLAVE:
				// The subtype is mapped through the room handle; slave types without a case here
				// set no icon, so the view keeps whatever background it already had.
				switch (GlobalData.soLib.roomHandle.getSlaveType(data.deviceInfo.mSubType)) {
					case DOOR_SENSOR:
					case SHAKE_SENSOR:
						holder.itemIcon.setBackgroundResource(R.drawable.homepage_menciganyingqi_normal);
						break;
					case MOTION_SENSOR:
						holder.itemIcon.setBackgroundResource(R.drawable.homepage_rentiganyingqi_normal);
						break;
					case SIREN:
						holder.itemIcon.setBackgroundResource(R.drawable.homepage_shengguangbaojingqi_normal);
						break;
					case DOORLOCK:
					case DOORLOCK_V2:
						holder.itemIcon.setBackgroundResource(R.drawable.homepage_mensuo_normal);
						break;
					case SMOKE_SENSOR:
						holder.itemIcon.setBackgroundResource(R.drawable.icon_smoke_sensor_normal);
						break;
					case WATER_LEAK_SENSOR:
						holder.itemIcon.setBackgroundResource(R.drawable.icon_waterleak_sensor_normal);
						break;
				}
				break;
			default:
				break;
		}
		holder.remoteName.setText(data.deviceInfo.mName);
		// The listener is detached while the stored state is applied, so restoring the state
		// here does not fire onCheckedChanged.
		holder.selectedIcon.setOnCheckedChangeListener(null);
		holder.selectedIcon.setChecked(mCheckStates.get(position, false));
		holder.selectedIcon.setOnCheckedChangeListener(holder);
	}
	
	class SlaveActionChooseHolder extends ViewHolder implements View.OnClickListener, CompoundButton.OnCheckedChangeListener {
		RelativeLayout itemLayout;
		ImageView itemIcon;
		TextView remoteName;
		CheckBox selectedIcon;

		public SlaveActionChooseHolder(View itemView) {
			super(mcontext, itemView);
			itemLayout = (RelativeLayout) itemView.findViewById(R.id.rl_slave_info);
			itemIcon = (ImageView) itemView.findViewById(R.id.item_icon);
			remoteName = (TextView) itemView.findViewById(R.id.item_name);
			selectedIcon = (CheckBox) itemView.findViewById(R.id.selected_icon);
			itemView.findViewById(R.id.rl_select).setOnClickListener(this);
			itemView.setOnClickListener(this);
			itemLayout.setOnClickListener(this);
			selectedIcon.setOnCheckedChangeListener(this);
			// These calls come after setOnClickListener, which makes a view clickable. In this
			// order, rows stay unclickable when isCheckable is false.
			selectedIcon.setClickable(isCheckable);
			itemLayout.setClickable(isCheckable);
			if(!isCheckable) {
				selectedIcon.setVisibility(View.GONE);
			} else {
				selectedIcon.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onClick(View view) {
			switch (view.getId()) {
				case R.id.rl_select:
					break;
				case R.id.rl_slave_info:
					// Toggling the box fires onCheckedChanged, which records the state and informs
					// the listener. A tap on rl_select, or on the bare item view, does nothing.
					selectedIcon.setChecked(!selectedIcon.isChecked());
					break;
				default:
					break;
			}
		}

		@Override
		public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
			Log.e(TAG, "onCheckedChanged: onItemCheck");
			// The listener runs before mCheckStates is updated, so during the callback the array
			// still holds the previous state for this position.
			if (clickListener != null) {
				clickListener.onItemCheckedChange(getPosition(), check);
			}
			if (check) {
				mCheckStates.put(getPosition(), true);
			} else {
				// Unchecking removes the key instead of storing false, so the array keeps entries
				// only for checked positions.
				mCheckStates.delete(getPosition());
			}
		}
	}

	@Override
	public int getItemCount() {
		return devices.size();
	}

	public interface OnItemClickListener {
		void onItemCheckedChange(int posi, boolean isChecked);

		void onItemClick(int posi);
	}

}
