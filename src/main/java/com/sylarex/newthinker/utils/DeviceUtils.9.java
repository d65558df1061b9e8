package com.sylarex.newthinker.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.BulbModeType;
import com.gl.ColorBulbState;
import com.gl.DevConnectState;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.FeedbackSwitchState;
import com.gl.GlDevType;
import com.gl.RoomInfo;
import com.gl.SlaveStateInfo;
import com.gl.TempAndHumInfo;
import com.videogo.exception.BaseException;
import com.videogo.openapi.EZOpenSDK;
import com.videogo.openapi.bean.EZDeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class DeviceUtils {

	/**
	 * Returns false for null and for main types other than SYLAREX and SLAVE. Any connection
	 * state other than OFFLINE counts as online.
	 */
	public static boolean checkControlDevcOnLine(DeviceInfo deviceInfo) {
		if (deviceInfo != null) {
			if (deviceInfo.mMainType == DeviceMainType.SYLAREX) {
				return GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId).mState != DevConnectState.OFFLINE;
			} else if (deviceInfo.mMainType == DeviceMainType.SLAVE) {
				SlaveStateInfo deviceStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, deviceInfo.mDeviceId);
				return deviceStateInfo.mOnline != DevConnectState.OFFLINE;
			}
		}
		return false;
	}

	/**
	 * Collects devices that share the given host's md5, filtered by type. Type 1 keeps only slave
	 * switch and IO modules and skips hosts. Type 2 keeps hosts of the same thinker subtype plus
	 * sirens. Any other value keeps hosts of the same subtype plus slaves with the listed
	 * ordinals. Returns an empty list when no SYLAREX device in the current home has the host's
	 * md5.
	 */
	public static List<DeviceInfo> getThinkerSoundAndFb1List(DeviceInfo hostDevInfo, int type) {
		List<DeviceInfo> infoList = new ArrayList<>();
		List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
		DeviceInfo device = null;
		// There is no break after a match, so if several SYLAREX devices share the md5, the last
		// one in the list becomes the reference device.
		for (DeviceInfo deviceInfo : deviceInfoList) {
			switch (deviceInfo.mMainType) {
				case SYLAREX:
					if (deviceInfo.mMd5.equals(hostDevInfo.mMd5)) {
						device = deviceInfo;
					}
					break;
			}
		}
		if (device != null) {
			for (DeviceInfo deviceInfo : deviceInfoList) {
				// The reference device itself passes this check, so it is included whenever its
				// subtype is THINKER_MINI or THINKER_PRO and type is not 1.
				if (!deviceInfo.mMd5.equals(device.mMd5)) {
					continue;
				}
				switch (deviceInfo.mMainType) {
					case SYLAREX:
						if (type == 1) {
							continue;
						}
						if (type == 2) {
							// mSubType is used as an index into GlDevType.values(), so it must be
							// a valid ordinal or the lookup throws.
							switch (GlDevType.values()[deviceInfo.mSubType]) {
								case THINKER_MINI:
									if (GlDevType.values()[device.mSubType] == GlDevType.THINKER_MINI) {
										infoList.add(deviceInfo);
									}
									break;
								case THINKER_PRO:
									if (GlDevType.values()[device.mSubType] == GlDevType.THINKER_PRO) {
										infoList.add(deviceInfo);
									}
									break;
							}
						} else {
							switch (GlDevType.values()[deviceInfo.mSubType]) {
								case THINKER_MINI:
									if (GlDevType.values()[device.mSubType] == GlDevType.THINKER_MINI) {
										infoList.add(deviceInfo);
									}
									break;
								case THINKER_PRO:
									if (GlDevType.values()[device.mSubType] == GlDevType.THINKER_PRO) {
										infoList.add(deviceInfo);
									}
									break;
							}
						}
						break;
					case SLAVE:
						if (type == 1) {
							switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
								case FB1_1:
								case FB1_NEUTRAL_1:
								case FB1_2:
								case FB1_NEUTRAL_2:
								case FB1_3:
								case FB1_NEUTRAL_3:
								case IO_MODULA:
								case IO_MODULA_NEUTRAL:
									infoList.add(deviceInfo);
									break;
							}
						} else if (type == 2) {
							switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
								case SIREN:
									infoList.add(deviceInfo);
									break;
							}
						} else {
							// slave types matched by their enum ordinal
							switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType).ordinal()) {
								case 4:
								case 5:
								case 6:
								case 7:
								case 9:
								case 10:
								case 11:
								case 12:
								case 19:
									infoList.add(deviceInfo);
									break;
							}

						}
						break;
				}
			}
		}
		return infoList;
	}

	/**
	 * Searches the owned device list first, then the shared list, each fetched in pages of 20.
	 * Returns null when the serial is in neither. An owned entry wins if a serial appears in both.
	 */
	public static EZDeviceInfo getEZDeviceInfo(String deviceSerial) {
		List<EZDeviceInfo> ezDeviceInfoList = new ArrayList<>();
		DeviceUtils.getEZMyDeviceInfo(ezDeviceInfoList, 0, 20);
		for (EZDeviceInfo device : ezDeviceInfoList) {
			if (device.getDeviceSerial().equals(deviceSerial)) {
				return device;
			}
		}
		List<EZDeviceInfo> shareDeviceInfoList = new ArrayList<>();
		DeviceUtils.getEZShareDeviceInfo(shareDeviceInfoList, 0, 20);
		for (EZDeviceInfo device : shareDeviceInfoList) {
			if (device.getDeviceSerial().equals(deviceSerial)) {
				return device;
			}
		}
		return null;
	}

	/**
	 * Appends pages into the list passed in and returns that same list. A full page (size equal to
	 * pageSize) triggers a recursive call for the next page, and a short or empty page ends it.
	 * With 45 devices and pageSize 20, pages 0 and 1 add 20 each and page 2 adds 5, giving 45.
	 * With exactly 40, page 2 comes back empty and stops the recursion.
	 */
	public static List<EZDeviceInfo> getEZMyDeviceInfo(List<EZDeviceInfo> mEZDeviceInfo, int page, int pageSize) {
		Log.e("getEZMyDeviceInfo", "getEZMyDeviceInfo: " + mEZDeviceInfo.size() );
		try {
			List<EZDeviceInfo> mDeviceInfos = EZOpenSDK.getInstance().getDeviceList(page, pageSize);
			if (mDeviceInfos == null || mDeviceInfos.size() == 0) {
				return mEZDeviceInfo;
			}
			if (mDeviceInfos.size() < pageSize) {
				mEZDeviceInfo.addAll(mDeviceInfos);
			} else {
				mEZDeviceInfo.addAll(mDeviceInfos);
				DeviceUtils.getEZMyDeviceInfo(mEZDeviceInfo, page + 1, pageSize);
			}
		} catch (BaseException e) {
			// A BaseException is only printed, so the caller receives whatever pages were
			// collected before the failure and cannot tell it from a complete list.
			e.printStackTrace();
		}
		Log.e("getEZMyDeviceInfo", "mDeviceInfos.size()  = " + mEZDeviceInfo.size() );
		return mEZDeviceInfo;
	}

	/**
	 * Same paging and failure rules as getEZMyDeviceInfo, applied to the shared device list.
	 */
	public static List<EZDeviceInfo> getEZShareDeviceInfo(List<EZDeviceInfo> mEZDeviceInfo, int page, int pageSize) {
		try {
			List<EZDeviceInfo> mDeviceInfos = EZOpenSDK.getInstance().getSharedDeviceList(page, pageSize);
			if (mDeviceInfos == null || mDeviceInfos.size() == 0) {
				return mEZDeviceInfo;
			}
			if (mDeviceInfos.size() < pageSize) {
				mEZDeviceInfo.addAll(mDeviceInfos);
			} else {
				mEZDeviceInfo.addAll(mDeviceInfos);
				DeviceUtils.getEZShareDeviceInfo(mEZDeviceInfo, page + 1, pageSize);
			}
		} catch (BaseException e) {
			e.printStackTrace();
		}
		return mEZDeviceInfo;
	}

	/**
	 * Matches on GlobalData.editHost's room id, not on anything passed in; homeId only selects the
	 * room list. When no room matches, a new default room with id 0 and the localized default name
	 * is returned.
	 */
	public static RoomInfo getDevRoom(Context ctx, String homeId) {
		List<RoomInfo> roomInfos = GlobalData.soLib.roomHandle.getRoomList(homeId);
		for (RoomInfo room : roomInfos) {
			if (room.mRoomId == GlobalData.editHost.mRoomId) {
				return room;
			}
		}
		return new RoomInfo(0, ctx.getResources().getString(R.string.text_default_room), 0, "", 0);
	}

	/**
	 * Searches every device in the current home, of any main type, and returns the first one with
	 * the id, or null.
	 */
	public static DeviceInfo getHostById(int devId) {
		List<DeviceInfo> devices = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
		for (DeviceInfo dev : devices) {
			if (dev.mDeviceId == devId) {
				return dev;
			}
		}
		return null;
	}

	/**
	 * Preset modes render as "[mode name]" followed by the mode label. Any other mode renders the
	 * colour text and the brightness. A switched-off bulb renders only the off text.
	 */
	public static SpannableStringBuilder getColorBulbStateDesc(Context context, ColorBulbState colorBulbState) {
		StringBuffer state = new StringBuffer();
		if (colorBulbState.mOnOff) {
			if (colorBulbState.mMode == BulbModeType.DINNER.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_dinner_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.SUNLIGHT.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_sunlight_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.READING.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_reading_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.SLEEP.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_sleep_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.MOVIE.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_movie_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.THREE_CHANGE.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_3_chang_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.THREE_FLASH.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_3_flash_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.SEVEN_CHANGE.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_7_chang_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.SEVEN_FLASH.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_7_flash_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else if (colorBulbState.mMode == BulbModeType.SEVEN_GRADIENT.getMode()) {
				state.append("[");
				state.append(context.getString(R.string.text_bulb_7_gradient_mode));
				state.append("]");
				state.append(context.getString(R.string.text_irlib_label_model));
			} else {
				Log.e("SpannableStringBuilder", "getColorBulbAction: colorBulbState.mRed = " + colorBulbState.mRed + "colorBulbState.mGreen = " + colorBulbState.mGreen + "colorBulbState.mBlue = " + colorBulbState.mBlue);
				state.append(context.getString(R.string.text_bulb_color));
				state.append("  ");
				state.append(context.getResources().getString(R.string.text_bulb_color_br));
				state.append(colorBulbState.mBrightness);
			}
		} else {
			state.append(context.getResources().getString(R.string.text_switch_off));
		}
		String str = state.toString();
		SpannableStringBuilder style = new SpannableStringBuilder(str);
		// The dot appears only if one of the appended resource strings contains it. Only its first
		// occurrence is tinted, using the bulb's RGB at full alpha, and the span is one character
		// wide.
		if (str.contains("●")) {
			Log.e("SpannableStringBuilder", "getColorBulbAction: " + str);
			style.setSpan(new ForegroundColorSpan(Color.argb(255, colorBulbState.mRed, colorBulbState.mGreen, colorBulbState.mBlue)), str.indexOf("●"), (str.indexOf("●") + new String("●").length()), android.text.Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}

	public static String getDevStatusDescription(Context context, DeviceInfo info) {
		StringBuffer state = new StringBuffer();
		switch (info.mMainType) {
			case SYLAREX:
				if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, info.mDeviceId).mState == DevConnectState.OFFLINE) {
					state.append(context.getString(R.string.text_offline));
				} else {
					// device types matched by their enum ordinal
					switch (GlDevType.values()[info.mSubType].ordinal()) {
						case 1:
						case 2:
						case 10:
							TempAndHumInfo tempAndHumInfo = GlobalData.soLib.thinkerHandle.getThinkerTempAndHum(GlobalData.currentHome.mHomeId,
									info.mDeviceId);
							if (tempAndHumInfo != null) {
								// Temperature arrives in tenths of a degree, so 253 becomes
								// "25.3°C". Humidity is printed as a float, so 45 shows as
								// "45.0%".
								state.append(String.valueOf(tempAndHumInfo.mTemperatureTen / 10.0f));
								state.append("°C");
								state.append("/");
								state.append(String.valueOf(Float.valueOf(tempAndHumInfo.mHumidity)));
								state.append("%");
							} else {
								state.append(context.getString(R.string.text_online));
							}
							break;
						case 17:
							FeedbackSwitchState switchState = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId,
									info.mDeviceId);
							// Ordinals 17 to 20 list one to four channels, labelled A to D, each
							// followed by on or off.
							state.append("A");
							state.append(switchState.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case 18:
							FeedbackSwitchState switchState2 = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId,
									info.mDeviceId);
							state.append("A");
							state.append(switchState2.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(switchState2.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case 19:
							FeedbackSwitchState switchState3 = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId,
									info.mDeviceId);
							state.append("A");
							state.append(switchState3.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(switchState3.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("C");
							state.append(switchState3.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case 20:
							FeedbackSwitchState switchState4 = GlobalData.soLib.singleHandle.getFeedbackSwitchState(GlobalData.currentHome.mHomeId,
									info.mDeviceId);
							state.append("A");
							state.append(switchState4.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(switchState4.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("C");
							state.append(switchState4.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("D");

							state.append(switchState4.mSwitchD ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case 12:
							int currentStatus = GlobalData.soLib.singleHandle.getWifiCurtainState(GlobalData.currentHome.mHomeId, info.mDeviceId);
							// The curtain value is also in tenths, so 755 shows as 75.5%.
							state.append(context.getString(R.string.text_curtain_open)).append(currentStatus / 10.0f).append("%");
							break;
						default:
							state.append(context.getString(R.string.text_online));
							break;
					}
				}
				break;
			// Every main type other than SYLAREX is read as a slave.
			default:
				SlaveStateInfo slaveStateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, info.mDeviceId);
				if (slaveStateInfo.mOnline == DevConnectState.OFFLINE) {
					state.append(context.getString(R.string.text_offline));
				} else {
					switch (GlobalData.soLib.roomHandle.getSlaveType(info.mSubType)) {
						case DOORLOCK:
						case DOORLOCK_V2:
							// 0 means open and 1 means closed; every other value is reported as
							// pried.
							if (slaveStateInfo.mDoorLockState == 0) {
								state.append(context.getString(R.string.text_new_door_open));
							} else if (slaveStateInfo.mDoorLockState == 1) {
								state.append(context.getString(R.string.text_new_door_close));
							} else {
								state.append(context.getString(R.string.text_be_pried));
							}
							break;
						case MOTION_SENSOR:
							state.append(context.getString(slaveStateInfo.mSensorState ? R.string.text_has_people : R.string.text_no_people));
							break;
						case DOOR_SENSOR:
							state.append(context.getString(slaveStateInfo.mSensorState ? R.string.text_door_open : R.string.text_door_close));
							break;
						case SMOKE_SENSOR:
							state.append(context.getString(slaveStateInfo.mSensorState ? R.string.text_has_smoke : R.string.text_no_smoke));
							break;
						case WATER_LEAK_SENSOR:
							state.append(context.getString(slaveStateInfo.mSensorState ? R.string.text_has_waterleak : R.string.text_no_waterleak));
							break;
						case FB1_1:
						case FB1_NEUTRAL_1:
							state.append("A");
							state.append(slaveStateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case FB1_2:
						case FB1_NEUTRAL_2:
							state.append("A");
							state.append(slaveStateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(slaveStateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case FB1_3:
						case FB1_NEUTRAL_3:
							state.append("A");
							state.append(slaveStateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(slaveStateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("C");
							state.append(slaveStateInfo.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case IO_MODULA:
						case IO_MODULA_NEUTRAL:
							state.append("A");
							state.append(slaveStateInfo.mSwitchA ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("B");
							state.append(slaveStateInfo.mSwitchB ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("C");
							state.append(slaveStateInfo.mSwitchC ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							state.append("D");
							state.append(slaveStateInfo.mSwitchD ? context.getString(R.string.text_turn_on) : context.getString(R.string.text_turn_off));
							break;
						case CURTAIN:
							// Same tenths scaling as the WiFi curtain above.
							state.append(context.getString(R.string.text_curtain_open)).append(slaveStateInfo.mCurtainState / 10.0f).append("%");
							break;
						case DIMMER_SWITCH:
							state.append(context.getString(R.string.text_bulb_brightness)).append(slaveStateInfo.mCurLight);
							break;
						default:
							state.append(context.getString(R.string.text_online));
							break;
					}
				}
				break;
		}
		return state.toString();
	}

	/**
	 * Briefly highlights a pressed item. The text and image are tinted with the selection colour,
	 * and after 300 ms the text is set to opaque white and the filter is cleared. The text ends up
	 * white whatever its colour was before.
	 */
	public static void setColorFilter(View view, final TextView tvwHostName, ImageView ivwDevImg) {
		int colorSel = view.getContext().getResources().getColor(R.color.tab_text_color_sel);
		tvwHostName.setTextColor(colorSel);
		Drawable background = ivwDevImg.getDrawable();
		// Falls back to the view background when the ImageView has no image drawable. If neither
		// exists, only the text is tinted.
		if (background == null) {
			background = ivwDevImg.getBackground();
		}
		if (background != null) {
			background.setColorFilter(colorSel, PorterDuff.Mode.MULTIPLY);
		}
		// Captured so the delayed reset clears the same drawable object that was tinted, even if
		// the ImageView's image changes in the meantime.
		final Drawable finalBackground = background;
		view.postDelayed(new Runnable() {
			@Override
			public void run() {
				tvwHostName.setTextColor(0xFFFFFFFF);
				if (finalBackground != null) {
					finalBackground.clearColorFilter();
				}
			}
		}, 300);
	}

}
