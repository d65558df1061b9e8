/*
 * Shows the brands for the host activity's remote type, loaded from the IR library database on a
 * background thread, in an indexed list with a hot-brand header and a search overlay. Choosing a
 * brand either sends an insert request for an IPTV remote right away, or moves the pager to the
 * shared TestCodeFragment and hands the brand over. The toolbar's right button instead asks the
 * host to add a learning remote of the matching custom type. The fragment relies on its host being
 * AddRemoteControlActivity, whose remoteType and mViewPager it reads, and on the handler and
 * runnable passed in, which time out a pending request.
 */
package com.sylarex.newthinker.remotecontrol.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.BrandsListAdapter;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.been.IRLibBrandData;
import com.sylarex.newthinker.been.ModelTableData;
import com.sylarex.newthinker.been.SortModel;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.data.LibRemoteType;
import com.sylarex.newthinker.enumdata.AddDevType;
import com.sylarex.newthinker.remotecontrol.AddRemoteControlActivity;
import com.sylarex.newthinker.utils.IRLibDBManager;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.github.promeg.pinyinhelper.Pinyin;
import com.github.promeg.tinypinyin.lexicons.android.cncity.CnCityDict;
import com.gl.ActionFullType;
import com.gl.CarrierType;
import com.gl.CustomType;
import com.gl.DeviceMainType;
import com.gl.SubDevInfo;

import java.util.ArrayList;
import java.util.List;

import me.yokeyword.indexablerv.IndexableAdapter;
import me.yokeyword.indexablerv.IndexableLayout;
import me.yokeyword.indexablerv.SimpleHeaderAdapter;

/**
 * The lint check is silenced because the pages receive their partners through the three-argument
 * constructor; the no-argument one leaves handler, runnable and testCodeFragment null.
 */
@SuppressLint("ValidFragment")
public class BrandsListFrg extends BaseFragment {

    /**
     * Full brand list in database order; every search pass reads it, and the indexed list shows
     * it.
     */
    private List<SortModel> sourceDateList;
    private List<IRLibBrandData> brands;

    private SimpleHeaderAdapter mHotBrandAdapter;
    /**
     * Created by filledData only when hotNames is set, so it stays null for IPTV and the hot
     * header is then skipped.
     */
    private List<SortModel> hotBrands;
    private FrameLayout searchView;
    private IndexableLayout indexableLayout;

    private SearchView mSearchView;
    private TextView noSearchResult;
    private RecyclerView searchList;

    private IRLibDBManager manager;

    private SearchAdapter searchAdapter;
    private BrandsListAdapter adapter;

    private TestCodeFragment testCodeFragment;
    private CommonToolbar toolbar;
    private AddRemoteControlActivity context;
    private LibRemoteType remoteType;
    private String[] hotNames = null;
    private Handler handler;
    private TimeOutRunnable runnable;

    public BrandsListFrg() {

    }

    public BrandsListFrg(TestCodeFragment testCodeFragment, Handler handler, TimeOutRunnable runnable) {
        this.handler = handler;
        this.runnable = runnable;
        this.testCodeFragment = testCodeFragment;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The cast fixes the host type; this fragment works only inside AddRemoteControlActivity.
        context = (AddRemoteControlActivity) mActivity;
        return inflater.inflate(R.layout.brands_list_layout, null);
    }

    @Override
    protected void initFindViewById(View convertView) {
        toolbar = ((CommonToolbar) convertView.findViewById(R.id.brand_topbar));
        manager = new IRLibDBManager(context);

        searchView = (FrameLayout) convertView.findViewById(R.id.fl_search_view);
        searchList = (RecyclerView) convertView.findViewById(R.id.recy);
        noSearchResult = (TextView) convertView.findViewById(R.id.tv_no_result);

        indexableLayout = (IndexableLayout) convertView.findViewById(R.id.indexableLayout);
        mSearchView = (SearchView) convertView.findViewById(R.id.searchview);

        indexableLayout.setLayoutManager(new LinearLayoutManager(context));
        Pinyin.init(Pinyin.newConfig().with(CnCityDict.getInstance(context)));
        indexableLayout.setCompareMode(0);

        searchList.setLayoutManager(new LinearLayoutManager(context));
        searchList.setHasFixedSize(true);

        // Hiding the right text for air conditioners means learning remotes are offered only for
        // the other types.
        if (context.remoteType == AddDevType.AirCondition) {
            toolbar.setRightTextVisible(false);
        }

        adapter = new BrandsListAdapter(context);
        toolbar.setRightClick(new CommonToolbar.RightListener() {

            @Override
            public void rightClick() {
                addStudyRemote();
            }

        });
    }

    @Override
    public void initData() {
        // The database query runs off the UI thread, and all view changes are posted back through
        // runOnUiThread. initSearch runs at once, before the load ends, so searchAdapter can still
        // be null when the user types.
        new Thread() {
            @Override
            public void run() {
                // Picks the hot names and the library type for each device type; IPTV sets no hot
                // names, so no brand is marked hot.
                switch (context.remoteType) {
                    case AirCondition:
                        hotNames = new String[]{"格力", "奥克斯", "美的", "海尔",
                                "TCL", "科龙", "海信", "扬子", "长虹", "志高", "三菱", "松下"};
                        remoteType = LibRemoteType.IRLIB_AIR_CONDITION;
                        break;
                    case TV:
                        hotNames = new String[]{"三星", "海信", "夏普", "索尼", "创维", "TCL", "长虹", "康佳"};
                        remoteType = LibRemoteType.IRLIB_TV;
                        break;
                    case STB:
                        hotNames = new String[]{"海信", "烽火", "烽火通讯", "长虹", "华为", "中兴", "创维", "百视通"};
                        remoteType = LibRemoteType.IRLIB_STB;
                        break;
                    case IPTV:
                        remoteType = LibRemoteType.IRLIB_IPTV;
                        break;
                    default:
                        break;
                }
                // The LibRemoteType ordinal is the type key the brand query uses.
                brands = manager.getAllBrand(remoteType.ordinal());
                sourceDateList = filledData(brands);
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // 设置索引数据源
                        indexableLayout.setAdapter(adapter);

                        // 设置搜索匹配数据
                        List<SortModel> temp = new ArrayList<>();
                        // Search gets its own list so that emptying and refilling the search
                        // adapter's data leaves sourceDateList, which every filter pass reads,
                        // intact.
                        temp.addAll(sourceDateList);
                        searchAdapter = new SearchAdapter(context, temp);

                        // 设置列表点击事件
                        adapter.setDatas(sourceDateList, null);
                        adapter.setOnItemContentClickListener(new IndexableAdapter.OnItemContentClickListener<SortModel>() {
                            @Override
                            public void onItemClick(View v, int originalPosition, int currentPosition, SortModel entity) {
                                itemChoose(entity);
                            }
                        });

                        //设置显示效果
                        indexableLayout.setOverlayStyle_Center();

                        // 设置热门品牌
                        if (hotBrands != null) {
                            // "↑" is the index-bar entry that jumps to the hot-brand header.
                            mHotBrandAdapter = new SimpleHeaderAdapter<>(adapter, "↑", getString(R.string.text_hot_brands), hotBrands);
                            indexableLayout.addHeaderAdapter(mHotBrandAdapter);
                        }

                        searchList.setAdapter(searchAdapter);
                    }
                });
            }

        }.start();

        initSearch();
    }

    /**
     * Builds a CUSTOM sub-device with a type and name taken from the current device type, and
     * sends an INSERT request for the current home, thinker and room. Unlike itemChoose, it shows
     * no loading HUD and posts no timeout; the result still arrives through the activity's
     * thinkerSubSet broadcasts.
     */
    private void addStudyRemote() {
        String[] studyRemoteNames = context.getResources().getStringArray(R.array.remote_type);
        String devName = "";
        int type = 0;
        // 按设备类型序号选择学习遥控类型，其余类型按机顶盒处理
        switch (context.remoteType.ordinal()) {
            // The case values are compared with AddDevType ordinals, so reordering that enum
            // changes the branch taken. The name index follows the remote_type array: 0, 1 and 3
            // for these cases, and 2 for every other type.
            case 36:
                type = CustomType.AC.ordinal();
                devName = studyRemoteNames[0];
                break;
            case 37:
                type = CustomType.TV.ordinal();
                devName = studyRemoteNames[1];
                break;
            case 39:
                type = CustomType.IPTV.ordinal();
                devName = studyRemoteNames[3];
                break;
            default:
                type = CustomType.STB.ordinal();
                devName = studyRemoteNames[2];
                break;
        }
        SubDevInfo studyRemote = new SubDevInfo(0, DeviceMainType.CUSTOM, type,
                GlobalData.addSlaveHost.mSubId, 0, CarrierType.CARRIER_38, devName,
                new ArrayList<>(), "");
        GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId,
                GlobalData.addDevThinker.mDeviceId, GlobalData.currentRoom.mRoomId,
                ActionFullType.INSERT, studyRemote);
    }

    /**
     * Maps each brand to a SortModel. The shown name is the Chinese brandName for either Chinese
     * language and brandEName otherwise, but the hot check always uses brandName, so the hot
     * header is the same in every language.
     */
    private List<SortModel> filledData(List<IRLibBrandData> data) {
        List<SortModel> mSortList = new ArrayList<>();
        // The list exists only when hot names do; isHotBrand returns false when hotNames is null,
        // so the add below never reaches a null list.
        if (hotNames != null) {
            hotBrands = new ArrayList<>();
        }
        for (IRLibBrandData item : data) {
            SortModel sortModel = new SortModel();
            String brandName = item.brandName;
            switch (GlobalData.languageType) {
                case SIMPLIFIED_CHINESE:
                case TRADITIONAL_CHINESE:
                    sortModel.setName(brandName);
                    break;
                default:
                    sortModel.setName(item.brandEName);
                    break;
            }
            sortModel.setModeList(item.modeList);
            if (isHotBrand(brandName)) {
                hotBrands.add(sortModel);
            }
            mSortList.add(sortModel);
        }
        return mSortList;
    }

    /**
     * TV brands count as hot when their name contains a hot name, and other types need an exact
     * match. For example, a brand named "TCL Tech" is hot in the TV list but not in the STB list.
     */
    private boolean isHotBrand(String brandName) {
        if (hotNames == null) {
            return false;
        }
        for (String hotName : hotNames) {
            if (remoteType == LibRemoteType.IRLIB_TV) {
                if (brandName.contains(hotName)) {
                    return true;
                }
            } else {
                if (brandName.equals(hotName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A query with visible characters shows the overlay and filters it; a blank or whitespace-only
     * query hides the overlay and leaves the indexed list in view. Both callbacks return false, so
     * SearchView keeps its default handling.
     */
    private void initSearch() {

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                if (newText.trim().length() > 0) {
                    if (searchView.getVisibility() == View.GONE) {
                        searchView.setVisibility(View.VISIBLE);
                    }
                    if (searchAdapter != null) {
                        // The query is lowercased so that it matches against lowercased names
                        // without regard to case. It is compared with the pinyin as a prefix, and
                        // the pinyin is not lowercased first.
                        searchAdapter.getFilter().filter(newText.toLowerCase());
                    }
                } else {
                    if (searchView.getVisibility() == View.VISIBLE) {
                        searchView.setVisibility(View.GONE);
                    }
                }
                return false;
            }
        });
    }

    /**
     * The filter is built on the first getFilter call and reused afterwards, so successive queries
     * go through one Filter instance.
     */
    private class SearchAdapter extends CommonAdapter<SortModel> implements Filterable {

        private Filter filter;

        public SearchAdapter(Context mContext, List<SortModel> datas) {
            super(mContext, R.layout.item, datas);
        }

        @Override
        public Filter getFilter() {
            if (filter != null) {
                return filter;
            }
            return filter = new Filter() {
                @SuppressWarnings("unchecked")
                @Override
                protected void publishResults(CharSequence constraint, FilterResults results) {
                    // Runs on the UI thread with the list from performFiltering and replaces the
                    // rows shown. With no match, the no-result text appears; otherwise it becomes
                    // INVISIBLE, which keeps its layout space.
                    List<SortModel> filterList = (ArrayList<SortModel>) results.values;
                    mDatas.clear();
                    mDatas.addAll(filterList);
                    if (results.count == 0) {
                        noSearchResult.setVisibility(View.VISIBLE);
                    } else {
                        noSearchResult.setVisibility(View.INVISIBLE);
                    }
                    notifyDataSetChanged();
                }

                @Override
                protected FilterResults performFiltering(CharSequence keyword) {
                    List<SortModel> filterList = new ArrayList<>();

                    for (SortModel item : sourceDateList) {
                        Log.e("BrandsListFrg", " pingYin:" + item.getPinyin());
                        if (item.getPinyin().startsWith(keyword.toString()) || item.getName().toLowerCase().contains(keyword)) {
                            filterList.add(item);
                        }
                    }
                    FilterResults results = new FilterResults();
                    results.values = filterList;
                    results.count = filterList.size();

                    return results;
                }
            };
        }

        @Override
        public void convert(ViewHolder holder, final SortModel sortModel, int position) {
            holder.setText(R.id.title, sortModel.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    itemChoose(sortModel);
                }
            });
        }
    }

    /**
     * IPTV brands are added at once. The first model code is resolved to a key file, an INSERT
     * request for a DATABASE sub-device is sent, and the loading HUD is shown. Every other type
     * goes to the code-test page, which receives the brand and type.
     */
    private void itemChoose(SortModel model) {
        if (remoteType == LibRemoteType.IRLIB_IPTV) {
            // Only the first code in the comma-separated list is used; for example, "A1,B2" uses
            // "A1".
            String[] modeList = model.getModeList().split(",");
            ModelTableData data = manager.getFormatId(modeList[0], 7);
            SubDevInfo irCode = new SubDevInfo(0, DeviceMainType.DATABASE, 7,
                    GlobalData.addSlaveHost.mSubId, data.m_keyfile, CarrierType.CARRIER_38, model.getName(),
                    new ArrayList<>(), "");
            GlobalData.soLib.slaveHandle.thinkerSubSetReqHost(GlobalData.currentHome.mHomeId,
                    GlobalData.addDevThinker.mDeviceId, GlobalData.currentRoom.mRoomId,
                    ActionFullType.INSERT, irCode);
            SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_adding),
                    true);
            // If no broadcast cancels it first, the runnable runs after 3.5 seconds; the activity
            // removes it once a thinkerSubSet result arrives.
            handler.postDelayed(runnable, 3500);
        } else {
            if (remoteType == LibRemoteType.IRLIB_AIR_CONDITION) {
                // Index 3 matches the air conditioner page order (match, match result, brands,
                // test), and index 1 matches the shorter order (brands, test).
                context.mViewPager.setCurrentItem(3);
            } else {
                context.mViewPager.setCurrentItem(1);
            }
            testCodeFragment.chooseType(model, remoteType.ordinal());
        }
    }

    @Override
    public void onClick(View v) {

    }

}
