/*
 * Collects the Wi-Fi name and password for the router the device should join, then opens step
 * three with them. A background GetWiFiTask fills a list of Wi-Fi names. The list appears while
 * the SSID field has focus, and tapping an entry copies it into that field. On next, whatever text
 * is in the two fields is sent on with the device type from this fragment's arguments.
 */
package com.sylarex.newthinker.thinkerConfig.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.decoration.DividerItemDecoration;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.GetWiFiTask;

import java.util.ArrayList;
import java.util.List;

/**
 * 配置前的准备工作完成指向下一步骤
 * Fragment步骤1
 */
public class ThinkerConfigStepOneFrg extends BaseFragment implements View.OnFocusChangeListener {
    
    private static final String TAG = ThinkerConfigStepOneFrg.class.getSimpleName();
    private Button nextBtn;
    private EditText passwoerEdt;
    private EditText ssidTv;
    private RecyclerView wifiList;
    /**
     * Holds the last entry tapped in the list; the text passed on at next comes from the field,
     * not from here.
     */
    private String wifiName = "";
    private CommonAdapter<String> adapter;
    /**
     * This is the same list instance handed to the adapter, so it is changed in place and followed
     * by notifyDataSetChanged rather than replaced.
     */
    private List<String> results = new ArrayList<>();
    /**
     * Read from the arguments and passed on unchanged, so step three can pick its device icon from
     * it.
     */
    private int devType;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.fragment_thinker_config_step_one, null);
    }

    @Override
    protected void initFindViewById(View view) {
        ssidTv = (EditText) view.findViewById(R.id.wifi_name);
        passwoerEdt = (EditText) view.findViewById(R.id.pwd);
        nextBtn = (Button) view.findViewById(R.id.next);
        wifiList = (RecyclerView) view.findViewById(R.id.wifi_list);
        adapter = new CommonAdapter<String>(mActivity, R.layout.item_wifi, results) {
            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(R.id.item_name, s);
            }
        };
        wifiList.setLayoutManager(new LinearLayoutManager(mActivity));
        wifiList.addItemDecoration(new DividerItemDecoration(mActivity, 1f, 0, getResources().getColor(R.color.theme_line_bg)));
        wifiList.setAdapter(adapter);
        // Tapping an entry fills the SSID field, puts the cursor at the end and hides the list;
        // for "HomeNet" the cursor lands at position 7.
        wifiList.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, wifiList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                wifiName = results.get(position);
                ssidTv.setText(wifiName);
                ssidTv.setSelection(wifiName.length());
                wifiList.setVisibility(View.GONE);
            }
        }));

        nextBtn.setOnClickListener(this);
        ssidTv.setOnFocusChangeListener(this);
        Bundle bundle = getArguments();
        // getArguments is dereferenced directly, so this fragment must be created with a bundle
        // that holds devType.
        devType = bundle.getInt("devType");
    }

    @Override
    public void initData() {
        GetWiFiTask wiFiTask = new GetWiFiTask(mActivity, new GetWiFiTask.GetWIFITaskListener() {
            @Override
            public void onGetResult(List<String> results1) {
                // An empty scan result leaves the list hidden and unchanged.
                if (results1.size() == 0) {
                    return;
                }
                // New names are appended without clearing, so names from an earlier result stay in
                // the list.
                results.addAll(results1);
                wifiList.setVisibility(View.VISIBLE);
                adapter.notifyDataSetChanged();                
            }
        });
        wiFiTask.execute();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.next://Fragment跳转到下一页
                ThinkerConfigStepThreeFrg thinkerConfigStepThreeFrg = new ThinkerConfigStepThreeFrg();
                Bundle bundle = new Bundle();
                // The SSID comes from the field text, so a typed name works as well as a picked
                // one, and an empty field sends "".
                bundle.putString("SSID", ssidTv.getText().toString());
                bundle.putString("PWD", passwoerEdt.getText().toString());
                bundle.putInt("devType",devType);
                thinkerConfigStepThreeFrg.setArguments(bundle);
                switchFragment(thinkerConfigStepThreeFrg);
                break;
           
            default:
                break;
        }

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Focus alone controls the list's visibility; after a tap hides it, the field keeps focus,
        // and the list only shows again once focus leaves and returns.
        if (hasFocus) {
            wifiList.setVisibility(View.VISIBLE);
        } else {
            wifiList.setVisibility(View.GONE);
        }
    }
}
