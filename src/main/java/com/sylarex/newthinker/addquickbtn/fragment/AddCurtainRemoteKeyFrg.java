/*
 * Shows curtain open, stop and close buttons with the curtain's current position, and saves the
 * tapped button as a quick key at position order for the edited host. initFindViewById wires the
 * buttons and reads the slave state once. onClick inserts a DeviceQuickInfo carrying the matching
 * KeyType ordinal and closes the activity.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;
import com.gl.SlaveStateInfo;

@SuppressLint("ValidFragment")
public class AddCurtainRemoteKeyFrg extends BaseFragment {

    private static final String TAG = "AddCurtainRemoteKeyFrg";

    private SlaveStateInfo stateInfo;
    private ImageView openBtn;
    private ImageView stopBtn;
    private ImageView closeBtn;
    private TextView progressTv;
    private SeekBar curtainSeekBar;
    /**
     * Cast to byte in each inserted DeviceQuickInfo, so values above 127 wrap to negative.
     */
    private int order;

    public AddCurtainRemoteKeyFrg(int order) {
        this.order = order;
    }

    /**
     * Used when the platform re-creates the fragment; order then stays 0.
     */
    public AddCurtainRemoteKeyFrg() {
    }

    @Override
    public View initView(LayoutInflater paramLayoutInflater) {

        return paramLayoutInflater.inflate(R.layout.rc_add_curtain_remotekey_layout, null);
    }

    @Override
    protected void initFindViewById(View parent) {
        openBtn = (ImageView) parent.findViewById(R.id.open_btn);
        stopBtn = (ImageView) parent.findViewById(R.id.stop_btn);
        closeBtn = (ImageView) parent.findViewById(R.id.close_btn);
        progressTv = (TextView) parent.findViewById(R.id.progress_text);
        curtainSeekBar = (SeekBar) parent.findViewById(R.id.curtain_progress);

        openBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);

        // State is read through slaveHandle, while the quick key is written through rcHandle
        // below.
        stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId,
                GlobalData.editHost.mDeviceId);

        // When offline, the text and seek bar keep their layout defaults. Online, mCurtainState is
        // shown as a percentage: 40 gives "40%" and seek bar progress 40.
        if (stateInfo.mOnline != DevConnectState.OFFLINE) {
            progressTv.setText(stateInfo.mCurtainState + "%");
            curtainSeekBar.setProgress(stateInfo.mCurtainState);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        DeviceQuickInfo qinfo = null;
        // There is no default branch, so a click from any other view neither inserts nor finishes.
        switch (v.getId()) {
            case R.id.open_btn:
                // The key code is the KeyType ordinal, so the enum's declaration order fixes the
                // stored value.
                qinfo = new DeviceQuickInfo(0, (byte) order, (byte) KeyType.CTL_CURTAIN_OPEN.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        ActionFullType
                                .INSERT, qinfo);

                mActivity.finish();
                break;
            case R.id.close_btn:
                qinfo = new DeviceQuickInfo(0, (byte) order, (byte) KeyType.CTL_CURTAIN_CLOSE.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        ActionFullType
                                .INSERT, qinfo);

                mActivity.finish();
                break;
            case R.id.stop_btn:
                qinfo = new DeviceQuickInfo(0, (byte) order, (byte) KeyType.CTL_CURTAIN_STOP.ordinal());
                GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                        ActionFullType.INSERT, qinfo);
                mActivity.finish();
                break;
        }
    }
}
