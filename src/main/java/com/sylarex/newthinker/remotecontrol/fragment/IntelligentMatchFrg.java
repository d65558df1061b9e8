/*
 * Runs the first page of adding a remote: it puts the chosen host into IR match mode and offers
 * other ways to add a remote. When the views are built, it maps the activity's remote type to a
 * LibRemoteType, shows the host name and a picture for its subtype, then calls thinkerEnterMatch
 * and sets isMatch. While isMatch holds, hiding the page or destroying the fragment sends
 * thinkerCancelStudy. matchResultSet turns the returned library ids into result rows for the
 * result fragment and moves the pager to page 1. The other-way button goes to page 2, or offers
 * self-study, which inserts a custom sub-device.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.LibRemoteType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.utils.IRLibDBManager;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class IntelligentMatchFrg extends BaseFragment{
    private TextView roomHostName, devName;
    private ImageView matchImg;
    /**
     * True from entering match mode until results arrive or the study is cancelled, so the cancel
     * request is sent at most once per match.
     */
    private boolean isMatch;
    private IRLibDBManager manager;
    /**
     * Left unset when the activity's type is not one of the four mapped cases.
     */
    private LibRemoteType remoteType;
    private CommonViewPager viewPager;
    private IntelligentMatchResultFrg matchResultFrg;
    private AddRemoteControlActivity context;
    private List<String> items;
    private CustomItemDialog itemDialog = null;

    @Override
    public View initView(LayoutInflater inflater) {
        // Created before the views, because matchResultSet uses it to resolve matched ids.
        manager = new IRLibDBManager(mActivity);
        context = (AddRemoteControlActivity) mActivity;
        return inflater.inflate(R.layout.framgnent_intellingent_match_newlay, null);
    }


    @Override
    public void initData() {

    }


    @Override
    protected void initFindViewById(View view) {
        roomHostName = (TextView) view.findViewById(R.id.room_host_name);
        devName = (TextView) view.findViewById(R.id.text_dev_name);
        view.findViewById(R.id.rl_add_other_way).setOnClickListener(this);
        switch (context.remoteType) {
            case AirCondition:
                remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                break;
            case TV:
                remoteType = LibRemoteType.IRLIB_TV;
                break;
            case STB:
                remoteType = LibRemoteType.IRLIB_STB;
                break;
            case IPTV:
                remoteType = LibRemoteType.IRLIB_IPTV;
                break;
            default:
                break;

        }

        roomHostName.setText(getResources().getString(R.string.text_scene_host) + " "
                + GlobalData.addDevThinker.mName + " " + getResources().getString(R.string.text_enter_state));
        devName.setText(GlobalData.addDevThinker.mName);
        matchImg = (ImageView) view.findViewById(R.id.intellingent_img);

        // mSubType is used as an index into GlDevType.values(), so a value outside the enum's
        // range throws rather than reaching the default picture.
        switch (GlDevType.values()[GlobalData.addDevThinker.mSubType]) {
            case SMART_PI:
                matchImg.setImageResource(R.drawable.yaokongminitianjia);
                break;
            case THINKER_PRO:
                matchImg.setImageResource(R.drawable.thinker_pro_smart_study);
                break;
            default:
                matchImg.setImageResource(R.drawable.route_icon);
                break;
        }

        // Set before the match request so the cancel paths in setUserVisibleHint and onDestroy
        // know a match is pending.
        isMatch = true;
        GlobalData.soLib.thinkerHandle.thinkerEnterMatch(GlobalData.currentHome.mHomeId,
                GlobalData.addDevThinker.mDeviceId);
    }

    /**
     * onClick and matchResultSet use both the pager and the result fragment, so only instances
     * made through this constructor can handle those paths.
     */
    public IntelligentMatchFrg(CommonViewPager viewPager,
                               IntelligentMatchResultFrg matchResultFrg) {
        this.viewPager = viewPager;
        this.matchResultFrg = matchResultFrg;
    }


    public IntelligentMatchFrg() {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rl_add_other_way) {
            // Air conditioners skip the choice dialog and go straight to the manual-selection
            // page.
            if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION) {
                viewPager.setCurrentItem(2, false);
                return;
            }
            // Built once, and the order matters: index 0 is self-study and index 1 is manual
            // choice, matching the positions handled in onItemClick.
            if (items == null) {
                items = new ArrayList<>();
                items.add(getResources().getString(R.string.text_study_self));
                items.add(getResources().getString(R.string.text_choose_byself));
            }
            // The dialog is created on the first tap and reused afterwards, so its item list and
            // listener are fixed from then on.
            if (itemDialog == null) {
                itemDialog = new CustomItemDialog.Builder()
                        .create(mActivity, new CommonAdapter<String>(mActivity, R.layout.home_edit_list_item, items) {

                            @Override
                            public void convert(ViewHolder holder,
                                                String s, int position) {
                                holder.setText(R.id.item_name, s);
                                holder.getView(R.id.item_slected).setVisibility(View.GONE);
                            }
                        }, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // The dialog is dismissed before acting, so it does not stay open
                                // over the next page or the insert request.
                                itemDialog.dismiss();
                                switch (position) {
                                    case 0:
                                        addStudyRemote();
                                        break;
                                    case 1:
                                        viewPager.setCurrentItem(2, false);
                                        break;

                                    default:
                                        break;
                                }
                            }
                        });
            }
            itemDialog.show();

        }
    }

    /**
     * Reads the "matchList" string ids from the result Intent and resolves them through
     * LibRcCodeUtil.getID against the database table chosen by remoteType's ordinal. isMatch is
     * cleared before the page change, so if the change hides this page, setUserVisibleHint sends
     * no cancel for a match that already finished.
     */
    public void matchResultSet(Intent data) {
        ArrayList<String> libId = data.getStringArrayListExtra("matchList");
        matchResultFrg.setMatchResultData(LibRcCodeUtil.getID(libId, manager, remoteType.ordinal()));
        isMatch = false;
        viewPager.setCurrentItem(1, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels only a match still in progress; a match already ended by results or by hiding
        // the page is left alone.
        if (isMatch) {
            isMatch = true;
            GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId,
                    GlobalData.addDevThinker.mDeviceId);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {

        // Hiding the page while matching cancels the study and clears the flag, so a later
        // onDestroy does not cancel it a second time.
        if (isMatch && !isVisibleToUser) {
            isMatch = false;
            GlobalData.soLib.thinkerHandle.thinkerCancelStudy(GlobalData.currentHome.mHomeId,
                    GlobalData.addDevThinker.mDeviceId);
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * Adds a remote learned by hand: it builds a CUSTOM sub-device whose type and display name
     * follow the activity's remote type, then inserts it into the current room through
     * thinkerSubSetReqHost. Names come from R.array.remote_type, whose entries 0 to 3 are used as
     * AC, TV, STB and IPTV, matching the result page.
     */
    private void addStudyRemote() {
        String[] devTypeArray = context.getResources().getStringArray(R.array.remote_type);
        int type = CustomType.STB.ordinal();
        String devName = devTypeArray[2];
        // keyed on the ordinal of the activity's remote type; anything else is added as STB
        switch (context.remoteType.ordinal()) {
            case 36:
                type = CustomType.AC.ordinal();
                devName = devTypeArray[0];
                break;

            case 37:
                type = CustomType.TV.ordinal();
                devName = devTypeArray[1];
                break;
            case 39:
                type = CustomType.IPTV.ordinal();
                devName = devTypeArray[3];
                break;
            default:
                break;

        }
        // The sub id comes from addSlaveHost, while the home, device and room ids in the insert
        // come from the current globals. It is sent with an empty key list and an empty string.
        SubDevInfo subDevInfo = new SubDevInfo(0, DeviceMainType.CUSTOM, type, GlobalData.addSlaveHost.mSubId,
                0, CarrierType.CARRIER_38, devName, new ArrayList<>(), "");
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId,
                GlobalData.addDevThinker.mDeviceId, GlobalData.currentRoom.mRoomId, ActionFullType.INSERT,
                subDevInfo);
    }

}
