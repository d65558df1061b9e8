/*
 * Lets the user step through the candidate IR code models of a chosen brand, send each one as a
 * test code through the host device, and save the one that works. chooseType must run first: it
 * splits the brand's comma-separated mode list, loads the model and format rows for the first
 * mode, shows either the air-conditioner panel or the TV/set-top-box panel, and wires the click
 * handlers. onClick then sends either a whole test code (sendTestIrCode) or a single key
 * (sendTVSTBCode), both built from the current model and format rows. rightClick registers that
 * model's key file as a sub-device.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.FormatsTableData;
import com.sylarex.newthinker.been.ModelTableData;
import com.sylarex.newthinker.been.RCTemplate;
import com.sylarex.newthinker.been.SortModel;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.utils.IRLibDBManager;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;

import java.util.ArrayList;

@SuppressLint("ValidFragment")
public class TestCodeFragment extends BaseFragment implements CommonToolbar.RightListener {

    private CommonToolbar topbar;
    private AddRemoteControlActivity context;

    private LinearLayout layout = null;
    private TextView tvTitle = null;
    private TextView btnPre = null;
    private TextView btnNext = null;

    /**
     * index is the position in modes that is being tested, and maxIndex is modes.length - 1;
     * chooseType resets both and onClick keeps index within 0..maxIndex.
     */
    public int index;
    public int maxIndex;
    private String[] modes;
    private Handler handler;
    private TimeOutRunnable runnable;

    private String currentBrandName;
    private ModelTableData currentModelTableData = new ModelTableData();
    private FormatsTableData currentFormatsTableData = new FormatsTableData();
    private IRLibDBManager manager;
    /**
     * onClick only maps keys for 3 and 2, so for any other value the key buttons send nothing; the
     * value is also passed to every database lookup and stored in the sub-device.
     */
    private int irLibType;
    /**
     * Filled by chooseType from the remote_type string array and used as the sub-device name in
     * rightClick.
     */
    private String irLibName = "";

    public TestCodeFragment() {

    }

    /**
     * Only rightClick uses handler and runnable, posting runnable 3500 ms after the insert request
     * is sent.
     */
    public TestCodeFragment(Handler handler, TimeOutRunnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The cast assumes the hosting activity is an AddRemoteControlActivity; chooseType reads
        // its remoteType and rightClick uses it for the loading HUD.
        manager = new IRLibDBManager(getActivity());
        context = (AddRemoteControlActivity) mActivity;
        return inflater.inflate(R.layout.test_code, null);
    }

    @Override
    protected void initFindViewById(View view) {
        topbar = (CommonToolbar) view.findViewById(R.id.text_title);
        topbar.setRightClick(this);
    }

    @Override
    public void onClick(View arg0) {
        // irLibType 3 and 2 use different key code tables
        switch (arg0.getId()) {
            case R.id.btn_sw:
                if(irLibType == 3){
                    sendTVSTBCode(12);
                }else if(irLibType == 2){
                    sendTVSTBCode(0);
                }
                break;
            // The AV/TV key has a code only in the type 2 table; with type 3 nothing is sent.
            case R.id.btn_avtv:
                if (irLibType == 2) {
                    sendTVSTBCode(31);
                }
                break;
            case R.id.btn_mute:
                if(irLibType == 3){
                    sendTVSTBCode(33);
                }else if(irLibType == 2){
                    sendTVSTBCode(37);
                }
                break;
            case R.id.btn_up:
                if(irLibType == 3){
                    sendTVSTBCode(17);
                }else if(irLibType == 2){
                    sendTVSTBCode(25);
                }
                break;
            case R.id.btn_down:
                if(irLibType == 3){
                    sendTVSTBCode(18);
                }else if(irLibType == 2){
                    sendTVSTBCode(26);
                }
                break;
            case R.id.btn_left:
                if(irLibType == 3){
                    sendTVSTBCode(19);
                }else if(irLibType == 2){
                    sendTVSTBCode(27);
                }
                break;
            case R.id.btn_right:
                if(irLibType == 3){
                    sendTVSTBCode(20);
                }else if(irLibType == 2){
                    sendTVSTBCode(28);
                }
                break;
            case R.id.btn_ok:
                if(irLibType == 3){
                    sendTVSTBCode(21);
                }else if(irLibType == 2){
                    sendTVSTBCode(32);
                }
                break;
            // Resends the whole test code for the current model without moving index.
            case R.id.button_test:
                sendTestIrCode(modes[index]);
                break;
            case R.id.btn_previous:
            case R.id.btn_previous1:
                // Stepping back stops at the first model, so at index 0 the same model is sent
                // again.
                if (index > 0) {
                    index--;
                }

                sendTestIrCode(modes[index]);
                // The title is the brand name followed by the 1-based position over the total; for
                // index 2 and maxIndex 4 it ends in "3/5".
                tvTitle.setText(currentBrandName + String.format("%d/%d", index + 1, maxIndex + 1));
                break;
            case R.id.btn_next1:
            case R.id.btn_next:
                // Stepping forward stops at maxIndex, so the last model is resent instead of
                // reading past the array.
                if (index < maxIndex) {
                    index++;
                }

                sendTestIrCode(modes[index]);
                tvTitle.setText(currentBrandName + String.format("%d/%d", index + 1, maxIndex + 1));
                break;
            default:
                break;
        }
    }

    /**
     * Needs rootView to be inflated already; all views are looked up afresh on each call.
     */
    public void chooseType(SortModel model, int irLibType) {
        this.irLibType = irLibType;
        LinearLayout tvStbLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_tv_stb);
        LinearLayout acLayout = (LinearLayout) rootView
                .findViewById(R.id.layout_ac);
        TextView testTitle = (TextView) rootView.findViewById(R.id.test_title);
        TextView testTitle1 = (TextView) rootView.findViewById(R.id.test_title1);
        TextView btnPrevious = (TextView) rootView
                .findViewById(R.id.btn_previous);
        TextView btnPrevious1 = (TextView) rootView
                .findViewById(R.id.btn_previous1);
        TextView btnNextAc = (TextView) rootView.findViewById(R.id.btn_next);
        TextView btnNext1 = (TextView) rootView.findViewById(R.id.btn_next1);

        Button btnSw = (Button) rootView.findViewById(R.id.btn_sw);
        Button btnMute = (Button) rootView.findViewById(R.id.btn_mute);
        Button btnUp = (Button) rootView.findViewById(R.id.btn_up);
        Button btnDown = (Button) rootView.findViewById(R.id.btn_down);
        Button btnLeft = (Button) rootView.findViewById(R.id.btn_left);
        Button btnRight = (Button) rootView.findViewById(R.id.btn_right);
        Button btnOk = (Button) rootView.findViewById(R.id.btn_ok);
        Button btnAvtv = (Button) rootView.findViewById(R.id.btn_avtv);
        Button btnTest = (Button) rootView.findViewById(R.id.button_test);

        currentBrandName = model.getName();
        // A list such as "a,b,c" gives three modes, while an empty list gives a single empty
        // string, which the next check rejects.
        modes = model.getModeList().split(",");

        // With no usable mode, nothing is shown and no listeners are set, so the panel stays
        // inert.
        if (modes.length > 0 && !modes[0].isEmpty()) {
            index = 0;
            maxIndex = modes.length - 1;
            String mode = modes[index];
            Log.e("TestCodeFragment", "cc:" + modes[index] + " name:" + model.getName());
            // Loading the first mode's rows here means getAirFileId and rightClick have a key file
            // before any test code is sent.
            currentModelTableData = manager.getFormatId(mode, irLibType);
            int m_format_id = currentModelTableData.m_format_id;
            currentFormatsTableData = manager.getFormatString(m_format_id, irLibType);

            // Both panels are hidden first so that only the one picked by the switch below becomes
            // visible.
            tvStbLayout.setVisibility(View.GONE);
            acLayout.setVisibility(View.GONE);
            String[] stringArray = context.getResources().getStringArray(R.array.remote_type);

            // The air-conditioner type gets its own panel, title and arrow buttons; TV and STB
            // share one panel and differ only in whether the AV/TV button is shown and which name
            // is taken.
            switch (context.remoteType) {
                case AirCondition:
                    layout = acLayout;
                    tvTitle = testTitle;
                    btnPre = btnPrevious;
                    btnNext = btnNextAc;
                    layout.setVisibility(View.VISIBLE);
                    irLibName = stringArray[0];
                    break;
                case TV:
                    layout = tvStbLayout;
                    tvTitle = testTitle1;
                    btnPre = btnPrevious1;
                    btnNext = btnNext1;
                    layout.setVisibility(View.VISIBLE);
                    btnAvtv.setVisibility(View.VISIBLE);
                    irLibName = stringArray[1];
                    break;
                case STB:
                    layout = tvStbLayout;
                    tvTitle = testTitle1;
                    btnPre = btnPrevious1;
                    btnNext = btnNext1;
                    layout.setVisibility(View.VISIBLE);
                    btnAvtv.setVisibility(View.GONE);
                    irLibName = stringArray[2];
                    break;
                default:
                    break;
            }

            tvTitle.setText(currentBrandName + String.format("%d/%d", index + 1, maxIndex + 1));

            // Every button reports to this fragment, and onClick tells them apart by view id.
            btnTest.setOnClickListener(this);
            btnAvtv.setOnClickListener(this);
            btnSw.setOnClickListener(this);
            btnMute.setOnClickListener(this);
            btnUp.setOnClickListener(this);
            btnDown.setOnClickListener(this);
            btnLeft.setOnClickListener(this);
            btnRight.setOnClickListener(this);
            btnOk.setOnClickListener(this);
            btnPre.setOnClickListener(this);
            btnNext.setOnClickListener(this);
        }
    }


    @Override
    public void initData() {

    }

    /**
     * Builds a key code from the model and format rows of the last mode sent, or of the first mode
     * if none was sent yet; when getIRLibRealCode returns null, nothing is sent.
     */
    private void sendTVSTBCode(int keyCode){
        RCTemplate template = new RCTemplate();
        template.model = currentFormatsTableData.format_string;
        template.rules = currentFormatsTableData.crv3;
        template.file = currentModelTableData.m_keyfile;
        template.squency = currentModelTableData.m_key_sequence;
        Log.e("TestCodeFragment", "sendTVSTBCode!!!!!!!!!!!!!!!!!!!! fileId:" + currentModelTableData.m_keyfile);

        byte[] irCode = LibRcCodeUtil.getIRLibRealCode(context,template, keyCode, irLibType);
        if (irCode != null) {
            // The raw key code is wrapped with the host's sub id and the "database" tag before
            // being sent with command byte 41.
            byte[] codeData = LibRcCodeUtil.sendTestIrCode(irCode, (byte) GlobalData.addSlaveHost.mSubId,"database");
            GlobalData.soLib.thinkerHandle.thinkerSendButtonCode(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId, codeData, (byte) 41);
        }
    }

    /**
     * 发送红外库码
     */
    public void sendTestIrCode(String mode) {

        // Replaces both rows, so later key presses, rightClick and getAirFileId all follow the
        // model that was tested last.
        currentModelTableData = new ModelTableData();
        currentModelTableData = manager.getFormatId(mode, irLibType);
        Log.e("TestCodeFragment", "sendTestIrCode!!!!!!!!!!!!!!!!!!!! fileId:" + currentModelTableData.m_keyfile);

        int m_format_id = currentModelTableData.m_format_id;
        currentFormatsTableData = new FormatsTableData();
        currentFormatsTableData = manager.getFormatString(m_format_id, irLibType);
        // Unlike sendTVSTBCode, the format string itself is sent as the test code, with no key
        // lookup.
        byte[] codeData = LibRcCodeUtil.sendTestIrCode(currentFormatsTableData.format_string, (byte) GlobalData.addSlaveHost.mSubId);
        Log.e("TestCodeFragment" , "GlobalData.addSlaveHost.mSubId = " + GlobalData.addSlaveHost.mSubId + " ; GlobalData.addSlaveHost.mName = " + GlobalData.addSlaveHost.mName +  " ; codecData =" +codeData );
        GlobalData.soLib.thinkerHandle.thinkerSendButtonCode(GlobalData.currentHome.getHomeId(), GlobalData.addDevThinker.mDeviceId,codeData, (byte) 41);
    }

    @Override
    public void rightClick() {
        // The saved sub-device takes the key file of the model that was tested last, with a 38
        // carrier, the current irLibType and irLibName.
        SubDevInfo host = new SubDevInfo(0, DeviceMainType.DATABASE,
                irLibType, GlobalData.addSlaveHost.mSubId,
                currentModelTableData.m_keyfile, CarrierType.CARRIER_38,
                irLibName, new ArrayList<>(), "");
        Log.e("TestCodeFragment", " fileId:" + currentModelTableData.m_keyfile + " name::::::::::::::::::" + currentBrandName);
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId, GlobalData.addDevThinker.mDeviceId, GlobalData.currentRoom.mRoomId, ActionFullType.INSERT, host);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding), true);
        // Shows a loading HUD and posts the timeout runnable 3.5 seconds later.
        handler.postDelayed(runnable, 3500);
    }

    /**
     * Returns the key file of the current model row, which is set by chooseType or the last
     * sendTestIrCode.
     */
    public int getAirFileId(){
        return currentModelTableData.m_keyfile;
    }

}
