/*
 * Builds an on-screen air-conditioner remote and turns the state chosen on it into a saved scene
 * action. setLibViewsLayout reads the device's current state into acState and places the display
 * panel, four buttons, their labels and a two-half temperature button by absolute margins inside
 * svChild, all computed from the screen size. Clicks reach onClick, which changes acState and
 * redraws the panel through changeStatusLogo or changeTem. For the temperature button, the touch
 * listener must record which half was pressed before onClick reads clickStatus. The toolbar's
 * right button packs acState into a DbAcCtrlInfo, converts it to a string, passes it to the host
 * activity's saveAction, sets result 12 and finishes.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.DbAcCtrlInfo;
import com.gl.RcStateInfo;

/**
 * 智能空调生成界面
 */
@SuppressLint("ValidFragment")
public class AddAirRemoteKeyFrg extends BaseFragment {

	private boolean isFromSecurity;
	private CommonToolbar toolbar;
	private AddRemotekeyActionAty context;
	/**
	 * State shown on the panel: every button click changes it, and the toolbar's save reads it, so
	 * what is saved is exactly what is on screen.
	 */
	private RcStateInfo acState;
	private ImageView ivModel, ivDir, ivSpeed;
	private MyScrollView sv;
	/**
	 * Which half of the temperature button was last pressed: 1 for the upper half (raise), 2 for
	 * the lower half (lower), 0 before any press. onTouch writes it on ACTION_DOWN and onClick
	 * reads it.
	 */
	private int clickStatus;
	private TextView tvTemperature;
	private boolean isEdit;
	private int editPos;
	private RelativeLayout svChild;
	private byte fromType;


	/**
	 * The toolbar comes from the host; this fragment only installs its right-button handler on it.
	 */
	@SuppressLint("ValidFragment")
	public AddAirRemoteKeyFrg(CommonToolbar toolbar, byte fromType, boolean isEdit, int editPos) {
		this.toolbar = toolbar;
		this.isEdit = isEdit;
		this.editPos = editPos;
		this.fromType = fromType;
	}

	@Override
	public View initView(LayoutInflater inflater) {
		context = (AddRemotekeyActionAty) mActivity;
		return inflater.inflate(R.layout.rc_viewpager_layout, null);
	}

	@Override
	protected void initFindViewById(View view) {
		sv = view.findViewById(R.id.sv_views);
		svChild = view.findViewById(R.id.sv_child);
		// The children are placed by top margins up to the full screen height, so the container
		// must be at least that tall for them to fit.
		svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT);
		setLibViewsLayout();

		toolbar.setRightClick(new CommonToolbar.RightListener() {
			@Override
			public void rightClick() {
				// The five state fields are passed in a fixed order: power, mode, temperature,
				// speed, direction.
				DbAcCtrlInfo dbAcCtrlInfo = new DbAcCtrlInfo
						(acState.mAcPowerState,  acState.mAcMode, acState.mAcTemperature, acState.mAcSpeed, acState.mAcDirection);
				String dbac = GlobalData.soLib.actionHandle.getDBACValueString(dbAcCtrlInfo);
				context.saveAction(dbac);
				mActivity.setResult(12);
				mActivity.finish();

			}
		});
	}

	private void setLibViewsLayout() {
		// The state is fetched again on each layout pass, which discards any earlier clicks not
		// yet saved.
		acState = GlobalData.soLib.rcHandle.getRcState(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
		// For a 1000x2000 screen: panelHeight 766, tembtnWidth 220, tembtnHeight 926, marginPanel
		// (1000-947.2)/2 = 26, temMarginBottom (2000-926-26-766)/2 = 141, so temTop = 2000-926-141
		// = 933.
		int panelHeight = (int) (GlobalData.REALSCREEN_HEIGHT * 0.38333333F);
		int tembtnWidth = (int) (GlobalData.REALSCREEN_WIDTH * 0.22006641F);
		int tembtnHeight = (int) (GlobalData.REALSCREEN_HEIGHT * 0.46313727F);
		int marginPanel = (int) ((GlobalData.REALSCREEN_WIDTH - GlobalData.REALSCREEN_WIDTH * 0.94722223F) / 2.0F);
		int temMarginBottom =
				(int) (GlobalData.REALSCREEN_HEIGHT - tembtnHeight - marginPanel - panelHeight) / 2;
		// With the same 1000x2000 screen: btnWidth 197, cusWidth (2000-394-766-26)/3 = 271,
		// cusWidth2 (1000-394-220)/4 = 96 and temLeft 390. That gives switchTop 1064, switchBottom
		// 1532 and dirLeft 707, so the two button columns mirror each other about the temperature
		// button.
		int btnWidth = (int) (GlobalData.REALSCREEN_WIDTH * 0.19722222F);
		int cusWidth = (int) (GlobalData.REALSCREEN_HEIGHT - 2 * btnWidth - panelHeight - marginPanel) / 3;
		int cusWidth2 = (int) (GlobalData.REALSCREEN_WIDTH - 2 * btnWidth - tembtnWidth) / 4;
		int temLeft = (int) (GlobalData.REALSCREEN_WIDTH - tembtnWidth) / 2;
		int temTop = GlobalData.REALSCREEN_HEIGHT - tembtnHeight - temMarginBottom;
		int switchLeft = cusWidth2;
		int switchTop = GlobalData.REALSCREEN_HEIGHT - 2 * btnWidth - 2 * cusWidth;
		int switchBottom = switchTop + btnWidth + cusWidth;
		int modelLeft = cusWidth2;
		int dirLeft = GlobalData.REALSCREEN_WIDTH - btnWidth - cusWidth2;
		int dirTop = GlobalData.REALSCREEN_HEIGHT - 2 * btnWidth - 2 * cusWidth;
		int speedLeft = GlobalData.REALSCREEN_WIDTH - btnWidth - cusWidth2;
		int speedBottom = dirTop + btnWidth + cusWidth;
		LayoutInflater inflater = mActivity.getLayoutInflater();
		View panelView = inflater.inflate(R.layout.irlib_ac_panel_view, null);
		View switchBtn = inflater.inflate(R.layout.irlib_ac_switch_btn, null);
		View modelBtn = inflater.inflate(R.layout.irlib_ac_model_btn, null);
		View dirBtn = inflater.inflate(R.layout.irlib_ac_winddir_btn, null);
		View speedBtn = inflater.inflate(R.layout.irlib_ac_windspeed_btn, null);
		View tembtn = inflater.inflate(R.layout.irlib_ac_temperature_btn, null);
		tvTemperature = panelView.findViewById(R.id.irlib_tv_temperature);//温度视图
		ivDir = panelView.findViewById(R.id.irlib_iv_winddir);//风速方向显示
		ivSpeed = panelView.findViewById(R.id.irlib_iv_windspeed);//风速等级
		ivModel = panelView.findViewById(R.id.irlib_iv_model);//模式
		// A power state of 1 blanks the panel: the temperature shows "--" and all three icons are
		// cleared.
		if (acState.mAcPowerState == (byte) 1) {
			tvTemperature.setText("--" + getString(R.string.text_irlib_temperature_letter));
			ivDir.setBackgroundDrawable(null);
			ivSpeed.setBackgroundDrawable(null);
			ivModel.setBackgroundDrawable(null);
		} else {
			tvTemperature.setText(acState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
			changeStatusLogo(acState, ivModel, ivDir, ivSpeed);
		}
		// The fragment itself handles these clicks and onClick switches on the clicked view's id,
		// so each inflated layout's root must carry the matching id (btn_model, btn_winddir,
		// btn_windspeed, switch_imgv) or the click is ignored.
		switchBtn.setOnClickListener(this);
		modelBtn.setOnClickListener(this);
		dirBtn.setOnClickListener(this);
		speedBtn.setOnClickListener(this);
		Paint paint = new Paint();


		TextView tvIrlibSwitch = new TextView(getActivity());
		tvIrlibSwitch.setText(getActivity().getString(R.string.text_irlib_label_switch));
		tvIrlibSwitch.setTextColor(getResources().getColor(R.color.ios7_gray));
		tvIrlibSwitch.setSingleLine(true);
		// Each label is centred under its button: left = button left + (btnWidth - text width)/2,
		// and top = button top + btnWidth + half a line height.
		paint.setTextSize(tvIrlibSwitch.getTextSize());
		int wordHeight1 = tvIrlibSwitch.getLineHeight();
		int wordWidth1 = (int) paint.measureText(tvIrlibSwitch.getText().toString());
		int switchLeftLabel = (int) (btnWidth - wordWidth1) / 2 + switchLeft;
		int switchTopLabel = (int) (switchTop + btnWidth + wordHeight1 / 2);

		TextView tvIrlibModel = new TextView(getActivity());
		tvIrlibModel.setText(getActivity().getString(R.string.text_irlib_label_model));
		tvIrlibModel.setTextColor(getResources().getColor(R.color.ios7_gray));
		tvIrlibModel.setSingleLine(true);
		paint.setTextSize(tvIrlibModel.getTextSize());
		int wordHeight2 = tvIrlibModel.getLineHeight();
		int wordWidth2 = (int) paint.measureText(tvIrlibModel.getText().toString());
		int leftImgModel = (int) (btnWidth - wordWidth2) / 2 + modelLeft;
		int topImgModel = (int) (switchBottom + btnWidth + wordHeight2 / 2);

		TextView tvIrlibDir = new TextView(getActivity());
		tvIrlibDir.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_dir));
		tvIrlibDir.setTextColor(Color.BLACK);
		tvIrlibDir.setSingleLine(true);
		paint.setTextSize(tvIrlibDir.getTextSize());
		int wordWidth3 = tvIrlibDir.getLineHeight();
		int leftWord3 = (int) paint.measureText(tvIrlibDir.getText().toString());
		int dirLeftLabel = (int) (btnWidth - leftWord3) / 2 + dirLeft;
		int dirTopLabel = (int) (dirTop + btnWidth + wordWidth3 / 2);


		TextView tvIrlibSpeed = new TextView(getActivity());
		tvIrlibSpeed.setText(getActivity().getString(R.string.text_irlib_label_manual_wind_speed));
		tvIrlibSpeed.setTextColor(getResources().getColor(R.color.ios7_gray));
		tvIrlibSpeed.setSingleLine(true);
		paint.setTextSize(tvIrlibSpeed.getTextSize());
		int wordHeight4 = tvIrlibSpeed.getLineHeight();
		int wordWidth4 = (int) paint.measureText(tvIrlibSpeed.getText().toString());
		int leftImgSpeed = (int) (btnWidth - wordWidth4) / 2 + speedLeft;
		int topImgSpeed = (int) (speedBottom + btnWidth + wordHeight4 / 2);


		RelativeLayout.LayoutParams ppLayoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, panelHeight);
		ppLayoutParams.setMargins(marginPanel, marginPanel, marginPanel, 0);
		RelativeLayout.LayoutParams swLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
		swLayoutParams.setMargins(switchLeft, switchTop, 0, 0);
		RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
		mLayoutParams.setMargins(modelLeft, switchBottom, 0, 0);
		RelativeLayout.LayoutParams dLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
		dLayoutParams.setMargins(dirLeft, dirTop, 0, 0);
		RelativeLayout.LayoutParams sLayoutParams = new RelativeLayout.LayoutParams(btnWidth, btnWidth);
		sLayoutParams.setMargins(speedLeft, speedBottom, 0, 0);
		RelativeLayout.LayoutParams baParams = new RelativeLayout.LayoutParams(tembtnWidth, tembtnHeight);
		baParams.setMargins(temLeft, temTop, 0, 0);
		RelativeLayout.LayoutParams labParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labParams.setMargins(switchLeftLabel, switchTopLabel, 0, 0);
		RelativeLayout.LayoutParams labParams5 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labParams5.setMargins(leftImgModel, topImgModel, 0, 0);
		RelativeLayout.LayoutParams labParams6 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labParams6.setMargins(dirLeftLabel, dirTopLabel, 0, 0);
		RelativeLayout.LayoutParams labParams7 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		labParams7.setMargins(leftImgSpeed, topImgSpeed, 0, 0);
		RelativeLayout.LayoutParams labParams8 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		sv.setVisibility(View.VISIBLE);
		svChild.setVisibility(View.VISIBLE);
		// Clearing first keeps a repeated layout pass from stacking duplicate children.
		svChild.removeAllViews();
		svChild.addView(panelView, ppLayoutParams);
		svChild.addView(switchBtn, swLayoutParams);
		svChild.addView(modelBtn, mLayoutParams);
		svChild.addView(dirBtn, dLayoutParams);
		svChild.addView(speedBtn, sLayoutParams);

		svChild.addView(tvIrlibSwitch, labParams);
		svChild.addView(tvIrlibModel, labParams5);
		svChild.addView(tvIrlibDir, labParams6);
		svChild.addView(tvIrlibSpeed, labParams7);

		TextView mTemperatureLabel = new TextView(getActivity());
		mTemperatureLabel.setText(getString(R.string.text_temperature));
		mTemperatureLabel.setTextColor(getResources().getColor(R.color.ios7_gray));
		mTemperatureLabel.setSingleLine(true);
		paint.setTextSize(mTemperatureLabel.getTextSize());
		int temLabHeight = mTemperatureLabel.getLineHeight();
		int temLabWidth = (int) paint.measureText(mTemperatureLabel.getText().toString());
		int temLabLeft = (int) (tembtnWidth - temLabWidth) / 2 + temLeft;
		// The label is centred vertically on the temperature button: temTop + tembtnHeight/2 -
		// lineHeight/2.
		int temLabTop = (int) (temTop + tembtnHeight / 2.0F - temLabHeight / 2.0F);
		labParams8.setMargins(temLabLeft, temLabTop, 0, 0);
		svChild.addView(tembtn, baParams);
		svChild.addView(mTemperatureLabel, labParams8);
		// On ACTION_DOWN inside the button, the half that was pressed sets clickStatus and the
		// highlighted background. Any other action restores the normal background. A press outside
		// the bounds leaves clickStatus as it was.
		tembtn.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				int height = tembtn.getHeight();
				int width = tembtn.getWidth();
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					int x = (int) event.getX();
					int y = (int) event.getY();
					if (x >= 0 && x <= width && y >= 0 && y <= height) {
						if (y <= height / 2) {
							clickStatus = 1;
							tembtn.setBackgroundResource(R.drawable.irlib_ac_temperature_up_select);
						} else {
							tembtn.setBackgroundResource(R.drawable.irlib_ac_temperature_down_select);
							clickStatus = 2;
						}
					}
				} else {
					tembtn.setBackgroundResource(R.drawable.irlib_ac_temperature_normal);
				}
				// Returning false lets the event go on to the click listener, which acts on the
				// clickStatus just set.
				return false;
			}
		});
		tembtn.setOnClickListener(this);
	}

	/**
	 * 初始化各种状态的显示
	 */
	public void changeStatusLogo(RcStateInfo acState, ImageView ivModel, ImageView ivDir, ImageView ivSpeed) {

		ivDir.setBackgroundDrawable(null);
		ivSpeed.setBackgroundDrawable(null);
		ivModel.setBackgroundDrawable(null);
		switch (acState.mAcMode) {
			case 0:
				ivModel.setBackgroundResource(R.drawable.irlib_ac_model_auto);
				break;
			case 1:
				ivModel.setBackgroundResource(R.drawable.irlib_ac_model_cold);
				break;
			case 2:
				ivModel.setBackgroundResource(R.drawable.irlib_ac_model_wet);
				break;
			case 3:
				ivModel.setBackgroundResource(R.drawable.irlib_ac_model_wind);
				break;
			case 4:
				ivModel.setBackgroundResource(R.drawable.irlib_ac_model_heat);
				break;
		}

		switch (acState.mAcDirection) {
			case 0:
				ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_auto);
				break;
			case 1:
				ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_1);
				break;
			case 2:
				ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_2);
				break;
			case 3:
				ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_3);
				break;
			case 4:
				ivDir.setBackgroundResource(R.drawable.irlib_ac_dir_4);
				break;
		}

		switch (acState.mAcSpeed) {
			case 0:
				ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed_auto);
				break;
			case 1:
				ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed1);
				break;
			case 2:
				ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed2);
				break;
			case 3:
				ivSpeed.setBackgroundResource(R.drawable.irlib_ac_wind_speed3);
				break;
		}
	}


	@Override
	public void initData() {


	}

	/**
	 * 改变温度，T=1 则加1,t=2 则减1
	 */
	private void changeTem(int t, TextView tv) {
		switch (t) {
			case 1:
				acState.mAcTemperature++;
				break;
			case 2:
				acState.mAcTemperature--;
				break;
		}
		tv.setText(acState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// Mode cycles 0,1,2,3,4 and then back to 0; only the value 4 wraps.
			case R.id.btn_model:
				if (acState.mAcMode == 4) {
					acState.mAcMode = 0;
				} else {
					acState.mAcMode++;
				}
				changeStatusLogo(acState, ivModel, ivDir, ivSpeed);
				break;
			// The temperature moves by one within 16–30. At 30 an upper-half press does nothing,
			// and at 29 it gives 30. With clickStatus 0 the click does nothing.
			case R.id.btn_tem:
				if (clickStatus == 1) {
					if (acState.mAcTemperature < 30) {
						changeTem(1, tvTemperature);
					} else {
						break;
					}
				} else if (clickStatus == 2) {
					if (acState.mAcTemperature > 16) {
						changeTem(2, tvTemperature);
					} else {
						break;
					}
				}
				break;
			// Direction cycles 0 through 4 and wraps to 0.
			case R.id.btn_winddir:
				if (acState.mAcDirection == 4) {
					acState.mAcDirection = 0;
				} else {
					acState.mAcDirection++;
				}
				changeStatusLogo(acState, ivModel, ivDir, ivSpeed);

				break;
			// Speed cycles 0 through 3 and wraps to 0.
			case R.id.btn_windspeed:
				if (acState.mAcSpeed == 3) {
					acState.mAcSpeed = 0;
				} else {
					acState.mAcSpeed++;
				}
				changeStatusLogo(acState, ivModel, ivDir, ivSpeed);
				break;
			// Power toggles between 1 and 0. Going to 0 redraws the temperature and icons; any
			// other value becomes 1 and blanks the panel.
			case R.id.switch_imgv:
				if (acState.mAcPowerState == 1) {
					acState.mAcPowerState = 0;
					tvTemperature.setText(acState.mAcTemperature + getString(R.string.text_irlib_temperature_letter));
					changeStatusLogo(acState, ivModel, ivDir, ivSpeed);
				} else {
					acState.mAcPowerState = 1;
					tvTemperature.setText("--" + getString(R.string.text_irlib_temperature_letter));
					ivDir.setBackgroundDrawable(null);
					ivSpeed.setBackgroundDrawable(null);
					ivModel.setBackgroundDrawable(null);
				}
				break;
		}
	}

}
