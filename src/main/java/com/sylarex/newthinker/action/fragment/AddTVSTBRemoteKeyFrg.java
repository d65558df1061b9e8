/*
 * Builds a scrollable remote for a TV, set-top box or IPTV device being added as an action target,
 * with no key-learning step. A background thread builds the key views for the device's
 * DatabaseType subtype and passes them to the UI thread, which binds click listeners and places
 * each key and its label by its rectangle. A plain key tap turns the key's code type straight into
 * an action string, saves it through the host activity and finishes with result 12. Function key
 * 61 opens a number-key screen whose result 12 is forwarded the same way, and key 60 only shows an
 * unsupported message.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddNumberRemoteKeyAty;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.DatabaseType;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * Values from the three-argument constructor live only in fields, so a fragment rebuilt through
 * the empty constructor gets fromType 0, isEdit false and editPos 0.
 */
@SuppressLint("ValidFragment")
public class AddTVSTBRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {


    private MyScrollView sv;

    private RelativeLayout svChild;

    /**
     * Replaced on the UI thread by loadBtn and walked by onTouch to refresh key backgrounds.
     */
    private List<BaseView> allBaseViews = new ArrayList<>();
    private AddRemotekeyActionAty context;
    /**
     * Set on the worker thread by subtype and sent as an extra to the number-key screen; it stays
     * 0 for subtypes other than TV, STB and IPTV.
     */
    private int drawable;

    private byte fromType;
    private boolean isEdit;
    private int editPos;
    private boolean isFromSecurity;

    public AddTVSTBRemoteKeyFrg() {
    }

    public AddTVSTBRemoteKeyFrg(byte fromType, boolean isEdit, int editPos) {
        this.fromType = fromType;
        this.isEdit = isEdit;
        this.editPos = editPos;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // The host must be an AddRemotekeyActionAty, since onClick calls its saveAction.
        context = (AddRemotekeyActionAty) mActivity;
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        sv = (MyScrollView) view.findViewById(R.id.sv_views);
        svChild = (RelativeLayout) view
                .findViewById(R.id.sv_child);
        // The panel is kept at least screen height minus 60dp, so short layouts still fill the
        // scroll area.
        svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT - DensityUtil.dip2px(mActivity, 60));
        loadBtn();
        sv.setOnTouchListener(this);
    }

    private void loadBtn() {
        new Thread() {
            public void run() {
                final List<BaseView> views = new ArrayList<>();
                // An mSubType past the last DatabaseType constant throws on the worker thread;
                // subtypes other than TV, STB and IPTV leave the list empty.
                DatabaseType databaseType = DatabaseType.values()[GlobalData.addActionDev.mSubType];
                switch (databaseType) {
                    case TV:
                        drawable = R.drawable.homepage_dianshi_normal;
                        RcCreateUtils.createRCTVLibDefault(mActivity, views, false);
                        break;
                    case STB:
                        drawable = R.drawable.homepage_jidinghe_normal;
                        RcCreateUtils.createRCSTBLibDefault(mActivity, views, false);
                        break;
                    case IPTV:
                        drawable = R.drawable.iptv_on;
                        RcCreateUtils.createRCIpTvDefault(mActivity, views);
                        break;
                    default:
                        break;
                }
                // Views are attached only on the UI thread, and onTouch reads allBaseViews there,
                // so it sees either the old list or the full new one.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        allBaseViews.clear();
                        allBaseViews.addAll(views);
                        for (BaseView baseView : allBaseViews) {
                            // 绑定监听
                            baseView.setOnClickListener(AddTVSTBRemoteKeyFrg.this);
                            showAllBaseViews(baseView);
                        }
                    }
                });
            }
        }.start();
    }

    // 把视图全部放在滚动面板上
    private void showAllBaseViews(BaseView baseView) {
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        // Each key is placed absolutely: rect (20,50,100,130) gives an 80x80 view at left 20, top
        // 50.
        rp.leftMargin = baseView.viewRect.left;
        rp.topMargin = baseView.viewRect.top;
        rp.width = baseView.viewRect.right - baseView.viewRect.left;
        rp.height = baseView.viewRect.bottom - baseView.viewRect.top;
        svChild.addView(baseView, rp);

        Paint fontPaint = new Paint();
        baseView.nameTextView.setTextColor(getResources().getColor(R.color.ios7_gray));
        baseView.nameTextView.setText(baseView.viewName);
        baseView.nameTextView.setSingleLine(true);
        baseView.nameTextView.setTextSize(13f);
        fontPaint.setTextSize(baseView.nameTextView.getTextSize());
        // A key with a null name gets no label on the panel.
        if (baseView.viewName == null)
            return;

        int height = (int) baseView.nameTextView.getLineHeight();
        int fontLeft = (int) fontPaint.measureText(baseView.nameTextView.getText().toString());
        int fontWidth = 0;
        int fontHeight = 0;
        int diffWidth = baseView.viewRect.right - baseView.viewRect.left;
        // Centres the label over the key: left 20, width 80 and text width 40 give 20 + 20 = 40.
        fontWidth = (int) (baseView.viewRect.left + (float) (diffWidth - fontLeft) / 2);
        diffWidth = baseView.viewRect.bottom - baseView.viewRect.top;
        // Round buttons get the label centred vertically inside them; other keys put it at their
        // bottom edge.
        if (baseView.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
            fontHeight = (int) (baseView.viewRect.top + (float) (diffWidth - height) / 2);
        } else {
            fontHeight = baseView.viewRect.bottom;
        }

        RelativeLayout.LayoutParams rp1 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
        rp1.leftMargin = fontWidth;
        rp1.topMargin = fontHeight;
        svChild.addView(baseView.nameTextView, rp1);
    }

    @Override
    public void onClick(View v) {
        BaseView bt = (BaseView) v;
        if (bt.rcKeyInfo != null && bt.rcKeyInfo.keyCodeType != -1) {
            // The key's code type is cast straight to the byte id for the action string; no
            // key-learning check is made.
            String actionValue = GlobalData.soLib.actionHandle.getRCValueString((byte) bt.rcKeyInfo.keyCodeType);
            context.saveAction(actionValue);
            mActivity.setResult(12);
            mActivity.finish();
        } else if (bt.rcFunKeyInfo != null && bt.rcFunKeyInfo.keyCodeType != -1) {
            switch (bt.rcFunKeyInfo.keyCodeType) {
                case 61:
                    Intent intent = new Intent(mActivity, AddNumberRemoteKeyAty.class);
                    // Only TV and STB set the "type" extra (0 and 1); IPTV sends none.
                    DatabaseType databaseType = DatabaseType.values()[GlobalData.addActionDev.mSubType];
                    switch (databaseType) {
                        case TV:
                            intent.putExtra("type", 0);
                            break;
                        case STB:
                            intent.putExtra("type", 1);
                            break;
                        default:
                            break;
                    }
                    intent.putExtra("drawable", drawable);
                    intent.putExtra("fromType", fromType);
                    intent.putExtra("isEdit", isEdit);
                    if (isEdit) {
                        intent.putExtra("edPosition", editPos);
                    }
                    // Request code 10 is matched in onActivityResult.
                    startActivityForResult(intent, 10);
                    break;
                case 60:
                    ToastUtils.show(mActivity, R.string.text_unsupport);
                    break;
            }

        }
    }

    @SuppressLint("NewApi")
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // On finger lift every key background is refreshed; returning false leaves scrolling and
        // clicks to the views.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:

                break;
            case MotionEvent.ACTION_UP:
                for (int i = 0; i < allBaseViews.size(); i++) {
                    allBaseViews.get(i).refreshBackground();
                }
                break;
        }

        return false;
    }

    @Override
    public void initData() {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result 12 from request 10 passes result 12 on and closes the host; other results
        // leave it open.
        if (requestCode == 10 && resultCode == 12) {
            mActivity.setResult(12);
            mActivity.finish();
        }
    }
}
