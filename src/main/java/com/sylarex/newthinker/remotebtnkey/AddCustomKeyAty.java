/*
 * Adds a custom remote key to the host in GlobalData.editHost, or edits GlobalData.editKeyInfo,
 * with a name, an icon and a code that is either learned on the control device or generated as an
 * RF code. onCreate subscribes to two broadcasts, locates the control device and wires the views.
 * Button handlers send requests through GlobalData.soLib and arm a shared 3-second
 * TimeOutRunnable. onMyReceive completes each flow: a study result becomes an insert or update
 * request, and "thinkerKeySetOk" cancels the timeout, updates quick-control and widget data, and
 * finishes with RESULT_OK. GlobalData.currentHome and editHost must be set before launch, and
 * editKeyInfo too when editing.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.sylarex.newthinker.widget.progress.ProgressTool;
import com.sylarex.newthinker.widget.progress.ProgressToolOption;
import com.gl.ActionFullType;
import com.gl.CodeCreateType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.DeviceQuickInfo;
import com.gl.GlDevStateInfo;
import com.gl.GlDevType;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 自定义按键的添加和编辑
 */
public class AddCustomKeyAty extends BaseActivity implements CommonToolbar.RightListener {
    private static final String TAG = "AddCustomKeyAty";
    private CommonToolbar toolbar;
    private ImageView keyPic;
    private EditText keyName;
    private Button learnCode, createCode, deleteCode;
    /**
     * Device from the current home whose MD5 equals the edited host's; study requests are
     * addressed to its device id. It stays null if no device matches.
     */
    private DeviceInfo ctrlDev;
    /**
     * Selected icon; its ordinal indexes drawables. The chooser's index is stored here too, and in
     * add mode it also picks the default name.
     */
    private KeyType keyType = KeyType.CTL_SWITCH;
    /**
     * Makes onMyReceive act on only the first study response of a session; it is reset to false
     * when study starts or is cancelled.
     */
    private boolean isAlreadyStudied = false;
    private String[] names;
    private boolean isEdit;
    /**
     * 1 after generating an RF315 code, 2 after RF433 or the third option; after learning, it
     * takes the value reported in the study response.
     */
    private int studyType;
    /**
     * Built on the first create-code click; positions 0, 1 and 2 match the cases in onItemClick.
     */
    private List<String> createCodeType;
    private ProgressTool progressTool;
    /**
     * One timeout shared by every request; it is posted for 3000 ms on each send and removed when
     * "thinkerKeySetOk" arrives.
     */
    private TimeOutRunnable runnable;
    /**
     * Set just before updateDeviceWidget, which uses it to choose between removing and renaming
     * the widget key.
     */
    private boolean isKeyDeleted;

    // 按键名称最大字节数
    private int num = 24;
    /**
     * Looked up by KeyType ordinal and by the chooser's icon index, so entry i is the picture for
     * the i-th KeyType value.
     */
    private int[] drawables = {R.drawable.ui_icon_switch_select2,
            R.drawable.ui_icon_tvav_select2,
            R.drawable.ui_icon_exit_select2,
            R.drawable.ui_icon_return_select2,
            R.drawable.ui_icon_addvolume_select2,
            R.drawable.ui_icon_reducevolume_select2,
            R.drawable.ui_icon_add_select2,
            R.drawable.ui_icon_reduction_select2,
            R.drawable.ui_icon_mute_select2,
            R.drawable.ui_icon_fastforward_select2,
            R.drawable.ui_icon_slowlyforward_select2,
            R.drawable.ui_icon_afterbeforesong_select2,
            R.drawable.ui_icon_nextsong_select2,
            R.drawable.ui_icon_play_select2,
            R.drawable.ui_icon_repeats_select2,
            R.drawable.ui_icon_randombroadcast_select2,
            R.drawable.ui_icon_popup_select2,
            R.drawable.ui_icon_menu_select2,
            R.drawable.ui_icon_collection_select2,
            R.drawable.ui_icon_setting_select2,
            R.drawable.ui_icon_delete_select2,
            R.drawable.ui_icon_blank_select2,
            R.drawable.ui_icon_automaticmode_select2,
            R.drawable.ui_icon_coldwind_select2,
            R.drawable.ui_icon_windspeed2_select2,
            R.drawable.ui_icon_oxygenbar_select2,
            R.drawable.ui_icon_directionofwind_select2,
            R.drawable.ui_icon_time_select2,
            R.drawable.ui_icon_windclass_select2,
            R.drawable.ui_icon_dehumidification_select2,
            R.drawable.ui_icon_heating_select2,
            R.drawable.ui_icon_refrigeration_select2,
            R.drawable.ui_icon_wind_normal,
            R.drawable.ui_icon_model_select2,
            R.drawable.ui_icon_sleep_select2,
            R.drawable.ui_icon_custom_select2,
            R.drawable.ui_icon_socket_select2,
            R.drawable.ui_icon_plug_select2,
            R.drawable.ui_icon_light_select2,
            R.drawable.ui_icon_curtainopen_select2,
            R.drawable.ui_icon_curtainclose_select2,
            R.drawable.ui_icon_curtainstop_select2,
            R.drawable.ui_icon_ok_select2,
            R.drawable.ui_icon_up_select2,
            R.drawable.ui_icon_down_select2,
            R.drawable.ui_icon_left_select2,
            R.drawable.ui_icon_right_select2,
            R.drawable.select_02,
            R.drawable.select_12,
            R.drawable.select_22,
            R.drawable.select_32,
            R.drawable.select_42,
            R.drawable.select_52,
            R.drawable.select_62,
            R.drawable.select_72,
            R.drawable.select_82,
            R.drawable.select_92,
            R.drawable.ui_icon_custom_select2,
            R.drawable.ui_icon_light_on_select,
            R.drawable.ui_icon_light_off_select,
            R.drawable.ui_icon_fresh_normal,
            R.drawable.ui_icon_power_save_normal,
            R.drawable.ui_icon_deodorate_normal,
            R.drawable.ui_icon_led_normal,
            R.drawable.ui_icon_heating_select2,
            R.drawable.ui_icon_home_normal,
            R.drawable.ui_icon_purity_normal
    };

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_custom_key_layout);
        // These are the two actions that onMyReceive switches on.
        final IntentFilter intent = new IntentFilter();
        intent.addAction("thinkerKeySetOk");
        intent.addAction("onThinkerStudyResponse");
        setBroadcastRegister(intent);
        // Must run before initView, which reads ctrlDev.mSubType to decide whether to hide the
        // create-code button.
        getCtrlDev();
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        keyPic = (ImageView) findViewById(R.id.key_pic);
        keyName = (EditText) findViewById(R.id.text_key_name);
        learnCode = (Button) findViewById(R.id.learn_code);
        createCode = (Button) findViewById(R.id.create_code);
        deleteCode = (Button) findViewById(R.id.delete_code);
        names = getResources().getStringArray(R.array.text_custom_key_name);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        // Edit mode prefills name, icon and study type from GlobalData.editKeyInfo and shows the
        // delete button.
        if (isEdit) {   // 如果执行编辑
            toolbar.setMainTitle(R.string.text_edit_key);
            keyName.setText(GlobalData.editKeyInfo.mName);
            keyName.setSelection(GlobalData.editKeyInfo.mName.length());
            keyType = GlobalData.editKeyInfo.mIcon;
            studyType = GlobalData.editKeyInfo.mStudyType;
            keyPic.setBackgroundResource(drawables[keyType.ordinal()]);
            learnCode.setText(R.string.text_learn_again);
            createCode.setText(R.string.text_create_code_again);
            deleteCode.setVisibility(View.VISIBLE);
        } else {
            // The save action is hidden when adding because rightClick writes into the existing
            // editKeyInfo.
            toolbar.setRightTextVisible(false);
            keyPic.setBackgroundResource(drawables[0]);
            learnCode.setText(R.string.text_learn);
            createCode.setText(R.string.text_create_code);
            deleteCode.setVisibility(View.GONE);
        }
        learnCode.setOnClickListener(this);
        deleteCode.setOnClickListener(this);
        // 智能云卡不显示生成码
        if (GlDevType.values()[ctrlDev.mSubType] == GlDevType.SMART_PI) {
            createCode.setVisibility(View.GONE);
        } else {
            createCode.setOnClickListener(this);
        }
        findViewById(R.id.rl_key_photo).setOnClickListener(this);
        toolbar.setRightClick(this);
        // 过滤表情符号输入
        keyName.setFilters(new InputFilter[]{new InputFilter() {
            // The pattern is matched against each inserted chunk; returning "" discards the whole
            // chunk and returning null accepts it unchanged. Pasting two letters plus one matching
            // symbol therefore drops all three characters.
            Pattern emoji = Pattern.compile(
                    "[\uD83C\uDC00-\uD83C\uDFFF]|[\uD83D\uDC00-\uD83D\uDFFF]|[\uD83E\uDC00-\uD83E\uDFFF]|[\u231A-\u23F3]|[\u2600-\u27FF]|[\u25AA-\u2B1C]|([\uFE0F]+)|[\u2B50]|[\u2B55]|[\u23E9-\u23EC]",
                    Pattern.UNICODE_CASE | Pattern.CASE_INSENSITIVE);
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest,
                                       int dstart, int dend) {
                Matcher emojiMatcher = emoji.matcher(source);
                if (emojiMatcher.find()) {
                    ToastUtils.show(context, R.string.text_illegal_input, 500);
                    return "";
                }
                return null;
            }
        }});
        keyName.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int nums = 0;
                try {
                    // A Chinese character takes 3 bytes in UTF-8, so 8 of them use all 24 bytes; a
                    // ninth gives nums = -3.
                    nums = num - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                selectionStart = keyName.getSelectionStart();
                selectionEnd = keyName.getSelectionEnd();
                if (nums < 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    // Over the limit, this removes the character before the cursor (plus any
                    // selection), then resets the text and moves the cursor to the end.
                    s.delete(selectionStart - 1, selectionEnd);
                    keyName.setText(s);
                    keyName.setSelection(s.length());
                }
            }
        });
    }

    // 查找当前主机对应的控制设备
    private void getCtrlDev() {
        // Scans every device in the current home and stops at the first of the four listed host
        // subtypes whose MD5 matches editHost; other main types and subtypes are skipped.
        List<DeviceInfo> infolist = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : infolist) {
            switch (info.mMainType) {
                case SYLAREX:
                    switch (GlDevType.values()[info.mSubType]) {
                        case THINKER:
                        case THINKER_MINI:
                        case THINKER_PRO:
                        case SMART_PI:
                            if (info.mMd5.equals(GlobalData.editHost.mMd5)) {
                                ctrlDev = info;
                                return;
                            }
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Learning sends thinkerEnterStudy; the outcome arrives later as the
            // "onThinkerStudyResponse" broadcast.
            case R.id.learn_code:
                // 控制设备为空时重新查找
                if (ctrlDev == null) {
                    getCtrlDev();
                }
                // The control device's state decides the outcome: offline only shows a toast, and
                // any other state proceeds.
                GlDevStateInfo state = GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, ctrlDev.mDeviceId);
                switch (state.mState) {
                    case OFFLINE:
                        ToastUtils.show(context, R.string.text_offline_can_not_learn);
                        break;
                    default:
                        // An empty name ends the click with no message, unlike the create-code
                        // path.
                        if (TextUtils.isEmpty(keyName.getText().toString().trim())) {
                            return;
                        }
                        if (ctrlDev != null) {
                            // The waiting dialog is shown before the study request, so an early
                            // response can hide it.
                            showStudyDialog();
                            GlobalData.soLib.thinkerHandle.thinkerEnterStudy(GlobalData.currentHome.mHomeId,
                                    ctrlDev.mDeviceId);
                            // Clears the guard so the response to this new session is handled.
                            isAlreadyStudied = false;
                        }
                        break;
                }
                break;
            // Sends DELETE for editKeyInfo with an empty code string; success comes back as
            // "thinkerKeySetOk" with actionType 1.
            case R.id.delete_code:
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), false);
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                // If no reply arrives within 3 seconds, the shared runnable runs.
                handler.postDelayed(runnable, 3000);
                GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        ActionFullType.DELETE, GlobalData.editKeyInfo, "");
                break;
            case R.id.create_code:
                // The create-code path needs a name before it shows the code-type list.
                final String name = keyName.getText().toString().trim();
                if (TextUtils.isEmpty(name)) {
                    ToastUtils.show(context, R.string.text_key_name_empty);
                    return;
                }
                if (createCodeType == null) {
                    createCodeType = new ArrayList<>();
                    createCodeType.add(getResources().getString(R.string.rf315_text));
                    createCodeType.add(getResources().getString(R.string.rf433_text));
                    createCodeType.add(getResources().getString(R.string.createcode_liwo_text));
                }
                new CustomItemDialog.Builder().create(context, new CommonAdapter<String>(context, R.layout.home_edit_list_item, createCodeType) {
                    @Override
                    public void convert(ViewHolder helper, String item, int position) {
                        helper.setText(R.id.item_name, item);
                        helper.getView(R.id.item_slected).setVisibility(View.GONE);
                    }
                }, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        // The timeout is armed before the code is generated and the request is
                        // sent.
                        if (runnable == null) {
                            runnable = new TimeOutRunnable(context);
                        }
                        handler.postDelayed(runnable, 3000);
                        String str;
                        // Position 0 generates RF315M with study type 1; any other position uses
                        // study type 2 with RF433M or LIVO.
                        switch (position) {
                            case 0:
                                studyType = 1;
                                str = GlobalData.soLib.rcHandle.createCode(CodeCreateType.RF315M);
                                break;
                            case 1:
                                studyType = 2;
                                str = GlobalData.soLib.rcHandle.createCode(CodeCreateType.RF433M);
                                break;
                            default:
                                studyType = 2;
                                str = GlobalData.soLib.rcHandle.createCode(CodeCreateType.LIVO);
                                break;
                        }
                        // Editing writes the current name, icon and study type into editKeyInfo
                        // and sends UPDATE; adding builds a new KeyInfo and sends INSERT. Both
                        // pass the generated code string.
                        if (isEdit) {
                            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_operating), false);
                            GlobalData.editKeyInfo.mName = keyName.getText().toString().trim();
                            GlobalData.editKeyInfo.mIcon = keyType;
                            GlobalData.editKeyInfo.mStudyType = studyType;
                            GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                    ActionFullType.UPDATE, GlobalData.editKeyInfo, str);
                        } else {
                            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), false);
                            KeyInfo keyInfo = new KeyInfo(0, studyType, 0, keyType, name);
                            GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                    ActionFullType.INSERT, keyInfo, str);
                        }
                    }
                }).show();
                break;
            case R.id.rl_key_photo: {
                // Request code 10 pairs with the check in onActivityResult, which also requires
                // result code 11.
                startActivityForResult(new Intent(context, CunstomKeyTypeChooseAty.class), 10);
                break;
            }
        }
    }

    // 学习等待框
    private void showStudyDialog() {
        // The dialog is created once with fixed timeouts and reused for later study sessions.
        if (progressTool == null) {
            progressTool = new ProgressTool(context);
            ProgressToolOption option = new ProgressToolOption();
            option.longTimeout = 1600;
            option.shortTimeout = 1000;
            option.waittingTimeout = 0;
            option.showImage = true;
            progressTool.setOption(option);
        }
        String title;
        // The title uses the SMART_PI prompt when the host is that subtype; otherwise it uses the
        // other prompt with the host's name, or ctrlDev's name if no host is found.
        DeviceInfo host = DeviceUtils.getHostById(ctrlDev.mDeviceId);
        if (host != null && host.mMainType == DeviceMainType.SYLAREX
                && GlDevType.values()[host.mSubType] == GlDevType.SMART_PI) {
            title = String.format(getResources().getString(R.string.study_by_smart_pi_tip), host.mName);
        } else {
            title = String.format(getResources().getString(R.string.study_by_thinker_tip),
                    host != null ? host.mName : ctrlDev.mName);
        }
        // The cancel handler clears the guard, asks the device to stop studying and closes the
        // dialog through showSuccess.
        progressTool.showDialog(title, false, true, null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isAlreadyStudied = false;
                GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId, ctrlDev.mDeviceId);
                progressTool.showSuccess();
            }
        }, null, true);
    }

    //选择图标返回
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other result, such as backing out of the chooser, leaves the icon unchanged.
        if (requestCode == 10 && resultCode == 11) {
            int icon = data.getIntExtra("icon", 0);
            keyType = KeyType.values()[icon];
            // In add mode, picking icon 3 replaces the name with names[3]; in edit mode the user's
            // name is kept.
            if (!isEdit) {
                keyName.setText(names[icon]);
                keyName.setSelection(names[icon].length());
            }
            keyPic.setBackgroundResource(drawables[icon]);
        }
    }

    /**
     * 处理学习结果和按键设置结果
     */
    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "onThinkerStudyResponse":  // 学习按键返回值
                // Later responses from the same session are ignored until study starts again.
                if (isAlreadyStudied) {
                    return;
                } else {
                    isAlreadyStudied = true;
                }
                Bundle thinkerStudyBundle = intent.getExtras();
                // State 0 turns the learned data into a key request; states 1 and 2 only close the
                // dialog, and other values do nothing.
                switch (thinkerStudyBundle.getInt("studyState")) {
                    case 0:// 学习成功
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        if (runnable == null) {
                            runnable = new TimeOutRunnable(context);
                        }
                        handler.postDelayed(runnable, 3000);
                        // The study type reported by the device replaces any value chosen earlier
                        // on this screen.
                        studyType = thinkerStudyBundle.getInt("studyType");
                        String studyData = thinkerStudyBundle.getString("studyData");
                        if (isEdit) {
                            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_operating), false);
                            GlobalData.editKeyInfo.mName = keyName.getText().toString().trim();
                            GlobalData.editKeyInfo.mIcon = keyType;
                            GlobalData.editKeyInfo.mStudyType = studyType;
                            GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                    ActionFullType.UPDATE, GlobalData.editKeyInfo, studyData);
                        } else {
                            // The learned data goes out in the same INSERT or UPDATE request that
                            // create-code uses.
                            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), false);
                            KeyInfo keyInfo = new KeyInfo(0, studyType, 0, keyType, keyName.getText().toString().trim());
                            GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                    ActionFullType.INSERT, keyInfo, studyData);
                        }
                        break;
                    case 1:
                    case 2:
                        if (progressTool != null) {
                            progressTool.hideWaitingDialog();
                        }
                        break;
                }
                break;
            case "thinkerKeySetOk":
                SimpleHUD.dismiss();
                // Cancels the pending 3-second timeout for the request that just succeeded.
                handler.removeCallbacks(runnable);
                ToastUtils.show(context, R.string.text_operate_success);
                //如果是删除按键，并且此按键本来存在快捷控制列表中的话，需要删除快捷控制列表对应的快捷控制
                if (intent.getExtras().getInt("actionType") == 1) {
                    List<DeviceQuickInfo> infoList = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.
                            currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                    for (DeviceQuickInfo info : infoList) {
                        if (info.mKey == GlobalData.editKeyInfo.mKeyId) {
                            GlobalData.soLib.rcHandle.roomDeviceQuickSet(
                                    GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                    ActionFullType.DELETE, info);
                        }
                    }
                }
                // Other action types are treated as updates, which rename or re-icon the widget
                // key.
                isKeyDeleted = intent.getExtras().getInt("actionType") == 1;
                updateDeviceWidget();
                // The received broadcast intent, with its extras, is returned to the caller.
                setResult(RESULT_OK, intent);
                finish();
                break;
        }
    }

    /**
     * The widget list is stored as JSON under "WIDGET_DEV_LIST" plus the home id. For the edited
     * host's entry, the key whose keyType field equals the key id is removed or gets the new name
     * and icon ordinal. The list is saved, and DeviceCtrlService is started if
     * "WIDGET_DEVICE_AVIRABLE" is set.
     */
    private void updateDeviceWidget() {
        String strWidget = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + GlobalData.currentHome.mHomeId, "");
        if (!TextUtils.isEmpty(strWidget)) {
            Gson gson = new Gson();
            List<WidgetDevInfo> widgetDevInfoList = gson.fromJson(strWidget, new TypeToken<List<WidgetDevInfo>>() {
            }.getType());
            for (int i = 0; i < widgetDevInfoList.size(); i++) {
                if (widgetDevInfoList.get(i).devInfo.device_id == GlobalData.editHost.mDeviceId) {
                    for (int j = 0; j < widgetDevInfoList.get(i).keyInfos.size(); j++) {
                        // The inner loop breaks right after the match, so removing index j does
                        // not shift elements it still has to visit.
                        if (widgetDevInfoList.get(i).keyInfos.get(j).keyType == GlobalData.editKeyInfo.mKeyId) {
                            if (isKeyDeleted) {
                                widgetDevInfoList.get(i).keyInfos.remove(j);
                            } else {
                                widgetDevInfoList.get(i).keyInfos.get(j).key_name = GlobalData.editKeyInfo.mName;
                                widgetDevInfoList.get(i).keyInfos.get(j).icon = GlobalData.editKeyInfo.mIcon.ordinal();
                            }
                            break;
                        }
                    }
                    SharePrefUtil.saveString(context,
                            "WIDGET_DEV_LIST" + GlobalData.currentHome.mHomeId, gson.toJson(widgetDevInfoList));
                    if (SharePrefUtil.getBoolean(context, "WIDGET_DEVICE_AVIRABLE", false)) {
                        context.startService(new Intent(context, DeviceCtrlService.class));
                    }
                }
            }
        }
    }

    //保存按键名称和图标
    @Override
    public void rightClick() {
        String name = keyName.getText().toString().trim();
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.text_key_name_empty);
            return;
        }
        GlobalData.editKeyInfo.mName = name;
        GlobalData.editKeyInfo.mIcon = keyType;
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_operating), false);
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        handler.postDelayed(runnable, 3000);
        GlobalData.soLib.rcHandle.thinkerKeySetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                ActionFullType.UPDATE, GlobalData.editKeyInfo, "");
    }

    @Override
    public void finish() {
        // Every way of leaving this screen, including back, broadcasts "isNumKeyOrCustomLearning"
        // as false.
        super.finish();
        Intent intent = new Intent("isNumKeyOrCustomLearning");
        intent.putExtra("isNumKeyOrCustomLearning", false);
        sendBroadcast(intent);
    }

}
