/*
 * Lists the sound-and-light alarm devices that can serve as the source for one key road of the
 * panel in GlobalData.editHost. Tapping a row sends a DOORBELL macro panel setting for that road,
 * shows a loading message and starts a 3-second timeout. The "thinkerMacroPanelSetOk" broadcast,
 * registered in onCreate, ends the wait: it dismisses the message, removes the timeout and closes
 * the screen.
 */
package com.sylarex.newthinker.slave;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.VerticalSpaceItemDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;
import com.gl.GlDevType;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;

import java.util.List;

/**
 * 声光报警器 选择源
 */
public class SylarexSoundAlarmAty extends BaseActivity {
    private RecyclerView mListview;

    private List<DeviceInfo> soundDevs;
    private TimeOutRunnable runnable;
    /**
     * Key road to bind, taken from the "road" extra; it is 1 when the extra is absent.
     */
    private int keyRoad;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sylarex_sound_alarm_aty);
        keyRoad = getIntent().getIntExtra("road", 1);
        IntentFilter filter = new IntentFilter("thinkerMacroPanelSetOk");
        // Registered before the list exists, so the reply to even the first tap reaches
        // onMyReceive.
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        mListview = (RecyclerView) findViewById(R.id.listView);
        // The list comes from DeviceUtils.getThinkerSoundAndFb1List for editHost with the argument
        // 2; each row shows the device name with one fixed alarm icon.
        soundDevs = DeviceUtils.getThinkerSoundAndFb1List(GlobalData.editHost, 2);

        CommonAdapter adapter = new CommonAdapter<DeviceInfo>(context, R.layout.home_member_item, soundDevs) {
            @Override
            public void convert(ViewHolder holder, DeviceInfo t, int position) {
                holder.setBackgroundRes(R.id.member_photo, R.drawable.homepage_shengguangbaojingqi_normal);
                holder.setText(R.id.mamber_name, t.mName);
            }
        };

        mListview.setLayoutManager(new LinearLayoutManager(context));
        VerticalSpaceItemDecoration vDecor = new VerticalSpaceItemDecoration(2);
        mListview.addItemDecoration(vDecor);
        mListview.setAdapter(adapter);
        mListview.addOnItemTouchListener(new RecyclerItemClickListener(context,
                mListview, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                MacroPanelInfo panelInfo;
                // mSubType is used as an index into GlDevType.values(); a SYLAREX device of type
                // THINKER_MINI or THINKER_PRO is sent with sub id 0, and any other device is sent
                // with its own mSubId.
                if ((soundDevs.get(position).mMainType == DeviceMainType.SYLAREX && GlDevType.values()[soundDevs.get(position).mSubType] == GlDevType.THINKER_MINI)
                        || (soundDevs.get(position).mMainType == DeviceMainType.SYLAREX && GlDevType.values()[soundDevs.get(position).mSubType] == GlDevType.THINKER_PRO)) {
                    panelInfo = new MacroPanelInfo(keyRoad, MacroPanelType.DOORBELL, 0, "");
                } else {
                    panelInfo = new MacroPanelInfo(keyRoad, MacroPanelType.DOORBELL, soundDevs.get(position).mSubId, "");
                }
                Log.e("thinkerMacroPanelSetReq", "onItemClick: panelInfo.mSubId = " + panelInfo.mSubId +
                        "  ; GlobalData.editHost.mDeviceId = " + GlobalData.editHost.mDeviceId);
                GlobalData.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, panelInfo);
                if (runnable == null){
                    // Made once and reused, so removeCallbacks in onMyReceive cancels the same
                    // object that was posted.
                    runnable = new TimeOutRunnable(context);
                }
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
                // Fires after 3000 ms unless the success broadcast removes it first; each tap
                // posts it again.
                handler.postDelayed(runnable, 3000);
            }
        }));

    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk":
                SimpleHUD.dismiss();
                // Removing the timeout before finish keeps it from running after the reply has
                // already arrived.
                handler.removeCallbacks(runnable);
                finish();
                break;
            default:
                break;
        }
    }

}
