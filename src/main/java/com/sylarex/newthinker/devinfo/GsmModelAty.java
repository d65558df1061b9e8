/*
 * Shows and edits a host device's GSM module settings: SIM status, mode, call-alert number and
 * switch, up to five SMS numbers and the SMS language. Each change is sent through
 * GlobalData.soLib.thinkerHandle with the current home and edited host IDs. Most changes also show
 * a loading HUD and arm a five-second timeout. A matching "...SetOk" broadcast cancels the timeout
 * and requests fresh info, and the "fromDeviceGSMInfoGetOk" reply repaints the screen from
 * GlobalData.gsmModelInfo. Editing controls are wired only for the home's admin, and the shared
 * GlobalData.gsmModelInfo is cleared when the screen finishes.
 */
package com.sylarex.newthinker.devinfo;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.PhoneNumListAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.ItemLineDecotation;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.GSMModelModel;
import com.gl.GSMModelState;
import com.gl.LanguageType;

import java.util.ArrayList;
import java.util.List;

public class GsmModelAty extends BaseActivity implements CommonToolbar.RightListener {

    /**
     * Set when a switch toggle has been sent. The timeout uses it to flip the switch back, and any
     * reply clears it.
     */
    private boolean isSwitchSet;
    private CommonToolbar topbar;
    private TextView simNum, callNum, model, languageText;
    /**
     * SMS numbers shown by the adapter. After the first info reply this field holds the same list
     * object as GlobalData.gsmModelInfo.mSmsList.
     */
    private ArrayList<String> phoneList;
    /**
     * Holds a single space until the first info reply. A switch toggle before that is undone and
     * nothing is sent.
     */
    private String phoneCallNumbe = " ";
    private Button textBtn;
    private Switch callSwitch;
    private RecyclerView msgNumList;
    private boolean isAdmin;
    private PhoneNumListAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * One shared instance, so removeCallbacks in onMyReceive cancels whatever showLoadIngDialog
     * posted.
     */
    private TimeOutRunnable timeOutRunnable = new TimeOutRunnable();
    /**
     * Kept in a field so the input dialog's confirm callback can read the typed number back from
     * it.
     */
    private CustomAlertDialog.Builder customBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_gsm_layout);
        // Must exist before initView, which builds the adapter on it.
        phoneList = new ArrayList<>();
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("fromDeviceGSMInfoGetOk");
        mFilter.addAction("fromDeviceGSMModelSetOk");
        mFilter.addAction("fromDeviceGSMCallSetOk");
        mFilter.addAction("fromDeviceGSMSmsSetOk");
        mFilter.addAction("fromDeviceGSMLangSetOk");
        // Registers the five reply actions that onMyReceive handles.
        setBroadcastRegister(mFilter);
        initView();
    }

    @Override
    public void initView() {
        topbar = (CommonToolbar) findViewById(R.id.gsm_topbar);
        simNum = (TextView) findViewById(R.id.sim_card_num);
        model = (TextView) findViewById(R.id.model);
        callNum = (TextView) findViewById(R.id.text_phone);
        textBtn = (Button) findViewById(R.id.btn_gsm_test);
        callSwitch = (Switch) findViewById(R.id.call_me_switch);
        msgNumList = (RecyclerView) findViewById(R.id.action_list);

        // Decides which controls become interactive below and whether list clicks do anything.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

        msgNumList.setLayoutManager(new LinearLayoutManager(context));
        msgNumList.addItemDecoration(new ItemLineDecotation(context, 1, 0));
        adapter = new PhoneNumListAdapter(context, phoneList);
        wrapper = new HeaderAndFooterWrapper(adapter);
        // The wrapper owns list positions: numbers occupy 0..n-1, and footers follow in the order
        // they are added.
        msgNumList.setAdapter(wrapper);

        //如果是管理员
        if (isAdmin) {
            // The admin-only add footer is added first, so it sits at position n and the language
            // footer at n+1.
            View customView = LayoutInflater.from(context).inflate(R.layout.footer_add_btn_layout, msgNumList, false);
            wrapper.addFootView(customView);
            Button addBtn = (Button) customView.findViewById(R.id.btn_add_home);
            addBtn.setText(R.string.text_add_phone_number);
            addBtn.setTextColor(getResources().getColor(R.color.btn_color_sel));
            topbar.setRightText(getString(R.string.text_set_mode));
            topbar.setRightClick(this);
            callSwitch.setOnClickListener(this);
            findViewById(R.id.ll_call_number).setOnClickListener(this);
        } else {
            // Non-admins see the switch state but cannot toggle it.
            callSwitch.setClickable(false);
        }
        //添加语言设置布局
        View customView = LayoutInflater.from(context).inflate(R.layout.language_set_layout, msgNumList, false);
        wrapper.addFootView(customView);
        ((TextView)customView.findViewById(R.id.text_item_name)).setText(R.string.text_sms_language_type);
        languageText = (TextView) customView.findViewById(R.id.text_language);

        textBtn.setOnClickListener(this);
        msgNumList.addOnItemTouchListener(new RecyclerItemClickListener(context, msgNumList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int position) {
                // For non-admins every tap is ignored, including the language footer.
                if (!isAdmin) return;
                int normalSize = phoneList.size();
                if (position == normalSize) {
                    // Five numbers is the cap. For example, with 5 numbers a tap on the add footer
                    // at position 5 only shows a toast.
                    if (normalSize == 5) {
                        ToastUtils.show(context, R.string.text_msg_number_is_full);
                        return;
                    }
                    initDialog(0);
                } else if (position == normalSize + 1) {
                    showListDialog(1);
                } else {
                    String tip = getResources().getString(R.string.text_del_mag_number);
                    String number = phoneList.get(position);
                    DialogUtils.showDialog(context, tip + ":" + number + "?", DialogType.Common, new OnDialogBtnClickListenerImp() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            super.onClick(dialog, which);
                            // Deleting sends "delete" with the tapped number, then waits for
                            // "fromDeviceGSMSmsSetOk".
                            GlobalData.soLib.thinkerHandle.toDeviceGSMSmsSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                    "delete", phoneList.get(position));
                            showLoadIngDialog();
                        }
                    }, null, true, R.string.text_confirm, R.string.text_cancel);
                }
            }
        }));
        // Initial info request. Until its reply arrives, phoneCallNumbe keeps its placeholder
        // space.
        GlobalData.soLib.thinkerHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    @Override
    public void onMyReceive(Intent mIntent) {
        // Any of the five replies ends the pending request before the action is examined: the
        // timeout is cancelled, the switch-undo flag is cleared and the HUD is hidden.
        handler.removeCallbacks(timeOutRunnable);
        isSwitchSet = false;
        SimpleHUD.dismiss();
        switch (mIntent.getAction()) {
            // Set replies carry no new state, so each one re-requests info and the screen shows
            // what the device now reports.
            case "fromDeviceGSMLangSetOk":
            case "fromDeviceGSMModelSetOk":
                GlobalData.soLib.thinkerHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "fromDeviceGSMCallSetOk":
                GlobalData.soLib.thinkerHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "fromDeviceGSMSmsSetOk":
                GlobalData.soLib.thinkerHandle.toDeviceGSMInfoGet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "fromDeviceGSMInfoGetOk":
                setModel();
                String simNumModel = GlobalData.gsmModelInfo.mSelfNum;
                // With no SIM number, the module state picks the text. For example, NO_SIM shows
                // the label plus the no-SIM string and USABLE shows "--", while other states leave
                // the text unchanged.
                if (TextUtils.isEmpty(simNumModel)) {
                    switch (GlobalData.gsmModelInfo.mState) {
                        case NIL:
                            simNum.setText(getResources().getString(R.string.text_sim_card_num)
                                    + getResources().getString(R.string.text_no_gsm_model));
                            break;
                        case NO_SIM:
                            simNum.setText(getResources().getString(R.string.text_sim_card_num)
                                    + getResources().getString(R.string.text_no_sim_card));
                            break;
                        case USABLE:
                            simNum.setText(getResources().getString(R.string.text_sim_card_num)
                                    + "--");
                            break;
                        case BUSY:
                            simNum.setText(getResources().getString(R.string.text_sim_card_num)
                                    + getResources().getString(R.string.text_gsm_is_busy));
                            break;
                        default:
                            break;
                    }
                } else {
                    simNum.setText(getResources().getString(R.string.text_sim_card_num)
                            + simNumModel);
                }
                // Replaces the placeholder space with the device's value, which lifts the guard in
                // the switch click handler.
                phoneCallNumbe = GlobalData.gsmModelInfo.mCallNum;
                if (TextUtils.isEmpty(phoneCallNumbe)) {
                    callNum.setText("--");
                } else {
                    callNum.setText(phoneCallNumbe);
                }
                if (GlobalData.gsmModelInfo.mCallEn) {
                    // A programmatic setChecked does not fire the switch's OnClickListener, so
                    // refreshing the state sends nothing.
                    callSwitch.setChecked(true);
                } else {
                    callSwitch.setChecked(false);
                }
                phoneList.clear();
                // The field now points at the global list. The adapter is given it and the wrapper
                // is notified, because the wrapper maps the positions.
                phoneList = GlobalData.gsmModelInfo.mSmsList;
                adapter.setDatas(phoneList);
                wrapper.notifyDataSetChanged();
                // A language other than these three leaves the previous text in place.
                switch (GlobalData.gsmModelInfo.mLanguage) {
                    case ENGLISH:
                        languageText.setText("English");
                        break;
                    case SIMPLIFIED_CHINESE:
                        languageText.setText("简体中文");
                        break;
                    case TRADITIONAL_CHINESE:
                        languageText.setText("繁體中文");
                        break;
                }
                break;

        }
    }

    /**
     * Writes the mode label from mModel. Any value other than the three handled cases shows "--".
     */
    private void setModel() {
        switch (GlobalData.gsmModelInfo.mModel) {
            case NORMAL:
                model.setText(getResources().getString(R.string.text_Mode) + ":" + getResources().getString(R.string.text_normal_mode));
                break;
            case LINK_DROP:
                model.setText(getResources().getString(R.string.text_Mode) + ":" + getResources().getString(R.string.text_offline_mode));
                break;
            case CLOSE:
                model.setText(getResources().getString(R.string.text_Mode) + ":" + getResources().getString(R.string.text_disable));
                break;
            default:
                model.setText(getResources().getString(R.string.text_Mode) + ":--");
                break;
        }
    }

    /**
     * Builds one picker for both mode (type 0) and language (type 1): rows from getItems under a
     * header view at position 0. A tap at position p > 0 sends the (p-1)th constant of
     * GSMModelModel or LanguageType, so the getItems order must follow each enum's declaration
     * order. For example, tapping the second row (p = 2) sends values()[1].
     */
    private void showListDialog(final int type) {
        CommonAdapter adapter = new CommonAdapter<String>(context, R.layout.home_edit_list_item, getItems(type)) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.item_name, item);
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        };
        TextView headerView = new TextView(context);
        ViewGroup.LayoutParams lp;
        // The mode header carries a multi-line tip, so it wraps with padding. The language header
        // gets a fixed 50dp height instead.
        if (type == 0) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            headerView.setPadding(50, 20, 50, 30);
        } else {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 50));
            headerView.setPadding(0, 0, 0, 0);
        }

        headerView.setLayoutParams(lp);
        headerView.setGravity(Gravity.CENTER);
        headerView.setBackgroundColor(getResources().getColor(R.color.white));
        headerView.setText(getHeaderText(type));
        // A local wrapper, separate from the field that drives the main list.
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        wrapper.addHeaderView(headerView);
        new CustomItemDialog.Builder().create(context, wrapper, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on the header row are ignored.
                if (position == 0) return;
                if (type == 0) {
                    GlobalData.soLib.thinkerHandle.toDeviceGSMModelSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "set", GSMModelModel.values()[position - 1]);
                } else {
                    GlobalData.soLib.thinkerHandle.toDeviceGSMLangSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, LanguageType.values()[position - 1]);
                }
                showLoadIngDialog();
            }
        }).show();
    }

    /**
     * Row order matters: showListDialog maps row index to enum index.
     */
    private List<String> getItems(int type) {
        List<String> list = new ArrayList<>();
        if (type == 0) {
            list.add(getResources().getString(R.string.text_normal_mode));
            list.add(getResources().getString(R.string.text_offline_mode));
            list.add(getResources().getString(R.string.text_disable));
        } else {
            list.add("简体中文");
            list.add("繁體中文");
            list.add("English");
        }
        return list;
    }

    private String getHeaderText(int type) {
        if (type == 0) {
            // Mode title, a blank line, then the offline-mode tip.
            return getString(R.string.text_set_mode) + "\n\n" + getString(R.string.text_offline_mode_tip) + "\n";
        }
        return getString(R.string.text_language_setting);
    }

    /**
     * The toolbar right action, registered only for admins, opens the mode picker.
     */
    @Override
    public void rightClick() {
        showListDialog(0);
    }

    /**
     * Shows a non-cancellable HUD and arms a 5000 ms timeout. Each call posts the same runnable,
     * and removeCallbacks in onMyReceive drops every pending post of it.
     */
    private void showLoadIngDialog() {
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
        handler.postDelayed(timeOutRunnable, 5 * 1000);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_gsm_test:
                // The test is skipped while there is no info yet or the module is busy. It
                // re-sends the current mode with "test" and arms no HUD or timeout.
                if (GlobalData.gsmModelInfo == null || GlobalData.gsmModelInfo.mState == GSMModelState.BUSY) return;
                DialogUtils.showDialog(context, R.string.text_execute_gsm, DialogType.Common,new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.thinkerHandle.toDeviceGSMModelSet(GlobalData.currentHome.mHomeId,
                                GlobalData.editHost.mDeviceId, "test", GlobalData.gsmModelInfo.mModel);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.call_me_switch:
                // Before the first info reply, the click has already flipped the switch, so it is
                // flipped back and nothing is sent.
                if (" ".equals(phoneCallNumbe)) {
                    callSwitch.setChecked(!callSwitch.isChecked());
                    break;
                }
                // Sends the switch's new state with the current call number. If no reply comes,
                // the flag makes the timeout flip it back.
                isSwitchSet = true;
                GlobalData.soLib.thinkerHandle.toDeviceGSMCallSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, callSwitch.isChecked(),
                        phoneCallNumbe);
                showLoadIngDialog();
                break;
            case R.id.ll_call_number:
                // Type 1 edits the call-alert number rather than adding an SMS number.
                initDialog(1);
                break;
        }
    }

    /**
     * Input dialog shared by adding an SMS number (type 0) and setting the call number (type 1).
     */
    private void initDialog(final int type) {
        customBuilder = DialogUtils.showDialog(context, R.string.text_register_hint_phone, DialogType.InputNumber, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                String number = customBuilder.getEditString();
                // Only length is checked. For example, a 10-character entry shows the invalid
                // toast and sends nothing.
                if (number.length() < 11) {
                    ToastUtils.show(context, R.string.text_invalid_number);
                } else {
                    if(type == 0){
                        GlobalData.soLib.thinkerHandle.toDeviceGSMSmsSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, "insert", number);
                    }else {
                        // Changing the call number keeps the switch's current on/off state.
                        GlobalData.soLib.thinkerHandle.toDeviceGSMCallSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, callSwitch.isChecked(), number);
                    }
                    showLoadIngDialog();
                }
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public void finish() {
        super.finish();
        // Clears the shared info after the screen closes. The test button treats null as no info
        // yet.
        GlobalData.gsmModelInfo = null;
    }

    /**
     * Runs when no reply arrives within five seconds: it hides the HUD, reverts a pending switch
     * toggle and shows a timeout toast.
     */
    class TimeOutRunnable implements Runnable {

        @Override
        public void run() {
            SimpleHUD.dismiss();
            // Undoes the local switch toggle. The flag is also reset when any reply arrives.
            if (isSwitchSet) {
                isSwitchSet = false;
                callSwitch.setChecked(!callSwitch.isChecked());
            }
            ToastUtils.show(context, getResources().getString(R.string.text_request_time_out));
        }
    }

}
