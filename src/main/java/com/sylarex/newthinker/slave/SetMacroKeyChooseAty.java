/*
 * Lets the user choose the action for one macro panel key. The key arrives as a zero-based "road"
 * extra and is stored one-based in keyRoad. All on, All off and the toolbar's right button (clear)
 * send a set request directly, under a loading HUD with a 3-second timeout. The other two rows
 * open further screens for the same key. A thinkerMacroPanelSetOk broadcast closes the HUD,
 * cancels the timeout and finishes; SecurityRemoteAty listens for the same action and re-reads the
 * panel list.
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
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.MacroPanelInfo;
import com.gl.MacroPanelType;

import java.util.ArrayList;
import java.util.List;

public class SetMacroKeyChooseAty extends BaseActivity implements CommonToolbar.RightListener {

    private CommonToolbar topbar;
    private RecyclerView mListview;
    private CommonAdapter<String> mAdapter;
    private List<String> mDatas = new ArrayList<>();

    private int keyRoad;
    private TimeOutRunnable runnable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_setmacrokey_choose);
        setBroadcastRegister(new IntentFilter("thinkerMacroPanelSetOk"));
        // Converts the zero-based row to the one-based key number that SecurityRemoteAty gives its
        // rows (i + 1). A missing extra defaults to 0 and becomes key 1.
        keyRoad = getIntent().getIntExtra("road", 0) + 1;
        initView();
    }

    @Override
    public void initView() {
        topbar = (CommonToolbar) findViewById(R.id.title);
        mListview = (RecyclerView) findViewById(R.id.listview);

        // The same mapping gives 4 -> 'D', so the title names keys 1 to 4 as A to D.
        char c = (char)(keyRoad + 64); // road 1 -> 'A'
        topbar.setMainTitle(getResources().getString(R.string.text_set_macrokey) + c);
        topbar.setRightClick(this);

        // Icons and click actions are chosen by row position, so they depend on the order of this
        // string array. Rows past index 3 get the doorbell icon and do nothing when tapped.
        String[] macroKeys = getResources().getStringArray(R.array.text_set_macrokey_list);
        for (String key : macroKeys) {
            mDatas.add(key);
        }
        mAdapter = new CommonAdapter<String>(context,
                R.layout.common_listview_item_icon_text, mDatas) {
            @Override
            public void convert(ViewHolder holder, String item, int position) {
                holder.setText(R.id.name, item);
                switch (position){
                    case 0:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_on);
                        break;
                    case 1:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_off);
                        break;
                    case 2:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_single);
                        break;
                    default:
                        holder.setBackgroundRes(R.id.icon, R.drawable.icon_set_doorbell2x);
                        break;
                }
            }
        };
        mListview.setLayoutManager(new LinearLayoutManager(context));
        mListview.setAdapter(mAdapter);

        mListview.addOnItemTouchListener(new RecyclerItemClickListener(context, mListview, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                switch (position) {
                    case 0:
                        setMacroAction(MacroPanelType.ALL_ON);
                        break;
                    case 1:
                        setMacroAction(MacroPanelType.ALL_OFF);
                        break;
                    case 2:
                        // Child screens receive the one-based keyRoad, not the zero-based road
                        // this screen was given.
                        Intent intent2 = new Intent(context, Fb1ListAty.class);
                        intent2.putExtra("road", keyRoad);
                        startActivity(intent2);
                        break;
                    case 3:
                        Intent intent = new Intent(context, SylarexSoundAlarmAty.class);
                        intent.putExtra("road", keyRoad);
                        startActivity(intent);
                        break;
                }
            }
        }));
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "thinkerMacroPanelSetOk":
                SimpleHUD.dismiss();
                handler.removeCallbacks(runnable);
                finish();
                break;
        }
    }

    private void setMacroAction(MacroPanelType type) {
        // A single TimeOutRunnable is created once and reused, so removeCallbacks in onMyReceive
        // cancels the same instance that was posted.
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_requesting), true);
        // The timeout is posted before the request is sent, so even a very fast reply finds it
        // there to remove.
        handler.postDelayed(runnable, 3000);

        MacroPanelInfo info = new MacroPanelInfo(keyRoad, type, 0, "");
        GlobalData.soLib.slaveHandle.thinkerMacroPanelSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, info);
    }

    @Override
    public void rightClick() {
        // CLEAN is the same type SecurityRemoteAty uses for its unset placeholder rows, so this
        // resets the key.
        setMacroAction(MacroPanelType.CLEAN);
    }
}
