/*
 * Shows a remote-control panel for an air conditioner. It reads the panel state from the native
 * library through GlobalData and draws a dashboard with the set temperature, the room temperature,
 * a mode icon and a wind-speed icon. Five buttons with labels sit below the dashboard, placed by
 * arithmetic on the real screen size. Each button press changes the one cached AcPanelStateInfo in
 * place, updates the dashboard and sends the whole object with thinkerCtrlAcPanelReq. setupView
 * and the click handler both write the four dashboard views found in setLibViewsLayout, so those
 * views must be found before either one runs.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.slave.GLSlaveDetail;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.AcPanelStateInfo;
import com.gl.DevConnectState;

import java.util.ArrayList;
import java.util.List;

/**
 * The toolbar only comes from the second constructor. initFindViewById calls titleView straight
 * away, so this fragment has to be built with that constructor before its views are created.
 */
@SuppressLint("ValidFragment") public class AcPanelRemoteKeyFrg extends BaseFragment {

	/**
	 * This cached state is the same object that is shown on screen and sent to the device. When
	 * the library returns null, every button returns early, including the power switch.
	 */
	private AcPanelStateInfo acPanelStateInfo;
	private ImageView modeImgV;
	private ImageView windSpeedImgv;

	private TextView settingTemperature;
	private TextView currentTemperature;
	private MyScrollView sv;
	private RelativeLayout svChild;
	private CommonToolbar titleView;
	/**
	 * Built the first time an admin taps the toolbar button and then reused, so the strings are
	 * read only once.
	 */
	private List<String> dialogItem;
	/**
	 * Set once, when the views are found, and not checked again afterwards. It decides what the
	 * toolbar's right button does.
	 */
	private boolean isAdmin;

	public AcPanelRemoteKeyFrg() {

	}

	public AcPanelRemoteKeyFrg(CommonToolbar titleView) {
		this.titleView = titleView;
	}
	
	
	@Override
	public void initData() {
		
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.rc_viewpager_layout, null);
	}

	@Override
	protected void initFindViewById(View view) {
		sv = (MyScrollView) view.findViewById(R.id.sv_views);
		svChild = (RelativeLayout) view.findViewById(R.id.sv_child);
		titleView.setMainTitle(GlobalData.editHost.mName);
		svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT);
		isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
		titleView.setRightClick(new CommonToolbar.RightListener() {

				@Override public void rightClick() {
					// Non-admins go straight to the properties screen. Admins get a two-item
					// dialog instead.
					if (!isAdmin) {
						startActivity(new Intent(mActivity, RCPropertiesAty.class));
					} else {
						if (dialogItem == null) {
							dialogItem = new ArrayList<String>();
							dialogItem.add(getResources().getString(R.string.text_link_key));
							dialogItem.add(getResources().getString(R.string.text_setting));
						}
						DialogUtils.showItemDialog(mActivity, dialogItem,
							new OnItemClickListenerImp() {

								@Override public void onItemClick(View view, int position) {
									// The positions follow the order the items were added above. 0
									// is the link-key item, which opens ShortcutAty. 1 is the
									// settings item, which opens GLSlaveDetail.
									switch (position) {
										case 0:
											startActivity(
												new Intent(mActivity, ShortcutAty.class));
											break;
										case 1:
											startActivity(
												new Intent(mActivity, GLSlaveDetail.class));
											break;
									}
								}
							});
					}
				}
			});		
		setLibViewsLayout();
	}

	/**
	 * 设置界面排版
	 */
	private void setLibViewsLayout() {
		// The dashboard takes about 94.7% of the screen width, leaving about 2.6% as a margin on
		// each side. The same pixel value is used as its top margin.
		int sv_x = (int) ((GlobalData.REALSCREEN_WIDTH - GlobalData.REALSCREEN_WIDTH * 0.94722223f) / 2.0f);
		int sv_y = sv_x;
		int sv_height = (int) (GlobalData.REALSCREEN_HEIGHT * 0.38333333f);

		// Every button is a square about 19.7% of the screen width. On a 1080-pixel-wide screen
		// that is roughly 213 px.
		int conditionWH = (int) (GlobalData.REALSCREEN_WIDTH * 0.19722222f);

		// Three buttons share a row with four equal gaps. With W = 1080 and buttons of about 213,
		// that gives (1080 − 639) / 4 ≈ 110 px per gap.
		int dashboard_x = (int) ((GlobalData.REALSCREEN_WIDTH - conditionWH - conditionWH - conditionWH) / 4.0f);
		// The height left after the top margin, the dashboard and two rows of buttons is split
		// into three equal vertical gaps.
		int dashboard_y = (int) ((GlobalData.REALSCREEN_HEIGHT - conditionWH - conditionWH - sv_height - sv_y) / 3.0f);

		int editScene_x = dashboard_x;
		// This is the top of the first button row. Two gaps and two button heights are measured up
		// from the screen bottom, so the second row ends one gap above the bottom.
		int editScene_y = GlobalData.REALSCREEN_HEIGHT - conditionWH - conditionWH - dashboard_y - dashboard_y;

		// Centres the middle button of the first row: its left edge is half a button left of the
		// screen centre.
		int linkage_x = (int) ((GlobalData.REALSCREEN_WIDTH - conditionWH) / 2.0f);
		int linkage_y = editScene_y;

		// Second-row button centred in the left half of the screen, one gap below the first row.
		int conditionTime_x = (int) ((GlobalData.REALSCREEN_WIDTH / 2.0f - conditionWH) / 2.0f);
		int conditionTime_y = editScene_y + conditionWH + dashboard_y;

		// Right-hand button of the first row, inset from the right edge by the same gap as the
		// left button.
		int conditionDimmer_x = GlobalData.REALSCREEN_WIDTH - conditionWH - dashboard_x;
		int conditionDimmer_y = GlobalData.REALSCREEN_HEIGHT - conditionWH - conditionWH - dashboard_y - dashboard_y;

		// Works out to 3W/4 − WH/2, which centres this button in the right half of the screen,
		// below the right-hand button.
		int conditionSlave_x = (int) ((GlobalData.REALSCREEN_WIDTH * 3 - conditionWH - conditionWH) / 4.0f);
		int conditionSlave_y = conditionDimmer_y + conditionWH + dashboard_y;

		LayoutInflater inflater = mActivity.getLayoutInflater();
		// All views are inflated with no parent, so the only layout params that apply are the ones
		// built below when they are added.
		View svFace = inflater.inflate(R.layout.ac_panel_dashboard_view, null);
		View btnSwitch = inflater.inflate(R.layout.irlib_ac_switch_btn, null);
		View btnTemUp = inflater.inflate(R.layout.irlib_ac_tem_up_btn, null);
		View btnWindspeed = inflater.inflate(R.layout.irlib_ac_windspeed_btn, null);
		View btnTemDown = inflater.inflate(R.layout.irlib_ac_tem_down_btn, null);
		View btnModel = inflater.inflate(R.layout.irlib_ac_model_btn, null);

		settingTemperature = (TextView) svFace.findViewById(R.id.set_tem_tv);
		currentTemperature = (TextView) svFace.findViewById(
			R.id.set_indoor_tem_tv);
		modeImgV = (ImageView) svFace.findViewById(R.id.mode_img);
		windSpeedImgv = (ImageView) svFace.findViewById(
			R.id.wind_speed_img);

		// Must run after the four dashboard views above are assigned, because it writes text and
		// icons into them.
		setupView();

		// onClick switches on the clicked view's id, so the root of each inflated button layout
		// must carry one of the ids that onClick matches.
		btnSwitch.setOnClickListener(this);
		btnTemUp.setOnClickListener(this);
		btnWindspeed.setOnClickListener(this);
		btnTemDown.setOnClickListener(this);
		btnModel.setOnClickListener(this);

		// One Paint measures every label. Its text size is reset to each label's own size before
		// measuring, so each measured width matches that label's font.
		Paint paint = new Paint();

		TextView tvSwitch = new TextView(getActivity());
		tvSwitch.setText(
			getActivity().getString(R.string.text_irlib_label_switch));
		tvSwitch.setTextColor(getResources().getColor(R.color.ios7_gray));

		tvSwitch.setSingleLine(true);
		paint.setTextSize(tvSwitch.getTextSize());
		int padding = tvSwitch.getLineHeight();

		int tvSwitchWidth = (int) paint.measureText(tvSwitch.getText().toString());
		// The label is centred under its button and placed half a line height below it. For
		// example, a 100 px label under a 213 px button starts (213 − 100) / 2 = 56 px in. If the
		// label is wider than the button, the offset goes negative and the label starts left of
		// the button.
		int tvSwitch_x = editScene_x + (int) ((conditionWH - tvSwitchWidth) / 2.0f);
		int tvSwitch_y = (int) (editScene_y + conditionWH + padding / 2.0f);

		TextView tvTemUp = new TextView(getActivity());
		tvTemUp.setText(getActivity().getString(R.string.text_tem_up));
		tvTemUp.setTextColor(getResources().getColor(R.color.ios7_gray));

		tvTemUp.setSingleLine(true);
		paint.setTextSize(tvTemUp.getTextSize());
		padding = tvTemUp.getLineHeight();

		int tvTemUpWidhth = (int) paint.measureText(tvTemUp.getText().toString());
		int tvTemUp_x = conditionTime_x + (int) ((conditionWH - tvTemUpWidhth) / 2.0f);
		int tvTemUp_y = (int) (conditionTime_y + conditionWH + padding / 2.0f);

		TextView tvWindspeed = new TextView(getActivity());
		tvWindspeed.setText(getActivity().getString(
			R.string.text_irlib_label_manual_wind_speed));
		tvWindspeed.setTextColor(
			getResources().getColor(R.color.ios7_gray));

		tvWindspeed.setSingleLine(true);
		paint.setTextSize(tvWindspeed.getTextSize());

		padding = tvWindspeed.getLineHeight();

		int tvWindspeedWidth = (int) paint.measureText(tvWindspeed.getText().toString());
		int tvWindspeed_x = conditionDimmer_x + (int) ((conditionWH - tvWindspeedWidth) / 2.0f);
		int tvWindspeed_y = (int) (conditionDimmer_y + conditionWH + padding / 2.0f);

		TextView tvTemdown = new TextView(getActivity());
		tvTemdown.setText(getActivity().getString(R.string.text_tem_down));
		tvTemdown.setTextColor(getResources().getColor(R.color.ios7_gray));

		tvTemdown.setSingleLine(true);
		paint.setTextSize(tvTemdown.getTextSize());
		padding = tvTemdown.getLineHeight();

		int tvTemdownWidth = (int) paint.measureText(tvTemdown.getText().toString());
		int tvTemdown_x = conditionSlave_x + (int) ((conditionWH - tvTemdownWidth) / 2.0f);
		int tvTemdown_y = (int) (conditionSlave_y + conditionWH + padding / 2.0f);

		TextView tvModel = new TextView(getActivity());
		tvModel.setText(getString(R.string.text_irlib_label_model));
		tvModel.setTextColor(getResources().getColor(R.color.ios7_gray));

		tvModel.setSingleLine(true);
		paint.setTextSize(tvModel.getTextSize());
		padding = tvModel.getLineHeight();

		int tvModelWidth = (int) paint.measureText(tvModel.getText().toString());
		int tvModel_x = linkage_x + (int) ((conditionWH - tvModelWidth) / 2.0f);
		int tvModel_y = (int) (linkage_y + conditionWH + padding / 2.0f);

		RelativeLayout.LayoutParams svFace_params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.MATCH_PARENT, sv_height);
		// The width is MATCH_PARENT, and the equal left and right margins narrow the dashboard to
		// the computed width.
		svFace_params.setMargins(sv_x, sv_y, sv_x, 0);

		RelativeLayout.LayoutParams conditionSwitch_params = new RelativeLayout.LayoutParams(
			conditionWH, conditionWH);
		conditionSwitch_params.setMargins(editScene_x, editScene_y, 0, 0);

		RelativeLayout.LayoutParams conditionTem_params = new RelativeLayout.LayoutParams(
			conditionWH, conditionWH);
		conditionTem_params.setMargins(conditionTime_x, conditionTime_y, 0, 0);

		RelativeLayout.LayoutParams conditionWindSpeed_params = new RelativeLayout.LayoutParams(
			conditionWH, conditionWH);
		conditionWindSpeed_params.setMargins(conditionDimmer_x,
			conditionDimmer_y, 0, 0);

		RelativeLayout.LayoutParams conditionTemdown_params = new RelativeLayout.LayoutParams(
			conditionWH, conditionWH);
		conditionTemdown_params.setMargins(conditionSlave_x,
			conditionSlave_y, 0, 0);

		RelativeLayout.LayoutParams conditionModel_params = new RelativeLayout.LayoutParams(
			conditionWH, conditionWH);
		conditionModel_params.setMargins(linkage_x,
			linkage_y, 0, 0);

		RelativeLayout.LayoutParams tvswitch_params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvswitch_params.setMargins(tvSwitch_x, tvSwitch_y, 0, 0);

		RelativeLayout.LayoutParams tvTemUp_params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvTemUp_params.setMargins(tvTemUp_x, tvTemUp_y, 0, 0);

		RelativeLayout.LayoutParams tvWindSpeed_params = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvWindSpeed_params.setMargins(tvWindspeed_x, tvWindspeed_y, 0, 0);

		RelativeLayout.LayoutParams tvtemdownParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvtemdownParams.setMargins(tvTemdown_x, tvTemdown_y, 0, 0);

		RelativeLayout.LayoutParams tvmodelParams = new RelativeLayout.LayoutParams(
			RelativeLayout.LayoutParams.WRAP_CONTENT,
			RelativeLayout.LayoutParams.WRAP_CONTENT);
		tvmodelParams.setMargins(tvModel_x, tvModel_y, 0, 0);
		sv.setVisibility(View.VISIBLE);
		svChild.setVisibility(View.VISIBLE);
		// Clearing the container first means a repeated layout pass replaces the children instead
		// of stacking duplicates.
		svChild.removeAllViews();
		// A RelativeLayout draws children in the order they are added, so the labels added after
		// the buttons are drawn above them where they overlap.
		svChild.addView(svFace, svFace_params);
		svChild.addView(btnSwitch, conditionSwitch_params);
		svChild.addView(btnTemUp, conditionTem_params);
		svChild.addView(btnWindspeed, conditionWindSpeed_params);
		svChild.addView(btnTemDown, conditionTemdown_params);
		svChild.addView(tvSwitch, tvswitch_params);
		svChild.addView(tvTemUp, tvTemUp_params);
		svChild.addView(tvWindspeed, tvWindSpeed_params);
		svChild.addView(tvTemdown, tvtemdownParams);
		svChild.addView(btnModel, conditionModel_params);
		svChild.addView(tvModel, tvmodelParams);
	}

	public void setupView() {
		// Replaces the cached object with a fresh read from the library. Any changes the click
		// handler made to the old object are dropped.
		acPanelStateInfo = GlobalData.soLib.slaveHandle.getAcPanelState(GlobalData.currentHome.mHomeId,
			GlobalData.editHost.mDeviceId);
		// When there is no state or the power is off, the panel shows "--" and no icons, which is
		// the same look the power switch sets when turning the unit off.
		if (acPanelStateInfo == null || !acPanelStateInfo.mPower) {
			settingTemperature.setText("--");
			currentTemperature.setText("--");
			modeImgV.setBackgroundDrawable(null);
			windSpeedImgv.setBackgroundDrawable(null);
		} else {
			settingTemperature.setText(String.valueOf(acPanelStateInfo.mTemperature));
			currentTemperature.setText(
				String.valueOf(acPanelStateInfo.mRoomTemperature));
			changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
		}
	}

	/**
	 * Both icons are cleared first, so a mode or speed value the switches do not handle leaves
	 * that icon blank instead of showing the old one.
	 */
	public void changeStatusLogo(AcPanelStateInfo state, ImageView modeImage, ImageView windSpeedImage) {

		windSpeedImage.setBackgroundDrawable(null);
		modeImage.setBackgroundDrawable(null);

		// Only mode 0 and mode 1 have a drawable. Any other value stays blank.
		switch (state.mMode) {
			case 0:
				modeImage.setBackgroundResource(R.drawable.irlib_ac_model_cold);
				break;
			case 1:
				modeImage.setBackgroundResource(R.drawable.irlib_ac_model_heat);
				break;
			default:
				break;
		}

		// Only speeds 1 to 3 have a drawable. A speed of 0 or any other value shows no icon.
		switch (state.mSpeed) {
			case 1:
				windSpeedImage.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
				break;
			case 2:
				windSpeedImage.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
				break;
			case 3:
				windSpeedImage.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
				break;
			default:
				break;
		}
	}

	/**
	 * 控制空调面板
	 */
	@Override
	public void onClick(View v) {
		// The offline check comes before any button handling, so no button changes local state
		// while the device reports OFFLINE. The state returned by getSlaveState is read directly.
		if (GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
			GlobalData.editHost.mDeviceId).mOnline == DevConnectState.OFFLINE) {
			ToastUtils.show(mActivity, R.string.text_dev_offline, 500);
			return;
		}

		switch (v.getId()) {
			case R.id.switch_imgv:
				if (acPanelStateInfo == null) {
					return;
				}
				// Power is flipped in the local object and on screen straight away, before the
				// request is sent. The request then carries the whole object, with the
				// temperature, mode and speed it already held.
				if (acPanelStateInfo.mPower) // 关机
				{
					acPanelStateInfo.mPower = false;

					settingTemperature.setText("--");
					currentTemperature.setText("--");
					modeImgV.setBackgroundDrawable(null);
					windSpeedImgv.setBackgroundDrawable(null);
				} else // 开机
				{
					acPanelStateInfo.mPower = true;

					settingTemperature.setText(String.valueOf(acPanelStateInfo.mTemperature));
					currentTemperature.setText(
							String.valueOf(acPanelStateInfo.mRoomTemperature));
					changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
				}

				GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalData.currentHome.mHomeId,
					GlobalData.editHost.mDeviceId,
					acPanelStateInfo);

				break;
			case R.id.templus_btn:
				if (acPanelStateInfo != null && acPanelStateInfo.mPower) {
					// The set temperature tops out at 30. At 29 a press sends 30. At 30 a press
					// changes nothing, but the unchanged state is still sent.
					if (acPanelStateInfo.mTemperature < 30) {
						acPanelStateInfo.mTemperature++;

						settingTemperature.setText(String.valueOf(acPanelStateInfo.mTemperature));
					}
				} else {
					return;
				}

				GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalData.currentHome.mHomeId,
					GlobalData.editHost.mDeviceId,
					acPanelStateInfo);
				break;

			case R.id.temminus_btn:
				if (acPanelStateInfo != null && acPanelStateInfo.mPower) {
					// The set temperature bottoms out at 16. As with the upper limit, a press at
					// 16 still sends the unchanged state.
					if (acPanelStateInfo.mTemperature > 16) {
						acPanelStateInfo.mTemperature--;

						settingTemperature.setText(String.valueOf(acPanelStateInfo.mTemperature));
					}
				} else {
					return;
				}

				GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalData.currentHome.mHomeId,
					GlobalData.editHost.mDeviceId,
					acPanelStateInfo);
				break;
			case R.id.btn_windspeed:
				if (acPanelStateInfo == null || !acPanelStateInfo.mPower) {
					return;
				}
				// Speed cycles 1 → 2 → 3 → 1. Any value other than 3 is incremented, so a speed of
				// 0 becomes 1.
				if (acPanelStateInfo.mSpeed == 3) {
					acPanelStateInfo.mSpeed = 1;
				} else {
					acPanelStateInfo.mSpeed++;
				}

				changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
				GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalData.currentHome.mHomeId,
					GlobalData.editHost.mDeviceId,
					acPanelStateInfo);
				break;

			case R.id.btn_model:
				if (acPanelStateInfo == null || !acPanelStateInfo.mPower) {
					return;
				}
				// Mode toggles between 1 and 0. Any mode other than 1, including an unhandled
				// value, becomes 1.
				if (acPanelStateInfo.mMode == 1) {
					acPanelStateInfo.mMode = 0;
				} else {
					acPanelStateInfo.mMode = 1;
				}

				changeStatusLogo(acPanelStateInfo, modeImgV, windSpeedImgv);
				GlobalData.soLib.slaveControl.thinkerCtrlAcPanelReq(GlobalData.currentHome.mHomeId,
					GlobalData.editHost.mDeviceId,
					acPanelStateInfo);
				break;

			default:
				break;
		}
	}
}
