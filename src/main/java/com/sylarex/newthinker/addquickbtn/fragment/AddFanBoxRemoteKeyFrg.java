/*
 * Builds a scrollable page of remote-control buttons for the device being edited, and lets the
 * user pick one to become a quick key at slot order. A worker thread asks RcCreateUtils to fill a
 * fresh list chosen by the device's CustomType sub-type. The UI thread then copies that list into
 * the field, sets this fragment as each button's click listener, and places each button and its
 * label inside svChild. A plain key click inserts a DeviceQuickInfo through rcHandle and closes
 * the activity. Function key 61 opens AddNumberQuickKeyAty with request code 10, and a returned
 * result of 12 is passed up before closing.
 */
package com.sylarex.newthinker.addquickbtn.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.addquickbtn.AddNumberQuickKeyAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.ActionFullType;
import com.gl.CustomType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * Allows a constructor that takes the slot; when the framework recreates the fragment through the
 * no-argument constructor, order keeps its default of 0.
 */
@SuppressLint("ValidFragment")
public class AddFanBoxRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {

    private static final String TAG = "AddFanBoxRemoteKeyFrg";
    private MyScrollView sv;
    private RelativeLayout svChild;

    /**
     * Quick-key slot index, cast to byte when written into DeviceQuickInfo and passed as an int
     * extra to AddNumberQuickKeyAty.
     */
    private int order;
    /**
     * Buttons currently shown, replaced as a whole on the UI thread after loading and read by
     * onTouch; stays empty until the loader posts its result.
     */
    private List<BaseView> allBaseViews = new ArrayList<BaseView>();

    public AddFanBoxRemoteKeyFrg() {
    }

    public AddFanBoxRemoteKeyFrg(int order) {
        this.order = order;
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        sv = (MyScrollView) view.findViewById(R.id.sv_views);
        svChild = (RelativeLayout) view.findViewById(R.id.sv_child);
        // Keeps the button area at least as tall as the real screen height less 60 dp converted to
        // pixels.
        svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT - DensityUtil.dip2px(mActivity, 60));
        // Loading is asynchronous, so the touch listener set next may fire while allBaseViews is
        // still empty, which then refreshes nothing.
        loadBtn();
        sv.setOnTouchListener(this);
    }

    @Override
    public void initData() {
    }

    private void loadBtn() {
        new Thread() {
            @Override
            public void run() {
                // This local list shadows the field, so the worker thread never touches the list
                // that the UI thread reads; the field is reached below through
                // AddFanBoxRemoteKeyFrg.this.
                final List<BaseView> allBaseViews = new ArrayList<BaseView>();
                // mSubType is used as a CustomType ordinal; sub-types not listed leave the list
                // empty and the page blank.
                switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                    case TV:
                        RcCreateUtils.createRCTVLibDefault(mActivity, allBaseViews, true);
                        break;
                    case STB:
                        RcCreateUtils.createRCSTBLibDefault(mActivity, allBaseViews, true);
                        break;
                    // IPTV and PROJECTOR share the same default layout.
                    case IPTV:
                    case PROJECTOR:
                        RcCreateUtils.createIPTVDefault(mActivity, allBaseViews);
                        break;
                    case ONE_KEY:
                        RcCreateUtils.createRCOneKeyDefault(mActivity, allBaseViews);
                        break;
                    case RC_LIGHT:
                        RcCreateUtils.createRCLightDefault(mActivity, allBaseViews);
                        break;
                    case FAN:
                        RcCreateUtils.createRCFANLibDefault(mActivity, allBaseViews);
                        break;
                    case SOUNDBOX:
                        RcCreateUtils.createRCSoundBoxDefault(mActivity, allBaseViews);
                        break;
                    case AC_FAN:
                        RcCreateUtils.createACFANLibDefault(mActivity, allBaseViews);
                        break;
                    case AIR_PURIFIER:
                        RcCreateUtils.createAirCleanLibDefault(mActivity, allBaseViews);
                        break;
                    default:
                        break;
                }
                // Buttons are created off the UI thread, but the field swap and the addView calls
                // must run on the UI thread.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Clearing first keeps the field equal to exactly one load's buttons.
                        AddFanBoxRemoteKeyFrg.this.allBaseViews.clear();
                        AddFanBoxRemoteKeyFrg.this.allBaseViews.addAll(allBaseViews);
                        for (BaseView view : allBaseViews) {
                            view.setOnClickListener(AddFanBoxRemoteKeyFrg.this);
                            showAllBaseViews(view);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Places a button using its viewRect as margins plus size, then adds its name label centred
     * across the button. Example: left 100, right 300 and text width 60 give label x = 100 + (200
     * - 60) / 2 = 170.
     */
    private void showAllBaseViews(BaseView view) {
        // 添加UI视图
        RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);
        params2.leftMargin = view.viewRect.left;
        params2.topMargin = view.viewRect.top;
        params2.width = view.viewRect.right - view.viewRect.left;
        params2.height = view.viewRect.bottom - view.viewRect.top;
        svChild.addView(view, params2);

        // 添加按键名
        Paint mPaint = new Paint();
        view.nameTextView.setTextColor(getResources().getColor(R.color.ios7_gray));
        view.nameTextView.setText(view.viewName);
        view.nameTextView.setSingleLine(true);
        view.nameTextView.setTextSize(13);
        // setTextSize(13) is in sp; getTextSize returns pixels, so the Paint measures the label at
        // the size it is drawn.
        mPaint.setTextSize(view.nameTextView.getTextSize());
        // A nameless button still gets its text styled but no label view is added.
        if (view.viewName == null) {
            return;
        }
        int lineHeight = view.nameTextView.getLineHeight();
        int textWidth = (int) mPaint.measureText(view.nameTextView.getText().toString());

        int x = (int) (view.viewRect.left
                + ((view.viewRect.right - view.viewRect.left) - textWidth) / 2.0f);
        // By default the label's top sits on the button's bottom edge.
        int y = view.viewRect.bottom;
        if (view.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
            // Round control buttons centre the label inside, e.g. top 50, bottom 150, line height
            // 20 gives 50 + (100 - 20) / 2 = 90.
            y = (int) (view.viewRect.top
                    + ((view.viewRect.bottom - view.viewRect.top) - lineHeight) / 2.0f);
        }

        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT);

        params.leftMargin = x;
        params.topMargin = y;
        svChild.addView(view.nameTextView, params);
    }

    @Override
    public void onClick(View v) {
        // Every clicked view is cast to BaseView, so only BaseView buttons may use this listener.
        BaseView view = (BaseView) v;
        // A key whose keyCodeType is not -1 takes precedence over a function key; a view with
        // neither does nothing.
        if (view.rcKeyInfo != null && view.rcKeyInfo.keyCodeType != -1) {
            // The id is 0, and the stored key byte is the ordinal of mKeyType, not keyCodeType.
            DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) order, (byte) view.rcKeyInfo.mKeyType.ordinal());
            GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info);
            mActivity.finish();
        } else if (view.rcFunKeyInfo != null && view.rcFunKeyInfo.keyCodeType != -1) {
            switch (view.rcFunKeyInfo.keyCodeType) {
                case 61:
                    Intent intent = new Intent(mActivity, AddNumberQuickKeyAty.class);
                    // Sends isCustom as true with the slot order; type is 0 for TV, 1 for STB and
                    // left out for every other sub-type.
                    intent.putExtra("isCustom", true);
                    intent.putExtra("order", order);
                    switch (CustomType.values()[GlobalData.editHost.mSubType]) {
                        case TV:
                            intent.putExtra("type", 0);
                            break;
                        case STB:
                            intent.putExtra("type", 1);
                            break;
                        default:
                            break;
                    }
                    // Request code 10 is the one onActivityResult checks.
                    startActivityForResult(intent, 10);
                    break;
                case 60:
                    // Function key 60 only shows an unsupported notice and keeps the page open.
                    ToastUtils.show(mActivity, R.string.text_unsupport);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_UP every listed button redraws its background; returning false leaves the
        // event to the scroll view.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < allBaseViews.size(); i++) {
                allBaseViews.get(i).refreshBackground();
            }
        }
        return false;
    }

    /**
     * 接收返回的消息，然后把activity也关闭掉
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 12 for request 10 is passed to the host activity before it closes; any other
        // result leaves this page open.
        if (requestCode == 10 && resultCode == 12) {
            mActivity.setResult(12);
            mActivity.finish();
        }
    }

}
