/*
 * Lists the homes from the native home handle, shows the voice-alarm balance, and opens
 * PhoneAlarmManagerAty for the tapped home. onCreate asks for the balance through
 * voiceAlarmBalance and registers for "voiceAlarmBalanceResponse"; onMyReceive shows the returned
 * value divided by 100 with two decimals. A tap stores the chosen HomeInfo in GlobalData.editHome
 * before starting the manager screen.
 */
package com.sylarex.newthinker.phonealarm;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.UserFeedbackActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.gl.HomeInfo;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class PhoneAlarmAty extends BaseActivity implements View.OnClickListener {
    private final static String TAG = "PhoneAlarmAty";
    private LinearLayout titleBar;
    private TextView money;
    /**
     * Replaced in onCreate before the adapter is built; the adapter and the tap handler both index
     * this list, so positions match.
     */
    public ArrayList<HomeInfo> mHomeInfos = new ArrayList<>();
    private RecyclerView recyclerView;
    /**
     * Icons for mImgId values 1 to 4, in that order.
     */
    private int[] homeImgs = {R.drawable.main_jiatingbeijing_yuanxingtubiao_one,
            R.drawable.main_jiatingbeijing_yuanxingtubiao_two,
            R.drawable.main_jiatingbeijing_yuanxingtubiao_three,
            R.drawable.main_jiatingbeijing_yuanxingtubiao_fore};
    private CommonAdapter<HomeInfo> adapter;


    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_phone_alarm);

        mHomeInfos = GlobalData.soLib.homeHandle.getHomeList();
        GlobalData.soLib.userHandle.voiceAlarmBalance(true, 50, (byte) 0x01);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("voiceAlarmBalanceResponse");
        setBroadcastRegister(intentFilter);

        titleBar = (LinearLayout) findViewById(R.id.title_bar);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        money = (TextView) findViewById(R.id.text_money);
        findViewById(R.id.text_money).setOnClickListener(this);
        findViewById(R.id.back_img).setOnClickListener(this);
        findViewById(R.id.show_protoco).setOnClickListener(this);

        initTitleBar(titleBar);

        // Each row shows the home's name and an icon picked by mImgId.
        adapter = new CommonAdapter<HomeInfo>(context, R.layout.comm_listview_item_tv, mHomeInfos) {
            @Override
            public void convert(ViewHolder holder, HomeInfo homeInfo, int position) {
                holder.setText(R.id.name, homeInfo.mName);
                // 0 or anything above 4 falls back to the first icon; otherwise mImgId 3 maps to
                // homeImgs[2].
                if(homeInfo.mImgId==0 || homeInfo.mImgId > homeImgs.length){
                    holder.setImageResource(R.id.icon, homeImgs[0]);
                }else{
                    holder.setImageResource(R.id.icon, homeImgs[homeInfo.mImgId - 1]);
                }

            }
        };

        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        // The tapped row's position indexes mHomeInfos directly.
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                GlobalData.editHome = mHomeInfos.get(position);
                startActivity(new Intent(context, PhoneAlarmManagerAty.class));
            }
        }));

    }

    @Override
    public void onMyReceive(Intent data) {
        super.onMyReceive(data);
        Log.e(TAG, "onMyReceive: "+data.getAction());
        switch (data.getAction()) {
            case "voiceAlarmBalanceResponse":
                // getInt returns 0 when "value" is absent.
                int value = data.getExtras().getInt("value");
                Log.e("money", " value:" + value);
                StringBuffer stringBuffer = new StringBuffer();
                // Float division, then two decimals: 5 shows as "¥0.05" and 1234 as "¥12.34".
                stringBuffer.append("¥").append(new DecimalFormat("0.00").format(value / 100.f));
                money.setText(stringBuffer.toString());
                break;

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Tapping the balance opens AccountBalanceAty.
            case R.id.text_money:
                startActivity(new Intent(PhoneAlarmAty.this,AccountBalanceAty.class));
                break;
            case R.id.show_protoco:
                Intent intent = new Intent();
                intent.setClass(PhoneAlarmAty.this, UserFeedbackActivity.class);
                intent.putExtra("TITLE",getString(R.string.text_phone_alarm_protoco_tv1));
                intent.putExtra("WEB_URL", "http://www.vendor.example/docs/voiceAlarm.html");
                startActivity(intent);
                break;
            case R.id.back_img:
                finish();
                break;
        }
    }

    @Override
    public void initView() {

    }
}
