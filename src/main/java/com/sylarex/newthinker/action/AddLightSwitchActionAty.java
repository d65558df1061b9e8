/*
 * Builds a light switch action from a seek bar position and stores it in the scene or macro action
 * list in GlobalData. Positions 0 and 100 are saved as on/off commands, and every position between
 * them as a level. The toolbar's right button packs that choice into a LightSwitchState, encodes
 * it through the native action handle and writes the ActionInfo. In edit mode the stored value is
 * decoded the opposite way to place the bar.
 */
package com.sylarex.newthinker.action;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import com.gl.LightSwitchState;
import com.gl.MacroActionType;

import java.util.ArrayList;

/**
 * 功能描述：添加灯光开关动作
 */
public class AddLightSwitchActionAty extends BaseActivity {

    private static final String TAG = "AddLightSwitchActionAty";

    private CommonToolbar toolbar;
    private SeekBar progress;
    private ImageButton open, close;
    private TextView value;
    /**
     * Last bar position, read at save time; the buttons and the edit restore set it through the
     * seek bar listener.
     */
    private int currentProgress;
    private byte fromType;
    private boolean isEdit, isFromSecurity;
    private int editPos;
    private TextView openTv, closeTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_light_switch_action_layout);

        Intent intent = getIntent();
        // Without this extra fromType is 1, so the action goes to the macro list.
        fromType = intent.getByteExtra("fromType", (byte) 1);//1：宏 0：情景（场景）
        isEdit = intent.getBooleanExtra("isEdit", false);
        if (isEdit) {
            // editPos must index an existing entry of the chosen list, or get and set below throw.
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
        openTv = (TextView) findViewById(R.id.open_tv);
        closeTv = (TextView) findViewById(R.id.close_tv);

        toolbar.setMainTitle(AddDevUtils.getDevRoomName(context, GlobalData.addActionDev));

        progress.setOnSeekBarChangeListener(new SeekBarListenerImpl() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progres, boolean fromUser) {
                currentProgress = progres;
                // The ends show the turn off and turn on texts instead of a percentage, matching
                // how they are saved.
                if(currentProgress == 0){
                    value.setText(R.string.text_turn_off);
                }else if(currentProgress == 100){
                    value.setText(R.string.text_turn_on);
                }else{
                    value.setText(currentProgress + "%");
                }
            }
        });

        open.setOnClickListener(this);
        close.setOnClickListener(this);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Traced: position 0 gives (true, false, 0), 100 gives (true, true, 100), and 50
                // gives (false, true, 50); only positions strictly between the ends reach the
                // third branch.
                LightSwitchState state = null;
                if(currentProgress == 0){
                    state = new LightSwitchState(true , false , currentProgress);
                }else if(currentProgress == 100){
                    state = new LightSwitchState(true , true , currentProgress);
                }else{
                    state = new LightSwitchState(false , true , currentProgress);
                }
                String value = GlobalData.soLib.actionHandle.getLightSwitchActionValue(state);
                // Logs the encoded value at error level on every save.
                Log.e(TAG, "rightClick: value = " + value );
                ActionInfo info = new ActionInfo(GlobalData.addActionDev.mMd5,
                        GlobalData.addActionDev.mSubId,
                        value, 0, MacroActionType.DEVICE, "", "", new ArrayList<>());
                // fromType 0 writes to editActions; any other value writes to the macro's
                // mActions, replacing editPos when editing.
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

                // Result code 12 is set before finish so the caller receives it.
                setResult(12);
                AddLightSwitchActionAty.this.finish();
            }
        });

        if (isEdit) {
            String valueString = "";
            if (fromType == 0) {
                valueString = GlobalData.editActions.get(editPos).mValue;
            } else {
                valueString = GlobalData.macroFullInfo.mActions.get(editPos).mValue;
            }

            // Decoding mirrors the save: with mCtrlOnOff set the bar goes to 100 when mOnOff is
            // set and to 0 otherwise; without it, mLight becomes the position.
            LightSwitchState state = GlobalData.soLib.actionHandle.getLightSwitchActionInfo(valueString);
            int progressValue = 0;
            if(state.mCtrlOnOff){
                if(state.mOnOff){
                    progressValue = 100;
                }else{
                    progressValue = 0;
                }
            }else{
                progressValue = state.mLight;
            }
            // setProgress fires the listener, which updates currentProgress and the label, so
            // saving without touching the bar keeps the restored value.
            progress.setProgress(progressValue);
        }

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_open:
                // Open moves the bar to 100 and close to 0, the two ends that are saved as on/off
                // commands.
                progress.setProgress(100);
                break;
            case R.id.btn_close:
                progress.setProgress(0);
                break;
        }
    }

}
