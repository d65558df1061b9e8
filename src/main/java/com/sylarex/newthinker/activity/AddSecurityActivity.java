/*
 * Edits or creates one automatic security rule, made of a time, a week value and a
 * SecurityModeType, and sends the whole rule list to the control center. Values start from
 * GlobalData.editRuleInfo when it is set, or from defaults, and the time and mode pickers return
 * new values through onActivityResult. Saving checks the control center and rejects a clash with
 * another rule at the same time. It then changes GlobalData.autoRuleInfos in place and sends it
 * with a 5000 ms TimeOutRunnable. The securityAutoRuleOk broadcast closes the screen, and
 * savedRules lets a later save start again from the list as it was before an unconfirmed change.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.AutoRuleInfo;
import com.gl.SecurityModeType;

import java.util.ArrayList;

public class AddSecurityActivity extends BaseActivity {

	private static final String TAG = "AddSecurityActivity";

	private CommonToolbar title;
	private TextView textTime, textWeek;
	private TextView securityTypeTv;

	/**
	 * editPos indexes GlobalData.autoRuleInfos and only has meaning when isEdit is true.
	 */
	private int time, editPos;
	private byte week;

	private boolean isEdit = false;

	private SecurityModeType model;

	/**
	 * Created on the first save and reused; onMyReceive removes it from the handler when a result
	 * arrives.
	 */
	private TimeOutRunnable runnable;

	// Copy of the shared list taken before the last local change, until the host confirms it.
	private ArrayList<AutoRuleInfo> savedRules;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.add_security_layout);
		IntentFilter filter = new IntentFilter();
		filter.addAction("securityAutoRuleOk");
		filter.addAction("securityAutoRuleFail");
		setBroadcastRegister(filter);
		Intent intent = getIntent();
		// An edPosition extra puts the screen in edit mode; without it, editPos stays 0.
		if (intent.hasExtra("edPosition")) {
			isEdit = true;
			editPos = intent.getIntExtra("edPosition", 0);
		}
		initView();
	}

	@Override
	public void initView() {
		title = (CommonToolbar) findViewById(R.id.security_title);
		textTime = (TextView) findViewById(R.id.text_time);
		textWeek = (TextView) findViewById(R.id.text_week);
		securityTypeTv = (TextView) findViewById(R.id.text_security_type);
		title.setMainTitle(R.string.text_add_auto_rule);
		if (GlobalData.editRuleInfo != null) {
			time = GlobalData.editRuleInfo.mTime;
			week = (byte) GlobalData.editRuleInfo.mWeek;
			model = GlobalData.editRuleInfo.mMode;
			setModeText(model);
		} else {
			// Defaults for a new rule; time is in the unit that the save compares with
			// TimeUtils.formatCurrentTime2MinutesOfDay.
			week = 0x7F;
			time = 30;
			model = SecurityModeType.LEAVE;
			setModeText(model);
		}
		textTime.setText(TimeUtils.formatTime(time));
		textWeek.setText(TimeUtils.formatWeek(week, context));
		title.setLeftClick(new CommonToolbar.LeftListener() {

			@Override
			public void leftClick() {
				showSaveTipDialog();
			}

		});
		title.setRightClick(new CommonToolbar.RightListener() {

			@Override
			public void rightClick() {
				if (GlobalData.controlCenter == null) {
					ToastUtils.show(context, R.string.text_need_control_center);
					return;
				}
				if (!DeviceUtils.checkControlDevcOnLine(GlobalData.controlCenter)) {
					ToastUtils.show(context, R.string.text_control_center_offline);
					return;
				}
				// A previous save changed the shared list without a confirmation. Restoring that
				// snapshot first stops a second attempt from adding the rule twice or clashing
				// with its own earlier copy.
				if (savedRules != null) {
					GlobalData.autoRuleInfos.clear();
					GlobalData.autoRuleInfos.addAll(savedRules);
				}
				AutoRuleInfo item = new AutoRuleInfo(time, week, model);
				// Reject a rule that clashes with another one at the same time on an overlapping day
				for (int i = 0; i < GlobalData.autoRuleInfos.size(); i++) {
					if (GlobalData.autoRuleInfos.get(i).mTime == item.mTime) {
						// When week is 0, the clash test uses one day string from formatTime2Week
						// for the current time instead of the new rule's own days. The flag is
						// true when the rule's time is at or before the current minute of the day,
						// and false otherwise. Example: at 14:00 (840), a rule at 480 passes true
						// and one at 900 passes false.
						if (week == 0) {
							long curTime = System.currentTimeMillis();
							if (item.mTime <= TimeUtils.formatCurrentTime2MinutesOfDay(curTime)) {
								if (TimeUtils
										.formatWeek2Compare((byte) GlobalData.autoRuleInfos.get(i).mWeek,
												context)
										.contains(
												TimeUtils.formatTime2Week(context, curTime, true))
										&& !(isEdit && editPos == i)) {
									showAlertDialog(GlobalData.autoRuleInfos.get(i));
									return;
								}
							} else {
								if (TimeUtils
										.formatWeek2Compare((byte) GlobalData.autoRuleInfos.get(i).mWeek,
												context)
										.contains(
												TimeUtils.formatTime2Week(context, curTime, false))
										&& !(isEdit && editPos == i)) {
									showAlertDialog(GlobalData.autoRuleInfos.get(i));
									return;
								}
							}
						} else {
							// Otherwise each comma-separated day of the new rule's week string is
							// looked up in the existing rule's string, and one shared day is
							// enough to reject the save.
							String weekStr = TimeUtils.formatWeek2Compare(week, context);
							String[] weeks = weekStr.split(",");
							for (int j = 0; j < weeks.length; j++) {
								Log.e(TAG, "weeks: j = " + j + " ; " + weeks[j]);
								if (TimeUtils
										.formatWeek2Compare((byte) GlobalData.autoRuleInfos.get(i).mWeek,
												context)
										.contains(weeks[j]) && !(isEdit && editPos == i)) {
									showAlertDialog(GlobalData.autoRuleInfos.get(i));
									return;
								}
							}
						}
					}

				}
				if (runnable == null) {
					runnable = new TimeOutRunnable(context);
				}
				// The snapshot is taken before the change, so a failed or unanswered request is
				// undone when the next save starts.
				savedRules = new ArrayList<AutoRuleInfo>(GlobalData.autoRuleInfos);
				// The choice between replace and add follows editRuleInfo, not isEdit; the list
				// screen sets both together, and onDestroy clears editRuleInfo.
				if (GlobalData.editRuleInfo != null) {
					GlobalData.autoRuleInfos.set(editPos, new AutoRuleInfo(time, week, model));// 替换修改
				} else {
					GlobalData.autoRuleInfos.add(new AutoRuleInfo(time, week, model));// 创建自动化
				}
				// Sends the whole list, not just this rule; the cast requires the shared list to
				// be an ArrayList.
				GlobalData.soLib.securityHandle.securityAutoRuleSetReq(GlobalData.currentHome.mHomeId,
						(ArrayList<AutoRuleInfo>) GlobalData.autoRuleInfos);
				handler.postDelayed(runnable, 1000 * 5);
				SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
			}

		});
		findViewById(R.id.rl_time_set).setOnClickListener(this);
		findViewById(R.id.rl_security_choose).setOnClickListener(this);
	}

	/**
	 * Shows which existing rule blocks the save, giving its days, time and mode label in that
	 * order. The confirm listener only calls its parent, so the screen stays open for another
	 * choice.
	 */
	private void showAlertDialog(AutoRuleInfo item) {
		StringBuffer typebuff = new StringBuffer();
		typebuff.append(getResources().getString(R.string.text_rule_existed));
		typebuff.append("\n");
		typebuff.append(TimeUtils.formatWeek((byte) item.mWeek, context));
		typebuff.append("  ");
		typebuff.append(TimeUtils.formatTime(item.mTime));
		typebuff.append("  ");
		switch (item.mMode) {
			case HOME:
				typebuff.append(getResources().getString(R.string.text_at_home_alarm));
				break;
			case LEAVE:
				typebuff.append(getResources().getString(R.string.text_go_out_alarm));
				break;
			case NIGHT:
				typebuff.append(getResources().getString(R.string.text_night_alarm));
				break;
			case DISARM:
				typebuff.append(getResources().getString(R.string.text_disalarm));
				break;
			default:
				break;
		}
		DialogUtils.showDialog(context, typebuff.toString(), DialogType.Common, new OnDialogBtnClickListenerImp() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				super.onClick(dialog, which);
			}
		}, null, false, R.string.text_confirm, R.string.text_cancel);
	}

	/**
	 * A mode outside the four cases leaves the label unchanged.
	 */
	private void setModeText(SecurityModeType type) {
		switch (type) {
			case HOME:
				securityTypeTv.setText(getResources().getString(R.string.text_at_home_alarm));
				break;
			case LEAVE:
				securityTypeTv.setText(getResources().getString(R.string.text_go_out_alarm));
				break;
			case NIGHT:
				securityTypeTv.setText(getResources().getString(R.string.text_night_alarm));
				break;
			case DISARM:
				securityTypeTv.setText(getResources().getString(R.string.text_disalarm));
				break;
			default:
				break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back asks for confirmation instead of leaving. super.onKeyDown is skipped for this key,
		// so the screen closes only from the dialog's confirm button.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showSaveTipDialog();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void showSaveTipDialog() {
		DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip), DialogType.Common,
				new OnDialogBtnClickListenerImp() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						super.onClick(dialog, which);
						finish();
					}
				}, null, true, R.string.text_confirm, R.string.text_cancel);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// The current time and week go to the time picker under request code 3, and its reply
			// is read in onActivityResult.
			case R.id.rl_time_set:
				Bundle bundle = new Bundle();
				bundle.putInt("time", time);
				bundle.putByte("week", week);
				Intent intent = new Intent(context, SecurityTimeSetActivity.class);
				intent.putExtras(bundle);
				startActivityForResult(intent, 3);
				break;
			case R.id.rl_security_choose:
				Intent i = new Intent(this, SecurityTypeChooseActivity.class);
				// The chooser receives the label resource id of the current mode, which is the
				// same kind of id it returns.
				if (model == SecurityModeType.HOME) {
					i.putExtra("type", R.string.text_at_home_alarm);
				} else if (model == SecurityModeType.LEAVE) {
					i.putExtra("type", R.string.text_go_out_alarm);
				} else if (model == SecurityModeType.NIGHT) {
					i.putExtra("type", R.string.text_night_alarm);
				} else if (model == SecurityModeType.DISARM) {
					i.putExtra("type", R.string.text_disalarm);
				}
				startActivityForResult(i, 1);
				break;
			default:
				break;
		}
	}

	@Override
	public void onMyReceive(Intent intent) {
		SimpleHUD.dismiss();
		// Both outcomes stop the timeout. On failure savedRules stays set, so the next save first
		// puts the list back to its state before this attempt.
		handler.removeCallbacks(runnable);
		switch (intent.getAction()) {
			case "securityAutoRuleOk":
				finish();
				break;
			case "securityAutoRuleFail":
				ToastUtils.show(context, R.string.text_operate_fail);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clearing it stops a later visit from opening with this rule's values and replacing at a
		// stale index.
		GlobalData.editRuleInfo = null;
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The mode chooser replies with a label resource id, accepted only with result 0x2; go-out
		// is the fallback, and an unknown id changes the text but not model.
		if (requestCode == 1 && resultCode == 0x2) {
			int type = data.getIntExtra("type", R.string.text_go_out_alarm);
			securityTypeTv.setText(context.getResources().getString(type));
			switch (type) {
				case R.string.text_at_home_alarm:
					model = SecurityModeType.HOME;
					break;
				case R.string.text_disalarm:
					model = SecurityModeType.DISARM;
					break;
				case R.string.text_go_out_alarm:
					model = SecurityModeType.LEAVE;
					break;
				case R.string.text_night_alarm:
					model = SecurityModeType.NIGHT;
					break;
				default:
					break;
			}
		} else if (requestCode == 3 && resultCode == 0x4) {
			Bundle bundle = data.getExtras();
			time = bundle.getInt("time");
			week = bundle.getByte("week");
			Log.e(TAG, "week = " + week + " ;time = " + time);
			textTime.setText(TimeUtils.formatTime(time));
			textWeek.setText(TimeUtils.formatWeek(week, context));
		}
	}

}
