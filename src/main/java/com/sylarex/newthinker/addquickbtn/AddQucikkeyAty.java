/*
 * Hosts the step that adds one quick key to the host being edited, picking which key-picker
 * fragment fills the container from that host's main type and subtype. onCreate computes a
 * one-based order from the intent, and initView swaps the matching fragment into rl_constact in a
 * single transaction, passing each fragment that order. All device data come from
 * GlobalData.editHost, which must be set before this activity starts.
 */
package com.sylarex.newthinker.addquickbtn;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.addquickbtn.fragment.AddAcPanelQuickKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddAirQuickKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddCurtainRemoteKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddCustomQuickFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddFanBoxRemoteKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddRcLightRemoteKeyFrg;
import com.sylarex.newthinker.addquickbtn.fragment.AddTVSTBQuickKeyFrg;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CustomType;
import com.gl.DatabaseType;

public class AddQucikkeyAty extends BaseActivity {
    
    private com.sylarex.newthinker.view.CommonToolbar title;
    
    /**
     * One-based slot: the intent's "order" extra plus one, so a missing extra yields 1 and an
     * extra of 4 yields 5.
     */
    public int order;
    
    private AddRcLightRemoteKeyFrg lightRemoteKeyFrg;
    
    private AddFanBoxRemoteKeyFrg fanBoxRemoteKeyFrg;

    private AddCurtainRemoteKeyFrg curtainRemoteKeyFrg;
    
    public TimeOutRunnable runnable;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_control_aty);
        order = getIntent().getIntExtra("order", 0) + 1;
        initView();
        
    }
    
    @Override
    public void initView() {
        title = (com.sylarex.newthinker.view.CommonToolbar) this.findViewById(R.id.title);
        // Right-side controls start hidden; only the database AC case and the air-conditioner
        // panel case bring back a save text.
        title.setRightTextVisible(false);
        title.setRightImgVisible(false);
        title.setMainTitle(GlobalData.editHost.mName);
        FragmentTransaction ft=getSupportFragmentManager().beginTransaction();
        switch (GlobalData.editHost.mMainType) {
        //数据库设备
        case DATABASE:
            // mSubType is used directly as the enum ordinal, so it must lie within DatabaseType's
            // range or values()[...] throws ArrayIndexOutOfBoundsException.
            DatabaseType databaseType = DatabaseType.values()[GlobalData.editHost.mSubType];
            switch (databaseType) {
            case AC:
                title.setRightImgVisible(false);
                title.setRightText(getResources().getString(R.string.text_save));
                ft.replace(R.id.rl_constact, new AddAirQuickKeyFrg(order));
                break;
            case TV:
            case STB:
            case IPTV:
                ft.replace(R.id.rl_constact, new AddTVSTBQuickKeyFrg(order));
                break;
            // Other database subtypes place no fragment in the container.
            default:
                break;
            }
            break;
        //自定义设备
        case CUSTOM:
            // Same ordinal lookup as above, this time against CustomType.
            CustomType customType = CustomType.values()[GlobalData.editHost.mSubType];
            switch (customType) {
            case AC_FAN:
            case RC_LIGHT:
            case FAN:
            case STB:
            case TV:
            case AIR_PURIFIER:
            case PROJECTOR:
            case SOUNDBOX:
            case AC:
            case IPTV:
            case ONE_KEY:
                // These eleven custom subtypes share one picker; this instance is kept in a field,
                // as is the curtain picker below.
                fanBoxRemoteKeyFrg = new AddFanBoxRemoteKeyFrg(order);
                ft.replace(R.id.rl_constact, fanBoxRemoteKeyFrg);
                break;
            case CURTAIN:
                curtainRemoteKeyFrg = new AddCurtainRemoteKeyFrg(order);
                ft.replace(R.id.rl_constact, curtainRemoteKeyFrg);
                break;
            // Any custom subtype not listed falls back to AddCustomQuickFrg.
            default:
                ft.replace(R.id.rl_constact, new AddCustomQuickFrg(order));
                break;
            }
            break;
        case SLAVE:
            // Slave hosts are classified by roomHandle.getSlaveType from the subtype, and only an
            // air-conditioner panel gets a picker.
            switch (GlobalData.soLib.roomHandle.getSlaveType(GlobalData.editHost.mSubType)) {
            case AIR_CON_PANEL:
                title.setRightImgVisible(false);
                title.setRightText(getResources().getString(R.string.text_save));
                ft.replace(R.id.rl_constact, new AddAcPanelQuickKeyFrg(order));
                break;

            default:
                break;
            }
            break;
        default:
            break;
        }
        // Committed on every path, including those that replaced nothing.
        ft.commit();
        
    }
    
}
