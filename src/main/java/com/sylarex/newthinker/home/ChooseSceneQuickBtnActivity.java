/*
 * Lets the user pick which scenes (macros) of the current home appear as quick buttons, by editing
 * GlobalData.editHomeQuickInfos. getData loads scenes only when the home has a center, then checks
 * the positions whose macro id matches a MACRO entry. The adapter listener built in initView
 * records taps in mCheckStates. Confirming runs saveDatas, which brings the MACRO entries in line
 * with the checks and returns IS_CHANGED. Leaving through the toolbar or the back key first runs
 * getChangedStatus and prompts only when it reports a difference.
 */
package com.sylarex.newthinker.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.ChooseSceneListAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.HomeQuickInfo;
import com.gl.HomeQuickType;
import com.gl.MacroInfo;

import java.util.ArrayList;
import java.util.List;

public class ChooseSceneQuickBtnActivity extends BaseActivity {

    private static final String TAG = "ChooseSceneQuickBtnActi";
    private TextView emptyTipTv;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private ChooseSceneListAdapter adapter;
    /**
     * Refilled in place by getData, keeping the instance handed to the adapter.
     */
    private List<MacroInfo> datas = new ArrayList<>();
    /**
     * Keyed by position in datas, not by macro id; an absent key counts as unchecked.
     */
    private SparseBooleanArray mCheckStates = new SparseBooleanArray();
    /**
     * Becomes true only when saveDatas removes or adds an entry; cleared by a successful getData
     * load.
     */
    private boolean isChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_scene_quick);
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        emptyTipTv = (TextView) findViewById(R.id.empty_tip_tv);

        recyclerView = (RecyclerView) findViewById(R.id.scene_list);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 2));

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveDatas();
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

        // Keeps mCheckStates in step with taps: a check stores true, and an uncheck deletes the
        // key, which then reads back as false.
        adapter = new ChooseSceneListAdapter(context, datas, new ChooseSceneListAdapter.OnItemClickListener() {
            @Override
            public void onItemCheck(int position, boolean isCheck) {
                if (isCheck) {
                    mCheckStates.put(position, true);
                } else {
                    mCheckStates.delete(position);
                }
            }
        });

        recyclerView.setAdapter(adapter);

        // datas is empty before getData runs, so the no-scene tip shows first and is recomputed
        // after loading.
        if (datas.size() == 0) {
            emptyTipTv.setVisibility(View.VISIBLE);
            emptyTipTv.setText(R.string.text_none_scence);
        } else {
            emptyTipTv.setVisibility(View.GONE);
        }
        getData();
    }

    /**
     * Makes two passes over datas: first it drops the MACRO entry of each unchecked scene, then it
     * appends one for each checked scene that lacks it. Entries for macros outside datas, and
     * every DEVICE entry, are untouched. Example: datas holds macros 3 and 8 and the entries hold
     * MACRO 3; checking only position 1 removes MACRO 3, adds MACRO 8 and sets isChanged.
     */
    private void saveDatas() {

        for (int i = 0; i < datas.size(); i++) {
            if (!mCheckStates.get(i, false)) {
                HomeQuickInfo info = null;
                int macroId = datas.get(i).mMacroId;
                for (int j = 0; j < GlobalData.editHomeQuickInfos.size(); j++) {
                    if (GlobalData.editHomeQuickInfos.get(j).mType == HomeQuickType.MACRO && GlobalData.editHomeQuickInfos.get(j).mMacroId == macroId) {
                        info = GlobalData.editHomeQuickInfos.get(j);
                        break;
                    }
                }
                if (info != null) {
                    Log.e(TAG, "saveDatas:  ----------------------------->删除");
                    // Removes only the first matching MACRO entry for this macro id.
                    GlobalData.editHomeQuickInfos.remove(info);
                    isChanged = true;
                }
            }
        }
        for (int i = 0; i < datas.size(); i++) {
            if (mCheckStates.get(i, false)) {
                int macroId = datas.get(i).mMacroId;
                boolean isExit = false;
                for (int j = 0; j < GlobalData.editHomeQuickInfos.size(); j++) {
                    if (GlobalData.editHomeQuickInfos.get(j).mType == HomeQuickType.MACRO && GlobalData.editHomeQuickInfos.get(j).mMacroId == macroId) {
                        isExit = true;
                        break;
                    }
                }
                if (!isExit) {
                    Log.e(TAG, "saveDatas:  ----------------------------->新增");
                    // The device slot is 0 for a scene entry, and the macro id goes last.
                    GlobalData.editHomeQuickInfos.add(new HomeQuickInfo(HomeQuickType.MACRO, 0, macroId));
                    isChanged = true;
                }
            }
        }
    }

    /**
     * Without a center the method returns right after showing the tip, so datas, mCheckStates and
     * the adapter keep whatever they held (empty on first entry), and isChanged is not reset.
     */
    private void getData() {
        if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            emptyTipTv.setVisibility(View.VISIBLE);
            emptyTipTv.setText(R.string.text_none_scence);
            return;
        }
        ArrayList<MacroInfo> tmpDatas = GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId);
        // isChanged restarts at false for each fresh load, before datas is replaced in place.
        isChanged = false;
        datas.clear();
        datas.addAll(tmpDatas);

        // Cleared before marking, so positions from an earlier load do not stay checked.
        mCheckStates.clear();
        // A position is pre-checked when any MACRO quick entry carries its macro id; the loop
        // stops at the first hit.
        for (int i = 0; i < datas.size(); i++) {
            for (int j = 0; j < GlobalData.editHomeQuickInfos.size(); j++) {
                if (GlobalData.editHomeQuickInfos.get(j).mType == HomeQuickType.MACRO && datas.get(i).mMacroId == GlobalData.editHomeQuickInfos.get(j).mMacroId) {
                    Log.e(TAG, "mMacroId  =  " + datas.get(i).mMacroId);
                    mCheckStates.put(i, true);
                    break;
                }
            }
        }
        // The adapter is given this same SparseBooleanArray and is refreshed only after it is
        // filled.
        adapter.setCheckedArray(mCheckStates);
        adapter.notifyDataSetChanged();

        if (datas.size() == 0) {
            emptyTipTv.setVisibility(View.VISIBLE);
            emptyTipTv.setText(R.string.text_none_scence);
        } else {
            emptyTipTv.setVisibility(View.GONE);
        }
    }

    /**
     * Same comparison as saveDatas but without changing anything. It returns true at the first
     * unchecked scene that still has a MACRO entry, or the first checked scene that lacks one, and
     * false otherwise.
     */
    private boolean getChangedStatus() {
        for (int i = 0; i < datas.size(); i++) {
            if (!mCheckStates.get(i, false)) {
                HomeQuickInfo info = null;
                int macroId = datas.get(i).mMacroId;
                for (int j = 0; j < GlobalData.editHomeQuickInfos.size(); j++) {
                    if (GlobalData.editHomeQuickInfos.get(j).mType == HomeQuickType.MACRO && GlobalData.editHomeQuickInfos.get(j).mMacroId == macroId) {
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
                int macroId = datas.get(i).mMacroId;
                boolean isExit = false;
                for (int j = 0; j < GlobalData.editHomeQuickInfos.size(); j++) {
                    if (GlobalData.editHomeQuickInfos.get(j).mType == HomeQuickType.MACRO && GlobalData.editHomeQuickInfos.get(j).mMacroId == macroId) {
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
        // Back follows the left toolbar path, and super is skipped for this key; other keys pass
        // through to super.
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
     * Confirming through this listener closes with IS_CHANGED false and never calls saveDatas, so
     * the pending checks are discarded.
     */
    private void showSaveTipDialog() {
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip),
                DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                ChooseSceneQuickBtnActivity.this.setResult(RESULT_OK, new Intent().putExtra("IS_CHANGED", false));
                ChooseSceneQuickBtnActivity.this.finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }


    @Override
    public void onMyReceive(Intent intent) {

    }
}
