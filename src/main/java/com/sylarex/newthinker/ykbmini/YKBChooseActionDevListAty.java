/*
 * Lists the custom and database devices that belong to the host in GlobalData.editHost, filters
 * them as the user types, and opens AddRemotekeyActionAty for the tapped one. The full list is
 * loaded once into deviceInfos, and the adapter shows a separate list that each filter pass
 * replaces. A tap stores the device in GlobalData.addActionDev and starts the action screen with
 * request code 10. A result of 12 from that screen is passed up, and this one closes.
 */
package com.sylarex.newthinker.ykbmini;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.sortlist.CharacterParser;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.gl.DeviceInfo;
import com.gl.DeviceMainType;

import java.util.ArrayList;
import java.util.List;

public class YKBChooseActionDevListAty extends BaseActivity {

    private RecyclerView devList;
    /**
     * The unfiltered source list; every filter pass reads from this list, never from the adapter's
     * data.
     */
    private List<DeviceInfo> deviceInfos;
    private TextView noSearchResult;
    private SearchAdapter adapter;
    private SearchView mSearchView;
    /**
     * Turns a device name into the string whose prefix is compared with the query.
     */
    private CharacterParser characterParser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ykbmini_action_dev_list_layout);
        initView();
    }

    @Override
    public void initView() {
        devList = (RecyclerView) findViewById(R.id.dev_list);
        mSearchView = (SearchView) findViewById(R.id.searchview);
        noSearchResult = (TextView) findViewById(R.id.tv_no_result);
        // getDev must run first because the adapter list is copied from deviceInfos, which leaves
        // deviceInfos as the filter's source.
        getDev();
        List<DeviceInfo> infos = new ArrayList<>();
        infos.addAll(deviceInfos);
        devList.setLayoutManager(new LinearLayoutManager(context));
        adapter = new SearchAdapter(context, infos);
        devList.setAdapter(adapter);

        characterParser = CharacterParser.getInstance();

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The query is lowercased here, so the name match below compares it with
                // lowercased names.
                adapter.getFilter().filter(newText.toLowerCase());
                return false;
            }
        });

        devList.addOnItemTouchListener(new RecyclerItemClickListener(context, devList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // The position indexes the currently filtered list, not deviceInfos.
                DeviceInfo info = (DeviceInfo) adapter.getItem(position);
                GlobalData.addActionDev = info;
                Intent intent = new Intent(context, AddRemotekeyActionAty.class);
                intent.putExtra("fromType", (byte) 2);
                intent.putExtra("isEdit", false);
                // Request code 10 is the one that onActivityResult checks.
                startActivityForResult(intent, 10);
            }
        }));
    }

    private void getDev() {
        deviceInfos = new ArrayList<>();
        List<DeviceInfo> deviceInfoList = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo info : deviceInfoList) {
            // Keeps only CUSTOM or DATABASE devices whose mMd5 equals the host's. editHost must be
            // non-null here, or this line throws.
            if ((info.mMainType == DeviceMainType.CUSTOM || info.mMainType == DeviceMainType.DATABASE)
                    && info.mMd5.equals(GlobalData.editHost.mMd5)) {
                deviceInfos.add(info);
            }
        }
    }

    private class SearchAdapter extends CommonAdapter<DeviceInfo> implements Filterable {
        public SearchAdapter(Context context, List<DeviceInfo> datas) {
            super(context, R.layout.scene_action_set_item, datas);
        }

        private Filter mFilter;

        @Override
        public Filter getFilter() {
            // One filter serves every query, so a new query cancels the one still pending.
            if (mFilter != null) {
                return mFilter;
            }
            return mFilter = new Filter() {
                @Override
                protected FilterResults performFiltering(CharSequence constraint) {
                    // 匹配的数据
                    List<DeviceInfo> filterInfos = new ArrayList<>();
                    // An empty query restores the whole list.
                    if (!TextUtils.isEmpty(constraint.toString())) {
                        for (DeviceInfo deviceInfo : deviceInfos) {
                            String selling = characterParser.getSelling(deviceInfo.mName);
                            // A device matches when the getSelling result of its name starts with
                            // the query, or when its lowercased name contains the query; for
                            // example, "fa" matches a device named "Fan" by containment.
                            if (selling.startsWith(constraint.toString()) || deviceInfo.getName().toLowerCase().contains(constraint)) {
                                filterInfos.add(deviceInfo);
                            }
                        }
                    } else {
                        filterInfos.addAll(deviceInfos);
                    }
                    FilterResults filterResults = new FilterResults();
                    filterResults.count = filterInfos.size();
                    filterResults.values = filterInfos;
                    return filterResults;
                }

                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    List<DeviceInfo> filterInfos = (ArrayList<DeviceInfo>) results.values;
                    mDatas.clear();
                    mDatas.addAll(filterInfos);
                    // With no matches the no-result text is shown; INVISIBLE hides it again but
                    // keeps its layout space.
                    if (results.count == 0) {
                        noSearchResult.setVisibility(View.VISIBLE);
                    } else {
                        noSearchResult.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }
            };
        }

        @Override
        public void convert(ViewHolder holder, DeviceInfo deviceInfo, int position) {
            holder.setImageDrawable(R.id.item_icon, DeviceUtils.getDevDrawable(mContext, deviceInfo).devIcon);
            holder.setText(R.id.item_name, deviceInfo.mName);
            holder.getView(R.id.item_hint).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result 12 from the action screen is handed on to this screen's caller, and this screen
        // then closes.
        if (requestCode == 10 && resultCode == 12) {
            Log.e("YKBChooseActionDevList", "resultCode == 12" + GlobalData.smartPiTimerFull.mActionList.size());
            setResult(12);
            finish();
        }
    }
}
