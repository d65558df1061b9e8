/*
 * Builds the on-screen remote control for the device held in GlobalData.editHost. It lays each
 * generated BaseView and its name label onto a scrolling RelativeLayout, then routes presses
 * either to KeyStudyUtils or to two special function keys. initFindViewById drives setup: it reads
 * admin status, creates the buttons through loadBtn, sends a key request through the native handle
 * and caches the returned key list in keyInfos. The toolbar's right action toggles a study mode
 * that sets the isEdit flag, which KeyStudyUtils receives, and shakes every button. keyInfos is
 * replaced when the number-key screen reports a change, and when reloadKeyInfos is called.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Handler;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.home.widget.NumberKeyWidgetActivity;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.ChannelListMainAty;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.remotebtnkey.utils.KeyStudyUtils;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.RcCreateUtils;
import com.sylarex.newthinker.view.BaseView;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.MyScrollView;
import com.gl.CustomType;
import com.gl.DatabaseType;
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * @Description: 电风扇盒子对应的遥控器页面
 */
@SuppressLint("ValidFragment")
public class FanBoxRemoteKeyFrg extends BaseFragment implements View.OnTouchListener{

    private static final String TAG = "FanBoxRemoteKeyFrg";
    /**
     * True while study mode is on; it is handed to KeyStudyUtils before each ordinary key press is
     * handled.
     */
    private boolean isEdit;
    /**
     * Read once during setup; non-admins only ever reach the properties screen from the toolbar.
     */
    private boolean isAdmin;
    /**
     * Keys stored for the current home and device; refreshes swap in a new list rather than
     * editing this one.
     */
    private List<KeyInfo> keyInfos = new ArrayList<>();
    /**
     * Toolbar menu labels, built on first use; their order must match the position cases in the
     * item listener.
     */
    private List<String> dialogItem;
    /**
     * Created on the first ordinary key press and reused after that; null until then.
     */
    private KeyStudyUtils studyUtils;
    /**
     * Buttons produced by RcCreateUtils; the touch refresh and the shake animation both walk this
     * list.
     */
    private List<BaseView> allBaseViews = new ArrayList<>();
    private RelativeLayout svChild;
    private MyScrollView sv;
    private CommonToolbar titleView;

    /**
     * Leaves titleView null; initFindViewById then skips the toolbar.
     */
    public FanBoxRemoteKeyFrg() {
    }

    /**
     * Keeps the host's toolbar so the title and right-hand action can be wired up.
     */
    public FanBoxRemoteKeyFrg(CommonToolbar titleView){
        this.titleView = titleView;
    }

    @Override
    public View initView(LayoutInflater inflater) {
        // Inflated without a parent, so the caller attaches the returned view.
        return inflater.inflate(R.layout.rc_viewpager_layout, null);
    }

    @Override
    public void initData() {

    }

    @Override
    protected void initFindViewById(View view) {
        sv = (MyScrollView) view.findViewById(R.id.sv_views);
        svChild = (RelativeLayout) view.findViewById(R.id.sv_child);
        if (titleView != null) {
            titleView.setMainTitle(GlobalData.editHost.mName);
        }

        // Keeps the button area at least the real screen height minus 60dp, so it fills the
        // visible space even with few buttons.
        svChild.setMinimumHeight(GlobalData.REALSCREEN_HEIGHT - DensityUtil.dip2px(mActivity, 60));

        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Buttons are created before the key list is read; their layout does not depend on which
        // keys have been learned.
        loadBtn();
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);

        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        //设置右上角点击事件
        if (titleView != null) titleView.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                if (isAdmin) {
                    if (isEdit) {
                        isEdit = false;
                        titleView.setRightImgVisible(true);
                        titleView.setRightTextVisible(false);
                        // Clears the shake started on entry, restoring the right-hand image
                        // instead of the text.
                        stopAnima();
                    } else {
                        if (dialogItem == null) {
                            dialogItem = new ArrayList<>();
                            dialogItem.add(getResources().getString(R.string.text_study_mode));
                            dialogItem.add(getResources().getString(R.string.text_link_key));
                            dialogItem.add(getResources().getString(R.string.text_setting));
                        }
                        DialogUtils.showItemDialog(mActivity, dialogItem, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                // Position 0 enters study mode, 1 opens shortcut keys and 2 opens
                                // properties.
                                switch (position) {
                                    case 0:
                                        // 学习模式
                                        isEdit = true;
                                        titleView.setRightImgVisible(false);
                                        titleView.setRightTextVisible(true);
                                        //抖动
                                        startAnima();
                                        break;
                                    case 1:
                                        startActivity(new Intent(mActivity, ShortcutAty.class));
                                        break;
                                    case 2:
                                        startActivity(new Intent(mActivity, RCPropertiesAty.class));
                                        break;
                                }
                            }
                        });
                    }
                } else {
                    startActivity(new Intent(mActivity, RCPropertiesAty.class));
                }
            }
        });
        //给sv添加触摸监听事件
        sv.setOnTouchListener(this);
    }


    /**
     * 加载按钮
     */
    private void loadBtn() {
        allBaseViews.clear();
        // mSubType is used as a CustomType ordinal; an out-of-range value throws, and types
        // without a case leave the screen empty.
        switch (CustomType.values()[GlobalData.editHost.mSubType]) {
            case TV:
                RcCreateUtils.createTVLibDefault(mActivity, allBaseViews);
                break;

            case STB:
                RcCreateUtils.createSTBLibDefault(mActivity, allBaseViews);
                break;

            case FAN:
                // 电风扇
                RcCreateUtils.createRCFANLibDefault(mActivity, allBaseViews);
                break;

            case SOUNDBOX:
                RcCreateUtils.createRCSoundBoxDefault(mActivity, allBaseViews);
                break;

            case IPTV:
            // Projectors share the IPTV layout.
            case PROJECTOR:
                RcCreateUtils.createIPTVDefault(mActivity, allBaseViews);
                break;

            case AC_FAN:
                RcCreateUtils.createACFANLibDefault(mActivity, allBaseViews);
                break;

            case AIR_PURIFIER:
                RcCreateUtils.createAirCleanLibDefault(mActivity, allBaseViews);
                break;
        }

        // Views are attached on the UI thread; each button's click lands in this fragment's
        // onClick.
        mActivity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                for (BaseView view : allBaseViews) {
                    view.setOnClickListener(FanBoxRemoteKeyFrg.this);
                    showAllBaseViews(view);
                }
            }
        });
    }


    /**
     * @param view 展示当前的按钮
     * @Description: 显示当前的按钮
     */
    @SuppressWarnings("ResourceAsColor")
    private void showAllBaseViews(final BaseView view) {
        // Size and position come straight from viewRect; for a rect of (40,100,200,180) the button
        // sits at 40,100 and is 160 by 80.
        RelativeLayout.LayoutParams viewlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        viewlp.leftMargin = view.viewRect.left;
        viewlp.topMargin = view.viewRect.top;
        viewlp.width = view.viewRect.right - view.viewRect.left;
        viewlp.height = view.viewRect.bottom - view.viewRect.top;

        svChild.addView(view, viewlp);
        // This Paint gets the label's text size, so measureText gives the label's real pixel
        // width.
        Paint paint = new Paint();
        view.nameTextView.setTextColor(getResources().getColor(R.color.ios7_gray));
        view.nameTextView.setText(view.viewName);
        view.nameTextView.setSingleLine(true);
        view.nameTextView.setTextSize(13);
        paint.setTextSize(view.nameTextView.getTextSize());
        // A button with no name is still added, but its label view is not.
        if (view.viewName == null) {
            return;
        }
        int textHeight = view.nameTextView.getLineHeight();
        int textWidth = (int) paint.measureText(view.nameTextView.getText().toString());
        // Centres the label across the button: a rect from 40 to 200 with text 60 px wide gives
        // left = 40 + (160 - 60) / 2 = 90.
        int left = (int) (view.viewRect.left + ((view.viewRect.right - view.viewRect.left) - textWidth) / 2f);
        int top = 0;
        // Round buttons carry their label centred inside; other shapes put it just below the
        // rect's bottom edge.
        if (view.viewType == KeyType.CTL_ROUND_BTN.ordinal()) {
            top = (int) (view.viewRect.top + ((view.viewRect.bottom - view.viewRect.top) - textHeight) / 2f);
        } else {
            top = view.viewRect.bottom;
        }

        RelativeLayout.LayoutParams textlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        textlp.leftMargin = left;
        textlp.topMargin = top;
        svChild.addView(view.nameTextView, textlp);


    }

    @Override
    public void onClick(View view) {
        // Only BaseViews are registered with this listener, so the cast holds.
        BaseView baseView = (BaseView) view;
        // A keyCodeType of -1 marks an unused key; an ordinary key is checked first and wins over
        // a function key.
        if (baseView.rcKeyInfo != null && baseView.rcKeyInfo.keyCodeType != -1) {
            if (studyUtils == null) {
                // The Handler is bound to the calling thread, which is the UI thread for a click.
                studyUtils = new KeyStudyUtils(mActivity, new Handler());
                studyUtils.setHost(GlobalData.editHost);
            }
            studyUtils.setIsEdit(isEdit);
            // The current isEdit value is passed in first, so the same press behaves differently
            // inside and outside study mode.
            studyUtils.judgeToLearnOrControl(keyInfos, baseView.rcKeyInfo.mKeyType, false);
        } else if (baseView.rcFunKeyInfo != null && baseView.rcFunKeyInfo.keyCodeType != -1) {
            switch (baseView.rcFunKeyInfo.keyCodeType) {
                // Code 60 opens the channel list only once all ten digit keys are learned;
                // otherwise a notice dialog is shown.
                case 60:
                    if (hasLearnAllNumKeys(keyInfos)) {
                        startActivity(new Intent(mActivity, ChannelListMainAty.class));
                    } else {
                        DialogUtils.showDialog(mActivity, R.string.text_need_learn_all_num, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The dialog's button only runs the default handling; nothing else
                                // follows from the choice.
                                super.onClick(dialog, which);
                            }
                        }, null, false, R.string.text_confirm, R.string.text_cancel);
                    }
                    break;

                // Code 61 opens the number-key screen in custom mode, with type 0 for TV and 1 for
                // STB and no type for other devices.
                case 61:
                    Intent intent = new Intent(mActivity, NumberKeyWidgetActivity.class);
                    intent.putExtra("isCustom", true);
                    // Here mSubType is read as a DatabaseType ordinal, not as a CustomType.
                    switch (DatabaseType.values()[GlobalData.editHost.mSubType]) {
                        case TV:
                            intent.putExtra("type", 0);
                            break;
                        case STB:
                            intent.putExtra("type", 1);
                            break;
                    }
                    // Request code 2 is matched in onActivityResult to reload keys.
                    startActivityForResult(intent, 2);

                    // Announced by broadcast after the screen is started, so listeners know number
                    // or custom learning is under way.
                    Intent isLearing = new Intent("isNumKeyOrCustomLearning");
                    isLearing.putExtra("isNumKeyOrCustomLearning", true);
                    sendBroadcast(isLearing);
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 是否学习完所有的数字按钮
     */
    private boolean hasLearnAllNumKeys(List<KeyInfo> keyInfos) {
        // Ordinals of the digit keys 0 to 9, matched against each stored key's icon.
        int[] channelNumBtn = new int[]{
                KeyType.CTL_0.ordinal(),
                KeyType.CTL_1.ordinal(),
                KeyType.CTL_2.ordinal(),
                KeyType.CTL_3.ordinal(),
                KeyType.CTL_4.ordinal(),
                KeyType.CTL_5.ordinal(),
                KeyType.CTL_6.ordinal(),
                KeyType.CTL_7.ordinal(),
                KeyType.CTL_8.ordinal(),
                KeyType.CTL_9.ordinal(),
        };
        // Every digit starts unlearned, so a digit absent from keyInfos stays false.
        SparseBooleanArray learnedArray = new SparseBooleanArray();
        for (int i = 0; i < channelNumBtn.length; i++) {
            learnedArray.put(channelNumBtn[i], false);//初始化都置为false
        }
        for (KeyInfo info : keyInfos) {
            for (int i = 0; i < channelNumBtn.length; i++) {
                // Matching is by icon ordinal; a digit stored twice just sets true again.
                if (info.mIcon.ordinal() == channelNumBtn[i]) {
                    //找到一个学习过了的，就把它置为true
                    Log.e(TAG, "hasLearnAllNumKeys: info.mIcon = " + info.mIcon + " ; channelNumBtn[i] = " + channelNumBtn[i]);
                    learnedArray.put(channelNumBtn[i], true);
                }
            }
        }
        //再次遍历使用过的数字键，找出是否有false
        for (int i = 0; i < channelNumBtn.length; i++) {
            if (!learnedArray.get(channelNumBtn[i])) {
                return false;
            }
        }

        return true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // When a touch ends, every button's background is redrawn.
        if (event.getAction() == MotionEvent.ACTION_UP) {
            for (int i = 0; i < allBaseViews.size(); i++) {
                allBaseViews.get(i).refreshBackground();
            }
        }
        // Returning false leaves the event to the scroll view, so scrolling still works.
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only result code 10 from the number-key screen counts; data is read without a null
        // check.
        if (requestCode == 2 && resultCode == 10) {
            boolean isChanged = data.getBooleanExtra("isChanged", false);
            if (isChanged) {
                Log.e(TAG, "onActivityResult: 数字键页面返回");
                // Refetched only when the screen reports a change.
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            }
        }
    }

    /**
     * Lets the study helper finish its key-set handling first, then reads the key list fresh.
     */
    public void reloadKeyInfos() {
        if (studyUtils != null) {
            studyUtils.keySetOkDeal();
        }
        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
    }

    /**
     * Loaded on first use and shared by all buttons.
     */
    private Animation shake;

    private void startAnima() {
        if (shake == null) {
            shake = AnimationUtils.loadAnimation(mActivity, R.anim.shake_anim);
            shake.reset();
            // Fill-after keeps buttons in the animation's end state until it is cleared.
            shake.setFillAfter(true);
        }
        for (BaseView baseView : allBaseViews) {
            baseView.startAnimation(shake);
        }
    }

    private void stopAnima() {
        // If shake was never loaded, no animation was started, so there is nothing to clear.
        if (shake != null) {
            for (BaseView baseView : allBaseViews) {
                baseView.clearAnimation();
            }
        }
    }

    public void handleStudyCompleted(Intent intent) {
        // Results that arrive before any key press created the helper are ignored.
        if (studyUtils != null) {
            studyUtils.handleStudyCompleted(intent);
        }
    }

}
