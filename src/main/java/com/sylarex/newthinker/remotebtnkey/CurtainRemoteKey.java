/*
 * Shows a curtain remote with open, stop and close buttons and a read-only bar for the curtain's
 * position, for the device held in GlobalData.editHost. onCreate registers five broadcast actions,
 * then initView requests the key list, reads the current key list and device state, and wires up
 * the toolbar. Each button press passes the learned key list, the matching curtain KeyType and the
 * current edit flag to KeyStudyUtils.judgeToLearnOrControl. The broadcasts that follow refresh
 * keyInfos, the progress display or the title, or hand study results back to KeyStudyUtils. Admins
 * get a menu to enter edit mode (buttons shake), open ShortcutAty or open settings; other users go
 * straight to settings.
 */
package com.sylarex.newthinker.remotebtnkey;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.remotebtnkey.utils.KeyStudyUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DevConnectState;
import com.gl.KeyInfo;
import com.gl.KeyType;
import com.gl.RcStateInfo;
import com.gl.SlaveStateInfo;

import java.util.ArrayList;
import java.util.List;

public class CurtainRemoteKey extends BaseActivity {

    private static final String TAG = "CurtainRemoteKey";
    /**
     * Toggled only from the toolbar menu. It is pushed into studyUtils on every click, so a mode
     * change takes effect on the next button press.
     */
    private boolean isEdit = false;
    private CommonToolbar title;
    private ImageView openBtn, stopBtn, closeBtn;
    private SeekBar curtainSeekBar;
    private TextView progressTv;

    /**
     * Created lazily on the first button press. The broadcast handlers null-check it because
     * responses can arrive before any button was pressed.
     */
    private KeyStudyUtils studyUtils;

    //记录学习到的数据
    private List<KeyInfo> keyInfos;

    /**
     * Built once on the first menu open, then reused. Its order must match the switch positions 0,
     * 1 and 2 in onItemClick.
     */
    private List<String> dialogItem;

    /**
     * The three control buttons, shaken together while in edit mode and cleared together on
     * leaving it.
     */
    private List<View> views = new ArrayList<>();
    private Animation shake;
    private RcStateInfo acState;
    private SlaveStateInfo stateInfo;
    private boolean isAdmin;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Starts as an empty list so clicks never see null. initView replaces it with the device's
        // list.
        keyInfos = new ArrayList<>();
        setContentView(R.layout.remote_curtain_control_aty);

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("thinkerSubStateOk");
        intentFilter.addAction("deviceInfoChange");
        intentFilter.addAction("thinkerKeySetOk");
        intentFilter.addAction("thinkerKeyGetOk");
        intentFilter.addAction("onThinkerStudyResponse");
        // Each action registered here is handled in onMyReceive; an action left out of this filter
        // never reaches it.
        setBroadcastRegister(intentFilter);

        initView();
    }

    @Override
    public void initView() {
        title = (CommonToolbar) findViewById(R.id.title);
        title.setRightTextVisible(false);
        openBtn = (ImageView) findViewById(R.id.open_btn);
        stopBtn = (ImageView) findViewById(R.id.stop_btn);
        closeBtn = (ImageView) findViewById(R.id.close_btn);
        progressTv = (TextView) findViewById(R.id.progress_text);
        curtainSeekBar = (SeekBar) findViewById(R.id.curtain_progress);

        title.setMainTitle(GlobalData.editHost.mName);
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        // Asks for a fresh key list. Until the matching thinkerKeyGetOk broadcast arrives,
        // keyInfos holds whatever getKeyList returns right now.
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        openBtn.setOnClickListener(this);
        stopBtn.setOnClickListener(this);
        closeBtn.setOnClickListener(this);
        // The bar only displays the curtain position reported by the device, so user dragging is
        // disabled.
        curtainSeekBar.setEnabled(false);

        views.add(openBtn);
        views.add(stopBtn);
        views.add(closeBtn);

        title.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Non-admins cannot edit or link keys, so the right button opens the properties
                // screen directly.
                if (!isAdmin) {
                    startActivity(new Intent(context, RCPropertiesAty.class));
                } else {
                    // A tap while editing leaves edit mode: the right icon returns, the text hides
                    // and the shaking stops.
                    if (isEdit) {
                        isEdit = false;
                        title.setRightImgVisible(true);
                        title.setRightTextVisible(false);
                        stopAnima();
                    } else {
                        if (dialogItem == null) {
                            dialogItem = new ArrayList<>();
                            dialogItem.add(getResources().getString(R.string.text_study_mode));
                            dialogItem.add(getResources().getString(R.string.text_link_key));
                            dialogItem.add(getResources().getString(R.string.text_setting));
                        }
                        DialogUtils.showItemDialog(context, dialogItem, new OnItemClickListenerImp() {
                            @Override
                            public void onItemClick(View view, int position) {
                                switch (position) {
                                    case 0:
                                        //进入管理模式
                                        isEdit = true;
                                        title.setRightImgVisible(false);
                                        title.setRightTextVisible(true);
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
            }
        });

        stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // For an offline device the text and bar keep their layout defaults instead of showing a
        // stale percentage. A value of 40 shows "40%" and sets the bar to 40.
        if (stateInfo.mOnline != DevConnectState.OFFLINE) {
            progressTv.setText(stateInfo.mCurtainState + "%");
            curtainSeekBar.setProgress(stateInfo.mCurtainState);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        // setHost runs only once, at creation, so the helper stays bound to the editHost of the
        // first click.
        if (studyUtils == null) {
            studyUtils = new KeyStudyUtils(context, handler);
            studyUtils.setHost(GlobalData.editHost);
        }
        // Refreshed before every dispatch so the helper sees whether edit mode is on at the moment
        // of the press.
        studyUtils.setIsEdit(isEdit);

        switch (v.getId()) {
            case R.id.open_btn:
                // All three buttons pass false as the last argument and differ only in the
                // KeyType.
                studyUtils.judgeToLearnOrControl(keyInfos, KeyType.CTL_CURTAIN_OPEN,false);
                break;
            case R.id.close_btn:
                studyUtils.judgeToLearnOrControl(keyInfos, KeyType.CTL_CURTAIN_CLOSE,false);
                break;
            case R.id.stop_btn:
                studyUtils.judgeToLearnOrControl(keyInfos, KeyType.CTL_CURTAIN_STOP,false);
                break;
            default:
                break;
        }


    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "thinkerSubStateOk":
                // Reads the new state into a local that shadows the field, so the field keeps the
                // value read in initView. Unlike initView, this path updates the display without
                // checking whether the device is online.
                SlaveStateInfo stateInfo = GlobalData.soLib.slaveHandle.getSlaveState(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                Log.e(TAG, "onMyReceive: " + stateInfo.mCurtainState);
                progressTv.setText(stateInfo.mCurtainState + "%");
                curtainSeekBar.setProgress(stateInfo.mCurtainState);
                break;
            case "thinkerKeyGetOk":
                // Reloads the list after the request made in initView, or any later one,
                // completes.
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "deviceInfoChange":
                // isDevDel set to true means the device was removed, so the screen closes.
                // Otherwise the name may have changed and the title is refreshed.
                if (intent.getBooleanExtra("isDevDel", false)) {
                    finish();
                } else {
                    title.setMainTitle(GlobalData.editHost.mName);
                }
                break;
            case "thinkerKeySetOk":
                if (studyUtils != null) {
                    // The helper is told the key set finished before keyInfos is reloaded, so the
                    // next click sees the newly stored key.
                    studyUtils.keySetOkDeal();
                }
                keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
                break;
            case "onThinkerStudyResponse":
                if (studyUtils != null) {
                    studyUtils.handleStudyCompleted(intent);
                }
                break;
            default:
                break;
        }
    }

    private void startAnima() {
        if (shake == null) {
            // Loaded once and shared by all three buttons. setFillAfter keeps each view in its
            // final animated state instead of snapping back.
            shake = AnimationUtils.loadAnimation(context, R.anim.shake_anim);
            shake.reset();
            shake.setFillAfter(true);
        }
        for (View image : views) {
            image.startAnimation(shake);
        }
    }

    private void stopAnima() {
        if (shake != null) {
            // Nothing is cleared if the animation was never loaded, which means edit mode was
            // never entered.
            for (View image : views) {
                image.clearAnimation();
            }
        }
    }

}
