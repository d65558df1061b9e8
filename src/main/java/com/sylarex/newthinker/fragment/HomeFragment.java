/*
 * Drives the home tab: it shows the chosen home's name, background, security mode buttons,
 * quick-control grid and latest history, or a "no home" screen when the account has none.
 * initFindViewById binds the views and adapters and then calls reLoadHomeInfo, which reads the
 * home list from GlobalData.soLib, picks the current home from the saved index and switches panels
 * depending on whether the home has devices and a control center. Replies arrive later through
 * public methods such as setSecurityMode and refreshRecordInfo, which the host calls with results
 * of the requests sent here. The visibility and resume flags decide when the quick-button list is
 * rebuilt and when the one-time guide overlays may run.
 */
package com.sylarex.newthinker.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.CardView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.ViewTarget;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.account.RecordActivity;
import com.sylarex.newthinker.activity.AddNewHomeActivity;
import com.sylarex.newthinker.activity.AddRoomControlBtnActivity;
import com.sylarex.newthinker.activity.HomeControlSetActivity;
import com.sylarex.newthinker.activity.HomeInviteListActivity;
import com.sylarex.newthinker.activity.SecuritySetActivity;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.HomeSceneAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.appwidget.service.DeviceCtrlService;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.service.SecurityService;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.base.SuperBaseActivity;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.config.HomeNoThinkerConfigtip;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.fragment.helpers.TmpAndHumHelper;
import com.sylarex.newthinker.fragment.helpers.WeatherInfoHelper;
import com.sylarex.newthinker.fragment.interfaces.InfoShowHelper;
import com.sylarex.newthinker.home.HomeQuickControlSetActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.location.LocPartManagerAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.HomeUtils;
import com.sylarex.newthinker.utils.QuickUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.TimeUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.HomeEditDilagUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.HomeQuickType;
import com.gl.LanguageType;
import com.gl.MacroInfo;
import com.gl.RecordInfo;
import com.gl.RoomInfo;
import com.gl.SecurityModeType;
import com.google.gson.Gson;
import com.gyf.barlibaray.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * Home page fragment that also acts as the HomeEditDilagUtils chooser callback, so picking another
 * home in that dialog comes back to homeChoose. The lint suppression covers the extra constructor
 * that takes views owned by the host.
 */
@SuppressLint("ValidFragment")
public class HomeFragment extends BaseFragment implements HomeEditDilagUtils.HomeChooseListener {

    private RelativeLayout mainTab;
    private RadioGroup radioGroup;
    private ViewPager viewPager;
    private TextView title;
    private AppBarLayout appBar;
    private ImageView leaveHome;
    private ImageView atHome;
    private ImageView atNight;
    private ImageView disalarm;
    private TextView leaveHomeTv;
    private TextView atHomeTv;
    private TextView atNightTv;
    private TextView disalarmTv;
    private RecyclerView historyList;
    private RecyclerView listview;
    private LinearLayout modePanel;
    private LinearLayout noControlCenterPanel;
    private LinearLayout securitySetBtn;
    private LinearLayout quickControlSetBtn;
    private Button setControlCenterBtn;
    private TextView addTipTv;
    private LinearLayout securityGuideLayout;
    private CardView addHomeDevPanel;
    private LinearLayout homeInfoPanel;
    private NavigationView cardPanel;
    private CoordinatorLayout cdLayout;
    private ViewStub noHomeView;
    private Button addHomeBtn;
    private TextView joinHomeBtn;
    private InfoShowHelper helper;
    private ImageView homeHead;
    private HomeSceneAdapter adapter;
    private CommonAdapter<RecordInfo> historyAdapter;
    /**
     * Index into GlobalData.homeInfos of the shown home; it is also handed to the home chooser
     * dialog and kept in preferences under "CHOOSE_HOME_INDEX".
     */
    private int currentHomeIndex = 0;
    /**
     * True from confirming a mode change until setSecurityMode receives a mode report; only then
     * are the loading HUD and the timeout cancelled.
     */
    private boolean isDialogShown = false;
    /**
     * Created on first use and reused; posted with a 10 second delay after a mode change request
     * and removed when the mode report comes back.
     */
    private TimeOutRunnable runnable;
    /**
     * Backing list of the quick-control grid; the adapter is built with this object, so it is
     * cleared and refilled in place and never reassigned.
     */
    private List<ControlBtnInfo> btnInfos = new ArrayList<ControlBtnInfo>();
    /**
     * Backing list of the history list, holding at most the first three records taken from
     * GlobalData.homeRecordInfos.
     */
    private List<RecordInfo> histories = new ArrayList<RecordInfo>();
    private final String TAG = "HomeFragment";
    /**
     * Mirrors setUserVisibleHint; quick buttons and guides are only refreshed while the tab is
     * visible.
     */
    private boolean isVisible;
    /**
     * True between onResume and onPause; mode reports and guides are ignored while it is false.
     */
    private boolean isResumed;
    /**
     * Set once a guide has been scheduled, so that repeated refreshes within one resume do not
     * schedule it again; onResume clears it.
     */
    private boolean isExcuted;
    /**
     * Delayed task that swaps to the "add device" panel; kept in a field so it can be removed if
     * devices appear before it runs.
     */
    private Runnable nonoDeviceRunnable;
    /**
     * Round home avatars in order; a home's mImgId from 1 to 4 selects entry mImgId - 1, and any
     * other value falls back to the first.
     */
    private int[] headImgs = { R.drawable.jiatingbeijing_yuanxingtubiao_one,
            R.drawable.jiatingbeijing_yuanxingtubiao_two,
            R.drawable.jiatingbeijing_yuanxingtubiao_three,
            R.drawable.jiatingbeijing_yuanxingtubiao_four };
    /**
     * Main-thread handler shared by the no-device swap and the mode-change timeout, so both can be
     * cancelled with removeCallbacks.
     */
    public Handler handler = new Handler();

    /**
     * Leaves mainTab, radioGroup and viewPager null, which makes reLoadHomeInfo return without
     * doing anything.
     */
    public HomeFragment() {
    }

    /**
     * Keeps the host's bottom tab bar, tab group and pager so this fragment can hide the tabs when
     * there is no home and switch to the room page after a device is added.
     */
    public HomeFragment(RelativeLayout mainTab, RadioGroup radioGroup, ViewPager viewPager) {
        this.mainTab = mainTab;
        this.radioGroup = radioGroup;
        this.viewPager = viewPager;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent; the caller is expected to attach the returned view.
        return inflater.inflate(R.layout.home_frg_layout, null);
    }

    @Override
    public void initData() {

    }

    /**
     * Binds every view, sets this fragment as the click listener for all buttons handled in
     * onClick, builds both lists and the weather helper, and finishes by loading the current home.
     */
    @Override
    protected void initFindViewById(View view) {
        title = (TextView) view.findViewById(R.id.title);
        appBar = (AppBarLayout) view.findViewById(R.id.home_app_bar);
        leaveHome = (ImageView) view.findViewById(R.id.img_go_out);
        atHome = (ImageView) view.findViewById(R.id.img_at_home);
        atNight = (ImageView) view.findViewById(R.id.img_at_night);
        disalarm = (ImageView) view.findViewById(R.id.img_disalarm);
        leaveHomeTv = (TextView) view.findViewById(R.id.tv_go_out);
        atHomeTv = (TextView) view.findViewById(R.id.tv_at_home);
        atNightTv = (TextView) view.findViewById(R.id.tv_at_night);
        disalarmTv = (TextView) view.findViewById(R.id.tv_disalarm);
        historyList = (RecyclerView) view.findViewById(R.id.history_list);
        listview = (RecyclerView) view.findViewById(R.id.item_list);
        cdLayout = (CoordinatorLayout) view.findViewById(R.id.cd_layout);
        modePanel = (LinearLayout) view.findViewById(R.id.mode_panel);
        noControlCenterPanel = (LinearLayout) view.findViewById(R.id.no_control_center_panel);
        securitySetBtn = (LinearLayout) view.findViewById(R.id.ll_security_set);
        quickControlSetBtn = (LinearLayout) view.findViewById(R.id.ll_quick_set);
        setControlCenterBtn = (Button) view.findViewById(R.id.set_center_btn);
        addTipTv = (TextView) view.findViewById(R.id.add_tip_tv);
        setControlCenterBtn.setOnClickListener(this);
        securityGuideLayout = (LinearLayout) view.findViewById(R.id.secutity_guide_layout);
        homeInfoPanel = (LinearLayout) view.findViewById(R.id.home_info_panel);
        cardPanel = (NavigationView) view.findViewById(R.id.card_container);
        addHomeDevPanel = (CardView) view.findViewById(R.id.add_home_device_panel);
        addHomeDevPanel.setOnClickListener(this);
        // A ViewStub can be inflated only once; after that it leaves its parent, so the parent
        // check stops a second inflate from throwing when views are bound again.
        noHomeView = (ViewStub) view.findViewById(R.id.no_home_view);
        if (noHomeView.getParent() != null) {
            noHomeView.inflate();
        }
        // This button lives in the layout inflated from the stub, so it can only be found after
        // the inflate above.
        addHomeBtn = (Button) view.findViewById(R.id.btn_add_home);
        addHomeBtn.setOnClickListener(this);
        joinHomeBtn = (TextView) view.findViewById(R.id.btn_join);
        joinHomeBtn.setText(R.string.text_join_family);
        joinHomeBtn.setOnClickListener(this);
        // Four columns with 30 pixels of spacing including the outer edges.
        adapter = new HomeSceneAdapter(mActivity, btnInfos);
        int spanCount = 4;
        int spacing = 30;
        boolean includeEdge = true;
        listview.setItemAnimator(new DefaultItemAnimator());
        listview.addItemDecoration(new SpacesItemDecoration(spanCount, spacing, includeEdge));
        GridLayoutManager manager = new GridLayoutManager(mActivity, spanCount);
        listview.setLayoutManager(manager);
        listview.setAdapter(adapter);

        homeHead = (ImageView) view.findViewById(R.id.btn_home_img);
        securitySetBtn.setOnClickListener(this);
        quickControlSetBtn.setOnClickListener(this);
        homeHead.setOnClickListener(this);
        atHome.setOnClickListener(this);
        leaveHome.setOnClickListener(this);
        atNight.setOnClickListener(this);
        disalarm.setOnClickListener(this);
        atHomeTv.setOnClickListener(this);
        leaveHomeTv.setOnClickListener(this);
        atNightTv.setOnClickListener(this);
        disalarmTv.setOnClickListener(this);
        view.findViewById(R.id.part_manager).setOnClickListener(this);
        view.findViewById(R.id.logout_btn).setOnClickListener(this);

        // Tapping a quick button either opens the device control dialog or runs the scene,
        // depending on the stored quick type.
        listview.addOnItemTouchListener(
                new RecyclerItemClickListener(mActivity, listview,
                        new OnItemClickListenerImp() {

                            @Override
                            public void onItemClick(View view, int position) {
                                // -1 means the tap did not land on an item, so nothing is looked
                                // up.
                                if (position == -1) {
                                    return;
                                }
                                if (btnInfos.get(position).quickInfo.mType == HomeQuickType.DEVICE) {
                                    // The device is stored globally before the null check because
                                    // QuickUtil and the screens it opens read GlobalData.editHost;
                                    // a null entry means the device was deleted while its button
                                    // remained.
                                    GlobalData.editHost = btnInfos.get(position).deviceInfo;
                                    if (GlobalData.editHost == null) {
                                        ToastUtils.show(mActivity, R.string.text_had_del_decive);
                                        return;
                                    } else {
                                        QuickUtil.showQuickDialog(mActivity, GlobalData.editHost);
                                    }

                                } else if (btnInfos.get(position).quickInfo.mType == HomeQuickType.MACRO) {
                                    if (btnInfos.get(position).macroInfo == null) {
                                        ToastUtils.show(mActivity, R.string.text_had_del_scene);
                                        return;
                                    } else {
                                        // The scene runs through the library on the current home;
                                        // no confirmation or local state change happens here.
                                        MacroInfo mac = btnInfos.get(position).macroInfo;
                                        GlobalData.soLib.macroHandle
                                                .macroExecuteReq(GlobalData.currentHome.mHomeId, mac.mMacroId);
                                    }
                                }
                            }
                        }));

        // Each history row shows the record's time, held in seconds and formatted with TimeUtils,
        // and its message text.
        historyAdapter = new CommonAdapter<RecordInfo>(mActivity, R.layout.item_history_msg, histories) {
            @Override
            public void convert(ViewHolder viewHolder, RecordInfo item, int position) {
                viewHolder.setText(R.id.text_msg_time, TimeUtils
                        .formatTimeFromSeconds(String.valueOf(item.mTime), false));
                viewHolder.setText(R.id.text_msg_content, item.mMessage);
            }
        };

        historyList.setItemAnimator(new DefaultItemAnimator());
        historyList.setLayoutManager(new LinearLayoutManager(mActivity));
        historyList.setAdapter(historyAdapter);
        // Any history row opens the full record screen; the tapped position is not used.
        historyList.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, historyList,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View view, int position) {
                        startActivity(new Intent(mActivity, RecordActivity.class));
                    }
                }));

        // Simplified Chinese shows the weather panel; every other language shows the temperature
        // and humidity panel in a different view.
        if (GlobalData.languageType == LanguageType.SIMPLIFIED_CHINESE) {
            helper = new WeatherInfoHelper(mActivity, view, R.id.weather_info);
        } else {
            helper = new TmpAndHumHelper(view, R.id.sub_tmp_hum);
        }

        // Runs last because it calls the helper and the adapters created above.
        reLoadHomeInfo();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The flag keeps the toolbar from being padded under the status bar twice when the view is
        // created again.
        if (!hasInitBar) {
            hasInitBar = true;
            Toolbar toolbar = (Toolbar) view.findViewById(R.id.home_title);
            ImmersionBar.setTitleBar(mActivity, toolbar);
        }
    }

    /**
     * Builds an android.resource URI to the background drawable named after the home's mImgId and
     * loads it with Glide as the coordinator layout's background; the round avatar is chosen
     * separately from headImgs. Example: mImgId 3 gives ".../drawable/home_defualt_bg_3" and
     * headImgs[2].
     */
    private void setHomeBg() {
        StringBuilder strBuilder = new StringBuilder();
        strBuilder.append("android.resource://");
        strBuilder.append(mActivity.getPackageName());
        strBuilder.append("/drawable/home_defualt_bg_");

        // With no current home the first background and first avatar are used.
        if (GlobalData.currentHome == null) {
            strBuilder.append("1");
            homeHead.setImageResource(headImgs[0]);
        } else {
            strBuilder.append(GlobalData.currentHome.mImgId);
            // Values outside 1..4 would fall outside headImgs, so they show the first avatar; the
            // background URI still uses the raw id.
            if ((GlobalData.currentHome.mImgId == 0) || (GlobalData.currentHome.mImgId > headImgs.length)) {
                homeHead.setImageResource(headImgs[0]);
            } else {
                homeHead.setImageResource(headImgs[GlobalData.currentHome.mImgId - 1]);
            }
        }
		// A ViewTarget is used so the drawable becomes the layout's background rather than an
		// ImageView source.
		Glide.with(this).load(strBuilder.toString()).into(new ViewTarget<View, GlideDrawable>(cdLayout) {
			@Override
			public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> anim) {
				this.getView().setBackgroundDrawable(resource.getCurrent());
			}
		});
    }

    /**
     * Copies up to the first three records into the list; for example 5 records copy indices 0, 1
     * and 2 and stop at the break, while 2 records copy both.
     */
    public void refreshRecordInfo() {
        histories.clear();
        int size = GlobalData.homeRecordInfos.size();
        Log.e(TAG, " size:::::::::" + size);
        for (int i = 0; i < size; i++) {
            histories.add(GlobalData.homeRecordInfos.get(i));
            if (i == 2) {
                break;
            }
        }
        historyAdapter.notifyDataSetChanged();
    }

    /**
     * Reloads the home list, restores the chosen home and switches the panels to one of four
     * states: no home, home without devices, home without a control center, or home with a control
     * center.
     */
    public void reLoadHomeInfo() {
        // mainTab is null only when the no-argument constructor was used, and the tab bar is
        // needed for the visibility switches below.
        if (mainTab == null) {
            return;
        }
        GlobalData.homeInfos = GlobalData.soLib.homeHandle.getHomeList();
        // The list is also kept as JSON in preferences under "HOME_LIST", so other code can read
        // it without the library.
        SharePrefUtil.saveString(mActivity, "HOME_LIST", new Gson().toJson(GlobalData.homeInfos));
        if (GlobalData.homeInfos.size() > 0) {
            currentHomeIndex = SharePrefUtil.getInt(mActivity, "CHOOSE_HOME_INDEX", 0);
            // A saved index can outlast a deleted home; for example index 3 with two homes resets
            // to 0 and the reset is saved.
            if (currentHomeIndex >= GlobalData.homeInfos.size()) {
                currentHomeIndex = 0;
                GlobalData.currentHome = GlobalData.homeInfos.get(0);
                SharePrefUtil.saveInt(mActivity, "CHOOSE_HOME_INDEX", 0);
            } else {
                GlobalData.currentHome = GlobalData.homeInfos.get(currentHomeIndex);
            }
            // The chosen home id is stored next to the index so other components read the same
            // choice.
            SharePrefUtil.saveString(mActivity, "CHOOSE_HOME_ID", GlobalData.currentHome.mHomeId);
            appBar.setVisibility(View.VISIBLE);
            mainTab.setVisibility(View.VISIBLE);
            noHomeView.setVisibility(View.GONE);
            title.setText(GlobalData.currentHome.getName());

            if (isNoneDeviceAtHome()) {  //当前家无设备
                if (nonoDeviceRunnable == null) {
                    nonoDeviceRunnable = new Runnable() {
                        @Override
                        public void run() {
                            Log.e(TAG, "run: nonoDeviceRunnable");
                            addHomeDevPanel.setVisibility(View.VISIBLE);
                            homeInfoPanel.setVisibility(View.GONE);
                            cardPanel.setVisibility(View.GONE);
                        }
                    };
                }
                // The swap to the add-device panel waits 500 ms instead of happening at once; a
                // later reload that finds devices removes it first.
                handler.postDelayed(nonoDeviceRunnable, 500);
            } else {  //当前家有设备
                if (nonoDeviceRunnable != null) { //回调句柄在，则销毁定时回调事件
                    handler.removeCallbacks(nonoDeviceRunnable);
                }
                if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {//当前家无中控
                    addHomeDevPanel.setVisibility(View.GONE);
                    homeInfoPanel.setVisibility(View.VISIBLE);
                    cardPanel.setVisibility(View.VISIBLE);
                    GlobalData.controlCenter = null;
                    securitySetBtn.setVisibility(View.GONE);
                    modePanel.setVisibility(View.GONE);
                    noControlCenterPanel.setVisibility(View.VISIBLE);
                    helper.setTmpAndHum("");
                } else {  //当前家有中控
                    addHomeDevPanel.setVisibility(View.GONE);
                    homeInfoPanel.setVisibility(View.VISIBLE);
                    cardPanel.setVisibility(View.VISIBLE);
                    securitySetBtn.setVisibility(View.VISIBLE);
                    modePanel.setVisibility(View.VISIBLE);
                    noControlCenterPanel.setVisibility(View.GONE);
                    // Buttons are reset before the mode request so no stale selection remains
                    // until setSecurityMode marks the reported mode.
                    clearAlarmMode();
                    GlobalData.soLib.securityHandle.securityModeGetReq(GlobalData.currentHome.mHomeId);
                    refreshTempertatureAndHumidity();
                }
                getHomeQuickBtnInfo();
                Log.e(TAG, "reLoadHomeInfo:  homeRecordGetReq::::::::");
                // The history reply is shown later by refreshRecordInfo, which keeps only the
                // first three entries.
                GlobalData.soLib.homeHandle.homeRecordGetReq(GlobalData.currentHome.mHomeId, 3);
            }
        } else {
            // With no homes the current home and the saved home id are cleared, the tab bar is
            // hidden and the inflated no-home view is shown.
            GlobalData.currentHome = null;
            appBar.setVisibility(View.INVISIBLE);
            cardPanel.setVisibility(View.GONE);
            addHomeDevPanel.setVisibility(View.GONE);
            mainTab.setVisibility(View.GONE);
            noHomeView.setVisibility(View.VISIBLE);
            SharePrefUtil.saveString(mActivity, "CHOOSE_HOME_ID", "");
        }
        // Runs in every branch; with no home it falls back to the first background and avatar.
        setHomeBg();
    }

    //根据当前家的全部设备列表判断是否无设备
    private boolean isNoneDeviceAtHome() {
        // Needs a current home; it is only called after GlobalData.currentHome has been set from a
        // non-empty list.
        List deviceInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        Log.e(TAG, "homeDeviceDownloadOk   deviceInfos.size() =  " + (deviceInfos.size()));
        if (deviceInfos.size() == 0)
            return true;
        else
            return false;
    }

    /**
     * Shows at most one chain of first-run guide overlays, chosen from the home's state: no
     * control center, a control center without quick buttons, or a control center with quick
     * buttons. Each guide has a preferences flag that is cleared inside the delayed task, so it is
     * marked done only once it is actually shown.
     */
    private void showHomeGuide() {
        if (!isVisible) {
            return;
        }
        if (GlobalData.currentHome == null) {
            return;
        }
        // Without a control center only the home chooser guide is offered.
        if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            if (SharePrefUtil.getBoolean(mActivity, "home_choose_first", true)) {
                isExcuted = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SharePrefUtil.saveBoolean(mActivity, "home_choose_first", false);
                        GuideViewUtils.homeChooseGuide(mActivity, homeHead, null, null);
                    }
                }, 800);
            }
        } else if (btnInfos.size() == 0) {
            if (SharePrefUtil.getBoolean(mActivity, "home_choose_first", true)) {
                isExcuted = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SharePrefUtil.saveBoolean(mActivity, "home_choose_first", false);
                        // This guide also covers the security button, so its own separate flag is
                        // cleared as well.
                        SharePrefUtil.saveBoolean(mActivity, "home_security_set_first", false);
                        GuideViewUtils.homeChooseGuide(mActivity, homeHead, securityGuideLayout, null);
                    }
                }, 800);
            } else if (SharePrefUtil.getBoolean(mActivity, "home_security_set_first", true)) {
                isExcuted = true;
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        SharePrefUtil.saveBoolean(mActivity, "home_security_set_first", false);
                        GuideViewUtils.homeSecurityGuide(mActivity, securityGuideLayout, null);
                    }
                }, 800);
            }

        } else if (SharePrefUtil.getBoolean(mActivity, "home_choose_first", true)) {
            isExcuted = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SharePrefUtil.saveBoolean(mActivity, "home_choose_first", false);
                    SharePrefUtil.saveBoolean(mActivity, "home_security_set_first", false);
                    SharePrefUtil.saveBoolean(mActivity, "home_quick_set_first", false);
                    // The first grid child is passed as the quick-button target, which only exists
                    // once the grid has laid out; the 800 ms delay gives it time.
                    GuideViewUtils.homeChooseGuide(mActivity, homeHead, securityGuideLayout, listview.getChildAt(0));
                }
            }, 800);
        } else if (SharePrefUtil.getBoolean(mActivity, "home_security_set_first", true)) {
            isExcuted = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SharePrefUtil.saveBoolean(mActivity, "home_security_set_first", false);
                    SharePrefUtil.saveBoolean(mActivity, "home_quick_set_first", false);
                    // The combined security guide includes the first quick button, so the quick
                    // guide flag is cleared too.
                    GuideViewUtils.homeSecurityGuide(mActivity, securityGuideLayout, listview.getChildAt(0));
                }
            }, 800);
        } else if (SharePrefUtil.getBoolean(mActivity, "home_quick_set_first", true)) {
            isExcuted = true;
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    SharePrefUtil.saveBoolean(mActivity, "home_quick_set_first", false);
                    GuideViewUtils.homeQuickBtnGuide(mActivity, listview.getChildAt(0));
                }
            }, 800);
        }
    }

    /**
     * Does nothing before the helper exists or when there is no current home; otherwise the helper
     * is given the home id to show its readings.
     */
    public void refreshTempertatureAndHumidity() {
        if (GlobalData.currentHome == null || helper == null) {
            return;
        }
        helper.setTmpAndHum(GlobalData.currentHome.mHomeId);
    }

    /**
     * Rebuilds the quick-control grid from the current home and toggles between the grid and the
     * "add" tip; it also offers the guide once per resume.
     */
    public void getHomeQuickBtnInfo() {
        // Skipped while the tab is hidden; setUserVisibleHint calls this again when the tab
        // becomes visible while resumed.
        if (listview == null || !isVisible) {
            return;
        }

        if (GlobalData.currentHome != null) {
            // With no current home the earlier contents of GlobalData.controlBtnInfos are shown
            // unchanged.
            GlobalData.controlBtnInfos = DeviceUtils.getHomeQuickBtn(GlobalData.currentHome, true, true);
        }
        btnInfos.clear();
        btnInfos.addAll(GlobalData.controlBtnInfos);
        if (adapter == null) {
            adapter = new HomeSceneAdapter(mActivity, btnInfos);
        }

        adapter.notifyDataSetChanged();

        if (btnInfos.size() == 0) {
            listview.setVisibility(View.GONE);
            addTipTv.setVisibility(View.VISIBLE);
        } else {
            listview.setVisibility(View.VISIBLE);
            addTipTv.setVisibility(View.GONE);
        }

        // Guides need the grid filled first, because some point at its first child.
        if (isResumed && !isExcuted) {
            showHomeGuide();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        isResumed = true;
        // Clearing this lets the guide logic run again on the next refresh after returning to the
        // tab.
        isExcuted = false;
        // Mode reports are dropped while paused, so the current mode is asked for again.
        if (GlobalData.currentHome != null
                && GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            GlobalData.soLib.securityHandle.securityModeGetReq(GlobalData.currentHome.mHomeId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    /**
     * The pager reports tab visibility here; the grid is refreshed only when the tab is visible
     * and the fragment is resumed, since either alone is not enough.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        if (isVisible && isResumed) {
            getHomeQuickBtnInfo();
        }
    }

    /**
     * Handles clicks for all views registered in initFindViewById; request code 1 (quick control
     * settings) and 2 (add device) are handled in onActivityResult.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_home_img:
                HomeEditDilagUtils.createCustomDialog(mActivity, HomeFragment.this, currentHomeIndex);
                break;
            case R.id.add_home_device_panel:
                // Only the home's admin may add devices; others get a notice dialog whose buttons
                // only close it.
                if (GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                    List<RoomInfo> roomInfos = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);
                    if (roomInfos.isEmpty() || roomInfos.size() == 0) {
                        // A home with no rooms gets a placeholder default room so
                        // GlobalData.currentRoom is never left unset before the add screen opens.
                        roomInfos.add(0, new RoomInfo(0, getResources().getString(R.string.text_default_room), 1, "", 0));
                    }
                    GlobalData.currentRoom = roomInfos.get(0);
                    Intent intent = new Intent(mActivity, AddRoomControlBtnActivity.class);
                    startActivityForResult(intent, 2);
                } else {
                    DialogUtils.showDialog(mActivity, R.string.text_no_authority, DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                }
                break;
            case R.id.btn_add_home:
                startActivity(new Intent(mActivity, AddNewHomeActivity.class));
                break;
            case R.id.btn_join:
                startActivity(new Intent(mActivity, HomeInviteListActivity.class));
                break;
            case R.id.img_at_home:
            case R.id.tv_at_home:
                // Each mode button asks for confirmation with its own message before the request
                // is sent.
                showChangeModeDialog(R.string.text_home_security_change_tip, SecurityModeType.HOME);
                break;
            case R.id.img_at_night:
            case R.id.tv_at_night:
                showChangeModeDialog(R.string.text_night_security_change_tip, SecurityModeType.NIGHT);
                break;
            case R.id.img_disalarm:
            case R.id.tv_disalarm:
                showChangeModeDialog(R.string.text_disalarm_security_change_tip, SecurityModeType.DISARM);
                break;
            case R.id.img_go_out:
            case R.id.tv_go_out:
                showChangeModeDialog(R.string.text_leave_security_change_tip, SecurityModeType.LEAVE);
                break;
            case R.id.ll_quick_set:
            case R.id.quick_set_label:
                Intent quickControl = new Intent(mActivity, HomeQuickControlSetActivity.class);
                startActivityForResult(quickControl, 1);
                break;
            case R.id.ll_security_set:
            case R.id.security_label:
                Intent securitySetIntent = new Intent(mActivity, SecuritySetActivity.class);
                startActivity(securitySetIntent);
                break;
            case R.id.logout_btn:
                GatherUtil.gotoLoginPage((SuperBaseActivity) mActivity, false, true);
                break;
            case R.id.part_manager:
                // A tip id of -1 means no tip is needed, so the location screen opens directly;
                // otherwise it opens after the tip is acknowledged.
                int tipId = HomeUtils.getLocationFunTip(GlobalData.currentHome);
                if (tipId != -1) {
                    DialogUtils.showDialog(mActivity, tipId, DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    startActivity(new Intent(mActivity, LocPartManagerAty.class));
                                }
                            }, null, true, R.string.guide_known, R.string.text_cancel);
                } else {
                    startActivity(new Intent(mActivity, LocPartManagerAty.class));
                }
                break;
            case R.id.set_center_btn:
                // With no hosts in the home the user is sent to the setup tip screen; otherwise
                // the home is stored as GlobalData.editHome for the control center screen.
                List controlHosts = DeviceUtils.getAllThinker(GlobalData.currentHome.mHomeId);
                if (controlHosts.size() == 0) {
                    Intent intent = new Intent(mActivity, HomeNoThinkerConfigtip.class);
                    startActivity(intent);
                } else {
                    GlobalData.editHome = GlobalData.currentHome;
                    Intent intent2 = new Intent(mActivity, HomeControlSetActivity.class);
                    startActivity(intent2);
                }
                break;
            default:
                break;
        }
    }

    /**
     * Shows a confirmation dialog; on confirm it sends the mode change request for the current
     * home, shows a loading HUD and starts the 10 second timeout that setSecurityMode cancels when
     * the reply comes.
     */
    private void showChangeModeDialog(int alertId, final SecurityModeType mode) {
        DialogUtils.showDialog(mActivity, alertId, DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        super.onClick(dialog, which);
                        GlobalData.soLib.securityHandle.securityModeSetReq(GlobalData.currentHome.mHomeId,
                                mode);
                        SimpleHUD.showLoadingMessage(mActivity,
                                getResources().getString(R.string.text_requesting), false);
                        isDialogShown = true;
                        // The runnable is reused, so a single removeCallbacks in setSecurityMode
                        // cancels whichever post is pending.
                        if (runnable == null) {
                            runnable = new TimeOutRunnable(mActivity);
                        }
                        handler.postDelayed(runnable, 10000);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Receives a mode report with "homeId" and "mode" keys and marks the matching button as
     * selected and not clickable, so the active mode cannot be requested again.
     */
    public void setSecurityMode(Bundle bundle) {
        // Mode reports that arrive while not resumed are dropped. onResume asks for the mode
        // again.
        if (!isResumed) {
            return;
        }
        // Reports for another home are ignored; with no current home the report is applied without
        // checking.
        if (GlobalData.currentHome != null
                && !TextUtils.equals(GlobalData.currentHome.mHomeId, bundle.getString("homeId"))) {
            return;
        }
        // A pending change is answered by any report for this home, so the HUD and timeout are
        // cleared here.
        if (isDialogShown) {
            SimpleHUD.dismiss();
            handler.removeCallbacks(runnable);
            isDialogShown = false;
        }

        clearAlarmMode();

        // 0 is at home, 1 is away, 2 is night and 3 is disarmed; any other value leaves all four
        // buttons unselected after the reset above.
        switch (bundle.getInt("mode")) {
            case 0:
                atHome.setClickable(false);
                atHomeTv.setClickable(false);
                atHome.setBackgroundResource(R.drawable.at_home_alarm_sel);
                break;
            case 1:
                leaveHome.setClickable(false);
                leaveHomeTv.setClickable(false);
                leaveHome.setBackgroundResource(R.drawable.go_out_alarm_sel);
                break;
            case 2:
                atNight.setClickable(false);
                atNightTv.setClickable(false);
                atNight.setBackgroundResource(R.drawable.night_alarm_sel);
                break;
            case 3:
                disalarm.setClickable(false);
                disalarmTv.setClickable(false);
                disalarm.setBackgroundResource(R.drawable.disalarm_sel);
                break;
        }
        // The security widget service is started again only when the widget is enabled in
        // preferences, so the widget shows the new mode.
        if (SharePrefUtil.getBoolean(mActivity, "WIDGET_SCURITY_AVIRABLE", false)) {
            mActivity.startService(new Intent(mActivity, SecurityService.class));
        }
    }

    /**
     * Saves the chosen index first, because reLoadHomeInfo reads it back from preferences to pick
     * the home.
     */
    @Override
    public void homeChoose(int choose) {
        SharePrefUtil.saveInt(mActivity, "CHOOSE_HOME_INDEX", choose);
        reLoadHomeInfo();
        // Each enabled widget service is started again so the widgets show the newly chosen home.
        if (SharePrefUtil.getBoolean(mActivity, "WIDGET_SCURITY_AVIRABLE", false)) {
            mActivity.startService(new Intent(mActivity, SecurityService.class));
        }
        if (SharePrefUtil.getBoolean(mActivity, "WIDGET_DEVICE_AVIRABLE", false)) {
            mActivity.startService(new Intent(mActivity, DeviceCtrlService.class));
        }
        if (SharePrefUtil.getBoolean(mActivity, "WIDGET_SCENE_AVIRABLE", false)) {
            mActivity.startService(new Intent(mActivity, SceneCtrlService.class));
        }
        // Tells other components listening for "homeInfoChange" that the current home changed.
        sendBroadcast(new Intent("homeInfoChange"));
    }

    /**
     * Puts every mode button back in its unselected look and makes it clickable; it returns early
     * when called before the views are bound.
     */
    private void clearAlarmMode() {
        if (leaveHome == null) {
            return;
        }
        leaveHome.setClickable(true);
        atNight.setClickable(true);
        atHome.setClickable(true);
        disalarm.setClickable(true);
        leaveHomeTv.setClickable(true);
        atNightTv.setClickable(true);
        atHomeTv.setClickable(true);
        disalarmTv.setClickable(true);

        leaveHome.setBackgroundResource(R.drawable.go_out_alarm_normal);
        atHome.setBackgroundResource(R.drawable.at_home_alarm_normal);
        atNight.setBackgroundResource(R.drawable.night_alarm_normal);
        disalarm.setBackgroundResource(R.drawable.disalarm_normal);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result code 1 comes from quick control settings; the grid is rebuilt only if that screen
        // reports a change.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (data.getBooleanExtra("isChanged", false)) {
                getHomeQuickBtnInfo();
            }
        }
        // After adding a device the host switches to the room tab and shows pager page 1.
        if (requestCode == 2 && resultCode == Activity.RESULT_OK) {
            radioGroup.check(R.id.rb_room);
            viewPager.setCurrentItem(1);
        }
    }
}
