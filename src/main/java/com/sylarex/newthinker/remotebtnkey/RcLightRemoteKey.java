/*
 * Shows the on and off keys of the light remote held in GlobalData.editHost, and passes each press
 * to a KeyStudyUtils helper together with the current edit flag. initView sends a key request and
 * fills keyInfos from the current list at once. onMyReceive reads that list again on the get,
 * change and set broadcasts, so later presses use the newest keys. The toolbar's right button
 * opens the properties screen for non-admins; for admins it toggles an edit mode in which both
 * keys shake. A ONE_KEY subtype hides the close key and turns the open key into a single switch.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.utils.KeyStudyUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.CustomType;
import com.gl.KeyInfo;
import com.gl.KeyType;

import java.util.ArrayList;
import java.util.List;

/**
 * 灯光遥控器按键界面
 */

public class RcLightRemoteKey extends BaseActivity {

    @SuppressWarnings("unused")
    private static final String TAG = RcLightRemoteKey.class.getSimpleName();
    private CommonToolbar title;
    private ImageView closeBtn;
    private ImageView openBtn;
    //是否编辑模式
    private boolean isEdit = false;
    /**
     * Read once in initView for the current home. It decides whether the right button opens the
     * properties screen or the three-item menu.
     */
    private boolean isAdmin;
    /**
     * Created on the first key press rather than in initView, and cleared in onDestroy. The
     * broadcast handlers null-check it because a set or study broadcast can arrive before any key
     * has been pressed.
     */
    private KeyStudyUtils studyUtils;
    //编辑模式下抖动的按键
    private List<View> views = new ArrayList<>();
    //抖动动画
    private Animation shake;
    /**
     * Rebuilt each time the menu opens. The order of its three entries must match the case numbers
     * in onItemClick: 0 is study mode, 1 is link key and 2 is settings.
     */
    private List<String> dialogItem;
    //按键集合
    private List<KeyInfo> keyInfos = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.remote_light_control_aty);
        // The actions added here are the ones onMyReceive switches on. thinkerSubStateOk is
        // listed, but its case does nothing.
        IntentFilter filter = new IntentFilter();
        filter.addAction("thinkerKeyGetOk");
        filter.addAction("thinkerSubStateOk");
        filter.addAction("deviceInfoChange");
        filter.addAction("keyInfoChanged");
        filter.addAction("thinkerKeySetOk");
        filter.addAction("onThinkerStudyResponse");
        setBroadcastRegister(filter);
        initView();
    }

    @Override
    public void initView() {
        title = (CommonToolbar) findViewById(R.id.title);
        title.setRightTextVisible(false);
        openBtn = (ImageView) findViewById(R.id.open_btn);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        title.setMainTitle(GlobalData.editHost.mName);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // keyInfos is filled straight away from getKeyList, and onMyReceive reads it again on
        // thinkerKeyGetOk, so the answer to this request replaces it when it arrives.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // mSubType is used as an index into CustomType.values(), so a value outside the enum's
        // range throws ArrayIndexOutOfBoundsException. onClick repeats the same test so that the
        // open key sends CTL_SWITCH instead of CTL_LIGHT_ON.
        if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.ONE_KEY) {
            findViewById(R.id.ll_light_close).setVisibility(View.GONE);
            openBtn.setImageResource(R.drawable.custom_key_switch_selector);
            ((TextView) findViewById(R.id.open_tv)).setText(R.string.text_default_switch);
        }
        openBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        // Only the views in this list shake in edit mode, so a key added to the layout must also
        // be added here.
        views.add(openBtn);
        views.add(closeBtn);
        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Non-admins never reach edit mode, because the button only opens the properties
                // screen for them.
                if (!isAdmin) {
                    startActivity(new Intent(context, RCPropertiesAty.class));
                    return;
                }
                // In edit mode the right side of the toolbar shows text instead of an image.
                // Leaving edit mode swaps them back and stops the shaking.
                if (isEdit) {
                    isEdit = false;
                    title.setRightImgVisible(true);
                    title.setRightTextVisible(false);
                    // 隐藏动画
                    stopAnima();
                } else {
                    //dialog内容
                    dialogItem = new ArrayList<>();
                    dialogItem.add(getResources().getString(R.string.text_study_mode));
                    dialogItem.add(getResources().getString(R.string.text_link_key));
                    dialogItem.add(getResources().getString(R.string.text_setting));
                    DialogUtils.showItemDialog(context, dialogItem, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View view, int position) {
                            switch (position) {
                                case 0:
                                    isEdit = true;
                                    title.setRightImgVisible(false);
                                    title.setRightTextVisible(true);
                                    // 展示动画
                                    startAnima();
                                    break;
                                case 1:
                                    startActivity(new Intent(context, ShortcutAty.class));
                                    break;
                                case 2:
                                    startActivity(new Intent(context, RCPropertiesAty.class));
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            }
        });
    }

    @Override
    public void onClick(View view) {
        super.onClick(view);
        if (null == studyUtils) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalData.editHost);
        }
        // The edit flag is pushed on every press, so toggling edit mode between presses takes
        // effect without rebuilding the helper.
        studyUtils.setIsEdit(isEdit);
        switch (view.getId()) {
            case R.id.open_btn: // 打开
                if (CustomType.values()[GlobalData.editHost.mSubType] == CustomType.ONE_KEY) {
                    studyUtils.judgeToLearnOrControl(keyInfos, KeyType.CTL_SWITCH, false);
                } else {
                    studyUtils.judgeToLearnOrControl(keyInfos, KeyType.CTL_LIGHT_ON, false);
                }
                break;
            case R.id.close_btn: // 关闭
                // The close key exists only for subtypes other than ONE_KEY, because initView
                // hides its row for ONE_KEY.
                studyUtils.judgeToLearnOrControl(keyInfos, KeyType.CTL_LIGHT_OFF, false);
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        switch (intent.getAction()) {
            case "deviceInfoChange": // 设备信息改变
                // A deleted device closes the screen. Any other change only refreshes the title
                // from GlobalData.editHost.
                boolean isDevDel = intent.getBooleanExtra("isDevDel", false);
                if (isDevDel) {
                    this.finish();
                    return;
                }
                title.setMainTitle(GlobalData.editHost.mName);
                break;
            case "thinkerKeyGetOk": // 获得按键信息
            case "keyInfoChanged": // 按键信息改变
                keyInfos = GlobalData.soLib.rcHandle
                        .getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "thinkerKeySetOk": // 按键设置成功
                // The helper is told about the successful set first, and the key list is reloaded
                // afterwards.
                if (null != studyUtils) {
                    studyUtils.keySetOkDeal();
                }
                //获取按键信息
                keyInfos = GlobalData.soLib.rcHandle
                        .getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                // A study result is forwarded only if a key has already been pressed on this
                // screen, because that is when the helper is created.
                if (null != studyUtils) {
                    studyUtils.handleStudyCompleted(intent);
                }
                break;
            case "thinkerSubStateOk":
            default:
                break;
        }
    }

    /**
     * 开始动画
     */
    private void startAnima() {
        // 加动画
        if (null == shake) {
            // The animation is loaded once and the same object is shared by both views.
            // setFillAfter keeps its last frame after it ends.
            shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);// 加载动画资源文件
            shake.reset();
            shake.setFillAfter(true);
        }
        for (View view : views) {
            view.startAnimation(shake);
        }
    }

    /**
     * 停止动画
     */
    private void stopAnima() {
        // If edit mode was never entered, the animation was never loaded and there is nothing to
        // clear.
        if (null != shake) {
            for (View view : views) {
                view.clearAnimation();
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        studyUtils = null;
    }
}
