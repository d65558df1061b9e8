/*
 * Builds one row per road of the switch, capped at the four icons, and lets taps toggle a choose
 * flag on each row. On save the flags become a library action value, which is sent as the panel
 * key's setting. A loading dialog and a 3 s timeout cover the request. The panel-set-ok broadcast
 * ends both and closes the screen.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.been.Fb1NegationData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;
import com.gl.SwitchCtrlInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks which roads of a feedback switch ("fb1Info") a macro panel key ("road") turns to the
 * opposite state. The choice is saved on the key of GlobalData.editHost as a negation action.
 */
public class PanelFb1NegationStateAty extends BaseActivity {

    /**
     * Road icons A to D. Their count of four caps the rows and matches the four road flags in
     * save.
     */
    private int[] drawable = {R.drawable.scene_tiaojian_a_select, R.drawable.scene_tiaojian_b_select,
            R.drawable.scene_tiaojian_c_select, R.drawable.scene_tiaojian_d_select};
    private List<Fb1NegationData> dataList = new ArrayList<>();
    private CommonAdapter<Fb1NegationData> adapter;
    private ConditionDevInfo devInfo;
    private int keyRoad;
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fb1_negation_state_choose_layout);
        // Without the extra, the key road is 1.
        keyRoad = getIntent().getIntExtra("road", 1);
        devInfo = getIntent().getParcelableExtra("fb1Info");
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar titleBar = (CommonToolbar) findViewById(R.id.title);
        titleBar.setMainTitle(R.string.text_negation_state);
        titleBar.setRightText(getString(R.string.text_save));
        // The road count is the length of the first array the helper returns for this device, cut
        // to four. A switch reported with 3 roads gives rows A, B and C.
        int roads = Math.min(GatherUtil.getConditionSlaveItem(devInfo)[0].length, drawable.length);
        for (int i = 0; i < roads; i++) {
            Fb1NegationData data = new Fb1NegationData();
            data.setDrawable(drawable[i]);
            // Road names are looked up 1-based, so row 0 asks for road 1.
            data.setName(GlobalData.soLib.roomHandle.getSwitchNoteName(GlobalData.currentHome.mHomeId, devInfo.devId, i + 1));
            dataList.add(data);
        }
        adapter = new CommonAdapter<Fb1NegationData>(context, R.layout.fb1_negation_choose_item, dataList) {
            @Override
            public void convert(ViewHolder holder, Fb1NegationData data, int i) {
                holder.setBackgroundRes(R.id.icon, data.getDrawable());
                ((CheckBox) holder.getView(R.id.selected_icon)).setChecked(data.isChoose());
                // An empty name leaves the row's text from the layout in place.
                if (!TextUtils.isEmpty(data.getName())) {
                    holder.setText(R.id.key_name, data.getName());
                }
            }
        };
        RecyclerView list = (RecyclerView) findViewById(R.id.list);
        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemClickListener(context, list, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                dataList.get(position).setChoose(!dataList.get(position).isChoose());
                adapter.notifyDataSetChanged();
            }
        }));
        titleBar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                save();
            }
        });
    }

    private void save() {
        // Rows beyond the road count stay false, so a 2-road switch always sends C and D unset.
        boolean[] ctrl = new boolean[4];
        boolean any = false;
        for (int i = 0; i < dataList.size(); i++) {
            ctrl[i] = dataList.get(i).isChoose();
            any |= ctrl[i];
        }
        // At least one road must be chosen; otherwise nothing is sent.
        if (!any) {
            ToastUtils.show(context, R.string.text_has_no_choose_tip);
            return;
        }
        // All nine flags start false. Only the rock-back flag and the four road flags are then
        // set.
        SwitchCtrlInfo info = new SwitchCtrlInfo(false, false, false, false, false, false, false, false, false);
        info.mRockBack = true;
        info.mACtrl = ctrl[0];
        info.mBCtrl = ctrl[1];
        info.mCCtrl = ctrl[2];
        info.mDCtrl = ctrl[3];
        String value = GlobalData.soLib.actionHandle.getFeedbackSwicthActionValue(info);
        // One timeout runnable is made and reused across saves, so removeCallbacks in onMyReceive
        // cancels the pending post of that same object.
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getString(R.string.text_requesting), true);
        // If no reply arrives within 3000 ms, the runnable runs instead.
        handler.postDelayed(runnable, 3000);
        // Sends the key road, the ONE_FBS type, the switch's sub id and the built value to the
        // panel in GlobalData.editHost.
        GlobalData.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                new MacroPanelInfo(keyRoad, MacroPanelType.ONE_FBS, devInfo.mSubId, value));
    }

    @Override
    public void onMyReceive(Intent intent) {
        // Any panel-set-ok broadcast is taken as the reply, without checking which panel or key it
        // concerns.
        SimpleHUD.dismiss();
        handler.removeCallbacks(runnable);
        finish();
    }
}
