/*
 * Lists the FB1 panel and IO module slaves of the host being edited, each with an icon chosen by
 * its slave type. Tapping a device opens a two-item dialog: state control opens PanelFb1ActionAty
 * and state negation opens PanelFb1NegationStateAty. Both receive the device packed as a SWITCH
 * ConditionDevInfo along with the key road this screen was started with. The list closes itself
 * when "thinkerMacroPanelSetOk" is broadcast.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ConditionDevInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.VerticalSpaceItemDecoration;
import com.sylarex.newthinker.enumdata.ConditionDevType;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.gl.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

public class Fb1ListAty extends BaseActivity {

    private RecyclerView mListview;
    private List<DeviceInfo> fb1Devs;

    private ArrayList<String> items;
    /**
     * Read from the "road" extra with a default of 1 and forwarded unchanged to the next screen.
     */
    private int keyRoad;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_fb1_list);
        IntentFilter inFilter = new IntentFilter();
        inFilter.addAction("thinkerMacroPanelSetOk");
        setBroadcastRegister(inFilter);
        initView();
    }

    @Override
    public void initView() {
        mListview = (RecyclerView) findViewById(R.id.listview);
        keyRoad = getIntent().getIntExtra("road", 1);
        // The device list is built once here and is not refreshed while the screen is open.
        fb1Devs = DeviceUtils.getThinkerSoundAndFb1List(GlobalData.editHost, 1);
        CommonAdapter<DeviceInfo> adapter = new CommonAdapter<DeviceInfo>(context, R.layout.home_member_item, fb1Devs) {
            @Override
            public void convert(ViewHolder viewHolder, DeviceInfo deviceInfo, int position) {
                // The default icon is set on every bind so that a recycled row never keeps the
                // previous type's icon; types not listed below keep this default.
                viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_shengguangbaojingqi_normal);
                viewHolder.setText(R.id.mamber_name, deviceInfo.mName);

                switch (GlobalData.soLib.roomHandle.getSlaveType(deviceInfo.mSubType)) {
                    // The empty block has no break, so it falls through to the neutral case, and
                    // each plain and neutral pair shares one icon.
                    case IO_MODULA: {// IO 模块系列
                    }
                    case IO_MODULA_NEUTRAL: {// IO 模块系列（零火）
                        viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_io_1234_normal);
                        break;
                    }
                    case FB1_1: {// FB1面板
                    }
                    case FB1_NEUTRAL_1: {// FB1面板（零火）
                        viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_fb2_a_normal);
                        break;
                    }
                    case FB1_2: {// FB1两路 
                    }
                    case FB1_NEUTRAL_2: {// FB1两路（零火）
                        viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_fb2_ab_normal);
                        break;
                    }
                    case FB1_3: {// FB1三路
                    }
                    case FB1_NEUTRAL_3: {// FB1三路（零火）
                        viewHolder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_fb2_abc_normal);
                        break;
                    }
                }
            }
        };

        mListview.setLayoutManager(new LinearLayoutManager(context));
        VerticalSpaceItemDecoration decoration = new VerticalSpaceItemDecoration(2);
        mListview.addItemDecoration(decoration);
        mListview.setAdapter(adapter);
        mListview.addOnItemTouchListener(new RecyclerItemClickListener(context, mListview, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, final int pos) {

                // The dialog labels are built on the first tap and reused after that.
                if (items == null) {
                    items = new ArrayList<>();
                    items.add(getResources().getString(R.string.text_state_ontrol));
                    items.add(getResources().getString(R.string.text_negation_state));
                }

                DialogUtils.showItemDialog(context, items, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        // Position 0 is state control, and any other position is state negation.
                        if (position == 0) {
                            //设备状态
                            startFb1ActionChooseAty(PanelFb1ActionAty.class, fb1Devs.get(pos));
                        } else {
                            //状态取反
                            startFb1ActionChooseAty(PanelFb1NegationStateAty.class, fb1Devs.get(pos));
                        }
                    }
                });


            }
        }));

    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk": {
                // Closes the list once a panel setting is confirmed, so the user returns past it.
                finish();
                break;

            }
        }
    }

    /**
     * Copies the sub id, device id and subtype into a new ConditionDevInfo and starts the given
     * screen with it and keyRoad.
     */
    private void startFb1ActionChooseAty(Class c, DeviceInfo fb1Info) {
        ConditionDevInfo info = new ConditionDevInfo();
        info.mSubId = fb1Info.mSubId;
        info.devId = fb1Info.mDeviceId;
        info.subType = fb1Info.mSubType;
        // Every device from this list is marked SWITCH, whatever its actual subtype.
        info.type = ConditionDevType.SWITCH;
        Intent intent = new Intent(context, c);
        intent.putExtra("fb1Info", info);
        intent.putExtra("road", keyRoad);
        startActivity(intent);
    }
}
