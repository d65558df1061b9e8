/*
 * Adds a speaker from a form with an ID field and a name field. onClick trims both and requires
 * each to be non-empty. It then builds a DeviceInfo of main type BGM in GlobalData.currentRoom and
 * hands it to roomHandle.roomDeviceSet as an INSERT for GlobalData.currentHome. The broadcast and
 * finish follow at once, with no check of the request's result.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;

/**
 * Adds a music speaker to GlobalData.currentRoom by its speaker ID (kept in mCamUid, which the
 * speaker screens select it by), then broadcasts "JdPlayDeviceAddOk".
 */
public class JdPlayAddDeviceActivity extends BaseActivity {

    private EditText speakerId, speakerName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_add_device_layout);
        initView();
    }

    @Override
    public void initView() {
        ((CommonToolbar) findViewById(R.id.title)).setMainTitle(R.string.text_jdplay_speaker);
        speakerId = (EditText) findViewById(R.id.speaker_id);
        speakerName = (EditText) findViewById(R.id.speaker_name);
        // The name starts out as the generic speaker label, so typing only the ID is enough to add
        // one.
        speakerName.setText(R.string.text_jdplay_speaker);
        findViewById(R.id.add_btn).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() != R.id.add_btn) {
            return;
        }
        // Trimming makes an ID of only spaces count as empty, which gets the empty-ID toast.
        String uuid = speakerId.getText().toString().trim();
        String name = speakerName.getText().toString().trim();
        if (TextUtils.isEmpty(uuid)) {
            ToastUtils.show(context, R.string.screens7a_speaker_id_empty);
            return;
        }
        if (TextUtils.isEmpty(name)) {
            ToastUtils.show(context, R.string.text_name_no_empty);
            return;
        }
        // The room id and order come from GlobalData.currentRoom, and the home from
        // GlobalData.currentHome, so both must be set before this screen opens.
        DeviceInfo info = new DeviceInfo(0, name, DeviceMainType.BGM, "", 0, 0, uuid, "", "",
                GlobalData.currentRoom.mRoomId, GlobalData.currentRoom.mOrder, false);
        GlobalData.soLib.roomHandle.roomDeviceSet(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, info);
        // Sent right after the request is handed off, not on a reply, so receivers get it whether
        // or not the insert succeeds.
        sendBroadcast(new Intent("JdPlayDeviceAddOk"));
        finish();
    }
}
