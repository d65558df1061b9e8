/*
 * Lets the user choose which devices and keys of the current home appear on an app widget, then
 * saves that choice as JSON in shared preferences. On create it reads the home id, starts
 * GetAllDevsTask, and setDevsData merges the returned devices with the saved choice. The choice is
 * held in two lists. mDatas backs the expandable list, where key taps select or deselect.
 * mAddedDatas backs a draggable four-column grid, where taps remove a device. Both lists share key
 * objects, and refreshView is called after each change to redraw both lists and the counts.
 */
package com.sylarex.newthinker.appwidget.manage;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.adapter.AddedDevicesAdapter;
import com.sylarex.newthinker.appwidget.adapter.ExpandAdapter;
import com.sylarex.newthinker.appwidget.bean.GetDeviceResult;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.bean.WidgetKeyInfo;
import com.sylarex.newthinker.appwidget.task.GetAllDevsTask;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class WidgetDevSetActivity extends BaseActivity {
    private static final String TAG = "WidgetDevSetActivity";

    private CommonToolbar toolbar;
    private TextView addedTv, disaddedTv;
    private RecyclerView addedRecyclerView;
    private ExpandableListView expandableListView;

    /**
     * Every device built from the server result; rebuilt on each successful load and used only to
     * rebuild mDatas.
     */
    List<WidgetDevInfo> mAllDatas = new ArrayList<>();
    /**
     * Devices currently chosen for the widget, in display order; it backs the grid and is what
     * gets saved, with at most 16 entries added through taps.
     */
    List<WidgetDevInfo> mAddedDatas = new ArrayList<>();
    /**
     * Rows of the expandable list: saved devices first, in saved order, then every other device,
     * so its size minus mAddedDatas' size gives the count not yet added.
     */
    List<WidgetDevInfo> mDatas = new ArrayList<>();

    private AddedDevicesAdapter addedAdapter;
    private ExpandAdapter expandAdapter;

    private ItemTouchCallBack touchCallBack;
    /**
     * Grid position recorded on long press; onMove checks it against the list size before
     * swapping.
     */
    private int startPosition;
    private int endPosition;

    /**
     * Prefix-free home id read once in onCreate and appended to the "WIDGET_DEV_LIST" key, so each
     * home keeps its own saved selection.
     */
    private String currentHomeId = "";

    /**
     * initView must run before getDevDate, because the task callback fills the lists and calls
     * refreshView, which uses the adapters and text views created there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_dev_set);

        initView();
        currentHomeId = SharePrefUtil.getString(context, "WIDGET_EDIT_HOME_ID", "");
        getDevDate(currentHomeId);
        // The loading HUD stays up until the task callback has applied the result and dismisses
        // it.
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        addedTv = (TextView) findViewById(R.id.added_scene_tv);
        disaddedTv = (TextView) findViewById(R.id.disadded_scene_tv);
        addedRecyclerView = (RecyclerView) findViewById(R.id.added_recycletview);
        expandableListView = (ExpandableListView) findViewById(R.id.expendablelistview);

        expandableListView.setGroupIndicator(null);
        // Four columns, so a full grid of 16 devices shows as four rows.
        addedRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        // Both adapters are given the live lists, not copies, so changing a list and calling
        // refreshView is enough to redraw.
        addedAdapter = new AddedDevicesAdapter(context, mAddedDatas, new AddedDevicesAdapter.OnItemClickListener() {
            @Override
            public void onInnerClick(int position) {
                //从右侧选中的项目中移除时，刷新左侧按钮选中状态
                for (int j = 0; j < mDatas.size(); j++) {
                    // A saved device with no match in the server list leaves a fresh WidgetDevInfo
                    // in mDatas, so rows without devInfo are skipped here.
                    if (mDatas.get(j).devInfo == null) {
                        continue;
                    }
                    // Clears every key of the matching left row, so after removal its keys show as
                    // unselected and it can be picked again.
                    if (mDatas.get(j).devInfo.device_id == mAddedDatas.get(position).devInfo.device_id) {
                        for (WidgetKeyInfo newKeyInfo : mDatas.get(j).keyInfos) {
                            newKeyInfo.isselected = false;
                        }
                        break;
                    }
                }
                // The removal happens after the lookup, because the lookup reads the device id
                // from this position.
                mAddedDatas.remove(position);
                refreshView();
            }

            @Override
            public void onLongClick(int position) {
                startPosition = position;
            }
        });
        addedRecyclerView.setAdapter(addedAdapter);

        expandAdapter = new ExpandAdapter(context, mDatas, expandableListView);
        expandableListView.setAdapter(expandAdapter);
        // Tapping a key toggles it. A device leaves the grid when its last key is cleared.
        // Selecting is refused when the device already has four keys, or when the device is new
        // and 16 devices are already added.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if (mDatas.get(groupPosition).keyInfos.get(childPosition).isselected) {
                    mDatas.get(groupPosition).keyInfos.get(childPosition).isselected = false;
                    expandAdapter.notifyDataSetChanged();
                    //取消选择时，一级父类是否需要从右边的列表删除或更新
                    if (getSelectedKeyCount(mDatas.get(groupPosition).keyInfos) == 0) {
                        //从右侧选中列表删除
                        for (int i = 0; i < mAddedDatas.size(); i++) {
                            // With no key left selected, the device is dropped from the grid; if
                            // it is not found, nothing is removed.
                            if (mAddedDatas.get(i).devInfo.device_id == mDatas.get(groupPosition).devInfo.device_id) {
                                mAddedDatas.remove(i);
                                break;
                            }
                        }
                    } else {
                        //更新右侧选中列表
                        for (int i = 0; i < mAddedDatas.size(); i++) {
                            if (mAddedDatas.get(i).devInfo.device_id == mDatas.get(groupPosition).devInfo.device_id) {
                                // Rebuilds the grid entry's keys from the still-selected ones, in
                                // the list's order, rather than removing one item; e.g. keys A,B,C
                                // with B cleared gives [A,C].
                                List<WidgetKeyInfo> newKeyInfo = new ArrayList<>();
                                for (int j = 0; j < mDatas.get(groupPosition).keyInfos.size(); j++) {
                                    if (mDatas.get(groupPosition).keyInfos.get(j).isselected) {
                                        newKeyInfo.add(mDatas.get(groupPosition).keyInfos.get(j));
                                    }
                                }
                                mAddedDatas.get(i).keyInfos = newKeyInfo;
                                break;
                            }
                        }
                    }
                    refreshView();
                } else {
                    // Fewer than four selected lets a fourth be added, so each device carries at
                    // most four keys.
                    if(getSelectedKeyCount(mDatas.get(groupPosition).keyInfos) < 4) {
                        //添加是否点击红外学习
                        if (mDatas.get(groupPosition).devInfo.main_type.equals("custom") && mDatas.get(groupPosition).devInfo.sub_type != 0) {
                            // For custom devices with a nonzero sub type, asks for the device's
                            // keys and then reads its key list, to check that the tapped key has a
                            // learned code.
                            GlobalData.soLib.rcHandle.thinkerKeyGetReq(currentHomeId, mDatas.get(groupPosition).devInfo.device_id);
                            ArrayList<KeyInfo> learnKeyInfos = GlobalData.soLib.rcHandle.getKeyList(currentHomeId, mDatas.get(groupPosition).devInfo.device_id);
                            // keyType is one-based while KeyType ordinals start at zero, so
                            // keyType 3 maps to KeyType.values()[2]; with no learned key of that
                            // type, a dialog shows and nothing is selected.
                            if (getStudyCodePosition(learnKeyInfos, KeyType.values()[mDatas.get(groupPosition).keyInfos.get(childPosition).keyType - 1]) == -1) {
                                DialogUtils.showDialog(context, R.string.text_need_learn_and_master_permission, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                                return true;
                            }
                        }
                        // The flag is set before the grid is updated, so the selected-key rebuilds
                        // below include this key.
                        mDatas.get(groupPosition).keyInfos.get(childPosition).isselected = true;

                        boolean isExit = false;
                        // If the device is already in the grid, only its key list is replaced and
                        // the 16-device limit does not apply.
                        for (int j = 0; j < mAddedDatas.size(); j++) {
                            if (mAddedDatas.get(j).devInfo.device_id == mDatas.get(groupPosition).devInfo.device_id) {
                                List<WidgetKeyInfo> newKeyInfo = new ArrayList<>();
                                for (int k = 0; k < mDatas.get(groupPosition).keyInfos.size(); k++) {
                                    if (mDatas.get(groupPosition).keyInfos.get(k).isselected) {
                                        newKeyInfo.add(mDatas.get(groupPosition).keyInfos.get(k));
                                    }
                                }
                                mAddedDatas.get(j).keyInfos = newKeyInfo;
                                isExit = true;
                                break;
                            }
                        }
                        if(!isExit) {
                            // A new device beyond 16 is refused, and the flag set above is cleared
                            // again so the list does not show it as selected.
                            if (mAddedDatas.size() >= 16) {
                                DialogUtils.showDialog(context, R.string.text_widget_max_device_count_tip, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false, R.string.text_confirm, R.string.text_cancel);
                                mDatas.get(groupPosition).keyInfos.get(childPosition).isselected = false;
                            } else {
                                WidgetDevInfo newDevice = new WidgetDevInfo();
                                // The grid entry shares devInfo and the key objects with the list
                                // row, so later flag changes on the row show in both places.
                                newDevice.devInfo = mDatas.get(groupPosition).devInfo;
                                List<WidgetKeyInfo> newKeyInfo = new ArrayList<>();
                                for (int k = 0; k < mDatas.get(groupPosition).keyInfos.size(); k++) {
                                    if (mDatas.get(groupPosition).keyInfos.get(k).isselected) {
                                        newKeyInfo.add(mDatas.get(groupPosition).keyInfos.get(k));
                                    }
                                }
                                newDevice.keyInfos = newKeyInfo;
                                mAddedDatas.add(newDevice);
                            }
                        }
                        refreshView();
                    }else{
                        ToastUtils.show(context, R.string.widget_device_count_limit_tip);
                    }
                }
                // Returning true in every branch consumes the click, including refused selections.
                return true;
            }
        });

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // An empty choice is stored as an empty string, which setDevsData treats as
                // "nothing saved" and does not parse.
                if(mAddedDatas.size() == 0){
                    SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + currentHomeId, "");
                }else {
                    SharePrefUtil.saveString(context, "WIDGET_DEV_LIST" + currentHomeId, new Gson().toJson(mAddedDatas));
                }
                // RESULT_OK tells the caller a new selection was stored; the back path finishes
                // without setting a result.
                setResult(RESULT_OK);
                finish();
            }
        });
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showTip();
            }
        });

        // Drag reordering swaps grid entries in mAddedDatas, so the saved JSON keeps the order the
        // user arranged.
        touchCallBack = new ItemTouchCallBack() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
                endPosition = target.getAdapterPosition();
                // The swap happens only when both the long-pressed position and the target lie
                // inside the list; onMove returns true either way.
                if (startPosition < mAddedDatas.size() && endPosition < mAddedDatas.size()) {
                    GatherUtil.listSwap(mAddedDatas, source.getAdapterPosition(), endPosition);
                    addedAdapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                    Log.e(TAG, "onMove: " + new Gson().toJson(mAddedDatas));
                }
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }
        };
        // Drag starts from a long press on a grid item, which is also when onLongClick records
        // startPosition.
        touchCallBack.setPressDragEnabled(true);
        new ItemTouchHelper(touchCallBack).attachToRecyclerView(addedRecyclerView);
    }

    /**
     * Returns the index of the first learned key whose type matches, or -1 if none does or the
     * list is empty. mKeyId is one-based, so mKeyId 1 maps to values()[0].
     */
    private int getStudyCodePosition(List<KeyInfo> keyInfos, KeyType keyType) {
        int position = -1;
        for (int i = 0; i < keyInfos.size(); i++) {
            //自定义类型  keyinfo.mKeyId是从1开始的，而keyType是从0向后顺延的
            KeyType tempType = KeyType.values()[keyInfos.get(i).mKeyId - 1];
            if (tempType == keyType) {
                position = i;
                break;
            }
        }
        return position;
    }

    /**
     * Counts flagged keys; used both for the four-key limit and to decide whether a deselected
     * device leaves the grid.
     */
    private int getSelectedKeyCount(List<WidgetKeyInfo> keyInfos){
        int selectedCount = 0;
        for(WidgetKeyInfo keyInfo: keyInfos){
            if(keyInfo.isselected){
                selectedCount ++;
            }
        }

        return selectedCount;
    }

    /**
     * Asks before leaving without saving. The listener finishes the activity whatever button value
     * it receives, and nothing is written to preferences on this path.
     */
    private void showTip() {
        DialogUtils.showDialog(
                context, getResources().getString(R.string.text_none_save_tip),
                DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int button) {
                        // Keeps the base listener's handling before closing.
                        super.onClick(dialog, button);
                        finish();
                    }
                },
                null, true, R.string.text_confirm, R.string.text_cancel
        );
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed and sent to the same prompt as the toolbar's left button, so the
        // selection is never dropped silently.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTip();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Rebuilds both lists from the task result and the saved JSON. On an empty result, "Fail", a
     * parse error or no devices, the lists are left as they are, but refreshView still runs.
     */
    private void setDevsData(String result) {
        String resultStr = SharePrefUtil.getString(context, "WIDGET_DEV_LIST" + currentHomeId, "");
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetDeviceResult getDeviceResult = null;
            try {
                getDeviceResult = new Gson().fromJson(result, GetDeviceResult.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            Log.e(TAG, "setDevsData: result = " + result);
            if (getDeviceResult != null) {
                // The lists are cleared only here, so a failed reload keeps what was shown before.
                if (getDeviceResult.devices != null && !getDeviceResult.devices.isEmpty()) {
                    mAllDatas = WidgetUtil.getWidgetDevs(context, getDeviceResult.devices);
                    Log.e(TAG, "allDevs.size(): " + mAllDatas.size());

                    mAddedDatas.clear();
                    mDatas.clear();
                    // Saved entries are deserialized objects, so at first the grid's keys are
                    // separate from the list rows' keys.
                    if (!TextUtils.isEmpty(resultStr)) {
                        List<WidgetDevInfo> addedList = new Gson().fromJson(resultStr, new TypeToken<List<WidgetDevInfo>>() {
                        }.getType());
                        mAddedDatas.addAll(addedList);
                    }

                    // Each saved device is matched by device id in the full list; each of its keys
                    // whose keyType appears in the saved keys is flagged, and the device is placed
                    // at the head of mDatas in saved order.
                    for (WidgetDevInfo addedDetail : mAddedDatas) {
                        WidgetDevInfo widgetDevInfo = new WidgetDevInfo();
                        for (WidgetDevInfo allDetail : mAllDatas) {
                            if (allDetail.devInfo.device_id == addedDetail.devInfo.device_id) {
                                for (int m = 0; m < allDetail.keyInfos.size(); m++) {
                                    for (int j = 0; j < addedDetail.keyInfos.size(); j++) {
                                        if (allDetail.keyInfos.get(m).keyType == addedDetail.keyInfos.get(j).keyType) {
                                            allDetail.keyInfos.get(m).isselected = true;
                                            break;
                                        }
                                    }
                                }
                                // If no device matches, the empty WidgetDevInfo created above is
                                // added instead, so mDatas still holds one head row per saved
                                // device.
                                widgetDevInfo = allDetail;
                                break;
                            }
                        }
                        mDatas.add(widgetDevInfo);
                    }

                    // Then appends every device not in the saved list; e.g. 10 devices with 3
                    // saved gives 3 head rows followed by 7.
                    for (WidgetDevInfo detailData : mAllDatas) {
                        boolean isExit = false;
                        for (WidgetDevInfo addedData : mAddedDatas) {
                            if (detailData.devInfo.device_id == addedData.devInfo.device_id) {
                                isExit = true;
                                break;
                            }
                        }
                        if (!isExit) {
                            mDatas.add(detailData);
                        }
                    }
                }
            }
        }

        Log.e(TAG, "setDevsData:  mAddedDatas.size() = " + mAddedDatas.size() + " ; mDatas.size() = " + mDatas.size());
        refreshView();
    }

    /**
     * The task runs asynchronously; its callback applies the result before hiding the loading HUD.
     */
    private void getDevDate(String homeId) {
        GetAllDevsTask getIncludeDataTask = new GetAllDevsTask(context, homeId, new GetAllDevsTask.GetAllDevsCallback() {
            @Override
            public void getQuickDevsResult(String result) {
                Log.e(TAG, "getDevDate result = " + result);
                setDevsData(result);
                SimpleHUD.dismiss();

            }
        });
        getIncludeDataTask.execute("");
    }

    /**
     * Called after every list change; redraws both adapters and rewrites the added and not-added
     * counts.
     */
    private void refreshView() {
        addedAdapter.notifyDataSetChanged();
        expandAdapter.notifyDataSetChanged();
        addedTv.setText(String.format(getResources().getString(R.string.widget_added_dev_tip), mAddedDatas.size()));
        // The not-added count is the list size minus the grid size; e.g. 10 rows and 3 added shows
        // 7.
        disaddedTv.setText(String.format(getResources().getString(R.string.widget_disadded_dev_tip), mDatas.size() - mAddedDatas.size()));
    }
}
