package com.sylarex.newthinker.utils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.AirKeyType;
import com.gl.AcPanelStateInfo;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;

import java.util.List;

/**
 * Static helpers for device panels. The class keeps no state of its own.
 */
public class DeviceUtils {

	/**
	 * Binds the quick-access buttons of a device panel: chooses how many buttons
	 * to show, then sets each button's icon and label according to the device type.
	 */
	public static void showQuickBtn(List<DeviceQuickInfo> typeInfo, LinearLayout quickLayout1, LinearLayout quickLayout2, LinearLayout quickLayout3, ImageView icon1, ImageView icon2, ImageView icon3, ImageView icon4, TextView label1, TextView label2, TextView label3,
			TextView label4, SlaveStateInfo slaveInfo, RelativeLayout quickGroup, ImageView mode, TextView temp) {
		// Host type, home and device come from GlobalData.editHost and GlobalData.currentHome, not
		// from the parameters, so both must be set before this is called.
		int count = 1;
		TextView[] label = {
				label1, label2, label3, label4
		};
		ImageView[] icon = {
				icon1, icon2, icon3, icon4
		};
		// With no quick-key list, the button count comes from the host type alone. The slave
		// ordinal groups here must stay in step with the slave branch below, which fills one, two
		// or three switch slots for the same ordinals.
		if(typeInfo == null) {
			switch(GlobalData.editHost.mMainType) {
			case SYLAREX:
				// SYLAREX hosts of sub type 3 show one button. All others show four.
				if(GlobalData.editHost.mSubType == 3) {
					count = 1;
				} else {
					count = 4;
				}
				break;
			case SLAVE:
				// slave types are matched by their ordinal
				switch(GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType).ordinal()) {
				case 2:
				case 3:
				case 4:
				case 9:
					count = 1;
					break;
				case 5:
				case 10:
					count = 2;
					break;
				case 6:
				case 11:
					count = 3;
					break;
				// Any other slave ordinal, including 20, gets four slots.
				default:
					count = 4;
					break;
				}
				break;
			default:
				count = 1;
				break;
			}
		} else {
			// A list longer than four is cut to the four available slots. An empty list gives 0,
			// which matches no case below, so the three layouts keep their earlier visibility and
			// no slot is bound.
			count = typeInfo.size();
			if(count > 4) {
				count = 4;
			}
		}
		// Button 1 is always visible. quickLayoutN is shown only when count is above N, so count 3
		// shows quickLayout1 and quickLayout2 and hides quickLayout3.
		switch(count) {
		case 1:
			quickLayout1.setVisibility(View.GONE);
			quickLayout2.setVisibility(View.GONE);
			quickLayout3.setVisibility(View.GONE);
			break;
		case 2:
			quickLayout1.setVisibility(View.VISIBLE);
			quickLayout2.setVisibility(View.GONE);
			quickLayout3.setVisibility(View.GONE);
			break;
		case 3:
			quickLayout1.setVisibility(View.VISIBLE);
			quickLayout2.setVisibility(View.VISIBLE);
			quickLayout3.setVisibility(View.GONE);
			break;
		case 4:
			quickLayout1.setVisibility(View.VISIBLE);
			quickLayout2.setVisibility(View.VISIBLE);
			quickLayout3.setVisibility(View.VISIBLE);
			break;
		}
		List<KeyInfo> keyInfoList = null;
		String[] tvkeyname = null;
		// Slots are bound in list order, with slot i taken from typeInfo.get(i). The DATABASE,
		// CUSTOM and slave ordinal 20 branches index typeInfo, so there it must be non-null and
		// hold at least count entries.
		switch(GlobalData.editHost.mMainType) {
		case DATABASE:
			// mSubType is used as a DatabaseType ordinal. A value past the last constant throws
			// ArrayIndexOutOfBoundsException.
			switch(DatabaseType.values()[GlobalData.editHost.mSubType]) {
			case AC:
				// Only the AC database type shows the mode and temperature group. The other
				// database types hide it.
				quickGroup.setVisibility(View.VISIBLE);
				for(int i = 0; i < count; i++) {
					DeviceQuickInfo info = typeInfo.get(i);
					// Here mKey is an AirKeyType ordinal. Keys without a case leave the slot's
					// icon and label as they were.
					switch(AirKeyType.values()[info.mKey]) {
					case AIR_SWITCH:
						icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
						label[i].setText(R.string.text_irlib_label_switch);
						break;
					case AIR_MODE:
						icon[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
						label[i].setText(R.string.text_irlib_label_model);
						break;
					case AIR_WIN_SPEED:
						icon[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
						label[i].setText(R.string.text_irlib_label_manual_wind_speed);
						break;
					case AIR_WIN_DIR:
						icon[i].setBackgroundResource(R.drawable.ui_icon_directionofwind_shortcut);
						label[i].setText(R.string.text_irlib_label_manual_wind_dir);
						break;
					case AIR_TEMP_PLUS:
						icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
						label[i].setText(R.string.text_tem_up);
						break;
					case AIR_TEMP_MINUS:
						icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
						label[i].setText(R.string.text_tem_down);
						break;
					default:
						break;
					}
				}
				RcStateInfo rcInfo = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
				// A power state of 1 is shown as off: the temperature reads "--" and the mode icon
				// is cleared.
				if(rcInfo.mAcPowerState == 1) {
					temp.setText("--");
					mode.setBackgroundDrawable(null);
				} else {
					temp.setText(rcInfo.mAcTemperature + "℃");
					// Modes 0 to 4 each have an icon. Any other value leaves the previous mode
					// icon in place.
					switch(rcInfo.mAcMode) {
					case 0:
						mode.setBackgroundResource(R.drawable.ui_icon_automaticmode_shortcut);
						break;
					case 1:
						mode.setBackgroundResource(R.drawable.ui_icon_refrigeration_shortcut);
						break;
					case 2:
						mode.setBackgroundResource(R.drawable.ui_icon_dehumidification_shortcut);
						break;
					case 3:
						mode.setBackgroundResource(R.drawable.ui_icon_windclass_shortcut);
						break;
					case 4:
						mode.setBackgroundResource(R.drawable.ui_icon_heating_shortcut);
						break;
					}
				}
				break;
			case TV:
				quickGroup.setVisibility(View.GONE);
				for(int i = 0; i < count; i++) {
					DeviceQuickInfo info = typeInfo.get(i);
					// Here mKey is a raw TV key code, and codes without a case leave the slot
					// unchanged. The same number means a different key for STB and IPTV: 28 is
					// right on a TV but back on a set-top box.
					switch(info.mKey) {
					case 0:
						icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
						label[i].setText(R.string.text_irlib_label_switch);
						break;
					case 3:
						icon[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
						label[i].setText(R.string.text_default_tv_mode);
						break;
					case 4:
						icon[i].setBackgroundResource(R.drawable.ui_icon_sleep_shortcut);
						label[i].setText(R.string.text_default_tv_sleep);
						break;
					case 5:
						icon[i].setBackgroundResource(R.drawable.quick_normal_1);
						label[i].setText("1");
						break;
					case 6:
						icon[i].setBackgroundResource(R.drawable.quick_normal_2);
						label[i].setText("2");
						break;
					case 7:
						icon[i].setBackgroundResource(R.drawable.quick_normal_3);
						label[i].setText("3");
						break;
					case 8:
						icon[i].setBackgroundResource(R.drawable.quick_normal_4);
						label[i].setText("4");
						break;
					case 9:
						icon[i].setBackgroundResource(R.drawable.quick_normal_5);
						label[i].setText("5");
						break;
					case 10:
						icon[i].setBackgroundResource(R.drawable.quick_normal_6);
						label[i].setText("6");
						break;
					case 11:
						icon[i].setBackgroundResource(R.drawable.quick_normal_7);
						label[i].setText("7");
						break;
					case 12:
						icon[i].setBackgroundResource(R.drawable.quick_normal_8);
						label[i].setText("8");
						break;
					case 13:
						icon[i].setBackgroundResource(R.drawable.quick_normal_9);
						label[i].setText("9");
						break;
					case 15:
						icon[i].setBackgroundResource(R.drawable.quick_normal_0);
						label[i].setText("0");
						break;
					case 25:
						icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
						label[i].setText(R.string.default_tv_up);
						break;
					case 26:
						icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
						label[i].setText(R.string.default_tv_down);
						break;
					case 27:
						icon[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
						label[i].setText(R.string.default_tv_left);
						break;
					case 28:
						icon[i].setBackgroundResource(R.drawable.ui_icon_play_shortcut);
						label[i].setText(R.string.default_tv_right);
						break;
					case 29:
						icon[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
						label[i].setText(R.string.text_default_tv_menu);
						break;
					case 30:
						icon[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
						label[i].setText(R.string.text_default_tv_screen);
						break;
					case 31:
						icon[i].setBackgroundResource(R.drawable.ui_icon_tvav_shortcut);
						label[i].setText(R.string.text_tv_avtv);
						break;
					case 32:
						icon[i].setBackgroundResource(R.drawable.ok_shortcut);
						label[i].setText(R.string.default_tv_ok);
						break;
					case 33:
						icon[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_plus);
						break;
					case 34:
						icon[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_minus);
						break;
					case 35:
						icon[i].setBackgroundResource(R.drawable.ui_icon_add_shortcut);
						label[i].setText(R.string.text_default_tv_ch_plus);
						break;
					case 36:
						icon[i].setBackgroundResource(R.drawable.ui_icon_reduction_shortcut);
						label[i].setText(R.string.text_default_tv_ch_minus);
						break;
					case 37:
						icon[i].setBackgroundResource(R.drawable.ui_icon_mute_shortcut);
						label[i].setText(R.string.text_mute);
						break;
					}
				}
				break;
			// Stb
			case STB:
				quickGroup.setVisibility(View.GONE);
				for(int i = 0; i < count; i++) {
					DeviceQuickInfo info = typeInfo.get(i);
					// Set-top box key codes are numbered independently of the TV codes above.
					switch(info.mKey) {
					case 28:
						icon[i].setBackgroundResource(R.drawable.ui_icon_return_shortcut);
						label[i].setText(R.string.text_default_tv_back);
						break;
					case 12:
						icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
						label[i].setText(R.string.text_stb_wait);
						break;
					case 0:
						icon[i].setBackgroundResource(R.drawable.quick_normal_1);
						label[i].setText("1");
						break;
					case 1:
						icon[i].setBackgroundResource(R.drawable.quick_normal_2);
						label[i].setText("2");
						break;
					case 2:
						icon[i].setBackgroundResource(R.drawable.quick_normal_3);
						label[i].setText("3");
						break;
					case 3:
						icon[i].setBackgroundResource(R.drawable.quick_normal_4);
						label[i].setText("4");
						break;
					case 4:
						icon[i].setBackgroundResource(R.drawable.quick_normal_5);
						label[i].setText("5");
						break;
					case 5:
						icon[i].setBackgroundResource(R.drawable.quick_normal_6);
						label[i].setText("6");
						break;
					case 6:
						icon[i].setBackgroundResource(R.drawable.quick_normal_7);
						label[i].setText("7");
						break;
					case 7:
						icon[i].setBackgroundResource(R.drawable.quick_normal_8);
						label[i].setText("8");
						break;
					case 8:
						icon[i].setBackgroundResource(R.drawable.quick_normal_9);
						label[i].setText("9");
						break;
					case 9:
						icon[i].setBackgroundResource(R.drawable.quick_normal_0);
						label[i].setText("0");
						break;
					case 13:
						icon[i].setBackgroundResource(R.drawable.ui_icon_add_shortcut);
						label[i].setText(R.string.text_default_tv_ch_plus);
						break;
					case 14:
						icon[i].setBackgroundResource(R.drawable.ui_icon_reduction_shortcut);
						label[i].setText(R.string.text_default_tv_ch_minus);
						break;
					case 15:
						icon[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_plus);
						break;
					case 16:
						icon[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_minus);
						break;
					case 17:
						icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
						label[i].setText(R.string.default_tv_up);
						break;
					case 18:
						icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
						label[i].setText(R.string.default_tv_down);
						break;
					case 19:
						icon[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
						label[i].setText(R.string.default_tv_left);
						break;
					case 20:
						icon[i].setBackgroundResource(R.drawable.ui_icon_right_shortcut);
						label[i].setText(R.string.default_tv_right);
						break;
					case 21:
						icon[i].setBackgroundResource(R.drawable.ok_shortcut);
						label[i].setText(R.string.default_tv_ok);
						break;
					case 33:
						icon[i].setBackgroundResource(R.drawable.ui_icon_mute_shortcut);
						label[i].setText(R.string.text_mute);
						break;
					case 22:
						icon[i].setBackgroundResource(R.drawable.ui_icon_exit_shortcut);
						label[i].setText(R.string.text_default_tv_exit);
						break;
					case 45:
						icon[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
						label[i].setText(R.string.text_default_tv_setting);
						break;
					case 23:
						icon[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
						label[i].setText(R.string.text_default_tv_menu);
						break;
					case 34:
						icon[i].setBackgroundResource(R.drawable.ui_icon_collection_shortcut);
						label[i].setText(R.string.text_default_tv_favourite);
						break;
					}
				}
				break;
			// Iptv
			case IPTV:
				quickGroup.setVisibility(View.GONE);
				for(int i = 0; i < count; i++) {
					DeviceQuickInfo info = typeInfo.get(i);
					// IPTV key codes are again numbered independently of the TV and set-top box
					// codes.
					switch(info.mKey) {
					case 0:
						icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
						label[i].setText(R.string.text_irlib_label_switch);
						break;
					case 8:
						icon[i].setBackgroundResource(R.drawable.ui_icon_return_shortcut);
						label[i].setText(R.string.text_default_tv_back);
						break;
					case 7:
						icon[i].setBackgroundResource(R.drawable.ui_icon_home_shotcut);
						label[i].setText(R.string.text_app_home);
						break;
					case 11:
						icon[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
						label[i].setText(R.string.text_default_tv_setting);
						break;
					case 6:
						icon[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
						label[i].setText(R.string.text_default_tv_menu);
						break;
					case 1:
						icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
						label[i].setText(R.string.default_tv_up);
						break;
					case 2:
						icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
						label[i].setText(R.string.default_tv_down);
						break;
					case 3:
						icon[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
						label[i].setText(R.string.default_tv_left);
						break;
					case 4:
						icon[i].setBackgroundResource(R.drawable.ui_icon_right_shortcut);
						label[i].setText(R.string.default_tv_right);
						break;
					case 5:
						icon[i].setBackgroundResource(R.drawable.ok_shortcut);
						label[i].setText(R.string.default_tv_ok);
						break;
					case 9:
						icon[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_plus);
						break;
					case 10:
						icon[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
						label[i].setText(R.string.text_default_tv_vol_minus);
						break;
					}
				}
				break;
			}
			break;
		case CUSTOM:
			quickGroup.setVisibility(View.GONE);
			// isFromDb takes names and icons from the remote's own key list. Otherwise names come
			// from the text_custom_key_name array. isTVNameFromStringArr only enables the TV label
			// overrides further down.
			boolean isFromDb = false;
			boolean isTVNameFromStringArr = false;

			switch(CustomType.values()[GlobalData.editHost.mSubType]) {
			case TV:
				isFromDb = false;
				isTVNameFromStringArr = true;
				break;
			case CUSTOM:
				isFromDb = true;
				keyInfoList = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
				break;
			// Other custom sub types read names from the string array like TV, but get no label
			// overrides.
			default:
				break;
			}

			for(int i = 0; i < count; i++) {
				DeviceQuickInfo info = typeInfo.get(i);
				KeyType keyRes = null;
				if(isFromDb) {
					KeyInfo keyInfo = null;
					// The loop has no early exit, so if several keys share the id, the last one
					// wins.
					for(KeyInfo key : keyInfoList) {
						if(key.mKeyId == info.mKey) {
							keyInfo = key;
						}
					}
					// This break leaves the for loop, not a switch. The first key id that is not
					// found stops binding, and every later slot keeps its old icon and label.
					if(keyInfo == null) {
						break;
					}
					label[i].setText(keyInfo.mName);
					keyRes = keyInfo.mIcon;
				} else {
					// The name array is loaded once per call, on the first slot that needs it.
					if(tvkeyname == null) {
						tvkeyname = label[i].getContext().getResources().getStringArray(R.array.text_custom_key_name);
					}
					// mKey serves both as an index into the name array and as a KeyType ordinal,
					// so the array order must match KeyType. A key past either end throws
					// ArrayIndexOutOfBoundsException.
					label[i].setText(tvkeyname[info.mKey]);
					keyRes = KeyType.values()[info.mKey];
				}
				switch(keyRes) {
				case CTL_0:
					icon[i].setBackgroundResource(R.drawable.quick_normal_0);
					break;
				case CTL_1:
					icon[i].setBackgroundResource(R.drawable.quick_normal_1);
					break;
				case CTL_2:
					icon[i].setBackgroundResource(R.drawable.quick_normal_2);
					break;
				case CTL_3:
					icon[i].setBackgroundResource(R.drawable.quick_normal_3);
					break;
				case CTL_4:
					icon[i].setBackgroundResource(R.drawable.quick_normal_4);
					break;
				case CTL_5:
					icon[i].setBackgroundResource(R.drawable.quick_normal_5);
					break;
				case CTL_6:
					icon[i].setBackgroundResource(R.drawable.quick_normal_6);
					break;
				case CTL_7:
					icon[i].setBackgroundResource(R.drawable.quick_normal_7);
					break;
				case CTL_8:
					icon[i].setBackgroundResource(R.drawable.quick_normal_8);
					break;
				case CTL_9:
					icon[i].setBackgroundResource(R.drawable.quick_normal_9);
					break;
				case CTL_10:
					icon[i].setBackgroundResource(R.drawable.quick_normal_9);
					break;
				case CTL_AUTO:
					icon[i].setBackgroundResource(R.drawable.ui_icon_automaticmode_shortcut);
					break;
				case CTL_AVTV:
					icon[i].setBackgroundResource(R.drawable.ui_icon_tvav_shortcut);
					break;
				case CTL_BACKWARD:
					icon[i].setBackgroundResource(R.drawable.ui_icon_slowlyforward_shortcut);
					break;
				case CTL_CH_DOWN:
					icon[i].setBackgroundResource(R.drawable.ui_icon_reduction_shortcut);
					break;
				case CTL_CH_UP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_add_shortcut);
					break;
				case CTL_COLLECT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_collection_shortcut);
					break;
				case CTL_COOL:
					icon[i].setBackgroundResource(R.drawable.ui_icon_refrigeration_shortcut);
					break;
				case CTL_COOL_WIND:
					icon[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
					break;
				case CTL_CURTAIN_CLOSE:
					icon[i].setBackgroundResource(R.drawable.ui_icon_curtainclose_shortcut);
					break;
				case CTL_CURTAIN_OPEN:
					icon[i].setBackgroundResource(R.drawable.ui_icon_curtainopen_shortcut);
					break;
				case CTL_CURTAIN_STOP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_curtainstop_shortcut);
					break;
				case CTL_DEL:
					icon[i].setBackgroundResource(R.drawable.ui_icon_delete_shortcut);
					break;
				case CTL_DOWN:
					icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
					break;
				case CTL_DRY:
					icon[i].setBackgroundResource(R.drawable.ui_icon_dehumidification_shortcut);
					break;
				case CTL_EXIT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_exit_shortcut);
					break;
				case CTL_FORWARD:
					icon[i].setBackgroundResource(R.drawable.ui_icon_fastforward_shortcut);
					break;
				case CTL_HEAT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_heating_shortcut);
					break;
				case CTL_LEFT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_left_shortcut);
					break;
				case CTL_LIGHT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_light_shortcut);
					break;
				case CTL_MENU:
					icon[i].setBackgroundResource(R.drawable.ui_icon_menu_shortcut);
					break;
				case CTL_MODE:
					// For TV sub types this replaces the array name set above. It works only
					// because it runs after that setText.
					if(isTVNameFromStringArr)
						label[i].setText(R.string.text_default_tv_screen);
					icon[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
					break;
				case CTL_MOVE_OUT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_popup_shortcut);
					break;
				case CTL_MUTE:
					icon[i].setBackgroundResource(R.drawable.ui_icon_mute_shortcut);
					break;
				case CTL_NEXT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_afterbeforesong_shortcut);
					break;
				case CTL_O2:
					icon[i].setBackgroundResource(R.drawable.ui_icon_oxygenbar_shortcut);
					break;
				case CTL_OK:
					icon[i].setBackgroundResource(R.drawable.ok_shortcut);
					break;
				case CTL_OUTLET:
					icon[i].setBackgroundResource(R.drawable.ui_icon_socket_shortcut);
					break;
				case CTL_PLAY_STOP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_suspended_shortcut);
					break;
				case CTL_PLUG:
					icon[i].setBackgroundResource(R.drawable.ui_icon_plug_shortcut);
					break;
				case CTL_PRE:
					icon[i].setBackgroundResource(R.drawable.ui_icon_nextsong_shortcut);
					break;
				case CTL_RANDOM:
					icon[i].setBackgroundResource(R.drawable.ui_icon_randombroadcast_shortcut);
					break;
				case CTL_REPEAT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_repeats_shortcut);
					break;
				case CTL_RETURN:
					icon[i].setBackgroundResource(R.drawable.ui_icon_return_shortcut);
					break;
				case CTL_RIGHT:
					icon[i].setBackgroundResource(R.drawable.ui_icon_right_shortcut);
					break;
				case CTL_SET:
					// This is the same TV override as for CTL_MODE, replacing the array name.
					if(isTVNameFromStringArr)
						label[i].setText(R.string.text_default_tv_mode);
					icon[i].setBackgroundResource(R.drawable.ui_icon_setting_shortcut);
					break;
				case CTL_SLEEP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_sleep_shortcut);
					break;
				case CTL_SWITCH:
					icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
					break;
				case CTL_TIME:
					icon[i].setBackgroundResource(R.drawable.ui_icon_time_shortcut);
					break;
				case CTL_UP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
					break;
				case CTL_VOL_DOWN:
					icon[i].setBackgroundResource(R.drawable.ui_icon_reducevolume_shortcut);
					break;
				case CTL_VOL_UP:
					icon[i].setBackgroundResource(R.drawable.ui_icon_addvolume_shortcut);
					break;
				case CTL_WIND:
					icon[i].setBackgroundResource(R.drawable.ui_icon_wind_shortcut);
					break;
				case CTL_WIND_CLASS:
					icon[i].setBackgroundResource(R.drawable.ui_icon_windclass_shortcut);
					break;
				case CTL_WIND_DIR:
					icon[i].setBackgroundResource(R.drawable.ui_icon_directionofwind_shortcut);
					break;
				case CTL_WIND_SPEED:
					icon[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
					break;
				case CTL_LIGHT_ON:
					icon[i].setBackgroundResource(R.drawable.ui_icon_lighton_shotcut);
					break;
				case CTL_LIGHT_OFF:
					icon[i].setBackgroundResource(R.drawable.ui_icon_lightoff_shotcut);
					break;
				case CTL_FRESH:
					icon[i].setBackgroundResource(R.drawable.ui_icon_fresh_shotcut);
					break;
				case CTL_POWER_SAVE:
					icon[i].setBackgroundResource(R.drawable.ui_icon_power_save_shotcut);
					break;
				case CTL_DEODORATE:
					icon[i].setBackgroundResource(R.drawable.ui_icon_deodorant_shotcut);
					break;
				case CTL_LED:
					icon[i].setBackgroundResource(R.drawable.ui_icon_led_shotcut);
					break;
				case CTL_HOME:
					icon[i].setBackgroundResource(R.drawable.ui_icon_home_shotcut);
					break;
				case CTL_PURITY:
					icon[i].setBackgroundResource(R.drawable.ui_icon_purity_shotcut);
					break;
				}
			}
			break;
		// The default label sits before SLAVE, but every case ends in break, so the order changes
		// nothing. SYLAREX and other main types bind no slot here.
		default:
			break;
		case SLAVE:
			// The group is hidden by default and shown again only for ordinal 20.
			quickGroup.setVisibility(View.GONE);
			// slave types are matched by their ordinal
			switch(GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType).ordinal()) {
			// Ordinal 20 is bound like the AC remote, but from an AC panel state and with no wind
			// direction key.
			case 20:
				quickGroup.setVisibility(View.VISIBLE);
				for(int i = 0; i < count; i++) {
					DeviceQuickInfo info = typeInfo.get(i);
					switch(AirKeyType.values()[info.mKey]) {
					case AIR_SWITCH:
						icon[i].setBackgroundResource(R.drawable.ui_icon_switch_shortcut);
						label[i].setText(R.string.text_irlib_label_switch);
						break;
					case AIR_MODE:
						icon[i].setBackgroundResource(R.drawable.ui_icon_mode2_shortcut);
						label[i].setText(R.string.text_irlib_label_model);
						break;
					case AIR_WIN_SPEED:
						icon[i].setBackgroundResource(R.drawable.ui_icon_windspeed_shortcut);
						label[i].setText(R.string.text_irlib_label_manual_wind_speed);
						break;
					case AIR_TEMP_PLUS:
						icon[i].setBackgroundResource(R.drawable.ui_icon_up_shortcut);
						label[i].setText(R.string.text_tem_up);
						break;
					case AIR_TEMP_MINUS:
						icon[i].setBackgroundResource(R.drawable.ui_icon_down_shortcut);
						label[i].setText(R.string.text_tem_down);
						break;
					default:
						break;
					}
				}
				AcPanelStateInfo acInfo = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
				// Unlike the remote state above, power here is a boolean. false shows "--" and
				// clears the mode icon.
				if(acInfo.mPower == false) {
					temp.setText("--");
					mode.setBackgroundDrawable(null);
				} else {
					temp.setText((int) acInfo.mTemperature + "℃");
					// Panel mode numbers differ from the remote's: here 0 is cooling and 1
					// heating, where the remote uses 1 for cooling and 4 for heating. Other values
					// leave the mode icon unchanged.
					switch(acInfo.mMode) {
					case 0:
						mode.setBackgroundResource(R.drawable.ui_icon_refrigeration_shortcut);
						break;
					case 1:
						mode.setBackgroundResource(R.drawable.ui_icon_heating_shortcut);
						break;
					}
				}
				break;
			// Ordinals 2 and 3 bind only the first slot, matching the count of 1 set for them
			// above.
			case 2:
			case 3:
				icon1.setBackgroundResource(R.drawable.lock_off_def);
				label1.setText(R.string.text_door_lock);
				break;
			case 4:
			case 5:
			case 6:
			case 9:
			case 10:
			case 11:
				// All three switch slots are bound even when count hides some: ordinals 4 and 9
				// show one, 5 and 10 two, and 6 and 11 three. slaveInfo must be non-null for these
				// ordinals.
				if(slaveInfo.mSwitchA) {
					icon1.setBackgroundResource(R.drawable.room_quick_a_selected);
				} else {
					icon1.setBackgroundResource(R.drawable.room_quick_a_normal);
				}
				if(slaveInfo.mSwitchB) {
					icon2.setBackgroundResource(R.drawable.room_quick_b_selected);
				} else {
					icon2.setBackgroundResource(R.drawable.room_quick_b_normal);
				}
				if(slaveInfo.mSwitchC) {
					icon3.setBackgroundResource(R.drawable.room_quick_c_selected);
				} else {
					icon3.setBackgroundResource(R.drawable.room_quick_c_normal);
				}
				// Switch numbers passed to getSwitchNoteName start at 1, one above the slot index.
				label1.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
				label2.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
				label3.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
				break;
			default:
				// Any other slave ordinal binds four IO slots, matching the default count of 4.
				// Their icons come from slaveInfo, not from typeInfo.
				if(slaveInfo.mSwitchA) {
					icon1.setBackgroundResource(R.drawable.room_quick_io1_selected);
				} else {
					icon1.setBackgroundResource(R.drawable.room_quick_io1_normal);
				}
				if(slaveInfo.mSwitchB) {
					icon2.setBackgroundResource(R.drawable.room_quick_io2_selected);
				} else {
					icon2.setBackgroundResource(R.drawable.room_quick_io2_normal);
				}
				if(slaveInfo.mSwitchC) {
					icon3.setBackgroundResource(R.drawable.room_quick_io3_selected);
				} else {
					icon3.setBackgroundResource(R.drawable.room_quick_io3_normal);
				}
				if(slaveInfo.mSwitchD) {
					icon4.setBackgroundResource(R.drawable.room_quick_io4_selected);
				} else {
					icon4.setBackgroundResource(R.drawable.room_quick_io4_normal);
				}
				label1.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 1));
				label2.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 2));
				label3.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 3));
				label4.setText(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, 4));
				break;
			}
			break;
		}
	}
}
