/*
 * Builds a scrollable on-screen remote for the device being added as an action target, and turns a
 * tapped key into a saved action. On setup it sends a key request and reads the device's key list.
 * A background thread then builds the key views for the device's subtype and hands them to the UI
 * thread, which binds click listeners and places each view and its label by its rectangle. A plain
 * key tap saves an action string and finishes the activity with result 12, but only once
 * KeyStudyUtils.judgeToLearnOrControl returns true. Function key 61 opens a number-key screen
 * whose result 12 is forwarded the same way, and the host feeds study results back through
 * handleStudyCompleted and reloadKeyInfos.
 */
package com.sylarex.newthinker.action.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.AddNumberRemoteKeyAty;
import com.sylarex.newthinker.action.AddRemotekeyActionAty;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.remotebtnkey.utils.KeyStudyUtils;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * The arguments are held only in fields, so a fragment rebuilt through the empty constructor gets
 * the Java defaults: fromType 0, isEdit false, editPos 0.
 */
@SuppressLint("ValidFragment")
public class AddCustomTVSTBRemoteKeyFrg extends BaseFragment implements View.OnTouchListener {

    private static final String TAG = "AddCustomTVSTBRemoteKey";
    private MyScrollView sv;

    private RelativeLayout svChild;

    /**
     * Holds the key views now on the panel; loadBtn replaces its contents on the UI thread and
     * onTouch walks it to reset backgrounds.
     */
    private List<BaseView> allBaseViews = new ArrayList<>();
    private AddRemotekeyActionAty context;
    /**
     * Icon resource chosen by subtype in loadBtn and sent to the number-key screen; it stays 0 if
     * no case matches or if function key 61 is tapped before the worker thread sets it.
     */
    private int drawable;

    /**
     * Passed to judgeToLearnOrControl on every plain key tap; reloadKeyInfos re-reads it so later
     * taps see newly set keys.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    /**
     * Created lazily on the first plain key tap, so handleStudyCompleted and reloadKeyInfos pass
     * nothing to it before then.
     */
    private KeyStudyUtils studyUtils;

    /**
     * fromType, isEdit and editPos are only forwarded as extras to the number-key screen, and
     * editPos only when isEdit is true.
     */
    private byte fromType;
    private boolean isEdit;
    private int editPos;

    public AddCustomTVSTBRemoteKeyFrg() {
    }

    public AddCustomTVSTBRemoteKeyFrg(byte fromType, boolean isEdit, int editPos) {
        this.fromType = fromType;
        this.isEdit = isEdit;
        this.editPos = editPos;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // onClick needs the host's saveAction, so any other host activity fails here with a
        // ClassCastException.
        context = (AddRemotekeyActionAty) mActivity;
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        sv = (MyScrollView) view.findViewById(R.id.sv_views);
        svChild = (RelativeLayout) view
                .findViewById(R.id.sv_child);
        // Keeps the panel at least screen height minus 60dp: a 1920 px screen at density 3 gives
        // 1920 - 180 = 1740 px.
        svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT - DensityUtil.dip2px(mActivity, 60));
        // The request goes out first, then the list currently held for this home and device is
        // read into keyInfos.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
        loadBtn();
        sv.setOnTouchListener(this);
    }

    private void loadBtn() {
        new Thread() {
            public void run() {
                // Filled here, then handed to the field on the UI thread.
                final List<BaseView> allBaseViews = new ArrayList<>();
                // mSubType is used as a CustomType ordinal; a value past the last constant throws
                // on the worker thread, and a subtype with no case leaves the list empty and
                // drawable unchanged.
                switch (CustomType.values()[GlobalData.addActionDev.mSubType]) {
                    case TV:
                        drawable = R.drawable.homepage_dianshi_normal;
                        RcCreateUtils.createTVLibDefault(mActivity, allBaseViews);
                        break;
                    case STB:
                        drawable = R.drawable.homepage_jidinghe_normal;
                        RcCreateUtils.createSTBLibDefault(mActivity, allBaseViews);
                        break;
                    case FAN:
                        drawable = R.drawable.room_fengshan_icon_normal;
                        RcCreateUtils.createRCFANLibDefault(mActivity, allBaseViews);
                        break;
                    case ONE_KEY:
                        drawable = R.drawable.one_key_rc_online;
                        RcCreateUtils.createRCOneKeyDefault(mActivity, allBaseViews);
                        break;
                    // IPTV and PROJECTOR share the same layout and icon.
                    case IPTV:
                    case PROJECTOR:
                        drawable = R.drawable.iptv_on;
                        RcCreateUtils.createIPTVDefault(mActivity, allBaseViews);
                        break;
                    case AC_FAN:
                        drawable = R.drawable.ac_fan_rc_online;
                        RcCreateUtils.createACFANLibDefault(mActivity, allBaseViews);
                        break;
                    case SOUNDBOX:
                        drawable = R.drawable.room_yinxiang_icon_normal;
                        RcCreateUtils.createRCSoundBoxDefault(mActivity, allBaseViews);
                        break;
                    case RC_LIGHT:
                        drawable = R.drawable.room_light_normal;
                        RcCreateUtils.createRCLightDefault(mActivity, allBaseViews);
                        break;
                    case CURTAIN:
                        drawable = R.drawable.room_chuanglian_normal;
                        RcCreateUtils.createCurtainDefault(mActivity, allBaseViews);
                        break;
                    case AIR_PURIFIER:
                        drawable = R.drawable.air_clean_online;
                        RcCreateUtils.createAirCleanLibDefault(mActivity, allBaseViews);
                        break;
                }

                // Views can only be attached on the UI thread; swapping the field here also means
                // onTouch, which runs on that thread, never walks a half-built list.
                mActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        AddCustomTVSTBRemoteKeyFrg.this.allBaseViews.clear();
                        AddCustomTVSTBRemoteKeyFrg.this.allBaseViews.addAll(allBaseViews);
                        for (BaseView baseView : allBaseViews) {
                            // 绑定监听
                            baseView.setOnClickListener(AddCustomTVSTBRemoteKeyFrg.this);
                            showAllBaseViews(baseView);
                        }
                    }
                });
            }

        }.start();

    }

    // 把视图全部放在滚动面板上
    private void showAllBaseViews(BaseView baseView) {
        // The FILL_PARENT size is overwritten at once, so each key is placed absolutely by its
        // viewRect: a rect (40,100,160,220) gives a 120x120 view at left 40, top 100.
        RelativeLayout.LayoutParams rp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.FILL_PARENT,
                RelativeLayout.LayoutParams.FILL_PARENT);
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
        // The paint takes the text view's size in pixels after the 13sp setting, so measureText
        // gives the label's on-screen width.
        fontPaint.setTextSize(baseView.nameTextView.getTextSize());
        // A key with a null name gets no label added to the panel.
        if (baseView.viewName == null)
            return;

        int height = (int) baseView.nameTextView.getLineHeight();
        int fontLeft = (int) fontPaint.measureText(baseView.nameTextView.getText().toString());
        int fontWidth = 0;
        int fontHeight = 0;
        int diffWidth = baseView.viewRect.right - baseView.viewRect.left;
        // Centres the label horizontally on the key: left 40, width 120 and text width 60 give 40
        // + 30 = 70.
        fontWidth = (int) (baseView.viewRect.left + (float) (diffWidth - fontLeft) / 2);
        diffWidth = baseView.viewRect.bottom - baseView.viewRect.top;
        // Round buttons get the label centred vertically inside them, e.g. top 100, height 120 and
        // line height 40 give 140; other keys put it just below their bottom edge.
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
        // Only BaseViews are given this listener, so the cast holds for every click.
        BaseView bt = (BaseView) v;
        if (bt.rcKeyInfo != null && bt.rcKeyInfo.keyCodeType != -1) {
            if (studyUtils == null) {
                studyUtils = new KeyStudyUtils(context, new Handler());
                studyUtils.setIsEdit(false);
                studyUtils.setHost(GlobalData.addActionDev);
            }
            // A false result ends the tap with no action saved and the screen left open.
            if (!studyUtils.judgeToLearnOrControl(keyInfos, bt.rcKeyInfo.mKeyType, true)) {
                return;
            }
            // The action id is the key type's ordinal plus one, so ordinal 0 gives id 1.
            byte id = (byte) (bt.rcKeyInfo.mKeyType.ordinal() + 1);
            String actionValue = GlobalData.soLib.actionHandle.getRCValueString(id);
            context.saveAction(actionValue);
            // Result 12 is the same code onActivityResult forwards after the number-key screen.
            mActivity.setResult(12);
            mActivity.finish();
        } else if (bt.rcFunKeyInfo != null && bt.rcFunKeyInfo.keyCodeType != -1) {
            switch (bt.rcFunKeyInfo.keyCodeType) {
                case 61:
                    Intent intent = new Intent(mActivity, AddNumberRemoteKeyAty.class);
                    intent.putExtra("isCustom", true);
                    // Here mSubType is read as a DatabaseType ordinal; only TV (0) and STB (1) add
                    // a "type" extra, and other subtypes send none.
                    switch (DatabaseType.values()[GlobalData.addActionDev.mSubType]) {
                        case TV:
                            intent.putExtra("type", 0);
                            break;
                        case STB:
                            intent.putExtra("type", 1);
                            break;
                    }
                    intent.putExtra("drawable", drawable);
                    intent.putExtra("fromType", fromType);
                    intent.putExtra("isEdit", isEdit);
                    if (isEdit) {
                        intent.putExtra("edPosition", editPos);
                    }
                    // Request code 10 is the one onActivityResult matches.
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
        // On each finger lift over the scroll view every key's background is refreshed; returning
        // false lets scrolling and clicks go on as usual.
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
        // Any other request or result leaves this screen open.
        if (requestCode == 10 && resultCode == 12) {
            mActivity.setResult(12);
            mActivity.finish();
        }
    }

    public void handleStudyCompleted(Intent intent) {
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

    /**
     * keySetOkDeal runs first, then the key list is re-read so the next judgeToLearnOrControl call
     * sees the current keys.
     */
    public void reloadKeyInfos() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.addActionDev.mDeviceId);
    }

}
