/*
 * Lets the user pick one road of a multi-road feedback switch and an on or off state as a scene
 * condition, then stores it in the shared scene data held in GlobalData. onCreate reads the
 * device, trigger and edit flags from the intent, and initView hides rows for roads the device
 * lacks, loads road names and, in trigger mode, adds a duration picker. Road rows and open and
 * close buttons all route through onClick, which keeps at most one road selected in aCtr to dCtr
 * and its state in isAon to isDon. Restored and default selections are replayed through
 * performClick, so they pass the same checks. The record from SceneUtils.getFb1AddDetial, when
 * present, blocks roads or states already used, and setSetViewInfo labels them. The toolbar's
 * right button encodes the flags, updates GlobalData.editConInfo or appends a new ConditionInfo,
 * and finishes with result 11; deleting finishes with result 12.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.Fb1ConditionAddDetial;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.listener.OnWheelSelectlistener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.SceneUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SwitchCtrlInfo;

public class SwitchConditionSetActivity extends BaseActivity implements OnWheelSelectlistener {

    /**
     * Rows for roads B to D; initView hides those beyond the device's road count, so the row for
     * road A is the only one never hidden.
     */
    private LinearLayout llB, llC, llD;

    /**
     * Separator lines above rows B to D, hidden together with their rows.
     */
    private View lineB, lineC, lineD;

    private CommonToolbar title;
    /**
     * The open and close labels act as buttons, and their text color marks the chosen state;
     * setSetViewInfo may append suffixes to them. textTime is only assigned in trigger mode, after
     * the duration stub is inflated.
     */
    private TextView openA, closeA, openB, closeB, openC, closeC, openD, closeD, textTime, nameA, nameB, nameC, nameD;
    private ImageView iconA, iconB, iconC, iconD;
    /**
     * Per-road record of on and off states already used, with limit and trigger-add flags; when it
     * is null every road and state can be chosen and onClick skips all its checks.
     */
    private Fb1ConditionAddDetial addDetial;
    private RelativeLayout rlA, rlB, rlC, rlD;


    private Button bntDel;
    /**
     * Device being configured, read from the "conDev" intent extra; initView dereferences it
     * without a check, so the extra must be present.
     */
    private ConditionDevInfo cDevInfo;
    /**
     * aCtr to dCtr mark the selected road: each road click sets its own flag and clears the other
     * three, so at most one is true. isAon to isDon hold the on or off choice, and after a road
     * change only the selected road's flag can be true. trigger chooses the triggers list over the
     * additions list; isEdit means GlobalData.editConInfo is changed in place instead of a new
     * condition being added.
     */
    private boolean aCtr = false, bCtr = false, cCtr = false, dCtr = false, isAon = false, isBon = false, isCon = false,
            isDon = false, trigger = false, isEdit = false;
    private String aRoadName, bRoadName, cRoadName, dRoadName;
    /**
     * Duration in minutes written to the condition; starts at 0 and changes only from editConInfo
     * in trigger edit mode or from the wheel dialog in onSelectEd.
     */
    private int conTime = 0;
    /**
     * Road count from 1 to 4, derived from the device type in initView.
     */
    private int fb1Road;
    /**
     * Index of the condition being edited, passed on to SceneUtils.getFb1AddDetial.
     */
    private int edPostion = 0;
    /**
     * Set once setSetViewInfo has auto-selected a road, so roads B to D skip their own
     * auto-selection.
     */
    private boolean hasPerformClick = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.switch_con_set_layout);
        // Both boolean extras default to true when absent, so a caller that omits them opens the
        // screen in trigger edit mode.
        cDevInfo = (ConditionDevInfo) getIntent().getParcelableExtra("conDev");
        trigger = this.getIntent().getBooleanExtra("trigger", true);
        isEdit = this.getIntent().getBooleanExtra("isEdit", true);
        edPostion = this.getIntent().getIntExtra("editPosition", 0);
        initView();
    }

    @Override
    public void initView() {
        title = (CommonToolbar) findViewById(R.id.title);
        bntDel = (Button) findViewById(R.id.bnt_del);
        llB = (LinearLayout) findViewById(R.id.ll_b);
        llC = (LinearLayout) findViewById(R.id.ll_c);
        llD = (LinearLayout) findViewById(R.id.ll_d);
        rlA = (RelativeLayout) findViewById(R.id.rl_a);
        rlB = (RelativeLayout) findViewById(R.id.rl_b);
        rlC = (RelativeLayout) findViewById(R.id.rl_c);
        rlD = (RelativeLayout) findViewById(R.id.rl_d);

        lineB = findViewById(R.id.line_b);
        lineC = findViewById(R.id.line_c);
        lineD = findViewById(R.id.line_d);


        nameA = (TextView) findViewById(R.id.name_a);
        nameB = (TextView) findViewById(R.id.name_b);
        nameC = (TextView) findViewById(R.id.name_c);
        nameD = (TextView) findViewById(R.id.name_d);

        iconA = (ImageView) findViewById(R.id.icon_a);
        iconB = (ImageView) findViewById(R.id.icon_b);
        iconC = (ImageView) findViewById(R.id.icon_c);
        iconD = (ImageView) findViewById(R.id.icon_d);

        openA = (TextView) findViewById(R.id.open_btn_a);
        openB = (TextView) findViewById(R.id.open_btn_b);
        openC = (TextView) findViewById(R.id.open_btn_c);
        openD = (TextView) findViewById(R.id.open_btn_d);

        closeA = (TextView) findViewById(R.id.close_btn_a);
        closeB = (TextView) findViewById(R.id.close_btn_b);
        closeC = (TextView) findViewById(R.id.close_btn_c);
        closeD = (TextView) findViewById(R.id.close_btn_d);

        // For SYLAREX devices subType is used as an index into GlDevType.values(), so a value
        // outside that range throws ArrayIndexOutOfBoundsException. Other main types go through
        // getSlaveType. Unknown types fall to the default of four roads with every row visible.
        if (cDevInfo.mMainType == DeviceMainType.SYLAREX) {
            switch (GlDevType.values()[cDevInfo.subType]) {
                case FEEDBACK_SWITCH_1:
                    fb1Road = 1;
                    llB.setVisibility(View.GONE);
                    llC.setVisibility(View.GONE);
                    llD.setVisibility(View.GONE);
                    lineB.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                case FEEDBACK_SWITCH_2:
                    fb1Road = 2;
                    llC.setVisibility(View.GONE);
                    llD.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;

                case FEEDBACK_SWITCH_3:
                    fb1Road = 3;
                    llD.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;

                default:
                    fb1Road = 4;
                    break;
            }
        } else {
            // For other main types the slave type from the native room handle decides the count;
            // neutral and non-neutral variants with the same road count share a case.
            switch (GlobalData.soLib.roomHandle.getSlaveType(cDevInfo.subType)) {
                case FB1_1:
                case FB1_NEUTRAL_1:
                    fb1Road = 1;
                    llB.setVisibility(View.GONE);
                    llC.setVisibility(View.GONE);
                    llD.setVisibility(View.GONE);
                    lineB.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                case FB1_2:
                case FB1_NEUTRAL_2:
                    fb1Road = 2;
                    llC.setVisibility(View.GONE);
                    llD.setVisibility(View.GONE);
                    lineC.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;
                case FB1_3:
                case FB1_NEUTRAL_3:
                    fb1Road = 3;
                    llD.setVisibility(View.GONE);
                    lineD.setVisibility(View.GONE);
                    break;

                default:
                    fb1Road = 4;
                    break;
            }

        }

        // Names are loaded for roads 1 to 4 on every device, including rows that were hidden
        // above.
        aRoadName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, cDevInfo.devId, 1);
        bRoadName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, cDevInfo.devId, 2);
        cRoadName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, cDevInfo.devId, 3);
        dRoadName = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, cDevInfo.devId, 4);


        // Every clickable view uses this activity as its listener, and onClick dispatches by view
        // id.
        rlA.setOnClickListener(this);
        rlB.setOnClickListener(this);
        rlC.setOnClickListener(this);
        rlD.setOnClickListener(this);

        openA.setOnClickListener(this);
        openB.setOnClickListener(this);
        openC.setOnClickListener(this);
        openD.setOnClickListener(this);
        closeA.setOnClickListener(this);
        closeB.setOnClickListener(this);
        closeC.setOnClickListener(this);
        closeD.setOnClickListener(this);

        bntDel.setOnClickListener(this);


        // The duration picker is only offered for triggers. The stub must be inflated before
        // text_time and ll_continue_time can be found, since those views live in its layout.
        if (trigger) {
            findViewById(R.id.text_continue_tip).setVisibility(View.VISIBLE);
            ((ViewStub) findViewById(R.id.vs_continue_time)).inflate();
            textTime = (TextView) findViewById(R.id.text_time);
            ((LinearLayout) findViewById(R.id.ll_continue_time)).setOnClickListener(this);
            // When editing, conTime starts from the stored duration, so saving without touching
            // the picker keeps it; a new trigger shows a zero-minute label with conTime left at 0.
            if (isEdit) {
                conTime = GlobalData.editConInfo.mDuration;
                textTime.setText(TimeUtils.formatMinuteTime(context, GlobalData.editConInfo.mDuration));
            } else {
                textTime.setText("0" + this.getResources().getString(R.string.text_min_after));
            }
        }

        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Only the selected road carries a true control flag; if no road was selected,
                // every control flag passed here is false.
                SwitchCtrlInfo fbSwitchCtrInfo = new SwitchCtrlInfo(false, aCtr, bCtr, cCtr, dCtr, isAon, isBon, isCon, isDon);

                String conValue = GlobalData.soLib.conditionHandle.getFBSwicthConditionValue(fbSwitchCtrInfo);
                // Editing overwrites the duration and value of the shared editConInfo. A new
                // condition is built as a DEVICE condition from the device's md5 and sub id and
                // appended to the triggers or additions of GlobalData.macroFullInfo, depending on
                // trigger. Outside trigger mode conTime is still 0 here, because the duration
                // picker is only wired in trigger mode.
                if (isEdit == true) {
                    GlobalData.editConInfo.mDuration = conTime;
                    GlobalData.editConInfo.mValue =  conValue;
                } else {
                    ConditionInfo triggerCDI = new ConditionInfo(ConditionType.DEVICE, cDevInfo.md5, cDevInfo.mSubId,
                            conValue, 0, 0, 0, 0, conTime, "");
                    if (trigger) {
                        GlobalData.macroFullInfo.mTriggers.add(triggerCDI);
                    } else {
                        GlobalData.macroFullInfo.mAdditions.add(triggerCDI);
                    }
                }
                // Result 11 tells the caller the condition was saved; the delete path uses 12.
                SwitchConditionSetActivity.this.setResult(11);
                SwitchConditionSetActivity.this.finish();
            }
        });


        // Must be assigned before the performClick calls below, because onClick reads it to decide
        // whether a road or state may be chosen.
        addDetial = SceneUtils.getFb1AddDetial(cDevInfo, isEdit, trigger, edPostion);
        if (isEdit) {
            bntDel.setVisibility(View.VISIBLE);
            // Restores the stored condition by replaying clicks. The road row click comes first
            // because open and close clicks are ignored until that road's control flag is set. The
            // first road with a control flag wins, and if none has one, road D is selected.
            SwitchCtrlInfo conInfo = GlobalData.soLib.conditionHandle.getFBSwicthConditionInfo(GlobalData.editConInfo.mValue);
            if (conInfo.mACtrl) {
                rlA.performClick();
                if (conInfo.mAOn) {
                    openA.performClick();
                } else {
                    closeA.performClick();
                }
            } else if (conInfo.mBCtrl) {
                rlB.performClick();
                if (conInfo.mBOn) {
                    openB.performClick();
                } else {
                    closeB.performClick();
                }
            } else if (conInfo.mCCtrl) {
                rlC.performClick();
                if (conInfo.mCOn) {
                    openC.performClick();
                } else {
                    closeC.performClick();
                }
            } else {
                rlD.performClick();
                if (conInfo.mDOn) {
                    openD.performClick();
                } else {
                    closeD.performClick();
                }
            }
        }

        // Sets the names for the case with no record; setSetViewInfo sets them again and may
        // append a suffix.
        nameA.setText(aRoadName);
        nameB.setText(bRoadName);
        nameC.setText(cRoadName);
        nameD.setText(dRoadName);
        // In trigger mode the limit flags are passed as the per-road flags, otherwise the
        // trigger-add flags. A new condition with no record defaults to road A switched on.
        if (addDetial != null) {
            if (trigger) {
                setSetViewInfo(addDetial.isALimitAdd, addDetial.isBLimitAdd, addDetial.isCLimitAdd, addDetial.isDLimitAdd);
            } else {
                setSetViewInfo(addDetial.isATriggerAdd, addDetial.isBTriggerAdd, addDetial.isCTriggerAdd, addDetial.isDTriggerAdd);
            }
        } else if (!isEdit) {
            rlA.performClick();
            openA.performClick();
        }

    }


    /**
     * Marks, per road, which states are already taken and preselects a usable road and state. When
     * a road's flag is set, the recorded state is the one offered again and the other is labelled
     * as not addable. When the flag is clear, the opposite state is offered and the recorded one
     * is labelled as already added. The clicks go through onClick, so open and close clicks only
     * stick on the selected road.
     */
    private void setSetViewInfo(boolean aFlag, boolean bFlag, boolean cFlag, boolean dFlag) {
        nameA.setText(aRoadName);
        nameB.setText(bRoadName);
        nameC.setText(cRoadName);
        nameD.setText(dRoadName);
        // Outside trigger mode a limit-added road is only labelled here; onClick also refuses to
        // select it.
        if (!trigger && addDetial.isALimitAdd) {
            nameA.setText(aRoadName + getString(R.string.text_can_not_add));
        } else if (aFlag) {
            // A new condition auto-selects road A when at least one of its states is still free;
            // road A needs no hasPerformClick check because it is handled first.
            if (!isEdit && (!addDetial.aOn || !addDetial.aOff)) {
                hasPerformClick = true;
                rlA.performClick();
            }
            // Example for a new condition in trigger mode with isALimitAdd true and only aOn
            // recorded: the open click is accepted by onClick, isAon becomes true, and close is
            // labelled as not addable.
            if (addDetial.aOn && (addDetial.aOff == false)) {
                openA.performClick();
                openA.setText(getString(R.string.text_open));
                closeA.setText(getString(R.string.text_switch_off) + getString(R.string.text_can_not_add));
            } else if (addDetial.aOff && (addDetial.aOn == false)) {
                closeA.performClick();
                closeA.setText(getString(R.string.text_switch_off));
                openA.setText(getString(R.string.text_open) + getString(R.string.text_can_not_add));
            } else {
                // With both states or neither recorded, the whole road name is labelled as not
                // addable instead.
                nameA.setText(aRoadName + getString(R.string.text_can_not_add));
            }
        } else {
            if (!isEdit && (!addDetial.aOn || !addDetial.aOff)) {
                hasPerformClick = true;
                rlA.performClick();
            }
            // Example with only aOff recorded: open is clicked and close gets the already-added
            // suffix. With both states recorded road A cannot be selected, so both clicks are
            // ignored and only the labels change.
            if (addDetial.aOn) {
                closeA.performClick();
                openA.setText(getString(R.string.text_open) + getString(R.string.text_has_add1));
            }
            if (addDetial.aOff) {
                openA.performClick();
                closeA.setText(getString(R.string.text_switch_off) + getString(R.string.text_has_add1));
            }
        }

        // Roads B to D follow road A's rules, except that auto-selection only happens while no
        // earlier road has been auto-selected.
        if (!trigger && addDetial.isBLimitAdd) {
            nameB.setText(bRoadName + getString(R.string.text_can_not_add));
        } else if (bFlag) {
            // Without the hasPerformClick check, a later row click would move the selection away
            // from the road chosen first.
            if (!isEdit && (!addDetial.bOn || !addDetial.bOff) && hasPerformClick == false) {
                hasPerformClick = true;
                rlB.performClick();
            }
            if (addDetial.bOn && (addDetial.bOff == false)) {
                openB.performClick();
                openB.setText(getString(R.string.text_open));
                closeB.setText(getString(R.string.text_switch_off) + getString(R.string.text_can_not_add));
            } else if (addDetial.bOff && (addDetial.bOn == false)) {
                closeB.performClick();
                closeB.setText(getString(R.string.text_switch_off));
                openB.setText(getString(R.string.text_open) + getString(R.string.text_can_not_add));
            } else {
                nameB.setText(bRoadName + getString(R.string.text_can_not_add));
            }
        } else {
            if (!isEdit && (!addDetial.bOn || !addDetial.bOff) && hasPerformClick == false) {
                hasPerformClick = true;
                rlB.performClick();
            }
            if (addDetial.bOn) {
                closeB.performClick();
                openB.setText(getString(R.string.text_open) + getString(R.string.text_has_add1));
            }
            if (addDetial.bOff) {
                openB.performClick();
                closeB.setText(getString(R.string.text_switch_off) + getString(R.string.text_has_add1));
            }
        }

        // Nothing here checks the road count, so rows C and D go through the same labelling and
        // selection even when they are hidden.
        if (!trigger && addDetial.isCLimitAdd) {
            nameC.setText(cRoadName + getString(R.string.text_can_not_add));
        } else if (cFlag) {
            if (!isEdit && (!addDetial.cOn || !addDetial.cOff) && hasPerformClick == false) {
                hasPerformClick = true;
                rlC.performClick();
            }
            if (addDetial.cOn && (addDetial.cOff == false)) {
                openC.performClick();
                openC.setText(getString(R.string.text_open));
                closeC.setText(getString(R.string.text_switch_off) + getString(R.string.text_can_not_add));
            } else if (addDetial.cOff && (addDetial.cOn == false)) {
                closeC.performClick();
                closeC.setText(getString(R.string.text_switch_off));
                openC.setText(getString(R.string.text_open) + getString(R.string.text_can_not_add));
            } else {
                nameC.setText(cRoadName + getString(R.string.text_can_not_add));
            }
        } else {
            if (!isEdit && (!addDetial.cOn || !addDetial.cOff) && hasPerformClick == false) {
                hasPerformClick = true;
                rlC.performClick();
            }
            if (addDetial.cOn) {
                closeC.performClick();
                openC.setText(getString(R.string.text_open) + getString(R.string.text_has_add1));
            }
            if (addDetial.cOff) {
                openC.performClick();
                closeC.setText(getString(R.string.text_switch_off) + getString(R.string.text_has_add1));
            }
        }

        if (!trigger && addDetial.isDLimitAdd) {
            nameD.setText(dRoadName + getString(R.string.text_can_not_add));
        } else if (dFlag) {
            if (!isEdit && (!addDetial.dOn || !addDetial.dOff) && hasPerformClick == false) {
                hasPerformClick = true;
                rlD.performClick();
            }
            if (addDetial.dOn && (addDetial.dOff == false)) {
                openD.performClick();
                openD.setText(getString(R.string.text_open));
                closeD.setText(getString(R.string.text_switch_off) + getString(R.string.text_can_not_add));
            } else if (addDetial.dOff && (addDetial.dOn == false)) {
                closeD.performClick();
                closeD.setText(getString(R.string.text_switch_off));
                openD.setText(getString(R.string.text_open) + getString(R.string.text_can_not_add));
            } else {
                nameD.setText(dRoadName + getString(R.string.text_can_not_add));
            }
        } else {
            if (!isEdit && (!addDetial.dOn || !addDetial.dOff) && hasPerformClick == false) {
                hasPerformClick = true;
                rlD.performClick();
            }
            if (addDetial.dOn) {
                closeD.performClick();
                openD.setText(getString(R.string.text_open) + getString(R.string.text_has_add1));
            }
            if (addDetial.dOff) {
                openD.performClick();
                closeD.setText(getString(R.string.text_switch_off) + getString(R.string.text_has_add1));
            }
        }
    }

    /**
     * Highlights the open or close button of a road and returns whether the road is selected as "on".
     */
    private boolean reSetViewState(boolean triggerAdd, boolean limitAdd, boolean isOn, TextView openView, TextView closeView, int road) {
        // When the limit flag applies in trigger mode, or the trigger-add flag applies outside it,
        // the recorded state is highlighted again; otherwise the opposite state is highlighted.
        // Example: with trigger and limitAdd true and isOn true, open is highlighted and true is
        // returned. With limitAdd false and isOn true, close is highlighted and false is returned.
        // The open and close checks in onClick use the same split.
        if ((trigger && limitAdd) || (!trigger && triggerAdd)) {
            if (isOn == false) {
                closeView.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                openView.setTextColor(getResources().getColor(R.color.color_line_gray));
                return false;
            }
            openView.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
            closeView.setTextColor(getResources().getColor(R.color.color_line_gray));
        } else {
            if (isOn) {
                closeView.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                openView.setTextColor(getResources().getColor(R.color.color_line_gray));
                return false;
            }
            openView.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
            closeView.setTextColor(getResources().getColor(R.color.color_line_gray));
        }
        return true;
    }

    @Override
    public void onClick(View v) {
        // Road row clicks select a road; open and close clicks set its state and are ignored while
        // their road is not selected.
        switch (v.getId()) {
            case R.id.rl_a:
                // A road is refused outright when it is limit-added outside trigger mode or when
                // both of its states are already recorded, matching the labels from
                // setSetViewInfo.
                if (addDetial != null
                        && ((!trigger && addDetial.isALimitAdd) || (addDetial.aOn && addDetial.aOff))) {
                    return;
                }
                // Clicking the road that is already selected does nothing, so its open or close
                // choice is kept.
                if (aCtr == false) {
                    aCtr = true;
                    bCtr = false;
                    cCtr = false;
                    dCtr = false;
                    isBon = false;
                    isCon = false;
                    isDon = false;
                    if (addDetial != null) {
                        // With a record the initial state comes from reSetViewState; without one
                        // the road starts as on.
                        isAon = reSetViewState(addDetial.isATriggerAdd, addDetial.isALimitAdd, addDetial.aOn, openA, closeA, 0);
                        Log.e("SwitchConditionSet", " addDetial.aOn:" + addDetial.aOn);
                    } else {
                        isAon = true;
                        openA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                        closeA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    }
                    Log.e("SwitchConditionSet", " isAon:" + isAon);
                    // The other roads' buttons are greyed out because their on flags were just
                    // cleared.
                    openB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    // Only the selected road shows its highlighted icon.
                    iconA.setBackgroundResource(R.drawable.scene_tiaojian_a_select);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;
            case R.id.rl_b:
                if (addDetial != null
                        && ((!trigger && addDetial.isBLimitAdd) || (addDetial.bOn && addDetial.bOff))) {
                    return;
                }
                // Roads B to D repeat road A's steps with their own flags and views.
                if (bCtr == false) {
                    bCtr = true;
                    aCtr = false;
                    cCtr = false;
                    dCtr = false;
                    isAon = false;
                    isCon = false;
                    isDon = false;
                    if (addDetial != null) {
                        isBon = reSetViewState(addDetial.isBTriggerAdd, addDetial.isBLimitAdd, addDetial.bOn, openB, closeB, 1);
                    } else {
                        isBon = true;
                        openB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                        closeB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    }
                    openA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_tiaojian_b_select);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;
            case R.id.rl_c:
                if (addDetial != null
                        && ((!trigger && addDetial.isCLimitAdd) || (addDetial.cOn && addDetial.cOff))) {
                    return;
                }
                if (cCtr == false) {
                    cCtr = true;
                    aCtr = false;
                    bCtr = false;
                    dCtr = false;
                    isAon = false;
                    isBon = false;
                    isDon = false;
                    if (addDetial != null) {
                        isCon = reSetViewState(addDetial.isCTriggerAdd, addDetial.isCLimitAdd, addDetial.cOn, openC, closeC, 2);
                    } else {
                        isCon = true;
                        openC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                        closeC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    }
                    openB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_tiaojian_c_select);
                    iconD.setBackgroundResource(R.drawable.scene_d);
                }
                break;
            case R.id.rl_d:
                if (addDetial != null
                        && ((!trigger && addDetial.isDLimitAdd) || (addDetial.dOn && addDetial.dOff))) {
                    return;
                }
                if (dCtr == false) {
                    dCtr = true;
                    aCtr = false;
                    bCtr = false;
                    cCtr = false;
                    isAon = false;
                    isBon = false;
                    isCon = false;
                    if (addDetial != null) {
                        isDon = reSetViewState(addDetial.isDTriggerAdd, addDetial.isDLimitAdd, addDetial.dOn, openD, closeD, 3);
                    } else {
                        isDon = true;
                        openD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                        closeD.setTextColor(getResources().getColor(R.color.color_line_gray));

                    }
                    openB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    openA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeA.setTextColor(getResources().getColor(R.color.color_line_gray));

                    iconA.setBackgroundResource(R.drawable.scene_a);
                    iconB.setBackgroundResource(R.drawable.scene_b);
                    iconC.setBackgroundResource(R.drawable.scene_c);
                    iconD.setBackgroundResource(R.drawable.scene_tiaojian_d_select);
                }
                break;
            case R.id.open_btn_a:
                if (aCtr) {
                    if (addDetial != null) {
                        // Mirrors reSetViewState: where the recorded state is offered again, open
                        // is refused if off was recorded; otherwise it is refused if on was
                        // recorded. Example: with trigger false, isATriggerAdd false and aOn true,
                        // open is refused and the road stays off.
                        if ((trigger && addDetial.isALimitAdd)
                                || (!trigger && addDetial.isATriggerAdd)) {
                            if (addDetial.aOff) {
                                return;
                            }
                        } else {
                            if (addDetial.aOn) {
                                return;
                            }
                        }
                    }
                    isAon = true;
                    openA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeA.setTextColor(getResources().getColor(R.color.color_line_gray));
                }

                break;
            case R.id.open_btn_b:
                if (bCtr) {
                    if (addDetial != null) {
                        if ((trigger && addDetial.isBLimitAdd)
                                || (!trigger && addDetial.isBTriggerAdd)) {
                            if (addDetial.bOff) {
                                return;
                            }
                        } else {
                            if (addDetial.bOn) {
                                return;
                            }
                        }
                    }
                    isBon = true;
                    openB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeB.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            case R.id.open_btn_c:
                if (cCtr) {
                    if (addDetial != null) {
                        if ((trigger && addDetial.isCLimitAdd)
                                || (!trigger && addDetial.isCTriggerAdd)) {
                            if (addDetial.cOff) {
                                return;
                            }
                        } else {
                            if (addDetial.cOn) {
                                return;
                            }
                        }
                    }
                    isCon = true;
                    openC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeC.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;
            case R.id.open_btn_d:
                if (dCtr) {
                    if (addDetial != null) {
                        if ((trigger && addDetial.isDLimitAdd)
                                || (!trigger && addDetial.isDTriggerAdd)) {
                            if (addDetial.dOff) {
                                return;
                            }
                        } else {
                            if (addDetial.dOn) {
                                return;
                            }
                        }
                    }
                    isDon = true;
                    openD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                    closeD.setTextColor(getResources().getColor(R.color.color_line_gray));
                }
                break;

            case R.id.close_btn_a:
                if (aCtr) {
                    if (addDetial != null) {
                        // Close uses the reverse check: it is refused if on was recorded in the
                        // first case, or if off was recorded in the second.
                        if ((trigger && addDetial.isALimitAdd)
                                || (!trigger && addDetial.isATriggerAdd)) {
                            if (addDetial.aOn) {
                                return;
                            }
                        } else {
                            if (addDetial.aOff) {
                                return;
                            }
                        }
                    }
                    isAon = false;
                    openA.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeA.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            case R.id.close_btn_b:
                if (bCtr) {
                    if (addDetial != null) {
                        if ((trigger && addDetial.isBLimitAdd)
                                || (!trigger && addDetial.isBTriggerAdd)) {
                            if (addDetial.bOn) {
                                return;
                            }
                        } else {
                            if (addDetial.bOff) {
                                return;
                            }
                        }
                    }
                    isBon = false;
                    openB.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeB.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            case R.id.close_btn_c:
                if (cCtr) {
                    if (addDetial != null) {
                        if ((trigger && addDetial.isCLimitAdd)
                                || (!trigger && addDetial.isCTriggerAdd)) {
                            if (addDetial.cOn) {
                                return;
                            }
                        } else {
                            if (addDetial.cOff) {
                                return;
                            }
                        }
                    }
                    isCon = false;
                    openC.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeC.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            case R.id.close_btn_d:
                if (dCtr) {
                    if (addDetial != null) {
                        if ((trigger && addDetial.isDLimitAdd)
                                || (!trigger && addDetial.isDTriggerAdd)) {
                            if (addDetial.dOn) {
                                return;
                            }
                        } else {
                            if (addDetial.dOff) {
                                return;
                            }
                        }
                    }
                    isDon = false;
                    openD.setTextColor(getResources().getColor(R.color.color_line_gray));
                    closeD.setTextColor(getResources().getColor(R.color.tab_text_color_sel));
                }
                break;
            // The wheel dialog reports its choice through onSelectEd on this activity; when
            // editing, it is preset to the current duration after it is created.
            case R.id.ll_continue_time:
                CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
                builder.create(context, this);
                if (isEdit) {
                    builder.setTime2(conTime);
                }
                break;

            case R.id.bnt_del:
                // Confirming only sets result 12 and finishes; nothing in GlobalData is changed
                // here.
                DialogUtils.showDialog(context, R.string.text_confirm_del_con, DialogType.Common, new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        SwitchConditionSetActivity.this.setResult(12);
                        SwitchConditionSetActivity.this.finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
        }
    }

    @Override
    public void onSelectEd(String unit1Id, String unit2Id, String unit3Id) {
        // unit2Id is parsed as minutes, so a non-numeric value throws NumberFormatException.
        // Example: 5 gives the text 5 followed by the minute and after strings, while 0 leaves the
        // builder empty, so the label is cleared and conTime becomes 0.
        int minu = Integer.valueOf(unit2Id);
        conTime = minu;
        StringBuilder sBuilder = new StringBuilder();
        if (minu != 0) {
            sBuilder.append(minu).append(this.getResources().getString(R.string.text_minute));

        }
        if (minu != 0) {
            sBuilder.append(this.getResources().getString(R.string.text_after));

        }
        textTime.setText(sBuilder.toString());
    }

    @Override
    public void onValidTimeSel(String startTime, String endTime, String UnitType, String UnitId) {
    }
}
