/*
 * Lists the home's automatic security rules and lets the user open one for editing, add one or
 * delete one. On start it asks the host for the rules and for the location state. datas is the
 * copy the adapter shows, and it is refreshed from GlobalData.autoRuleInfos only when
 * securityAutoRuleOk arrives. Edits and additions happen in AddSecurityActivity, reached through
 * GlobalData.editRuleInfo and the edPosition extra. Deletions change the shared list and send it
 * back in full.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.SecurityListAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionType;
import com.gl.AutoRuleInfo;
import com.gl.LocationStateAction;

import java.util.ArrayList;
import java.util.List;

public class AutoAlarmDisAlarmActivity extends BaseActivity implements SecurityListAdapter.OnItemClickListener {

	private HeaderAndFooterWrapper wrapper;
	private RecyclerView secutityList;
	private CheckBox locateCheckBox;

	private SecurityListAdapter adapter;
	/**
	 * Rows on screen, kept apart from the shared list so that a failed request can restore that
	 * list from them.
	 */
	private List<AutoRuleInfo> datas = new ArrayList<>();

	private TimeOutRunnable runnable;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.atuo_alarm_disalarm_aty_layout);
		IntentFilter filter = new IntentFilter();
		filter.addAction("securityAutoRuleOk");
		filter.addAction("securityAutoRuleFail");
		setBroadcastRegister(filter);
		initView();
	}

	@Override
	public void initView() {
		secutityList = (RecyclerView) findViewById(R.id.sevurity_list);
		locateCheckBox = (CheckBox) this.findViewById(R.id.locate_check_box);
		adapter = new SecurityListAdapter(context, datas, this);
		wrapper = new HeaderAndFooterWrapper(adapter);
		secutityList.setHasFixedSize(true);
		secutityList.setItemAnimator(new DefaultItemAnimator());
		secutityList.setLayoutManager(new LinearLayoutManager(this));
		secutityList.setAdapter(wrapper);
		View footer = LayoutInflater.from(this).inflate(R.layout.add_footer_layout, secutityList, false);
		((TextView)footer.findViewById(R.id.add_text)).setText(R.string.text_edit);
		wrapper.addFootView(footer);
		footer.setOnClickListener(this);
		((TextView)footer.findViewById(R.id.add_text)).setText(R.string.text_add_auto_rule);
		// The list stays empty until securityAutoRuleOk copies the shared rules into datas.
		GlobalData.soLib.securityHandle.securityAutoRuleGetReq(GlobalData.currentHome.mHomeId);
		GlobalData.soLib.centerHandle.toDeviceLocationState(GlobalData.currentHome.mHomeId, LocationStateAction.CHECK);
	}

	@Override
	protected void onDestroy() {
		// Clears any rule left selected so that a later add does not inherit it.
		GlobalData.editRuleInfo = null;
		super.onDestroy();
	}

	@Override
	public void onMyReceive(Intent intent) {
		SimpleHUD.dismiss();
		// Stops a pending delete timeout; runnable stays null until the first delete.
		handler.removeCallbacks(runnable);
		switch (intent.getAction()) {
		case "securityAutoRuleOk":
			datas.clear();
			datas.addAll(GlobalData.autoRuleInfos);
			wrapper.notifyDataSetChanged();
			break;
		case "securityAutoRuleFail":
			// The shared rules go back to the ones shown, with a rule whose delete failed.
			GlobalData.autoRuleInfos = new ArrayList<>(datas);
			Bundle bundle = intent.getExtras();
			// Only a failed set, which this screen sends to delete a rule, shows a toast.
			if(bundle.getInt("action") == ActionType.SET.ordinal()) {
				ToastUtils.show(context, R.string.text_operate_fail);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_footer_add:
			// No edPosition extra is passed, so the editor opens in add mode, with its defaults as
			// long as editRuleInfo has been cleared.
			Intent intent = new Intent(context, AddSecurityActivity.class);
			intent.putExtra("addSecurity", true);
			startActivity(intent);
			break;

		default:
			break;
		}
	}

	@Override
	public void OnItemClick(int position) {
		// The adapter position is used directly on GlobalData.autoRuleInfos, so it relies on datas
		// holding the same rules in the same order.
		GlobalData.editRuleInfo = GlobalData.autoRuleInfos.get(position);
		Intent intent = new Intent(context, AddSecurityActivity.class);
		intent.putExtra("addSecurity", false);
		intent.putExtra("edPosition", position);
		startActivity(intent);
	}

	@Override
	public void OnItemDelete(final int position) {
		// The list and the host change only from the confirm button's listener; the dialog itself
		// changes nothing.
		DialogUtils.showDialog(context, R.string.text_sure_del_security, DialogType.Common,
				new OnDialogBtnClickListenerImp() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						super.onClick(dialog, which);
						// Reused across deletes; onMyReceive removes it when a result arrives.
						if(runnable == null) {
							runnable = new TimeOutRunnable(context);
						}
						// The rule is removed locally before the request. The list view updates
						// only after "securityAutoRuleOk", with a 3000 ms timeout; a failure puts
						// the rule back.
						GlobalData.autoRuleInfos.remove(position);
						GlobalData.soLib.securityHandle.securityAutoRuleSetReq(GlobalData.currentHome.mHomeId,
								(ArrayList<AutoRuleInfo>) GlobalData.autoRuleInfos);
						handler.postDelayed(runnable, 1000 * 3);
						SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
					}
				}, null, true, R.string.text_confirm, R.string.text_cancel);
	}
}
