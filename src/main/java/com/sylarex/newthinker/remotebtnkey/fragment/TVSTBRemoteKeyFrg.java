/*
 * Builds a TV, set-top box or IPTV remote screen from generated key views and sends a code when a
 * key is pressed. initFindViewById sets the title and starts loadBtn, which builds the key views
 * on a background thread and adds them to svChild on the UI thread. It also sets up the toolbar's
 * right button. onClick turns a coded key into a code through LibRcCodeUtil, using the remote's
 * file id from acState, and sends it via rcHandle. Function keys instead open the number pad or
 * channel list. The scroll view's touch listener refreshes every key's background when a touch
 * ends.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.home.widget.NumberKeyWidgetActivity;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.ChannelListMainAty;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.LibRcCodeUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.DatabaseType;
import com.gl.KeyType;
import com.gl.RcStateInfo;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class TVSTBRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {
    private MyScrollView sv;
    /**
     * Key views currently on screen. The list is replaced only on the UI thread and is read by
     * onTouch.
     */
    private List<BaseView> allBaseViews = new ArrayList<>();
    private RelativeLayout svChild;
    /**
     * Read once in initFindViewById. It decides whether the right toolbar button shows a menu or
     * opens properties directly.
     */
    private boolean isAdmin;
    private List<String> dialogItem;//右上角弹出dialog的内容
    /**
     * Fetched on the first coded key press and fetched again while it has no file id.
     */
    private RcStateInfo acState;
    private CommonToolbar titleView;


    public TVSTBRemoteKeyFrg() {
    }

    public TVSTBRemoteKeyFrg(CommonToolbar titleView) {
        this.titleView = titleView;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        sv = (MyScrollView) view.findViewById(R.id.sv_views);
        svChild = (RelativeLayout) view.findViewById(R.id.sv_child);
        titleView.setMainTitle(GlobalData.editHost.mName);
        // Keeps the key area at least as tall as the screen minus 60 dp, so it fills the view even
        // with few keys.
        svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT - DensityUtil.dip2px(mActivity, 60));
        loadBtn();
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // 右上角点击事件
        titleView.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Non-admins go straight to properties. Admins get a two-item menu built once on
                // first click: position 0 opens ShortcutAty and position 1 opens RCPropertiesAty.
                if (!isAdmin) {
                    startActivity(new Intent(mActivity, RCPropertiesAty.class));
                    return;
                }
                if (dialogItem == null) {
                    dialogItem = new ArrayList<>();
                    dialogItem.add(getResources().getString(R.string.text_link_key));
                    dialogItem.add(getResources().getString(R.string.text_setting));
                }
                DialogUtils.showItemDialog(mActivity, dialogItem, new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View item, int position) {
                        switch (position) {
                            case 0:
                                startActivity(new Intent(mActivity, ShortcutAty.class));
                                break;
                            case 1:
                                startActivity(new Intent(mActivity, RCPropertiesAty.class));
                                break;
                        }

                    }
                });
            }
        });
        // The fragment handles touches on the scroll view so that key backgrounds are refreshed on
        // release.
        sv.setOnTouchListener(this);
    }

    /**
     * 加载出按键view
     */
    private void loadBtn() {
        // Keys are built into a local list off the UI thread, so allBaseViews and svChild are
        // changed only inside runOnUiThread.
        new Thread() {
            public void run() {
                final List<BaseView> loadedViews = new ArrayList<>();
                // mSubType is the DatabaseType ordinal. Types other than TV, STB and IPTV leave
                // the list empty and no keys appear.
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case TV:
                        RcCreateUtils.createRCTVLibDefault(mActivity, loadedViews, false);
                        break;
                    case STB:
                        RcCreateUtils.createRCSTBLibDefault(mActivity, loadedViews, false);
                        break;
                    case IPTV:
                        RcCreateUtils.createRCIpTvDefault(mActivity, loadedViews);
                        break;
                    default:
                        break;
                }

                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The keys are dropped if the user left the screen while they loaded.
                        if (!isAdded()) {
                            return;
                        }
                        // Clearing first means a later load replaces the earlier keys in the list
                        // rather than adding to them.
                        allBaseViews.clear();
                        allBaseViews.addAll(loadedViews);
                        for (BaseView baseView : allBaseViews) {
                            // The fragment is each key's click listener, so onClick receives
                            // BaseView instances.
                            baseView.setOnClickListener(TVSTBRemoteKeyFrg.this);
                            showAllBaseViews(baseView);
                        }

                    }
                });

            }
        }.start();

    }

    /**
     * Places the key at its viewRect using margins plus explicit width and height. A label is then
     * centred under it, or inside it for round buttons.
     */
    private void showAllBaseViews(BaseView baseView) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = baseView.viewRect.left;
        params.topMargin = baseView.viewRect.top;
        params.width = baseView.viewRect.right - baseView.viewRect.left;
        params.height = baseView.viewRect.bottom - baseView.viewRect.top;
        svChild.addView(baseView, params);

        // 按键下方添加字体
        Paint textPaint = new Paint();
        baseView.nameTextView.setTextColor(getResources().getColor(R.color.ios7_gray));
        baseView.nameTextView.setText(baseView.viewName);
        baseView.nameTextView.setSingleLine(true);
        baseView.nameTextView.setTextSize(13);
        // A Paint with the same text size measures the label width before layout has run.
        textPaint.setTextSize(baseView.nameTextView.getTextSize());

        // A key without a name gets its label styled but never added to the layout.
        if (baseView.viewName == null) {
            return;
        }

        int nameHeight = baseView.nameTextView.getLineHeight();
        int nameWidth = (int) textPaint.measureText(baseView.nameTextView.getText().toString());
        // Centres the label horizontally on the key. With left 100, right 200 and text width 40:
        // 100 + (100 - 40) / 2 = 130.
        int nameLeft = (int) (baseView.viewRect.left + (baseView.viewRect.right - baseView.viewRect.left - nameWidth) / 2.0f);
        int nameTop = baseView.viewRect.bottom;
        // A round control key shows its label vertically centred inside the key instead of below
        // it.
        if (baseView.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
            nameTop = (int) (baseView.viewRect.top + (baseView.viewRect.bottom - baseView.viewRect.top - nameHeight) / 2.0f);
        }

        params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params.leftMargin = nameLeft;
        params.topMargin = nameTop;
        svChild.addView(baseView.nameTextView, params);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // The popup's right item opens the properties screen with request code 8. Every other
        // click is treated as a key view.
        if (v.getId() == R.id.popup_rl_right) {
            startActivityForResult(new Intent(mActivity, RCPropertiesAty.class), 8);
            return;
        }

        BaseView baseView = (BaseView) v;
        // A keyCodeType of -1 means the key has no code of that kind. Coded keys are checked
        // before function keys.
        if ((baseView.rcKeyInfo != null) && (baseView.rcKeyInfo.keyCodeType != -1)) {
            // The state is fetched on the first press and again while the file id is 0, so a
            // remote set up later is picked up without leaving the screen.
            if (acState == null || acState.mFileId == 0) {
                // 获取状态类
                acState = GlobalData.soLib.rcHandle.getRcState(
                        GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            }

            // 若未创建，且按键不是遥控器电视，则弹出提示
            if (acState.mFileId == 0 && (DatabaseType.values()[GlobalData.editHost.mSubType]
                    != DatabaseType.TV)) {
                // Non-TV remotes without a file id only show a toast. TV remotes carry on with
                // file id 0.
                ToastUtils.show(mActivity, R.string.text_ctr_fial_need_updata);
                return;
            }

            // The key code is narrowed to a byte for both the code lookup and the send call.
            byte keyType = (byte) baseView.rcKeyInfo.keyCodeType;

            byte[] irCode = LibRcCodeUtil.getTVSTBLibRealCode(mActivity, acState.mFileId,
                    keyType, DatabaseType.values()[GlobalData.editHost.mSubType]);
            GlobalData.soLib.rcHandle.thinkerCtrlDbIrReq(GlobalData.currentHome.mHomeId,
                    GlobalData.editHost.mDeviceId, irCode, keyType);
        } else if ((baseView.rcFunKeyInfo != null) && (baseView.rcFunKeyInfo.keyCodeType != -1)) {
            // Code 61 opens the number pad with type 0 for TV and 1 for STB, and no type for other
            // kinds. Code 60 opens the channel list. Other codes do nothing.
            switch (baseView.rcFunKeyInfo.keyCodeType) {
                case 61:
                    // 数字键盘
                    Intent intent = new Intent(mActivity, NumberKeyWidgetActivity.class);
                        switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                            case TV:
                                intent.putExtra("type", 0);
                                break;
                            case STB:
                                intent.putExtra("type", 1);
                                break;
                            default:
                                break;
                        }
                    startActivity(intent);
                    break;
                case 60:
                    // 频道列表
                    startActivity(new Intent(mActivity, ChannelListMainAty.class));

                    break;
            }
        }
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP: {
                // On ACTION_UP every key redraws its background state. Returning false lets the
                // scroll view still handle the event.
                for (int i = 0; i < allBaseViews.size(); i++) {
                    allBaseViews.get(i).refreshBackground();
                }
            }
        }
        return false;
    }
}
