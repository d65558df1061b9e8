/*
 * Lets the user pick or edit a location condition for a scene. The first five list rows are fixed
 * location conditions, and each later row is one part from the current home. A row click sets
 * choosePosition and, through getRealValue, computes conditionValue and marks the row in the
 * adapter; part rows first ask whether the condition is on entering or leaving. In trigger mode an
 * extra row sets a duration in minutes through a time-wheel dialog. The toolbar's right button
 * writes the result into GlobalData, and the delete footer returns result 12.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.LinkSlaveAdapter;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.PartConditionDevListDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.listener.OnWheelSelectlistener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomTimeWheelDialog;
import com.gl.ConditionInfo;
import com.gl.ConditionType;
import com.gl.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class LinkPartConditionDev extends BaseActivity implements OnWheelSelectlistener,
        CommonToolbar.RightListener {
    /**
     * True when the condition is a trigger, which is the intent default; only then is the duration
     * row inflated and a new condition added to mTriggers instead of mAdditions.
     */
    private boolean trigger;
    private List<DeviceInfo> partInfos;
    private RecyclerView mListview;
    private HeaderAndFooterWrapper wrapper;
    private LinkSlaveAdapter mAdapter;
    private LinearLayout llContinueTime;
    private TextView textTime;

    /**
     * Part picked through the enter/leave dialog; reset to null whenever a fixed row (position
     * below 5) is chosen, so saveCondition can tell part rows from fixed rows.
     */
    private DeviceInfo choosePart;
    /**
     * Duration in minutes, built as hour * 60 + minute in onSelectEd; in add mode it stays 0 until
     * a time is picked.
     */
    private int conTime;
    private int choosePosition;
    /**
     * Value string from the condition handle for the chosen row; in edit mode it starts as the
     * edited condition's stored mValue.
     */
    private String conditionValue;

    private boolean isEdit;
    private boolean mEvent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.link_part_condition_dev);
        trigger = getIntent().getBooleanExtra("trigger", true);
        isEdit = getIntent().getBooleanExtra("isEdit", false);
        initView();
    }

    @Override
    public void initView() {
        mListview = (RecyclerView) findViewById(R.id.part_lisr);
        CommonToolbar title = (CommonToolbar) findViewById(R.id.title);
        if (trigger) {
            findViewById(R.id.text_continue_tip).setVisibility(View.VISIBLE);
            ((ViewStub) findViewById(R.id.vs_continue_time)).inflate();
            textTime = (TextView) findViewById(R.id.text_time);
            ((LinearLayout) findViewById(R.id.ll_continue_time)).setOnClickListener(this);
            if (isEdit) {
                conTime = GlobalData.editConInfo.mDuration;
                textTime.setText(TimeUtils.formatMinuteTime(context, GlobalData.editConInfo.mDuration));
            } else {
                // Add mode shows a zero-minute label to match conTime's initial 0.
                textTime.setText("0" + getResources().getString(R.string.text_min_after));
            }
        }
        partInfos = GlobalData.soLib.roomHandle.getLocationPartList(GlobalData.currentHome.mHomeId);
        mAdapter = new LinkSlaveAdapter(context, partInfos);
        mListview.setLayoutManager(new LinearLayoutManager(context));
        mListview.addItemDecoration(new PartConditionDevListDecoration(2, 25));
        // Only edit mode wraps the adapter to append a delete-button footer; later refreshes go
        // through the wrapper in that case so the footer stays in place.
        if (isEdit) {
            wrapper = new HeaderAndFooterWrapper<>(mAdapter);
            View footer = LayoutInflater.from(context).inflate(R.layout.del_button_layout,
                    mListview, false);
            wrapper.addFootView(footer);
            mListview.setAdapter(wrapper);
        } else {
            mListview.setAdapter(mAdapter);
        }
        mListview.addOnItemTouchListener(new RecyclerItemClickListener(context, mListview,
                new OnItemClickListenerImp() {

                    @Override
                    public void onItemClick(View view, final int position) {
                        // The footer sits right after the five fixed rows and the part rows, so
                        // with 3 parts it is position 8; confirming the dialog returns result 12,
                        // which the caller reads as a request to delete this condition.
                        if (position == partInfos.size() + 5) {
                            DialogUtils.showDialog(context, R.string.text_confirm_del_con, DialogType.Common,
                                    new OnDialogBtnClickListenerImp() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            super.onClick(dialog, which);
                                            setResult(12);
                                            finish();
                                        }
                                    }, null, true, R.string.text_confirm, R.string.text_cancel);
                        } else {
                            detialPartConditionValue(position);
                        }
                    }
                }));

        title.setRightClick(this);
        // Restores the selection of the condition being edited from the type and event passed by
        // the caller.
        if (isEdit) {
            int type = getIntent().getIntExtra("type", 0);
            boolean event = getIntent().getBooleanExtra("event", true);
            getPosition(type, event);
        }
    }

    @Override
    public void onClick(View v) {
        CustomTimeWheelDialog.Builder builder = new CustomTimeWheelDialog.Builder();
        builder.create(context, true, LinkPartConditionDev.this, false);
        if (isEdit) {
            builder.setTime(conTime);
        }
    }

    /**
     * Maps the stored location type and event back to a row: type 0 gives rows 0/1, type 3 rows
     * 2/3, type 1 row 4, and type 2 row 5 + i for the part whose md5 matches. This is the inverse
     * of detialPartConditionValue. choosePart is not set here.
     */
    private void getPosition(int type, boolean event) {

        mEvent = event;
        conditionValue = GlobalData.editConInfo.mValue;
        switch (type) {
            case 0:
                choosePosition = mEvent ? 0 : 1;
                break;
            case 1:
                choosePosition = 4;
                break;
            case 2:
                // If no part's md5 matches, choosePosition keeps its current value.
                for (int i = 0; i < partInfos.size(); i++) {
                    if (GlobalData.editConInfo.mMd5.equals(partInfos.get(i).mMd5)) {
                        choosePosition = 5 + i;
                        break;
                    }
                }
                break;
            case 3:
                choosePosition = mEvent ? 2 : 3;
                break;
        }
        mAdapter.setPositionAndEvent(choosePosition, mEvent);
        if (isEdit) {
            wrapper.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Each fixed row maps to a location type byte and an event flag; for example row 2 gives type
     * 3 with event true and row 3 gives type 3 with event false. Any row from 5 on is a part and
     * goes through the enter/leave dialog with type 2.
     */
    private void detialPartConditionValue(int position) {
        choosePosition = position;
        if (position < 5) {
            choosePart = null;
        }
        switch (position) {
            case 0:
                getRealValue((byte) 0, true);
                break;
            case 1:
                getRealValue((byte) 0, false);
                break;
            case 2:
                getRealValue((byte) 3, true);
                break;
            case 3:
                getRealValue((byte) 3, false);
                break;
            case 4:
                getRealValue((byte) 1, true);
                break;
            default:
                showListDialog();
                break;
        }
    }

    /**
     * Stores the event, asks the condition handle to encode type and event as conditionValue, and
     * tells the adapter which row and event to highlight.
     */
    private void getRealValue(byte type, boolean event) {
        mEvent = event;
        conditionValue = GlobalData.soLib.conditionHandle.getLocationValueString(type, mEvent);
        mAdapter.setPositionAndEvent(choosePosition, mEvent);
        if (isEdit) {
            wrapper.notifyDataSetChanged();
        } else {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Relies on choosePosition having been set by detialPartConditionValue before the dialog
     * opens. Dialog item 0 maps to event true and item 1 to event false.
     */
    private void showListDialog() {
        List<String> data = new ArrayList<>();
        data.add(getResources().getString(R.string.text_part_in));
        data.add(getResources().getString(R.string.text_part_leave));

        DialogUtils.showItemDialog(context, data, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {

                // 列表前5项为固定条件，其后依次对应 partInfos
                choosePart = partInfos.get(choosePosition - 5);
                getRealValue((byte) 2, position == 0);
            }
        });
    }

    /**
     * In edit mode mMd5 and mSubId take a part picked here and are cleared for a fixed row;
     * otherwise the stored part is kept. Result 11 signals a save to the caller.
     */
    private void saveCondition() {
        if (isEdit) {
            if (choosePart != null) {
                GlobalData.editConInfo.mMd5 = choosePart.mMd5;
                GlobalData.editConInfo.mSubId = choosePart.mSubId;
            } else if (choosePosition < 5) {
                GlobalData.editConInfo.mMd5 = "";
                GlobalData.editConInfo.mSubId = 0;
            }
            GlobalData.editConInfo.mDuration = conTime;
            GlobalData.editConInfo.mValue = conditionValue;
        } else {
            // In add mode the condition type is LOCATION; fixed rows carry an empty md5 and subId
            // 0, the other numeric fields are 0 and the last string is empty.
            ConditionInfo conditionInfo = new ConditionInfo(ConditionType.LOCATION,
                    choosePart != null ? choosePart.mMd5 : "", choosePart != null ? choosePart.mSubId : 0,
                    conditionValue, 0, 0, 0, 0, conTime, "");
            if (trigger) {
                GlobalData.macroFullInfo.mTriggers.add(conditionInfo);
            } else {
                GlobalData.macroFullInfo.mAdditions.add(conditionInfo);
            }
        }

        LinkPartConditionDev.this.setResult(11);
        finish();
    }

    /**
     * Seconds are ignored. For "1" and "30" conTime becomes 90 and the label reads 1, the hour
     * word, 30, the minute word and the "after" suffix. A zero part is left out, and 0:00 leaves
     * the label empty. Integer.valueOf throws NumberFormatException on non-numeric text.
     */
    @Override
    public void onSelectEd(String h, String m, String s) {
        int hour = Integer.valueOf(h);
        int minute = Integer.valueOf(m);
        conTime = hour * 60 + minute;
        StringBuilder sb = new StringBuilder();
        if (hour != 0) {
            sb.append(hour).append(getResources().getString(R.string.text_hour));
        }
        if (minute != 0) {
            sb.append(minute).append(getResources().getString(R.string.text_minute));
        }
        if (hour != 0 || minute != 0) {
            sb.append(getResources().getString(R.string.text_after));
        }
        textTime.setText(sb.toString());
    }

    @Override
    public void onValidTimeSel(String sh, String sm, String eh, String em) {
    }

    @Override
    public void rightClick() {
        saveCondition();
    }

}
