/*
 * Shows and maintains either the trigger or the additional conditions of the scene in
 * GlobalData.macroFullInfo, chosen by the isTrigger extra. The adapter reads the same list object
 * the macro holds, so removals here and edits made by child screens land directly in the macro. A
 * row click publishes the condition as GlobalData.editConInfo and opens the editor for its type,
 * or offers deletion when the device or part it refers to can no longer be found. Every child
 * screen is started with request code 10; result 11 means saved and 12 means delete the edited
 * row. The footer adds new conditions within a count limit.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ConditionAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.VerticalSpaceItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;

import java.util.List;

public class MainConditionListActivity extends BaseActivity {
    private RecyclerView conditionList;
    private HeaderAndFooterWrapper wrapper;
    private ConditionAdapter adapter;
    private View footer;
    /**
     * Refers to mTriggers or mAdditions itself rather than a copy, so remove calls here change the
     * macro.
     */
    private List<ConditionInfo> conditionInfos;
    private CommonToolbar title;

    private boolean isTrigger;
    /**
     * Row index of the condition being edited; this row is removed when the child returns 12.
     */
    private int editPosition;

    /**
     * Holds every device in the current home. It is filled on the first device-condition lookup
     * and kept for the activity's lifetime.
     */
    private List<DeviceInfo> deviceInfos;
    private TextView addText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);

        // Registers for three macro-condition broadcast actions through the base class.
        IntentFilter filter = new IntentFilter();
        filter.addAction("macroConditionGetOk");
        filter.addAction("macroConditionSetOk");
        filter.addAction("macroConditionSetFail");
        setBroadcastRegister(filter);

        isTrigger = getIntent().getBooleanExtra("isTrigger", true);
        initView();
    }

    @Override
    public void initView() {
        title = (CommonToolbar) findViewById(R.id.security_title);
        conditionList = (RecyclerView) findViewById(R.id.list_view);

        title.setVisibility(View.VISIBLE);
        title.setRightTextVisible(false);
        if (isTrigger) {
            title.setMainTitle(R.string.text_start_con);
        } else {
            title.setMainTitle(R.string.text_limit_con);
        }

        if (isTrigger) {
            conditionInfos = GlobalData.macroFullInfo.mTriggers;
        } else {
            conditionInfos = GlobalData.macroFullInfo.mAdditions;
        }
        adapter = new ConditionAdapter(context, isTrigger, conditionInfos);
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        conditionList.setLayoutManager(new LinearLayoutManager(context));
        conditionList.setAdapter(wrapper);

        // The footer switches between the "add" and "add more" wording depending on whether the
        // list is empty; showDelDialog and onActivityResult repeat this rule after the list
        // changes.
        footer = LayoutInflater.from(context).inflate(R.layout.add_footer_with_img_layout,
                conditionList, false);
        addText = (TextView) footer.findViewById(R.id.add_text);
        if (isTrigger) {
            if (conditionInfos.size() > 0) {
                addText.setText(R.string.text_add_more_main_con);
            } else {
                addText.setText(R.string.text_add_main_con);
            }
        } else {
            if (conditionInfos.size() > 0) {
                addText.setText(R.string.text_add_more_limit_con);
            } else {
                addText.setText(R.string.text_add_limit_con);
            }
        }
        wrapper.addFootView(footer);

        // 添加自定义分割线
        VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(12);
        conditionList.addItemDecoration(decoration);
        // 监听器
        footer.setOnClickListener(this);

        conditionList.addOnItemTouchListener(new RecyclerItemClickListener(context, conditionList,
                new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, final int position) {
                        // Positions past the last condition belong to the footer, which has its
                        // own click listener.
                        if (position >= conditionInfos.size()) {
                            return;
                        }

                        editPosition = position;
                        // editConInfo is the list element itself, so editors that write to its
                        // fields change the row in place, and the list only needs a refresh on
                        // result 11.
                        GlobalData.editConInfo = conditionInfos.get(position);
                        switch (GlobalData.editConInfo.mType) {
                            case LOCATION:
                                // Location type 2 refers to one specific part, so that part must
                                // still exist; other location types only need the home to have at
                                // least one part.
                                byte type = GlobalData.soLib.conditionHandle
                                        .getLocationType(GlobalData.editConInfo.mValue);
                                if (type == 2) {
                                    if (getConditionDevInfo(GlobalData.editConInfo) == null) {
                                        showDelDialog(R.string.text_need_del_con_tip, position);
                                        return;
                                    }

                                } else {
                                    if (GlobalData.soLib.roomHandle
                                            .getLocationPartList(GlobalData.currentHome.mHomeId)
                                            .size() == 0) {
                                        showDelDialog(R.string.text_need_del_con_tip, position);
                                        return;
                                    }
                                }
                                // The event flag and type are passed so LinkPartConditionDev can
                                // preselect the matching row.
                                boolean event = GlobalData.soLib.conditionHandle
                                        .getLocationEvent(GlobalData.editConInfo.mValue);
                                Intent intent = new Intent(context, LinkPartConditionDev.class);
                                intent.putExtra("trigger", isTrigger);
                                intent.putExtra("isEdit", true);
                                intent.putExtra("event", event);
                                intent.putExtra("type", (int) type);
                                startActivityForResult(intent, 10);
                                break;
                            // Both time-based types share one editor, opened with isAddNew false.
                            case TIMER:// 定时器
                            case VALID_TIME:// 生效时间
                                Intent addTimeIntent = new Intent(context, TimeConditionSetActivity.class);
                                addTimeIntent.putExtra("isAddNew", false);
                                startActivityForResult(addTimeIntent, 10);
                                break;
                            default:
                                // Any other type is a device condition. If its device is gone, or
                                // it is an RF315 condition, it can only be deleted here. Switches
                                // get their own editor, and all remaining device types share
                                // ConditonSetActivity.
                                ConditionDevInfo info = getConditionDevInfo(GlobalData.editConInfo);
                                if (info != null) {
                                    switch (info.type) {
                                        case SWITCH:
                                            startSetConditionAty(new Intent(context,
                                                    SwitchConditionSetActivity.class), info);
                                            break;
                                        case RF315:
                                            showDelDialog(R.string.text_need_del_con_tip, position);
                                            break;
                                        default:
                                            startSetConditionAty(
                                                    new Intent(context, ConditonSetActivity.class),
                                                    info);
                                            break;
                                    }
                                } else {
                                    showDelDialog(R.string.text_need_del_con_tip, position);
                                }
                                break;
                        }

                    }
                }));

        // When a new scene is being built and the list is empty, the device picker opens at once
        // instead of showing an empty list.
        if (conditionInfos.size() == 0) {
            if (GlobalData.isAddScene) {
                Intent addIntent = new Intent(context, ConitionDevListActivity.class);
                addIntent.putExtra("trigger", isTrigger);
                startActivityForResult(addIntent, 10);
            }
        }
    }

    /**
     * Passes the device info, the mode, the edit flag and the row index to the editor, using
     * request code 10 like the other children.
     */
    private void startSetConditionAty(Intent intent, ConditionDevInfo info) {
        intent.putExtra("conDev", info);
        intent.putExtra("trigger", isTrigger);
        intent.putExtra("isEdit", true);
        intent.putExtra("editPosition", editPosition);
        startActivityForResult(intent, 10);
    }

    /**
     * On confirm the row at position is removed from the shared list, and so from the macro; when
     * nothing is left the footer returns to its first-condition wording.
     */
    private void showDelDialog(int stringRes, final int position) {
        DialogUtils.showDialog(context, stringRes, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        conditionInfos.remove(position);
                        wrapper.notifyDataSetChanged();
                        if (conditionInfos.size() == 0) {
                            addText.setText(isTrigger ? R.string.text_add_main_con : R.string.text_add_limit_con);
                        }
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Finds the device or part the condition names by matching both subId and md5, then converts
     * it with SceneUtils. tmp stays null when nothing matches and is passed on unchanged. Callers
     * treat a null result as a missing device.
     */
    private ConditionDevInfo getConditionDevInfo(ConditionInfo info) {

        // 位置条件与设备条件使用不同的列表，只缓存设备列表
        List<DeviceInfo> devices;
        if (info.mType == ConditionType.LOCATION) {
            devices = GlobalData.soLib.roomHandle
                    .getLocationPartList(GlobalData.currentHome.mHomeId);
        } else {
            if (deviceInfos == null) {
                deviceInfos = GlobalData.soLib.roomHandle
                        .getDeviceListAll(GlobalData.currentHome.mHomeId);
            }
            devices = deviceInfos;
        }
        DeviceInfo tmp = null;
        for (DeviceInfo deviceInfo : devices) {
            if (deviceInfo.mSubId == info.mSubId && deviceInfo.mMd5.equals(info.mMd5)) {
                tmp = deviceInfo;
                break;
            }
        }

        return SceneUtils.getConditionDevInfo(context, tmp, isTrigger, true);
    }

    /**
     * Only the footer's add row is handled.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_footer_add:
                // A control center with mSubType 1 allows at most 4 conditions in this list, and
                // every control center stops at 20. With 4 conditions on such a center the toast
                // shows and no picker opens.
                if (GlobalData.controlCenter.mSubType == 1) {
                    if (conditionInfos.size() >= 4) {
                        ToastUtils.show(context, R.string.text_con_limit_four);
                        return;
                    }
                }

                if (conditionInfos.size() == 20) {
                    ToastUtils.show(context, R.string.text_conditions_max_count);
                    return;
                }

                Intent intent = new Intent(context, ConitionDevListActivity.class);
                intent.putExtra("trigger", isTrigger);
                startActivityForResult(intent, 10);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Result 11 only needs a refresh because the child already changed the shared data; result
        // 12 first deletes the row recorded in editPosition.
        if (requestCode == 10 && resultCode == 11) {
            wrapper.notifyDataSetChanged();
        } else if (requestCode == 10 && resultCode == 12) {
            conditionInfos.remove(editPosition);
            wrapper.notifyDataSetChanged();
        }

        // The footer wording is recomputed after every child result, because a condition may have
        // been added or the last one deleted.
        if (isTrigger) {
            if (conditionInfos.size() > 0) {
                addText.setText(R.string.text_add_more_main_con);
            } else {
                addText.setText(R.string.text_add_main_con);
            }
        } else {
            if (conditionInfos.size() > 0) {
                addText.setText(R.string.text_add_more_limit_con);
            } else {
                addText.setText(R.string.text_add_limit_con);
            }
        }
    }

}
