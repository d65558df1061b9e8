/*
 * Builds a device action that drives a curtain to a percentage and stores it in a shared action
 * list held in GlobalData. The launching intent picks the target list through fromType, and isEdit
 * decides whether the entry at edPosition is replaced or a new one is appended. The seek bar feeds
 * currentProgress, which the toolbar's right button encodes through the native action handle into
 * the action value. In edit mode the stored value is first decoded back onto the seek bar.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.SeekBarListenerImpl;
import com.sylarex.newthinker.utils.AddDevUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionInfo;
import com.gl.MacroActionType;

import java.util.ArrayList;

/**
 * 功能描述：添加窗帘动作
 */
public class AddFbCurtianActionAty extends BaseActivity{

    private CommonToolbar toolbar;
    private SeekBar progress;
    private ImageButton open, close;
    private TextView value;
    /**
     * Last seek bar position, read when the action is saved, so it must follow the bar, including
     * a value restored in edit mode.
     */
    private int currentProgress;
    private byte fromType;
    private boolean isEdit, isFromSecurity;
    private int editPos;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_fb_curtain_action_layout);

        Intent intent = getIntent();
        // Without this extra fromType is 1, so the action goes to the macro list.
        fromType = intent.getByteExtra("fromType", (byte) 1);//1：宏 0：情景（场景）
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            // editPos must be a valid index into the chosen list, or the get and set calls below
            // throw.
            editPos = intent.getIntExtra("edPosition", 0);
        }
        initView();
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        progress = (SeekBar) findViewById(R.id.curtain_progress);
        open = (ImageButton) findViewById(R.id.btn_open);
        close = (ImageButton) findViewById(R.id.btn_close);
        value = (TextView) findViewById(R.id.text_value);

        toolbar.setMainTitle(AddDevUtils.getDevRoomName(context, GlobalData.addActionDev));

        progress.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progres, boolean fromUser) {
                // Also fires for setProgress calls from the buttons and the edit restore, so
                // currentProgress and the label stay in step with the bar.
                currentProgress = progres;
                value.setText(currentProgress + "%");
            }
        });

        open.setOnClickListener(this);
        close.setOnClickListener(this);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // The cast keeps only the low 8 bits of the position; 100, for example, stays 100.
                String value = GlobalData.soLib.actionHandle
                        .getCurtainValueString((byte) (currentProgress));
                ActionInfo info = new ActionInfo(GlobalData.addActionDev.mMd5,
                        GlobalData.addActionDev.mSubId,
                        value, 0, MacroActionType.DEVICE, "", "", new ArrayList<>());
                // fromType 0 writes to editActions; 1, the default, or any other value writes to
                // the macro's mActions.
                if (fromType == 0) {
                    if (isEdit) {
                        GlobalData.editActions.set(editPos, info);
                    } else {
                        GlobalData.editActions.add(info);
                    }
                } else {
                    if (isEdit) {
                        GlobalData.macroFullInfo.mActions.set(editPos, info);
                    } else {
                        GlobalData.macroFullInfo.mActions.add(info);
                    }
                }

                // setResult runs before finish so the caller receives result code 12.
                setResult(12);
                AddFbCurtianActionAty.this.finish();
            }
        });

        // Runs after the listener is attached, so restoring the stored state also updates
        // currentProgress and the percentage label.
        if (isEdit) {
            byte state;
            if (fromType == 0) {
                state = GlobalData.soLib.actionHandle
                        .getCurtainState(GlobalData.editActions.get(editPos).mValue);
            } else {
                state = GlobalData.soLib.actionHandle
                        .getCurtainState(GlobalData.macroFullInfo.mActions.get(editPos).mValue);
            }

            progress.setProgress(state);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_open:
                // The open button moves the bar to 0 and the close button moves it to 100.
                progress.setProgress(0);
                break;
            case R.id.btn_close:
                progress.setProgress(100);
                break;
        }
    }

}
