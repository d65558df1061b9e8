/*
 * Lets the user choose, for each switch channel of a feedback device, whether one macro panel key
 * turns it on, turns it off or leaves it alone, and then saves that choice to the device. initView
 * builds one row per channel from the passed ConditionDevInfo. Tapping a row opens a three-choice
 * dialog that edits that row in place. The toolbar's save packs the rows into a SwitchCtrlInfo,
 * encodes it and sends a macro panel set request. A loading indicator and a 3 second timeout run
 * until the thinkerMacroPanelSetOk broadcast arrives, which cancels the timeout and closes the
 * screen.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.FbActionState;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomItemDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

public class PanelFb1ActionAty extends BaseActivity {
    private RecyclerView recyclerView;
    private CommonToolbar toolbar;
    private CommonAdapter<FbActionState> adapter;
    /**
     * One entry per switch channel, in channel order; edited by the dialog and read by save.
     */
    private List<FbActionState> beens;
    /**
     * Dialog choices, built on the first row tap; positions 0, 1 and 2 map to on, off and not
     * controlled in showListDialg.
     */
    private List<String> item;
    private ConditionDevInfo devInfo;
    private int[][] iconAndDes;
    /**
     * Timeout posted on each save and removed on success; it is created once and reused.
     */
    private TimeOutRunnable runnable;
    private TextView tip;
    /**
     * Key index sent with the request; it defaults to 1 when the intent has no road extra.
     */
    private int keyRoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.condition_dev_list);
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        toolbar  = (CommonToolbar) findViewById(R.id.title);
        tip = (TextView) findViewById(R.id.text_tip);
        recyclerView  = (RecyclerView) findViewById(R.id.dev_list);
        toolbar.setMainTitle(R.string.text_fackback_fb);
        toolbar.setRightText(getResources().getString(R.string.text_save));
        tip.setText(R.string.text_please_choose);

        keyRoad = getIntent().getIntExtra("road", 1);
        devInfo = getIntent().getParcelableExtra("fb1Info");
        iconAndDes = GatherUtil.getConditionSlaveItem(devInfo);
        beens = new ArrayList<>();
        // Row count follows the first row of the icon table. Note names use 1-based channel
        // numbers, so row 0 is channel 1.
        for (int i = 0; i < iconAndDes[0].length; i++) {
            String name = GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, i+1);
            FbActionState state = new FbActionState(iconAndDes[0][i], name, true, true);
            beens.add(state);
        }

        adapter = new CommonAdapter<FbActionState>(context, R.layout.slave_condition_item, beens) {
            @Override
            public void convert(ViewHolder holder, FbActionState fbActionState, int position) {
                holder.setBackgroundRes(R.id.item_icon, fbActionState.drawable);
                holder.setText(R.id.item_name, fbActionState.name);
                TextView fbTv = (TextView) holder.getView(R.id.fb_state);
                // Forces the state label visible, since the row layout may have it GONE.
                if(fbTv.getVisibility() == View.GONE){
                    fbTv.setVisibility(View.VISIBLE);
                }
                // isOn only matters when isCtr is set; a row that is not controlled reads as not
                // controlled whatever isOn holds.
                if(fbActionState.isCtr){
                    if(fbActionState.isOn){
                        fbTv.setText(R.string.text_open);
                    }else{
                        fbTv.setText(R.string.text_switch_off);
                    }
                }else{
                    fbTv.setText(R.string.text_not_control);
                }
                holder.setBackgroundRes(R.id.selected_icon, R.drawable.security_icon_arow);
            }
        };

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        recyclerView.setAdapter(adapter);
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int pos) {
                if(item == null){
                    item = new ArrayList<>();
                    item.add(getResources().getString(R.string.text_open));
                    item.add(getResources().getString(R.string.text_switch_off));
                    item.add(getResources().getString(R.string.text_not_control));
                }
                showListDialg(pos);
            }
        }));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                //保存
                SwitchCtrlInfo info;
                // SwitchCtrlInfo takes a leading false, then four control flags, then four on
                // flags, and slots past the row count are passed as false. For example, two rows
                // fill the first two slots of each group. Four or more rows read only the first
                // four.
                switch (beens.size()) {
                    case 1:
                        info = new SwitchCtrlInfo(false,
                                beens.get(0).isCtr, false, false,
                                false,
                                beens.get(0).isOn, false, false,
                                false);
                        break;

                    case 2:
                        info = new SwitchCtrlInfo(false,
                                beens.get(0).isCtr, beens.get(1).isCtr, false,
                                false,
                                beens.get(0).isOn, beens.get(1).isOn, false,
                                false);
                        break;

                    case  3:
                        info = new SwitchCtrlInfo(false,
                                beens.get(0).isCtr, beens.get(1).isCtr, beens.get(2).isCtr,
                                false,
                                beens.get(0).isOn, beens.get(1).isOn, beens.get(2).isOn,
                                false);
                        break;

                    default:
                        info = new SwitchCtrlInfo(false,
                                beens.get(0).isCtr, beens.get(1).isCtr, beens.get(2).isCtr,
                                beens.get(3).isCtr,
                                beens.get(0).isOn, beens.get(1).isOn, beens.get(2).isOn,
                                beens.get(3).isOn);
                        break;
                }
                // The library encodes the flags into the value string that is stored with the
                // panel key.
                String value = GlobalData.soLib.actionHandle.getFeedbackSwicthActionValue(info);
                if(runnable == null){
                    runnable = new TimeOutRunnable(context);
                }
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
                // The same runnable is posted on every save, and removeCallbacks in onMyReceive
                // drops every pending post of it.
                handler.postDelayed(runnable, 3000);
                // Addressed to the edited host, using the device's sub id and the ONE_FBS type.
                MacroPanelInfo macroPanelInfo = new MacroPanelInfo(keyRoad, MacroPanelType.ONE_FBS, devInfo.mSubId, value);
                GlobalData.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, macroPanelInfo);
            }
        });
    }

    private void  showListDialg(final int pos){
        // This local adapter shadows the field, so the refresh below names the outer adapter
        // explicitly.
        CommonAdapter<String> adapter = new CommonAdapter<String>(context, R.layout.home_edit_list_item, item) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.item_name, s);
                holder.getView(R.id.item_slected).setVisibility(View.GONE);
            }
        };
        CustomItemDialog.Builder builder = new CustomItemDialog.Builder();
        CustomItemDialog dialog = builder.create(context, adapter, new OnItemClickListenerImp(){
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        beens .get(pos).isCtr = true;
                        beens.get(pos).isOn = true;
                        break;

                    case 1:
                        beens.get(pos).isCtr = true;
                        beens.get(pos).isOn = false;
                        break;

                    case 2 :
                        // Choosing not controlled leaves isOn as it was; it is ignored while isCtr
                        // is false.
                        beens.get(pos).isCtr = false;
                        break;

                    default:
                        break;
                }
                PanelFb1ActionAty.this.adapter.notifyDataSetChanged();
            }
        });
        dialog.show();
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()){
            case "thinkerMacroPanelSetOk":
                // On success, the loading view and the pending timeout are stopped before the
                // screen closes.
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                finish();
                break;

            default:
                break;
        }
    }
}
