/*
 * Shows the remote buttons for a TV, STB or IPTV device being edited and turns a tapped one into a
 * quick key at slot order. A worker thread fills a local list through RcCreateUtils, choosing it
 * by the DatabaseType sub-type. The UI thread then swaps the list into allBaseViews, sets this
 * fragment as each button's click listener, and lays out buttons and labels in svChild. A key tap
 * stores its keyCodeType in a DeviceQuickInfo and closes the activity. Function key 61 opens
 * AddNumberQuickKeyAty with request code 10, and a returned result of 12 is forwarded before
 * closing.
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
import com.gl.DatabaseType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("ValidFragment")
public class AddTVSTBQuickKeyFrg extends BaseFragment implements View.OnTouchListener {

    private MyScrollView sv;
    private RelativeLayout svChild;

    /**
     * Quick-key slot index, cast to byte in DeviceQuickInfo and sent as the order extra.
     */
    private int order;
    /**
     * Shown buttons, filled only on the UI thread and walked by onTouch; stays empty until loading
     * finishes.
     */
    private List<BaseView> allBaseViews = new ArrayList<BaseView>();

    public AddTVSTBQuickKeyFrg() {
    }

    public AddTVSTBQuickKeyFrg(int order) {
        this.order = order;
    }

    @Override
    public View initView(LayoutInflater layoutInflater) {
        return layoutInflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        sv = (MyScrollView) view.findViewById(R.id.sv_views);
        svChild = (RelativeLayout) view.findViewById(R.id.sv_child);
        // Minimum height is the real screen height less 60 dp converted to pixels.
        svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT - DensityUtil.dip2px(mActivity, 60));
        loadBtn();
        sv.setOnTouchListener(this);
    }


    private void loadBtn() {
        new Thread() {
            @Override
            public void run() {
                // Built only by the worker thread and handed over on the UI thread.
                final List<BaseView> views = new ArrayList<BaseView>();
                // mSubType is read here as a DatabaseType ordinal; any sub-type other than TV, STB
                // or IPTV leaves the page empty.
                switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                    case TV:
                        RcCreateUtils.createRCTVLibDefault(mActivity, views, true);
                        break;
                    case STB:
                        RcCreateUtils.createRCSTBLibDefault(mActivity, views, true);
                        break;
                    case IPTV:
                        RcCreateUtils.createRCIpTvDefault(mActivity, views);
                        break;
                    default:
                        break;
                }
                // The field swap and every addView must happen on the UI thread.
                mActivity.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // Clearing first means the field holds exactly one load's buttons.
                        allBaseViews.clear();
                        allBaseViews.addAll(views);
                        for (BaseView view : allBaseViews) {
                            view.setOnClickListener(AddTVSTBQuickKeyFrg.this);
                            showAllBaseViews(view);
                        }
                    }
                });
            }
        }.start();
    }

    /**
     * Example: a non-round button with left 0, right 100 and bottom 120, named with a
     * 40-pixel-wide text, gets its label at x = 0 + (100 - 40) / 2 = 30 and top 120.
     */
    private void showAllBaseViews(BaseView view) {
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
        mPaint.setTextSize(view.nameTextView.getTextSize());
        // Buttons without a name get no label view; their text is still styled above.
        if (view.viewName == null) {
            return;
        }
        int lineHeight = view.nameTextView.getLineHeight();
        int textWidth = (int) mPaint.measureText(view.nameTextView.getText().toString());

        int x = (int) (view.viewRect.left
                + ((view.viewRect.right - view.viewRect.left) - textWidth) / 2.0f);
        int y = view.viewRect.bottom;
        // Round control buttons centre the label vertically inside the button instead of below it.
        if (view.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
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
        BaseView view = (BaseView) v;
        // A key whose keyCodeType is not -1 wins over a function key; views with neither are
        // ignored.
        if (view.rcKeyInfo != null && view.rcKeyInfo.keyCodeType != -1) {
            // The stored key byte is keyCodeType itself, with id 0 and the slot order.
            DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) order, (byte) view.rcKeyInfo.keyCodeType);
            GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                    ActionFullType.INSERT, info);
            mActivity.finish();
        } else if (view.rcFunKeyInfo != null && view.rcFunKeyInfo.keyCodeType != -1) {
            switch (view.rcFunKeyInfo.keyCodeType) {
                case 61:
                    Intent intent = new Intent(mActivity, AddNumberQuickKeyAty.class);
                    // Sends isCustom as false with the slot order; type is 0 for TV, 1 for STB and
                    // absent for IPTV.
                    intent.putExtra("isCustom", false);
                    intent.putExtra("order", order);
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
                    // Request code 10 matches the check in onActivityResult.
                    startActivityForResult(intent, 10);
                    break;
                case 60:
                    // Function key 60 only shows an unsupported notice.
                    ToastUtils.show(mActivity, R.string.text_unsupport);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On ACTION_UP every listed button redraws its background; returning false lets the scroll
        // view keep handling the touch.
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
        // Only result 12 for request 10 is passed up to the host activity, which then closes;
        // other results keep this page open.
        if (requestCode == 10 && resultCode == 12) {
            mActivity.setResult(12);
            mActivity.finish();
        }
    }

}
