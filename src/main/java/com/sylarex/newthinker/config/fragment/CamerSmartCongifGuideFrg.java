/*
 * Shows the camera smart-config guide using the same layout as the box and socket guide, with a
 * fixed camera picture and tip text. Its next button moves the host SmartConfigCameraAndGuideAty's
 * pager to page 1 when the phone is on Wi-Fi, and otherwise offers the system Wi-Fi settings. The
 * fragment's own onClick is empty because the button has its own listener.
 */
package com.sylarex.newthinker.config.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.SmartConfigCameraAndGuideAty;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.NetWortUtil;
import com.sylarex.newthinker.view.CommonToolbar;

@SuppressLint("ValidFragment")
public class CamerSmartCongifGuideFrg extends BaseFragment {

	private TextView guideText;
	private ImageView typeimg;
	private CommonToolbar topbar;
	View view;
	private TextView textPower;
	private int type;
	private boolean isinit;

	public CamerSmartCongifGuideFrg() {
	}

	@Override
	public View initView(LayoutInflater inflater) {
		return inflater.inflate(R.layout.boxandsocket_power_frg, null);
	}

	@Override
	public void initData() {

	}

	@Override
	protected void initFindViewById(View view) {
		// The host is cast to SmartConfigCameraAndGuideAty at click time, so a press throws
		// ClassCastException inside any other activity.
		view.findViewById(R.id.next_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// 检查Wifi连接
				if (NetWortUtil.isWifi(mActivity)) {
					((SmartConfigCameraAndGuideAty) mActivity).viewPager.setCurrentItem(1);
				} else {
					// Without Wi-Fi the pager does not move; the settings button opens the Wi-Fi
					// screen and dismisses the dialog.
					DialogUtils.showCustomTitleDialog(mActivity, mActivity.getString(R.string.text_connect_wifi),
							mActivity.getString(R.string.text_connect_wifi_tip),
							new OnDialogBtnClickListenerImp() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									super.onClick(dialog, which);
									Intent intent = new Intent(
											Settings.ACTION_WIFI_SETTINGS);
									startActivity(intent);
									dialog.dismiss();
								}
							}, null, true, R.string.text_go_setting, R.string.cancel);
				}
			}
		});
		typeimg = (ImageView) view.findViewById(R.id.guide_img);
		guideText = (TextView) view.findViewById(R.id.text_box_guide);

		// The picture is set as the view's background, not as its image source.
		typeimg.setBackgroundDrawable(getResources().getDrawable(R.drawable.addcamera_pic));
		guideText.setText(R.string.text_smart_config_tip);
		isinit = true;
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onClick(View v) {
		
	}
}
