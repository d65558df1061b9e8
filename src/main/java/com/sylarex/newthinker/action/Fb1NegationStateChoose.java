/*
 * Lets the user choose which roads of GlobalData.addActionDev an action controls, then stores that
 * action in a shared list and closes with result 12. The road count, 1 to 4, comes from the
 * device's main type and subtype, and one row is built per road with its icon and note name. With
 * isEdit the rows start from the flags decoded from the action at edPosition; otherwise all rows
 * start unchosen. fromType picks the list: 0 means GlobalData.editActions and any other value
 * means macroFullInfo.mActions.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.Fb1NegationData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.GlDevType;
import com.gl.MacroActionType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

public class Fb1NegationStateChoose extends BaseActivity {

    private static final String TAG = "Fb1NegationStateChoose";
    private CommonToolbar titleBar;
    private boolean isFromSecurity;
    private boolean isEdit;
    /**
     * Index in the target list of the action being edited; it is read only when isEdit is true and
     * defaults to 0.
     */
    private int editPos;
    /**
     * 0 targets GlobalData.editActions; any other value, the default 1 included, targets
     * macroFullInfo.mActions, both for reading the edited action and for saving.
     */
    private byte fromType;
    private View footVIew;
    private RecyclerView lsit;
    private CommonAdapter<Fb1NegationData> adapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Number of rows and roads; it stays 1 for device types not matched in initView. It must stay
     * at most 4, because it indexes the four icons in drawable.
     */
    private int road = 1;
    //回路的图标
    private int[] drawable = {R.drawable.scene_tiaojian_a_select, R.drawable.scene_tiaojian_b_select,
            R.drawable.scene_tiaojian_c_select, R.drawable.scene_tiaojian_d_select};
    private List<Fb1NegationData> dataList = new ArrayList<>();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb1_negation_state_choose_layout);
        Intent intent = getIntent();
        fromType = intent.getByteExtra("fromType", (byte) 1);
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            editPos = intent.getIntExtra("edPosition", 0);
        }
        initView();
    }

    @Override
    public void initView() {
        titleBar = (CommonToolbar) findViewById(R.id.title);
        lsit = (RecyclerView) findViewById(R.id.list);
        //根据设备类型确定路数
        switch (GlobalData.addActionDev.mMainType) {
            case SYLAREX:
                switch (GlDevType.values()[GlobalData.addActionDev.mSubType]) {
                    case FEEDBACK_SWITCH_2:
                        road = 2;
                        break;
                    case FEEDBACK_SWITCH_3:
                        road = 3;
                        break;
                    case FEEDBACK_SWITCH_4:
                        road = 4;
                        break;
                    default:
                        break;
                }
                break;
            case SLAVE:
                switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.addActionDev.mSubType)) {
                    case FB1_2:
                    case FB1_NEUTRAL_2:
                        road = 2;
                        break;
                    case FB1_3:
                    case FB1_NEUTRAL_3:
                        road = 3;
                        break;
                    case IO_MODULA:
                    case IO_MODULA_NEUTRAL:
                        road = 4;
                        break;
                    default:
                        break;
                }
                break;
        }
        SwitchCtrlInfo switchCtrlInfo = new SwitchCtrlInfo(true, false, false, false,
                false, false, false, false, false);
        // When editing, the stored action value is decoded so each row starts with its road's Ctrl
        // flag. Example: a value with A and C controlled on a 3-road switch preselects rows 1 and
        // 3.
        if (isEdit) {
            if (fromType == 0) {
                switchCtrlInfo = GlobalData.soLib.actionHandle.
                        getFeedbackSwicthActionInfo(GlobalData.editActions.get(editPos).mValue);
            } else {
                switchCtrlInfo = GlobalData.soLib.actionHandle.
                        getFeedbackSwicthActionInfo(GlobalData.macroFullInfo.mActions.get(editPos).mValue);
            }
        }
        for (int i = 0; i < road; ++i) {
            Fb1NegationData data = new Fb1NegationData();
            data.setDrawable(drawable[i]);
            data.setChoose(false);
            if (isEdit) {
                switch (i) {
                    case 0:
                        data.setChoose(switchCtrlInfo.mACtrl);
                        break;
                    case 1:
                        data.setChoose(switchCtrlInfo.mBCtrl);
                        break;
                    case 2:
                        data.setChoose(switchCtrlInfo.mCCtrl);
                        break;
                    case 3:
                        data.setChoose(switchCtrlInfo.mDCtrl);
                        break;
                    default:
                        break;
                }
            }
            // Note names are looked up with a 1-based road number, so row i shows the name of road
            // i + 1.
            data.setName(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId,
                    GlobalData.addActionDev.mDeviceId, i + 1));
            dataList.add(data);
        }
        //初始化adapter和适配器
        footVIew = LayoutInflater.from(context).inflate(R.layout.negation_tip_layout, null);
        adapter = new CommonAdapter<Fb1NegationData>(context, R.layout.fb1_negation_choose_item, dataList) {
            @Override
            public void convert(ViewHolder holder, Fb1NegationData data, int i) {
                holder.setBackgroundRes(R.id.icon, data.getDrawable());
                CheckBox box = (CheckBox) holder.getView(R.id.selected_icon);
                if (data.isChoose()) {
                    box.setChecked(true);
                } else {
                    box.setChecked(false);
                }
                if (!TextUtils.isEmpty(data.getName())) {
                    holder.setText(R.id.key_name, data.getName());
                }
            }
        };
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        lsit.setLayoutManager(new LinearLayoutManager(context));
        lsit.setAdapter(wrapper);
        wrapper.addFootView(footVIew);
        titleBar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                //至少选择一条线路
                boolean hasChoose = false;
                for (Fb1NegationData data : dataList) {
                    if (data.isChoose()) {
                        hasChoose = true;
                        break;
                    }
                }
                // At least one road is required; the dialog only informs, and the screen stays
                // open.
                if (!hasChoose) {
                    DialogUtils.showDialog(Fb1NegationStateChoose.this.context, R.string.text_has_no_choose_tip, DialogType.Common, new OnDialogBtnClickListenerImp(), null, false,
                            R.string.text_confirm, R.string.text_cancel);
                    return;
                }
                // Road A's choice goes in as the second constructor argument, and B to D are set
                // below only for roads that exist, so missing roads stay false. Every other
                // argument keeps its fixed value, so the list decides only which roads are
                // controlled.
                SwitchCtrlInfo info = new SwitchCtrlInfo(true, dataList.get(0).isChoose(),
                        false, false, false, false,
                        false, false, false);
                switch (road) {
                    case 2:
                        info.mBCtrl = dataList.get(1).isChoose();
                        break;
                    case 3:
                        info.mBCtrl = dataList.get(1).isChoose();
                        info.mCCtrl = dataList.get(2).isChoose();
                        break;
                    case 4:
                        info.mBCtrl = dataList.get(1).isChoose();
                        info.mCCtrl = dataList.get(2).isChoose();
                        info.mDCtrl = dataList.get(3).isChoose();
                        break;
                    default:
                        break;
                }
                String value = GlobalData.soLib.actionHandle.getFeedbackSwicthActionValue(info);
                ActionInfo actionInfo = new ActionInfo(GlobalData.addActionDev.mMd5, GlobalData.addActionDev.mSubId,
                        value, 0, MacroActionType.DEVICE, "", "", new ArrayList<>());
                // Editing overwrites the entry at editPos and keeps its place in the list; adding
                // appends to the end.
                if (fromType == 0) {
                    if (isEdit) {
                        GlobalData.editActions.set(editPos, actionInfo);
                    } else {
                        GlobalData.editActions.add(actionInfo);
                    }
                } else {
                    if (isEdit) {
                        GlobalData.macroFullInfo.mActions.set(editPos, actionInfo);
                    } else {
                        GlobalData.macroFullInfo.mActions.add(actionInfo);
                    }
                }
                // Result 12 is set only after a completed save; leaving any other way keeps the
                // default result.
                Fb1NegationStateChoose.this.setResult(12);
                Fb1NegationStateChoose.this.finish();
            }
        });
        lsit.addOnItemTouchListener(new RecyclerItemClickListener(context,
                lsit, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // Taps on the footer row fall outside dataList and are ignored.
                if (position >= dataList.size()) {
                    return;
                }
                if (dataList.get(position).isChoose()) {
                    dataList.get(position).setChoose(false);
                } else {
                    dataList.get(position).setChoose(true);
                }
                // The wrapper is notified rather than the inner adapter, because the wrapper is
                // what the RecyclerView shows.
                wrapper.notifyDataSetChanged();
            }
        }));
    }

}
