/*
 * Shows the rooms of the current home in a pager built from four RoomInfoFragment pages that are
 * reused in a circle. getRoomInof loads the room list through GlobalData.soLib and may put a
 * placeholder default room with id 0 at index 0. It builds the adapter once and afterwards only
 * reloads the visible page. Swipes in onPageSelected and picks from RoomEditPopuWondow in
 * onRoomSelect move roomIndex, set GlobalData.currentRoom, load that room into the page at
 * realIndex and update the title. Visibility and resume flags decide when the quick layout is
 * refreshed and when the one-time room-change guide is posted.
 */
package com.sylarex.newthinker.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CirFragmentAdapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.listener.RoomEditWindowInitListener;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.view.CommonViewPager;
import com.sylarex.newthinker.view.MyLinearLayout;
import com.sylarex.newthinker.widget.RoomEditPopuWondow;
import com.gl.RoomInfo;
import com.gyf.barlibaray.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

//房间fragment的主界面，处理房间切换
@SuppressLint("ValidFragment")
public class RoomFragment extends BaseFragment implements RoomEditWindowInitListener, ViewPager.OnPageChangeListener, RoomEditPopuWondow.RoomSelectListener {


    private static final String TAG = "RoomFragment";
    private Toolbar toolbar;
    private TextView roomName;
    private CommonViewPager roomListViewPager;
    private MyLinearLayout llParent;
    private CirFragmentAdapter adapter;
    private List<RoomInfo> mDatas = new ArrayList<RoomInfo>();
    private List<Fragment> fragments = new ArrayList<Fragment>();
    /**
     * currentPageIndex starts at 10000, the position passed to setCurrentItem when the adapter is
     * built, and onPageSelected compares each new position with it to tell forward from backward
     * swipes. realIndex is that position modulo 4, the slot in fragments holding the page on
     * screen; 10000 % 4 = 0 matches realIndex starting at 0.
     */
    private int currentPageIndex = 10000, realIndex;
    private RoomEditPopuWondow mWindow;
    /**
     * While true, the next onPageSelected leaves roomIndex unchanged and clears the flag.
     */
    private boolean isPopuSelect;
    private int defaultRoomDevicesCount;//默认房间的设备数，为0时，不显示默认房间
    private boolean init = false;
    private RoomInfo lastSelectedRoom = null;

    /**
     * Index into mDatas of the room now shown; swipes wrap it around both ends of the list.
     */
    private int roomIndex;
    /**
     * isResumed, isExcuted and isVisible together gate the guide in setUserVisibleHint and the
     * quick-layout refresh.
     */
    private boolean isResumed;
    private boolean isExcuted;
    private boolean isVisible;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.room_frg_layout, null);
    }

    @Override
    protected void initFindViewById(View contentView) {
        toolbar = contentView.findViewById(R.id.room_title);
        roomListViewPager = contentView.findViewById(R.id.room_pager);
        llParent = contentView.findViewById(R.id.ll_parent);
        roomName = contentView.findViewById(R.id.text_room_name);
        // Runs after roomName and the pager are found because it writes the title and sets the
        // adapter. The page listener is added afterwards, so the jump to position 10000 is not
        // handled as a swipe.
        getRoomInof(true);
        roomListViewPager.addOnPageChangeListener(this);
        llParent.setlistener(this);
        contentView.findViewById(R.id.ll_room_name).setOnClickListener(this);
    }

    /**
     * 初始化配置文字和图像栏颜色
     * 必须在onViewCreated初始化,
     * 才能拿到父activity
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hasInitBar guards against adding the title-bar offset again when the view is recreated.
        if(!hasInitBar) {
            hasInitBar = true;
            ImmersionBar.setTitleBar(mActivity, toolbar);
        }
    }

    /**
     * 获取房间列表信息
     *
     * @param isInit 是否是onCreate时调用的，而不是接收到房间相关的状态反馈时调用的
     */
    public void getRoomInof(boolean isInit) {
        // Without a current home the lists are not refetched, so mDatas and
        // defaultRoomDevicesCount keep their previous values.
        if (GlobalData.currentHome != null) {
            this.mDatas = GlobalData.soLib.roomHandle.getRoomList(GlobalData.currentHome.mHomeId);//获取房间列表
            // Room id 0 is queried here to count devices that belong to the default room.
            this.defaultRoomDevicesCount = GlobalData.soLib.roomHandle.getDeviceListByRoom(GlobalData.currentHome.mHomeId, 0).size();//获取默认房间的设备数
        }
        if (isInit) {
            // Example: 3 rooms and 2 devices in the default room give 4 entries with the
            // placeholder first. An empty list also gets the placeholder, so mDatas.get(0) below
            // always has an element.
            if ((mDatas.size() == 0)||(defaultRoomDevicesCount != 0)) {//房间为0时，也需要显示临时的默认房间
                Log.e(TAG, "getRoomInof: 2");
                RoomInfo temRoomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0);
                this.mDatas.add(0, temRoomInfo);
            }
            // A first load always starts at the first entry, which is the placeholder whenever one
            // was added.
            this.roomIndex = 0;
            GlobalData.currentRoom = mDatas.get(roomIndex);
            this.roomName.setText(GlobalData.currentRoom.mName);
            lastSelectedRoom = GlobalData.currentRoom;
        } else {//onCreate之后改变房间
            Log.e(TAG, "getRoomInof: 3");
            if (mDatas.size() == 0) {
                //为0时，需要显示临时的默认房间
                RoomInfo temRoomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0);
                this.mDatas.add(0, temRoomInfo);
                this.roomIndex = 0;
                GlobalData.currentRoom = mDatas.get(roomIndex);
                this.roomName.setText(GlobalData.currentRoom.mName);
                if (lastSelectedRoom != null) {
                    if (lastSelectedRoom.mRoomId != GlobalData.currentRoom.mRoomId) {
                        // Edit mode on the visible page is reset only when the shown room id
                        // actually changed.
                        this.resetEditStatus();
                    }
                }
                lastSelectedRoom = GlobalData.currentRoom;
            } else {
                // A list freshly fetched from roomHandle has no placeholder, so it is put back at
                // index 0 while the default room has devices.
                if(defaultRoomDevicesCount != 0) {
                    RoomInfo temRoomInfo = new RoomInfo(0, getResources().getString(R.string.text_default_room), 0, "", 0);
                    this.mDatas.add(0, temRoomInfo);
                }
                // Keeps roomIndex in range after rooms are removed. For example, roomIndex 4 with
                // the list shrinking to 4 entries falls back to 0.
                if (roomIndex >= this.mDatas.size()) {
                    roomIndex = 0;
                }
                GlobalData.currentRoom = mDatas.get(roomIndex);
                this.roomName.setText(GlobalData.currentRoom.mName);
                if (lastSelectedRoom != null) {
                    if (lastSelectedRoom.mRoomId != GlobalData.currentRoom.mRoomId) {
                        this.resetEditStatus();
                        roomListViewPager.setScanScroll(true);
                    }
                }
                lastSelectedRoom = GlobalData.currentRoom;
            }
        }

        // The adapter is created once with exactly four pages. With fewer than four rooms they
        // repeat via i % size, so 2 rooms give A, B, A, B and 1 room gives A, A, A, A. size is at
        // least 1 here because of the placeholder logic above.
        if (adapter == null) {
            int size = mDatas.size();
            for (int i = 0; i < 4; i++) {
                if (size < 4) {
                    fragments.add(new RoomInfoFragment(mDatas.get(i % size), roomListViewPager));
                } else {
                    fragments.add(new RoomInfoFragment(mDatas.get(i), roomListViewPager));
                }
            }
            adapter = new CirFragmentAdapter(getFragmentManager(), fragments);
            roomListViewPager.setAdapter(adapter);
            roomListViewPager.setCurrentItem(currentPageIndex);
        } else {
            ((RoomInfoFragment) fragments.get(realIndex)).reSetRoomInfo(GlobalData.currentRoom);
            this.roomName.setText(GlobalData.currentRoom.mName);
            // When the view is recreated after the adapter already exists, every page's device
            // edit layout is reset.
            if (isInit) {
                for (Fragment fragment : fragments) {
                    ((RoomInfoFragment) fragment).reSetDevEditLayout();
                }
            }
        }
        // With a single room, swiping is disabled so the pager cannot cycle copies of the same
        // room.
        if (mDatas.size() == 1) {
            roomListViewPager.setScrollEnable(false);
        } else {
            roomListViewPager.setScrollEnable(true);
        }
        init = true;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_room_name:
                // Nothing to choose from, so no popup is shown.
                if (mDatas.size() == 0) {
                    return;
                }
                if (mWindow == null) {
                    initPopWindow();
                } else {
                    mWindow.setnames(mDatas);
                }
                DisplayMetrics KSize = new DisplayMetrics();
                mActivity.getWindowManager().getDefaultDisplay().getMetrics(KSize);
                // The popup height is 9/16 of the screen width. For example, 1080 px gives 1080 *
                // 9 / 16 = 607 px after integer division.
                int height = KSize.widthPixels * 9 / 16;
                mWindow.setWindowHeight(height);
                mWindow.setLocation(llParent);
                break;

            default:
                break;
        }
    }

    @Override
    public RoomEditPopuWondow initPopWindow() {
        // The window comes from a static getInstance and is released through
        // RoomEditPopuWondow.onDestory() in onDestroy.
        mWindow = RoomEditPopuWondow.getInstance(mActivity, this);
        mWindow.setViewPagerAndPosition(roomListViewPager, 0);
        mWindow.setnames(mDatas);
        return mWindow;
    }

    @Override
    public void onPageScrollStateChanged(int arg0) {
    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {
    }


    /**
     * The same guard as the forwarding methods below, with the page also required to be visible.
     */
    public void refreshQuickLayout(int outside) {
        // viewpager里的fragment可能还没有加载
        if (isVisible && fragments.size() != 0 && (fragments.size() > realIndex)) {
            ((RoomInfoFragment) fragments.get(realIndex)).refreshQuickLayout(outside);
        }
    }

    public void cameraPasWrong() {
        // Each forwarder acts only on the page at realIndex and does nothing until the four pages
        // exist.
        if (fragments.size() != 0 && (fragments.size() > realIndex)) {
            ((RoomInfoFragment) fragments.get(realIndex)).cameraWrongPassDetial();
        }
    }

    public void reloadDev(boolean isReLogin, String updataDev) {
        if (fragments.size() != 0 && (fragments.size() > realIndex)) {
            ((RoomInfoFragment) fragments.get(realIndex)).createDeviceBtnView(true, isReLogin, updataDev);
        }
    }

    public void resetEditStatus() {
        if (fragments.size() != 0 && (fragments.size() > realIndex)) {
            ((RoomInfoFragment) fragments.get(realIndex)).resetEditStatus();
        }
    }

    public void handleStudyCompleted(Intent intent) {
        if (fragments.size() != 0 && fragments.size() > realIndex) {
            ((RoomInfoFragment) fragments.get(realIndex)).handleStudyCompleted(intent);
        }
    }

    public void keyStudyOk() {
        if (fragments.size() != 0 && fragments.size() > realIndex) {
            ((RoomInfoFragment) fragments.get(realIndex)).keyStudyOk();
        }
    }

    @Override
    public void onPageSelected(int pageIndex) {
        if (isPopuSelect) {
            isPopuSelect = false;
        } else {
            // Any position above the last one counts as forward; an equal or lower position counts
            // as backward. Example: 3 rooms, roomIndex 2, position 10000 to 10001 gives roomIndex
            // 0 and realIndex 1.
            if (pageIndex > currentPageIndex) {
                if (roomIndex == this.mDatas.size() - 1) {
                    roomIndex = 0;
                } else {
                    roomIndex++;
                }
            } else {
                if (roomIndex == 0) {
                    roomIndex = this.mDatas.size() - 1;
                } else {
                    roomIndex--;
                }
            }
        }
        // The new position is stored before the room is loaded so that the next swipe compares
        // against it.
        currentPageIndex = pageIndex;
        realIndex = pageIndex % 4;
        GlobalData.currentRoom = this.mDatas.get(roomIndex);
        ((RoomInfoFragment) fragments.get(realIndex)).reSetRoomInfo(GlobalData.currentRoom);
        this.roomName.setText(GlobalData.currentRoom.mName);
        lastSelectedRoom = GlobalData.currentRoom;
    }

    @Override
    public void onRoomSelect(int roomIndex) {
        // Changes the room without moving the pager; the visible slot is reloaded in place.
        this.roomIndex = roomIndex;
        GlobalData.currentRoom = this.mDatas.get(this.roomIndex);
        ((RoomInfoFragment) fragments.get(realIndex)).reSetRoomInfo(GlobalData.currentRoom);
        this.roomName.setText(GlobalData.currentRoom.mName);
    }

    @Override
    public void onResume() {
        super.onResume();
        // isExcuted is cleared on each resume so that the guide check can run again.
        isExcuted = false;
        isResumed = true;//切换fragment时，也会调用onResume，不能保证每次用户点击都执行到setVisible，导致引导点击房间右上角的界面不会弹出
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        isVisible = isVisibleToUser;
        // On becoming visible, the quick layout of the current page is refreshed only after the
        // first room load. The guide is considered only once per resume.
        if (isVisibleToUser) {
            if(init) {
                this.refreshQuickLayout(0);
            }
            if (init && !isExcuted && isResumed) {
                showRoomChooseGuide();
            }
        } else {
            // When hidden, any live camera is closed with save set to true and edit mode is left.
            this.closeCameraIfLiving(true);
            Log.e(TAG, "isVisibleToUser:::::::" + isVisibleToUser);
            this.resetEditStatus();
        }
    }

    public void closeCameraIfLiving(boolean save) {
        // A non-null adapter means fragments holds four pages, so realIndex (0 to 3) is in range.
        if (adapter != null) {
            ((RoomInfoFragment) fragments.get(realIndex)).closeCameraIfLiving(save);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        RoomEditPopuWondow.onDestory();
    }

    private void showRoomChooseGuide() {
        // The preference defaults to true, so the guide appears until the delayed task stores
        // false. isExcuted is set at once so that repeated visibility calls before the 900 ms
        // delay ends do not post a second guide.
        if (SharePrefUtil.getBoolean(mActivity, "room_change_first", true)) {
            isExcuted = true;
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    SharePrefUtil.saveBoolean(mActivity, "room_change_first", false);
                    GuideViewUtils.roomChooseGuide(mActivity, roomName);
                }
            }, 900);
        }
    }
}
