/*
 * Lets the user pick or edit one scene condition for a single device, chosen by the device type
 * passed in the intent. initView builds either a selectable option list or a temperature/humidity
 * form. When editing, it first decodes the stored value in GlobalData.editConInfo into
 * clickPosition. initSlveLayout then marks rows as already added or invalid from addDetial and
 * from the triggers in GlobalData.macroFullInfo. The toolbar's right button calls setCondition,
 * which encodes clickPosition (or the form) into a value string, writes it back into editConInfo
 * or appends a new ConditionInfo to the triggers or additions, and finishes with result 11; the
 * delete button finishes with result 12.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.ConditionSlaveBeen;
import com.sylarex.newthinker.been.Fb1ConditionAddDetial;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.listener.OnWheelSelectlistener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.PlugConditionInfo;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the toolbar's right-click callback and the time wheel's selection callback, and
 * receives the clicks of the delete button, the checkboxes and the duration row through onClick.
 */
public class ConditonSetActivity extends BaseActivity implements CommonToolbar.RightListener, OnWheelSelectlistener{

    private CommonToolbar title;
    private Button bntDel;
    /**
     * trigger chooses whether a new condition goes into mTriggers (true, the default) or
     * mAdditions; isEdit means the screen rewrites GlobalData.editConInfo in place instead of
     * adding a new entry.
     */
    private boolean trigger, isEdit;
    /**
     * clickPosition is the index of the selected row in beens, and -1 makes setCondition return
     * without saving; conTime is the duration in minutes chosen on the wheel, saved as the
     * condition's duration.
     */
    private int clickPosition, conTime;
    private ConditionDevInfo devInfo;
    /**
     * One row per option; row i uses column i of iconAndDes, and for the socket rows 0 to 3 map to
     * the four cases in setCondition.
     */
    private List<ConditionSlaveBeen> beens;
    private LinearLayout continueTime;
    private TextView textTime;
    private RecyclerView recyclerView;
    private CommonAdapter<ConditionSlaveBeen> adapter;
    /**
     * Row 0 holds drawable ids and row 1 string ids, both indexed by option.
     */
    private int[][] iconAndDes;
    /**
     * Describes what this device already has in the scene; it is only assigned for the sensor and
     * socket types, so it stays null for the panel, remote and temperature/humidity cases.
     */
    private Fb1ConditionAddDetial addDetial;
    /**
     * Used as two pairs, temperature/humidity and bigger/smaller, and onClick keeps exactly one
     * box of each pair checked.
     */
    private CheckBox chHum, chTem, chBigger, chSmaller;
    /**
     * Holds the threshold text that setCondition parses as an int in the range 0 to 100.
     */
    private TextView valueTemHum;
    private TextView unit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_set_aty_layout);
        // The extras must be read before initView, because initView reads devInfo, trigger and
        // isEdit; a missing "conDev" extra leaves devInfo null and initView fails at its first
        // use.
        devInfo = getIntent().getParcelableExtra("conDev");
        trigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    @Override
    public void initView() {
        bntDel = (Button) findViewById(R.id.bnt_del);
        title = (CommonToolbar) findViewById(R.id.title);
        title.setMainTitle(devInfo.title);
        // Each device type chooses a layout, and when editing it first recovers clickPosition from
        // the stored value so that the matching row is preselected.
        switch (devInfo.type) {
            case DOOR_SINER:
            case IR_SINER:
            case SMOKE_SINER:
            case WATERLEAK_SINER:
                if (isEdit) {
                    bntDel.setVisibility(View.VISIBLE);
                    // A door motion state of true maps to row 0 and false to row 1, the reverse of
                    // setCondition, which encodes row 0 as true.
                    if (GlobalData.soLib.conditionHandle.getDoorMotionState(GlobalData.editConInfo.mValue)) {
                        clickPosition = 0;
                    } else {
                        clickPosition = 1;
                    }
                }
                // addDetial has to be set before initSlveLayout, which reads it to block rows.
                addDetial = SceneUtils.getSinerAddDetial(devInfo, trigger);
                initSlveLayout(false);
                break;
            case WIFI_SOCKET:
                if (isEdit) {
                    bntDel.setVisibility(View.VISIBLE);
                    PlugConditionInfo info = GlobalData.soLib.conditionHandle
                            .getWiFiSocketConditionInfo(GlobalData.editConInfo.mValue);
                    // Decodes the stored socket condition into a row: power mode with start gives
                    // row 1, power mode without start gives row 2, no power mode with switch A off
                    // gives row 3, and anything else gives row 0. These match the
                    // PlugConditionInfo values that setCondition builds for each row.
                    if (info.mIsPowerMode) {
                        clickPosition = info.mIsPowerStart ? 1 : 2;
                    } else if (!info.mSwitchCtrlInfo.mAOn) {
                        clickPosition = 3;
                    } else {
                        clickPosition = 0;
                    }
                }
                addDetial = SceneUtils.getSocketAddDetial(devInfo);
                initSlveLayout(true);
                break;
            case HUMANDTEM:
                // The temperature/humidity case uses its own form and no list, so addDetial and
                // clickPosition are not used.
                initHumTemLyout();
                break;
            case SCENE_PANNEL:
            case RC_REMOTE:
                if (isEdit) {
                    bntDel.setVisibility(View.VISIBLE);
                    // The road number is 1-based and rows are 0-based, so road 3 becomes row 2;
                    // setCondition adds the 1 back.
                    clickPosition = GlobalData.soLib.conditionHandle
                            .getMacroBoradRoad(GlobalData.editConInfo.mValue) - 1;
                }
                initSlveLayout(false);
                break;
            default:
                break;
        }
        title.setRightClick(this);
        bntDel.setOnClickListener(this);

    }

    /**
     * Inflates the stub first, because the checkboxes and text views only exist after inflation
     * and findViewById would return null before it.
     */
    private void initHumTemLyout() {
        ViewStub stub = (ViewStub) findViewById(R.id.hum_tem);
        stub.inflate();
        chTem = (CheckBox) findViewById(R.id.ch_tem);
        chHum = (CheckBox) findViewById(R.id.ch_hum);
        chBigger = (CheckBox) findViewById(R.id.ch_bigger);
        chSmaller = (CheckBox) findViewById(R.id.ch_smaller);
        valueTemHum = (TextView) findViewById(R.id.value_hum_tem);
        unit = (TextView) findViewById(R.id.text_unit);
        // Editing restores the stored type, threshold and comparison. Each restored box is made
        // unclickable so it can't be unchecked, which keeps one box of each pair checked.
        if (isEdit) {
            switch (GlobalData.editConInfo.mType) {
                case HUMIDITY:
                    unit.setText("%");
                    chHum.setChecked(true);
                    chHum.setClickable(false);
                    break;
                case TEMPERATURE:
                    unit.setText(R.string.text_tem_unit);
                    chTem.setChecked(true);
                    chTem.setClickable(false);
                    break;
                default:
                    break;
            }
            bntDel.setVisibility(View.VISIBLE);
            // The stored value is cast to int for display, so any fraction is dropped.
            valueTemHum.setText("" +
                    (int) GlobalData.soLib.conditionHandle.getTempHumValue(GlobalData.editConInfo.mValue));
            if (GlobalData.soLib.conditionHandle.getTempHumBigger(GlobalData.editConInfo.mValue)) {
                chBigger.setChecked(true);
                chBigger.setClickable(false);
            } else {
                chSmaller.setChecked(true);
                chSmaller.setClickable(false);
            }
        } else {
            // A new condition starts as temperature with the "bigger" comparison, both locked in
            // the same way as in onClick.
            chTem.setChecked(true);
            chTem.setClickable(false);
            chBigger.setChecked(true);
            chBigger.setClickable(false);
            unit.setText(R.string.text_tem_unit);
        }
        chTem.setOnClickListener(this);
        chHum.setOnClickListener(this);
        chBigger.setOnClickListener(this);
        chSmaller.setOnClickListener(this);
    }

    /**
     * Builds one row per option and then marks rows as added (blocked), invalid or chosen. The
     * socket, four-row and two-row sensor cases each follow their own rules, and at the end
     * clickPosition holds the row to save, or -1.
     */
    private void initSlveLayout(boolean isSocket) {
        ViewStub slaveCondition = (ViewStub) findViewById(R.id.slave_con);
        slaveCondition.inflate();
        iconAndDes = GatherUtil.getConditionSlaveItem(devInfo);
        beens = new ArrayList<ConditionSlaveBeen>();
        // clickPosition is still its default 0 when adding, so row 0 starts chosen unless a later
        // rule moves or clears the choice.
        for (int i = 0; i < iconAndDes[0].length; i++) {
            ConditionSlaveBeen been = new ConditionSlaveBeen();
            if (i == clickPosition) {
                been.setChoose(true);
            }
            // In RC mode every row except index 2 is marked added, so row 2 is the only one that
            // can be picked.
            if (devInfo.isRcMode && i != 2) {
                been.hasAdd = true;
            }
            been.setDrawable(iconAndDes[0][i]);
            been.setRoomName(getResources().getString(iconAndDes[1][i]));
            beens.add(been);
        }
        // Socket rows 0 to 3 stand for A, B, C and D; a letter's limitPos lists the other three
        // rows. For example, a B limit gives {0, 2, 3}.
        if (isSocket) {
            if (addDetial != null) {
                // For a trigger, an existing limit on one letter leaves only that letter's row
                // usable: the other three rows are marked added and invalid. If that letter
                // already has a trigger too and this is not an edit, all four rows are blocked and
                // clickPosition is -1.
                if (trigger) {
                    boolean[] temp = {addDetial.isATriggerAdd, addDetial.isBTriggerAdd, addDetial.isCTriggerAdd, addDetial.isDTriggerAdd};
                    int[] allPosIndex = {0, 1, 2, 3};
                    if (addDetial.isALimitAdd) {
                        int[] limitPos = {1, 2, 3};
                        if (addDetial.isATriggerAdd && !isEdit) {
                            //null
                            reSetSocketBeenInfo(allPosIndex, limitPos, -1);
                        } else {
                            //a
                            reSetSocketBeenInfo(limitPos, limitPos, 0);
                        }
                    } else if (addDetial.isBLimitAdd) {
                        int[] limitPos = {0, 2, 3};
                        if (addDetial.isBTriggerAdd && !isEdit) {
                            //null
                            reSetSocketBeenInfo(allPosIndex, limitPos, -1);
                        } else {
                            //b
                            reSetSocketBeenInfo(limitPos, limitPos, 1);
                        }
                    } else if (addDetial.isCLimitAdd) {
                        int[] limitPos = {0, 1, 3};
                        if (addDetial.isCTriggerAdd && !isEdit) {
                            //null
                            reSetSocketBeenInfo(allPosIndex, limitPos, -1);
                        } else {
                            //c
                            reSetSocketBeenInfo(limitPos, limitPos, 2);
                        }
                    } else if (addDetial.isDLimitAdd) {
                        int[] limitPos = {0, 1, 2};
                        if (addDetial.isDTriggerAdd && !isEdit) {
                            //null
                            reSetSocketBeenInfo(allPosIndex, limitPos, -1);
                        } else {
                            //d
                            reSetSocketBeenInfo(limitPos, limitPos, 3);
                        }
                    } else {
                        // With no limit, editing keeps the edited row chosen and shows which other
                        // rows already exist. Adding chooses the first free row: temp {true,
                        // false, true, false} chooses row 1 and blocks rows 0 and 2, and an
                        // all-true temp leaves clickPosition at -1.
                        boolean isChecked = false;
                        for (int i = 0; i < temp.length; i++) {
                            if (isEdit) {
                                if (i == clickPosition) {
                                    isChecked = true;
                                    beens.get(i).setChoose(true);
                                } else {
                                    beens.get(i).hasAdd = temp[i];
                                }
                            } else {
                                if (!isChecked && !temp[i]) {
                                    isChecked = true;
                                    beens.get(i).setChoose(true);
                                    clickPosition = i;
                                }
                                beens.get(i).hasAdd = temp[i];
                            }
                        }
                        if (!isChecked) {
                            clickPosition = -1;
                        }
                    }
                } else {
                    // For an addition, two or more existing socket triggers block every row and
                    // mark every row invalid, so nothing can be chosen.
                    if (addDetial.socketTriggerAddNum >= 2) {
                        int[] allPosIndex = {0, 1, 2, 3};
                        reSetSocketBeenInfo(allPosIndex, allPosIndex, -1);
                    } else if (addDetial.socketTriggerAddNum != 0) {
                        // With exactly one trigger, only that letter's row stays usable. If that
                        // letter also has a limit and this is not an edit, every row is blocked.
                        int[] allPosIndex = {0, 1, 2, 3};
                        if (addDetial.isATriggerAdd) {
                            int[] limitPos = {1, 2, 3};
                            if (addDetial.isALimitAdd && !isEdit) {
                                //null
                                reSetSocketBeenInfo(allPosIndex, limitPos, -1);
                            } else {
                                //a
                                reSetSocketBeenInfo(limitPos, limitPos, 0);
                            }
                        } else if (addDetial.isBTriggerAdd) {
                            int[] limitPos = {0, 2, 3};
                            if (addDetial.isBLimitAdd && !isEdit) {
                                //null
                                reSetSocketBeenInfo(allPosIndex, limitPos, -1);
                            } else {
                                //b
                                reSetSocketBeenInfo(limitPos, limitPos, 1);
                            }
                        } else if (addDetial.isCTriggerAdd) {
                            int[] limitPos = {0, 1, 3};
                            if (addDetial.isCLimitAdd && !isEdit) {
                                //null
                                reSetSocketBeenInfo(allPosIndex, limitPos, -1);
                            } else {
                                //c
                                reSetSocketBeenInfo(limitPos, limitPos, 2);
                            }
                        } else if (addDetial.isDTriggerAdd) {
                            int[] limitPos = {0, 1, 2};
                            if (addDetial.isDLimitAdd && !isEdit) {
                                //null
                                reSetSocketBeenInfo(allPosIndex, limitPos, -1);
                            } else {
                                //d
                                reSetSocketBeenInfo(limitPos, limitPos, 3);
                            }
                        }
                    }else {
                        // With no trigger, all four rows are blocked and nothing is chosen; only
                        // the rows other than the limited letter are marked invalid, so the
                        // limited row shows the plain added label.
                        int[] allPosIndex = {0, 1, 2, 3};
                        if (addDetial.isALimitAdd) {
                            reSetSocketBeenInfo(allPosIndex, new int[] {1, 2, 3}, -1);
                        }else if (addDetial.isBLimitAdd) {
                            reSetSocketBeenInfo(allPosIndex, new int[] {0, 2, 3}, -1);
                        } else if (addDetial.isCLimitAdd) {
                            reSetSocketBeenInfo(allPosIndex, new int[] {0, 1, 3}, -1);
                        } else if (addDetial.isDLimitAdd) {
                            reSetSocketBeenInfo(allPosIndex, new int[] {0, 1, 2}, -1);
                        }
                    }
                }
            }
        } else if (beens.size() == 4) {
            boolean isChecked = false;
            // Each existing trigger on the same device (same md5 and sub id) blocks the row for
            // its 1-based road. When editing, the road being edited is skipped so that it stays
            // selectable.
            for (ConditionInfo info : GlobalData.macroFullInfo.mTriggers) {
                if (info.mMd5.equals(devInfo.md5) && info.mSubId == devInfo.mSubId) {
                    int num = GlobalData.soLib.conditionHandle.getMacroBoradRoad(info.mValue);
                    if (isEdit) {
                        if (clickPosition != num-1) {
                            beens.get(num-1).hasAdd = true;
                        }
                    } else {
                        beens.get(num-1).hasAdd = true;
                    }

                }
            }

            // When adding, the first free row becomes the selection, replacing any earlier choice.
            // When editing, the edited road stays selected. If all four
            // roads are taken, clickPosition becomes -1.
            for (int i = 0; i < beens.size(); i++) {
                if (!isChecked && !beens.get(i).hasAdd && (!isEdit || i == clickPosition)) {
                    beens.get(i).setChoose(true);
                    isChecked = true;
                    clickPosition = i;
                } else {
                    beens.get(i).setChoose(false);
                }

            }
            if (!isChecked) {
                clickPosition = -1;
            }
        } else {
            // Two-row sensor case: the aOn, aOff, bOn and bOff flags of addDetial decide which of
            // rows 0 and 1 are blocked or marked invalid.
            if (addDetial != null) {
                // When both aOn and aOff are set, editing blocks only the row that is not being
                // edited. Adding blocks both rows and selects nothing, and for an addition both
                // rows are also marked invalid.
                if (addDetial.aOn && addDetial.aOff) {
                    if (isEdit) {
                        if (clickPosition == 0) {
                            beens.get(1).hasAdd = true;
                        } else {
                            beens.get(0).hasAdd = true;
                        }
                    } else {
                        clickPosition = -1;
                        beens.get(0).hasAdd = true;
                        beens.get(1).hasAdd = true;
                        if (!trigger) {
                            beens.get(0).isValid = false;
                            beens.get(1).isValid = false;
                        }
                    }
                } else if (addDetial.aOn && addDetial.bOn) {
                    if (!isEdit) {
                        clickPosition = -1;
                        beens.get(0).hasAdd = true;
                    }
                    beens.get(1).isValid = false;
                    beens.get(1).hasAdd = true;
                } else if (addDetial.aOff && addDetial.bOff) {
                    beens.get(0).isValid = false;
                    beens.get(0).hasAdd = true;
                    if (!isEdit) {
                        clickPosition = -1;
                        beens.get(1).hasAdd = true;
                    }
                } else {
                    if (trigger) {
                        // With no A trigger, bOn blocks row 1 and keeps row 0 chosen, while bOff
                        // blocks row 0 and moves the choice and clickPosition to row 1.
                        if (!addDetial.isATriggerAdd) {
                            if (addDetial.bOn) {
                                beens.get(1).hasAdd = true;
                                beens.get(1).isValid = false;
                                beens.get(0).setChoose(true);
                            } else if (addDetial.bOff) {
                                clickPosition = 1;
                                beens.get(0).hasAdd = true;
                                beens.get(0).setChoose(false);
                                beens.get(0).isValid = false;
                                beens.get(1).setChoose(true);
                            }
                        } else {
                            // With an A trigger while adding, aOn blocks row 0 and moves the
                            // choice to row 1, and aOff blocks row 1 and leaves row 0 chosen.
                            if (addDetial.aOn) {
                                if (!isEdit) {
                                    clickPosition = 1;
                                    beens.get(0).hasAdd = true;
                                    beens.get(0).setChoose(false);
                                    beens.get(1).setChoose(true);
                                }
                            } else if (addDetial.aOff) {
                                if (!isEdit) {
                                    beens.get(1).hasAdd = true;
                                }
                            }
                        }
                    } else {
                        // For an addition, aOn blocks and invalidates row 1 with row 0 chosen;
                        // aOff blocks and invalidates row 0 and moves the choice and clickPosition
                        // to row 1.
                        if (addDetial.aOn) {
                            beens.get(1).hasAdd = true;
                            beens.get(1).isValid = false;
                            beens.get(0).setChoose(true);
                        } else if (addDetial.aOff) {
                            clickPosition = 1;
                            beens.get(0).hasAdd = true;
                            beens.get(0).setChoose(false);
                            beens.get(0).isValid = false;
                            beens.get(1).setChoose(true);
                        }
                    }
                }
            }
        }
        recyclerView = (RecyclerView) findViewById(R.id.choose_list);
        // A blocked row shows the has_add label and hides the radio icon. The label's text is set
        // to the invalid string only for RC rows other than 2, or for rows marked invalid when
        // addDetial exists. Free rows show the radio icon, selected or normal according to
        // isChoose.
        adapter = new CommonAdapter<ConditionSlaveBeen>(context, R.layout.slave_condition_item, beens) {

            @Override
            public void convert(ViewHolder holder, ConditionSlaveBeen t, int position) {
                holder.setBackgroundRes(R.id.item_icon, t.getDrawable());
                holder.setText(R.id.item_name, t.getRoomName());
                if (t.hasAdd) {
                    holder.getView(R.id.has_add).setVisibility(View.VISIBLE);
                    if (devInfo.isRcMode && position != 2) {
                        holder.setText(R.id.has_add, getResources().getString(R.string.text_invalid));
                    }else if(addDetial != null && !t.isValid){
                        holder.setText(R.id.has_add, getResources().getString(R.string.text_invalid));
                    }
                    holder.getView(R.id.selected_icon).setVisibility(View.GONE);
                    holder.setTextColorRes(R.id.item_name, R.color.hint_font);
                } else {
                    holder.getView(R.id.has_add).setVisibility(View.GONE);
                    holder.getView(R.id.selected_icon).setVisibility(View.VISIBLE);
                    holder.setTextColorRes(R.id.item_name, R.color.black);
                    if (t.isChoose()) {
                        holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_sel);
                    } else {
                        holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_normal);
                    }
                }

            }
        };
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                // Taps on blocked rows are ignored, so clickPosition can only land on a free row.
                if (beens.get(position).hasAdd) {
                    return;
                }
                // Keeps a single choice: the tapped row is chosen and every other row is cleared,
                // then the whole list is redrawn.
                for (int i = 0; i < beens.size(); i++) {
                    if (i == position) {
                        beens.get(i).setChoose(true);
                    } else {
                        beens.get(i).setChoose(false);
                    }
                }
                clickPosition = position;
                adapter.notifyDataSetChanged();
            }

        }));
        // The duration picker only appears for door and IR sensor triggers; in every other case
        // conTime stays 0 and is saved as the duration. continueTime is only bound here, so its
        // click case in onClick can only fire on this path.
        if (trigger && (devInfo.type == ConditionDevType.DOOR_SINER || devInfo.type == ConditionDevType.IR_SINER)) {
            findViewById(R.id.text_continue_tip).setVisibility(View.VISIBLE);
            ViewStub stub = (ViewStub) findViewById(R.id.vs_continue_time);
            stub.inflate();
            continueTime = (LinearLayout) findViewById(R.id.ll_continue_time);
            textTime = (TextView) findViewById(R.id.text_time);
            continueTime.setOnClickListener(this);
            if (isEdit) {
                // When editing, conTime is loaded from the stored duration so that saving without
                // opening the wheel keeps it.
                conTime = GlobalData.editConInfo.mDuration;
                textTime.setText(TimeUtils.formatMinuteTime(context, GlobalData.editConInfo.mDuration));
            } else {
                textTime.setText("0" + getResources().getString(R.string.text_min_after));
            }
        }
    }

    //重置插座Been信息
    private void reSetSocketBeenInfo(int[] trueArr, int[] validFalseArr, int clickPos) {
        for (int i : trueArr) {
            beens.get(i).hasAdd = true;
        }
        for (int i : validFalseArr) {
            beens.get(i).isValid = false;
        }
        clickPosition = clickPos;
        if (clickPos != -1) {
            beens.get(clickPos).setChoose(true);
        }
    }


    /**
     * 获取条件或获取条件附加
     */
    private void setCondition() {
        Log.e("ConditionSetActivity", " clickPosition:" + clickPosition);
        // With nothing selectable the method returns early, so the screen stays open and no result
        // is set.
        if (clickPosition == -1) {
            return;
        }
        ConditionInfo info = null;
        switch (devInfo.type) {
            case DOOR_SINER:
            case IR_SINER:
            case SMOKE_SINER:
            case WATERLEAK_SINER:
                // Editing changes the shared GlobalData.editConInfo in place, and the duration is
                // also updated. Adding builds a DEVICE condition and appends it to the triggers or
                // the additions according to trigger.
                if (isEdit) {
                    GlobalData.editConInfo.mDuration = conTime;
                    GlobalData.editConInfo.mValue = GlobalData.soLib.conditionHandle
                            .getDoorMotionValueString(clickPosition == 0 ? true : false);
                } else {
                    info = new ConditionInfo(ConditionType.DEVICE, devInfo.md5, devInfo.mSubId,
                            GlobalData.soLib.conditionHandle.getDoorMotionValueString(clickPosition == 0 ? true : false),
                            0, 0, 0, 0, conTime, "");
                    if (trigger) {
                        GlobalData.macroFullInfo.mTriggers.add(info);
                    } else {
                        GlobalData.macroFullInfo.mAdditions.add(info);
                    }
                }
                break;
            case WIFI_SOCKET:
                SwitchCtrlInfo switchInfo = null;
                PlugConditionInfo socketInfo;
                // Each socket row maps to a fixed SwitchCtrlInfo and PlugConditionInfo. Rows 0 to
                // 2 share the same switch info, while row 3 differs in its sixth flag. Row 1 is
                // power mode with start, row 2 is power mode without start, and rows 0 and 3 are
                // not power mode. This is the inverse of the decoding in initView.
                switch (clickPosition) {
                    case 0:
                        switchInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                        socketInfo = new PlugConditionInfo(false, false, switchInfo);
                        break;
                    case 1:
                        switchInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                        socketInfo = new PlugConditionInfo(true, true, switchInfo);
                        break;
                    case 2:
                        switchInfo = new SwitchCtrlInfo(false, true, false, false, false, true, false, false, false);
                        socketInfo = new PlugConditionInfo(true, false, switchInfo);
                        break;
                    case 3:
                        switchInfo = new SwitchCtrlInfo(false, true, false, false, false, false, false, false, false);
                        socketInfo = new PlugConditionInfo(false, false, switchInfo);
                        break;
                    default:
                        socketInfo = null;
                        break;

                }
                if (isEdit) {
                    GlobalData.editConInfo.mValue =  GlobalData.soLib.conditionHandle.getWiFiSocketConditionValue(socketInfo);
                } else {
                    info = new ConditionInfo(ConditionType.DEVICE, devInfo.md5, devInfo.mSubId,
                            GlobalData.soLib.conditionHandle.getWiFiSocketConditionValue(socketInfo),
                            0, 0, 0, 0, conTime, "");
                    if (trigger) {
                        GlobalData.macroFullInfo.mTriggers.add(info);
                    } else {
                        GlobalData.macroFullInfo.mAdditions.add(info);
                    }
                }
                break;
            case HUMANDTEM:
                // The type comes from whichever box of the pair is checked; if neither is checked,
                // nothing is saved.
                ConditionType type;
                if (chTem.isChecked()) {
                    type = ConditionType.TEMPERATURE;
                } else if (chHum.isChecked()) {
                    type = ConditionType.HUMIDITY;
                } else {
                    return;
                }
                String temp = valueTemHum.getText().toString().trim();
                if (TextUtils.isEmpty(temp)) {
                    ToastUtils.show(context, R.string.text_please_input_hum_tem);
                    return;
                }
                // The value must lie in 0 to 100 inclusive, so the byte cast below keeps it
                // unchanged; for example, 45 is encoded as byte 45 together with the
                // bigger/smaller choice.
                int value = Integer.valueOf(temp);
                if (value > 100 || value < 0) {
                    ToastUtils.show(context, R.string.text_phease_input_tem_correct);
                    return;
                }
                if (isEdit) {
                    GlobalData.editConInfo.mType = type;
                    GlobalData.editConInfo.mValue =
                            GlobalData.soLib.conditionHandle.getTempHumValueString((byte) value, chBigger.isChecked());
                } else {
                    info = new ConditionInfo(type, devInfo.md5, devInfo.mSubId,
                            GlobalData.soLib.conditionHandle.getTempHumValueString((byte) value, chBigger.isChecked()),
                            0, 0, 0, 0, conTime, "");
                    if (trigger) {
                        GlobalData.macroFullInfo.mTriggers.add(info);
                    } else {
                        GlobalData.macroFullInfo.mAdditions.add(info);
                    }
                }
                break;
            // Panel and remote conditions always go into mTriggers, whatever the trigger flag.
            // Adding 1 turns the row back into a road, so row 2 is saved as road 3.
            case SCENE_PANNEL:
            case RC_REMOTE:
                if (isEdit) {
                    GlobalData.editConInfo.mValue = GlobalData.soLib.conditionHandle
                            .getMacroBoradValueString((byte) (clickPosition+1));
                } else {
                    info = new ConditionInfo(ConditionType.DEVICE, devInfo.md5, devInfo.mSubId,
                            GlobalData.soLib.conditionHandle.getMacroBoradValueString((byte) (clickPosition+1)),
                            0, 0, 0, 0, conTime, "");
                    GlobalData.macroFullInfo.mTriggers.add(info);
                }
                break;
            default:
                break;
        }
        // Result 11 tells the caller that a condition was saved or updated; delete uses 12
        // instead.
        setResult(11);
        finish();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bnt_del:
                // Deleting only finishes with result 12 after the user confirms; nothing is
                // removed from the global data here.
                DialogUtils.showDialog(context, R.string.text_confirm_del_con, DialogType.Common,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                setResult(12);
                                finish();
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.ch_hum:
                // Each pair acts like a radio group: checking one box unchecks its partner, locks
                // itself and unlocks the partner. The temperature/humidity pair also switches the
                // unit label.
                if (chHum.isChecked()) {
                    chTem.setChecked(false);
                    chTem.setClickable(true);
                    chHum.setClickable(false);
                    unit.setText("%");
                }
                break;
            case R.id.ch_tem:
                if (chTem.isChecked()) {
                    chHum.setChecked(false);
                    chTem.setClickable(false);
                    chHum.setClickable(true);
                    unit.setText(R.string.text_tem_unit);
                }
                break;
            case R.id.ch_bigger:
                if (chBigger.isChecked()) {
                    chSmaller.setChecked(false);
                    chBigger.setClickable(false);
                    chSmaller.setClickable(true);
                }
                break;
            case R.id.ch_smaller:
                if (chSmaller.isChecked()) {
                    chBigger.setChecked(false);
                    chBigger.setClickable(true);
                    chSmaller.setClickable(false);
                }
                break;
            case R.id.ll_continue_time:
                // The chosen time comes back through onSelectEd on this activity. When editing,
                // the wheel starts at the current conTime.
                CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
                builder.create(context, this);
                if (isEdit) {
                    builder.setTime2(conTime);
                }
                break;
            default:
                break;

        }
    }

    @Override
    public void rightClick() {
        // The toolbar's right button is the only path to saving.
        setCondition();
    }

    @Override
    public void onSelectEd(String hour, String minute, String second) {
        // Only the minute field is used, and hour and second are ignored. For example, minute "05"
        // stores 5 and shows 5 plus the minute and after strings, while 0 stores 0 and shows an
        // empty label.
        int selMinute = Integer.valueOf(minute);
        conTime = selMinute;
        StringBuilder builder = new StringBuilder();
        if (selMinute != 0) {
            builder.append(selMinute);
            builder.append(getResources().getString(R.string.text_minute));
        }
        if (conTime != 0) {
            builder.append(getResources().getString(R.string.text_after));
        }
        textTime.setText(builder.toString());
    }

    @Override
    public void onValidTimeSel(String startHour, String startMinute, String endHour, String EndMinute) {

    }

}
