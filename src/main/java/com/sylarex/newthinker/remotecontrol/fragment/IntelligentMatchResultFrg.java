/*
 * Shows the candidate codes found by an intelligent match and lets the user test each one before
 * adding it. initFindViewById sets up the list with a footer tip and maps the activity's remote
 * type to a DatabaseType ordinal and a display name. setMatchResultData then fills the adapter, so
 * it needs the views built first. In each row, the confirm button stays disabled until the test
 * button has sent that candidate's IR code through thinkerSendButtonCode. Confirm looks up the key
 * file, inserts a DATABASE sub-device, shows a loading message and posts the timeout runnable.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.IntelligentMatchBeen;
import com.sylarex.newthinker.been.ModelTableData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.utils.IRLibDBManager;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DatabaseType;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * A copy re-created through the no-argument constructor would have null handler and runnable, so
 * AddRemoteControlActivity builds its pages anew instead of letting the system restore them.
 */
@SuppressLint("ValidFragment")
public class IntelligentMatchResultFrg extends BaseFragment{
    private AddRemoteControlActivity context;
    private RecyclerView resultlist;
    private IRLibDBManager manager;
    /**
     * Holds a DatabaseType ordinal, used to choose the key-file table, as the sub-device type, and
     * to decide whether ids are zero-padded.
     */
    private int remoteType;
    private String remoteName = "";
    private Handler handler;
    /**
     * Replaced on every test or confirm tap by the key-file lookup for that row's id.
     */
    private ModelTableData currentModelTableData = new ModelTableData();
    private TimeOutRunnable runnable;
    /**
     * The list handed to the adapter at construction.
     */
    private ArrayList<IntelligentMatchBeen> result = new ArrayList<IntelligentMatchBeen>();
    private MatchResultAdapter adapter;
    private HeaderAndFooterWrapper wrapper;

    public IntelligentMatchResultFrg() {

    }

    public IntelligentMatchResultFrg(Handler handler, TimeOutRunnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        context = (AddRemoteControlActivity) mActivity;
        return inflater.inflate(R.layout.framgnent_intellingent_matchresult, null);
    }


    @Override
    public void initData() {

    }


    @Override
    protected void initFindViewById(View view) {
        resultlist = (RecyclerView) view.findViewById(R.id.result_list);
        resultlist.setLayoutManager(new LinearLayoutManager(context));
        adapter = new MatchResultAdapter(mActivity);
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        resultlist.setAdapter(wrapper);
        // Inflated with the list as parent but not attached, so the RecyclerView's layout params
        // apply before the wrapper adds it as the footer.
        View tipView = LayoutInflater.from(context).inflate(R.layout.match_result_tip_layout, resultlist, false);
        wrapper.addFootView(tipView);
        String[] devTypeArray = context.getResources().getStringArray(R.array.remote_type);
        switch (context.remoteType) {
            case AirCondition:
                remoteType = DatabaseType.AC.ordinal();
                remoteName = devTypeArray[0];
                break;

            case TV:
                remoteType = DatabaseType.TV.ordinal();
                remoteName = devTypeArray[1];
                break;
            case STB:
                remoteType = DatabaseType.STB.ordinal();
                remoteName = devTypeArray[2];
                break;
            case IPTV:
                remoteType = DatabaseType.IPTV.ordinal();
                remoteName = devTypeArray[3];
                break;
            default:
                break;
        }
    }

    /**
     * Notifies the wrapper rather than the adapter, so the footer's extra position is included in
     * the refresh.
     */
    public void setMatchResultData(List<IntelligentMatchBeen> intelligentMatchBeens) {
        adapter.setDatas(intelligentMatchBeens);
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onClick(View view) {

    }

    class MatchResultAdapter extends CommonAdapter<IntelligentMatchBeen> {

        public MatchResultAdapter(Context context) {
            super(context, R.layout.match_result_item, result);
        }

        @Override
        public void convert(ViewHolder holder, final IntelligentMatchBeen t, int position) {
            holder.setText(R.id.text_result_name, t.getFormatName());
            final Button btnTest = (Button) holder.getView(R.id.btn_result_test);
            final Button confirmBtn = (Button) holder.getView(R.id.btn_confirm);
            final TextView testText = (TextView) holder.getView(R.id.text_confirm);
            // Each bind resets the row to its untested state, with confirm disabled and the
            // reminder text shown, because recycled rows keep state from earlier items.
            confirmBtn.setClickable(false);
            testText.setClickable(true);
            testText.setVisibility(View.VISIBLE);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // For any remoteType other than 1, the id is parsed as an integer and
                    // zero-padded to three digits, so "7" becomes "007" and "123" stays "123". An
                    // id that is not numeric throws NumberFormatException.
                    String refId = t.getFid();
                    if (remoteType != 1) {
                        refId = String.format("%03d", Integer.valueOf(refId));
                    }
                    currentModelTableData = manager.getKeyfile(refId, remoteType);
                    // The key file found for the candidate becomes the sub-device's code
                    // reference. The sub id comes from addSlaveHost, and remoteName is used as the
                    // device name.
                    SubDevInfo subDevInfo = new SubDevInfo(0, DeviceMainType.DATABASE, remoteType,
                            GlobalData.addSlaveHost.mSubId, currentModelTableData.m_keyfile, CarrierType.CARRIER_38,
                            remoteName, new ArrayList<>(), "");
                    GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId,
                            GlobalData.addDevThinker.mDeviceId, GlobalData.currentRoom.mRoomId, ActionFullType.INSERT,
                            subDevInfo);
                    SimpleHUD.showLoadingMessage(context,
                            getResources().getString(R.string.text_adding), true);
                    // The loading message stays up until the runnable fires 3500 ms later. Both
                    // the handler and the runnable come from the two-argument constructor.
                    handler.postDelayed(runnable, 3500);
                }
            });
            confirmBtn.setClickable(false);
            testText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the reminder before testing only shows a prompt to test first.
                    SimpleHUD.showInfoMessage(mActivity,
                            getResources().getString(R.string.text_test_first), false);
                }
            });
            btnTest.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A test tap unlocks confirm for this row by swapping the hidden reminder text
                    // for the confirm button.
                    confirmBtn.setClickable(true);
                    testText.setClickable(false);
                    testText.setVisibility(View.INVISIBLE);
                    confirmBtn.setVisibility(View.VISIBLE);
                    if (manager == null) {
                        manager = new IRLibDBManager(context);
                    }
                    String refId = t.getFid();

                    if (remoteType != 1) {
                        refId = String.format("%03d", Integer.valueOf(refId));
                    }
                    currentModelTableData = manager.getKeyfile(refId, remoteType);
                    // The test frame is built from the candidate's format string and the slave
                    // host's sub id, which is cast to a byte, then sent through the current home's
                    // selected device.
                    byte[] ir = LibRcCodeUtil.sendTestIrCode(t.getFormatString(), (byte) GlobalData.addSlaveHost.mSubId);
                    GlobalData.soLib.thinkerHandle.thinkerSendButtonCode(GlobalData.currentHome.mHomeId,
                            GlobalData.addDevThinker.mDeviceId, ir, (byte) 41);
                }
            });
        }
    }

}
