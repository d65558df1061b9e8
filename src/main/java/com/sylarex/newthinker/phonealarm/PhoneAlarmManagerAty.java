/*
 * Manages the phone alarm of one home through GlobalData.soLib.userHandle. Each request is
 * answered later by a broadcast that onMyReceive handles. On opening, the screen reads the switch
 * state with CHECK and fetches the numbers. A click on the switch sends SET. Deleting a number
 * asks for confirmation, then sends DELETE. A successful number change, or a RESULT_OK from the
 * add screen, fetches the list again. Each failure broadcast shows a toast, and a failed SET also
 * flips the switch back.
 */
package com.sylarex.newthinker.phonealarm;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Switch;

import com.gl.ActionFullType;
import com.gl.ActionType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Phone alarm of the home GlobalData.editHome: whether alarms call the phone numbers, the numbers
 * (a tap removes one) and adding one through AddAlarmPhoneNumAty.
 */
public class PhoneAlarmManagerAty extends BaseActivity {

    /**
     * Request code for AddAlarmPhoneNumAty; onActivityResult matches it before refreshing.
     */
    private static final int REQUEST_ADD_PHONE = 1;
    private final List<String> phones = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private Switch alarmSwitch;
    /**
     * Read once in initView, so every request and refresh on this screen targets the same home.
     */
    private String homeId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.phone_alarm_manager_layout);
        IntentFilter filter = new IntentFilter();
        filter.addAction("voicePhoneAlarmSwitchRespOk");
        filter.addAction("voicePhoneAlarmSwitchRespFail");
        filter.addAction("voiceAlarmPhoneGetRespOk");
        filter.addAction("voiceAlarmDevPhoneSetRespOk");
        filter.addAction("voiceAlarmDevPhoneSetRespFail");
        // The filter is set up before initView sends the first requests, so their replies have a
        // receiver.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        homeId = GlobalData.editHome.mHomeId;
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(GlobalData.editHome.mName);
        toolbar.setRightText(getString(R.string.text_add_phone_number));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivityForResult(new Intent(context, AddAlarmPhoneNumAty.class), REQUEST_ADD_PHONE);
            }
        });
        alarmSwitch = (Switch) findViewById(R.id.phone_alarm_switch);
        // An OnClickListener, not a checked-change listener, so the setChecked calls in
        // onMyReceive do not send another SET.
        alarmSwitch.setOnClickListener(this);
        ListView list = (ListView) findViewById(R.id.list);
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, phones);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                deletePhone(phones.get(position));
            }
        });
        // The boolean is also sent with CHECK; the actual state comes back as "alarmOn" in the
        // reply.
        GlobalData.soLib.userHandle.toServerPhoneAlarmSwitch(homeId, ActionType.CHECK, false);
        GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneGet(homeId);
    }

    private void deletePhone(final String phone) {
        DialogUtils.showDialog(context, R.string.screens7a_delete_phone, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // super dismisses the dialog before the request is sent.
                super.onClick(dialog, which);
                // Removes the number with the current remote session; the list is reloaded once
                // "voiceAlarmDevPhoneSetRespOk" arrives.
                GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneSet(homeId, ActionFullType.DELETE, phone,
                        GlobalData.soLib.userHandle.userGetRemoteSession());
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.phone_alarm_switch) {
            // The switch shows the server's state again once the reply arrives.
            GlobalData.soLib.userHandle.toServerPhoneAlarmSwitch(homeId, ActionType.SET, alarmSwitch.isChecked());
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "voicePhoneAlarmSwitchRespOk":
                // A missing "alarmOn" extra counts as off.
                alarmSwitch.setChecked(intent.getBooleanExtra("alarmOn", false));
                break;
            case "voiceAlarmPhoneGetRespOk":
                phones.clear();
                // The numbers are not in the intent; they are read from GlobalData.phoneList, and
                // null is shown as an empty list.
                if (GlobalData.phoneList != null) {
                    phones.addAll(GlobalData.phoneList);
                }
                adapter.notifyDataSetChanged();
                break;
            case "voiceAlarmDevPhoneSetRespOk":
                GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneGet(homeId);
                break;
            // Reached by the two failure broadcasts of the filter: a switch failure and a
            // number-change failure.
            default:
                if ("voicePhoneAlarmSwitchRespFail".equals(intent.getAction())
                        && intent.getIntExtra("action", 0) == ActionType.SET.ordinal()) {
                    // The click already flipped the switch locally, so a failed SET flips it back.
                    // For example, turning it on and then failing leaves it off. A failed CHECK
                    // only shows the toast.
                    alarmSwitch.setChecked(!alarmSwitch.isChecked());
                }
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled add screen causes no refresh.
        if (requestCode == REQUEST_ADD_PHONE && resultCode == RESULT_OK) {
            GlobalData.soLib.userHandle.toServerPhoneAlarmPhoneGet(homeId);
        }
    }
}
