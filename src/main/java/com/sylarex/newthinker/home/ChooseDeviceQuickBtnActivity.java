/*
 * Lets the user pick which devices of the current home appear as quick buttons, by editing the
 * shared GlobalData.editHomeQuickInfos list. getData loads the home's devices and checks each list
 * position whose device id already appears among the quick entries. The adapter reports taps
 * through onItemCheckedChange into mCheckStates. The right toolbar button runs saveDatas, which
 * brings the DEVICE entries in line with the checks and returns IS_CHANGED. The left button and
 * the back key first call getChangedStatus, which repeats the same comparison without changing
 * anything, and show a discard prompt only when something differs.
 */
package com.sylarex.newthinker.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ChooseDeviceListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;

import java.util.ArrayList;
import java.util.List;

public class ChooseDeviceQuickBtnActivity extends BaseActivity implements ChooseDeviceListAdapter.OnItemClickListener {

    private static final String TAG = "ChooseDeviceQuickBtnAct";
    private TextView emptyTipTv;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private ChooseDeviceListAdapter adapter;
    /**
     * Set only by saveDatas when it removes or adds an entry and reset by getData; sent back as
     * the IS_CHANGED extra.
     */
    private boolean isChanged = false;
    /**
     * Refilled in place by getData, so the instance handed to the adapter is kept.
     */
    private List<DeviceInfo> datas = new ArrayList<>();
    /**
     * Checked state keyed by position in datas, not by device id, so it only holds while datas
     * keeps its order; a missing key reads as unchecked.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_scene_quick);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(R.string.text_add_device);
        emptyTipTv = (TextView) findViewById(R.id.empty_tip_tv);

        recyclerView = (RecyclerView) findViewById(R.id.scene_list);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // The adapter is created before getData runs, because getData calls setCheckedArray and
        // notifyDataSetChanged on it.
        adapter = new ChooseDeviceListAdapter(context, this, datas);

        // datas is still empty at this point, so the tip always shows first; getData repeats this
        // check after loading.
        if (datas.size() == 0) {
            emptyTipTv.setVisibility(View.VISIBLE);
            emptyTipTv.setText(R.string.text_none_devices);
        } else {
            emptyTipTv.setVisibility(View.GONE);
        }

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveDatas();
                // isChanged is read after saveDatas, so it reflects the entries just removed or
                // added.
                setResult(RESULT_OK, new Intent().putExtra("IS_CHANGED", isChanged));
                finish();
            }
        });

        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (getChangedStatus()) {
                    showSaveTipDialog();
                } else {
                    finish();
                }
            }
        });

        recyclerView.setAdapter(adapter);
        getData();
    }

    /**
     * Writes the checks into GlobalData.editHomeQuickInfos in two passes: first it removes the
     * DEVICE entry of each unchecked device, then it appends a DEVICE entry for each checked
     * device that lacks one. Entries for devices not in datas, and all non-DEVICE entries, are
     * left alone. Example: datas holds devices 5 and 9 and the entries hold DEVICE 5 and 7; with
     * only position 1 checked, pass one removes 5, pass two adds 9, 7 stays, and isChanged becomes
     * true.
     */
    private void saveDatas() {

        for (int i = 0; i < datas.size(); i++) {
            if (!mCheckStates.get(i, false)) {
                HomeQuickInfo info = null;
                int deviceId = datas.get(i).mDeviceId;
                for (int j = 0; j < GlobalData.editHomeQuickInfos.size(); j++) {
                    // Only the first matching DEVICE entry is removed per device, so a duplicate
                    // entry for the same id would remain.
                    if (GlobalData.editHomeQuickInfos.get(j).mType == HomeQuickType.DEVICE && GlobalData.editHomeQuickInfos.get(j).mDeviceId == deviceId) {
                        info = GlobalData.editHomeQuickInfos.get(j);
                        break;
                    }
                }
                if (info != null) {
                    Log.e(TAG, "saveDatas:  ----------------------------->删除");
                    GlobalData.editHomeQuickInfos.remove(info);
                    isChanged = true;
                }
            }
        }
        for (int i = 0; i < datas.size(); i++) {
            if (mCheckStates.get(i, false)) {
                int deviceId = datas.get(i).mDeviceId;
                boolean isExit = false;
                for (int j = 0; j < GlobalData.editHomeQuickInfos.size(); j++) {
                    if (GlobalData.editHomeQuickInfos.get(j).mType == HomeQuickType.DEVICE && GlobalData.editHomeQuickInfos.get(j).mDeviceId == deviceId) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    Log.e(TAG, "saveDatas:  ----------------------------->新增");
                    // New entries take the device id and 0 in the last argument, the slot that
                    // scene entries fill with a macro id.
                    GlobalData.editHomeQuickInfos.add(new HomeQuickInfo(HomeQuickType.DEVICE, deviceId, 0));
                    isChanged = true;
                }
            }
        }
    }

    /**
     * Loads every device of GlobalData.currentHome and rebuilds both datas and mCheckStates from
     * scratch, so checks from an earlier load never carry over to new positions.
     */
    private void getData() {
        ArrayList<DeviceInfo> tmpDatas = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        isChanged = false;
        datas.clear();
        datas.addAll(tmpDatas);

        mCheckStates.clear();
        for (int i = 0; i < datas.size(); i++) {
            for (int j = 0; j < GlobalData.editHomeQuickInfos.size(); j++) {
                // A position is checked when any quick entry, of any type, carries its device id;
                // the inner loop stops at the first hit.
                if (datas.get(i).mDeviceId == GlobalData.editHomeQuickInfos.get(j).mDeviceId) {
                    Log.e(TAG, "mDeviceId  =  " + datas.get(i).mDeviceId);
                    mCheckStates.put(i, true);
                    break;
                }
            }
        }
        adapter.setCheckedArray(mCheckStates);
        adapter.notifyDataSetChanged();

        if (datas.size() == 0) {
            emptyTipTv.setVisibility(View.VISIBLE);
            emptyTipTv.setText(R.string.text_none_devices);
        } else {
            emptyTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Dry run of saveDatas that changes nothing. It returns true at the first unchecked device
     * that still has a DEVICE entry, or the first checked device without one. False means saving
     * would leave the list as it is.
     */
    private boolean getChangedStatus() {
        for (int i = 0; i < datas.size(); i++) {
            if (!mCheckStates.get(i, false)) {
                HomeQuickInfo info = null;
                int deviceId = datas.get(i).mDeviceId;
                for (int j = 0; j < GlobalData.editHomeQuickInfos.size(); j++) {
                    if (GlobalData.editHomeQuickInfos.get(j).mType == HomeQuickType.DEVICE && GlobalData.editHomeQuickInfos.get(j).mDeviceId == deviceId) {
                        info = GlobalData.editHomeQuickInfos.get(j);
                        break;
                    }
                }
                if (info != null) {
                    return true;
                }
            }
        }
        for (int i = 0; i < datas.size(); i++) {
            if (mCheckStates.get(i, false)) {
                int deviceId = datas.get(i).mDeviceId;
                boolean isExit = false;
                for (int j = 0; j < GlobalData.editHomeQuickInfos.size(); j++) {
                    if (GlobalData.editHomeQuickInfos.get(j).mType == HomeQuickType.DEVICE && GlobalData.editHomeQuickInfos.get(j).mDeviceId == deviceId) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back follows the same path as the left toolbar button, and super is skipped for this
        // key; all other keys go to super.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (getChangedStatus()) {
                showSaveTipDialog();
            } else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * The listener given here sets RESULT_OK with IS_CHANGED false and closes without calling
     * saveDatas, so the pending checks are dropped and GlobalData.editHomeQuickInfos stays as it
     * was.
     */
    private void showSaveTipDialog() {
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip),
                DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                ChooseDeviceQuickBtnActivity.this.setResult(RESULT_OK, new Intent().putExtra("IS_CHANGED", false));
                ChooseDeviceQuickBtnActivity.this.finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }


    @Override
    public void onMyReceive(Intent intent) {

    }

    /**
     * Unchecking deletes the key instead of storing false; both read back as false through get(i,
     * false).
     */
    @Override
    public void onItemCheckedChange(int position, boolean isChecked) {
        if (isChecked) {
            mCheckStates.put(position, true);
        } else {
            mCheckStates.delete(position);
        }
    }
}
