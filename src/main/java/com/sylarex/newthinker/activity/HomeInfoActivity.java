/*
 * Shows and edits the settings of GlobalData.editHome: its name, background, control center,
 * rooms, members and admin, and it also lets the user delete or leave the home. onCreate registers
 * for home broadcasts and reads isAdmin; initView wires up the rows, then updateView fills in text
 * and visibility from editHome. Renaming and deleting go through homeSetReq with a loading HUD,
 * which onMyReceive dismisses. The background choice comes back through onActivityResult, and
 * homeGetOk refreshes editHome from GlobalData.homeInfos and redraws the screen. The background
 * image is loaded by Glide on a worker thread and handed to the UI thread as handler message 100.
 */
package com.sylarex.newthinker.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.home.HomeDefaultBgAty;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.view.RoundAngleImageView;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DeviceInfo;
import com.gl.HomeInfo;

import java.util.List;
import java.util.concurrent.ExecutionException;

/**
 * 家庭信息设置界面
 */
public class HomeInfoActivity extends BaseActivity {
    private static final String TAG = "HomeInfoActivity";
    private TextView familyName; // 家庭名
    private TextView myAuthority; //我的权限
    private TextView centerTv; //主机
    private RoundAngleImageView homeBg;  //家庭背景
    /**
     * Written by the worker thread in setHomeBg before it sends message 100, then read on the UI
     * thread in messageDeal.
     */
    private Bitmap bitmap;
    /**
     * The suffix of the drawable name home_defualt_bg_N. It comes from editHome.mImgId in
     * updateView or from the picker result.
     */
    private int bgId = 1;  //默认 背景资源id
    private Button delBtn;   //管理员（删除家庭 ，普通成员退出）
    private boolean isAdmin = false;  //我是否管理员
    private RelativeLayout rlMember;  // 家庭成员 (管理员才能查看）
    private CustomAlertDialog.Builder customBuilder;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_info_layout);
        IntentFilter mFilter = new IntentFilter();
        mFilter.addAction("homeSetOk");
        mFilter.addAction("homeSetFail");
        mFilter.addAction("homeGetOk");
        mFilter.addAction("homeInfoChange");
        setBroadcastRegister(mFilter);
        // This is read before initView. updateView relies on it, and it is read again on
        // homeGetOk.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.editHome.mHomeId);
        initView();
    }

    @Override
    public void initView() {
        familyName = (TextView) findViewById(R.id.text_home_name);
        myAuthority = (TextView) findViewById(R.id.text_authority);
        centerTv = (TextView) findViewById(R.id.text_center);
        homeBg = (RoundAngleImageView) findViewById(R.id.photo);
        delBtn = (Button) findViewById(R.id.btn_del_home);
        rlMember = (RelativeLayout) findViewById(R.id.rl_family_member);

        findViewById(R.id.rl_name_manager).setOnClickListener(this);
        findViewById(R.id.rl_background_manager).setOnClickListener(this);
        findViewById(R.id.rl_room_manager).setOnClickListener(this);
        findViewById(R.id.btn_del_home).setOnClickListener(this);
        findViewById(R.id.rl_control_center).setOnClickListener(this);
        rlMember.setOnClickListener(this);
        updateView();
    }

    private void updateView() {
        //设置家庭名称
        familyName.setText(GlobalData.editHome.mName);
        //设置管理中心控制
        DeviceInfo homeMainDeviceInfo = DeviceUtils.getHomeControlCenter(GlobalData.editHome);
        // When no control center is found, centerTv keeps whatever text it already had.
        if (homeMainDeviceInfo != null) {
            centerTv.setText(homeMainDeviceInfo.mName);
        }
        //判断是否管理员
        if (isAdmin) {
            myAuthority.setText(R.string.text_admin_account);
            // 家庭成员(仅管理员看到）
            rlMember.setVisibility(View.VISIBLE);
            // 管理员按钮
            delBtn.setVisibility(View.VISIBLE);
            // The authority row only gets a click listener for admins, and onClick checks isAdmin
            // again.
            findViewById(R.id.rl_authority).setOnClickListener(this);
            findViewById(R.id.text_authority_arrow).setVisibility(View.VISIBLE);
        } else {
            // For non-admins the delete button is retitled as exit, but its handler still sends
            // the same DELETE request.
            myAuthority.setText(R.string.text_ordinary_account);
            findViewById(R.id.text_authority_arrow).setVisibility(View.GONE);
            rlMember.setVisibility(View.GONE);
            delBtn.setText(R.string.text_exit_home);
        }
        bgId = GlobalData.editHome.mImgId;
        // post defers setHomeBg until after layout, because the Glide request sizes the bitmap
        // from homeBg's width and height.
        homeBg.post(new Runnable() {
            @Override
            public void run() {
                setHomeBg();
            }
        });
    }

    private void setHomeBg() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // bgId selects the bundled drawable; for example, bgId 3 gives
                    // home_defualt_bg_3 in this app's package.
                    String imageUrl = "android.resource://com.sylarex.newthinker/drawable/home_defualt_bg_" + bgId;
                    // get() blocks until the bitmap is ready, which is why this runs on its own
                    // thread.
                    bitmap = Glide.with(context).load(imageUrl).asBitmap().centerCrop().into(homeBg.getWidth(), homeBg.getHeight()).get();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                } catch (ExecutionException e) {
                    e.printStackTrace();
                }
                // Message 100 is sent even after an exception, so messageDeal then shows whatever
                // bitmap holds: the previous image, or null.
                handler.sendEmptyMessage(100);
            }
        }).start();
    }

    @Override
    public void messageDeal(Message msg) {
        // Skips touching the view once the activity is finishing.
        if (msg.what == 100 && !isFinishing()) {
            homeBg.setImageBitmap(bitmap);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rl_control_center:
                List<DeviceInfo> hosts = DeviceUtils.getAllThinker(GlobalData.editHome.mHomeId);
                // The control center screen opens only when the home has at least one thinker
                // host.
                if (hosts.size() == 0) { //该家庭没有主机
                    ToastUtils.show(context, R.string.text_no_thinker_tip);
                } else {
                    //启动管理控制控制中心界面
                    startActivity(new Intent(context, HomeControlSetActivity.class));
                }
                break;
            case R.id.rl_name_manager: //家庭名称设置
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                } else {
                    customBuilder = DialogUtils.showInputDialog(context, R.string.text_input_name,
                            familyName.getText().toString(), new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                    // The text is read from the builder that showInputDialog
                                    // returned. A blank name is rejected; otherwise the request
                                    // keeps every other field of editHome and changes only the
                                    // name.
                                    String userName = customBuilder.getEditString();
                                    if (TextUtils.isEmpty(userName)) {
                                        ToastUtils.show(context, R.string.text_input_blank);
                                    } else {
                                        HomeInfo mInfo = new HomeInfo(GlobalData.editHome.mHomeId, userName,
                                                GlobalData.editHome.mImgId, GlobalData.editHome.mAdmin, GlobalData.editHome.mCtrlCenter);
                                        GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.UPDATE, mInfo);
                                        SimpleHUD.showLoadingMessage(context, context.getResources().getString(R.string.text_requesting), false, false);
                                    }
                                }
                            }, null, true, R.string.text_confirm, R.string.text_cancel);
                }
                break;
            case R.id.rl_background_manager: // 家庭背景设置
                if (!isAdmin) {
                    ToastUtils.show(context, R.string.text_no_authority);
                } else {
                    Intent mIntent = new Intent(context, HomeDefaultBgAty.class);
                    mIntent.putExtra("isEdit", true);
                    // Request code 10 pairs with result code 11, which onActivityResult checks
                    // for.
                    startActivityForResult(mIntent, 10);
                }
                break;
            case R.id.rl_room_manager: // 房间管理
                startActivity(new Intent(context, RoomManagerActivity.class));
                break;
            case R.id.rl_family_member:
                startActivity(new Intent(context, FamilyMemberManagerActivity.class));
                break;
            case R.id.btn_del_home: // 删除家庭Or退出家庭
                DialogUtils.showDialog(context, R.string.text_del_family_tip, DialogType.WarningDialog,
                        new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                // Sends the whole editHome object. When homeSetOk comes back with
                                // action "delete", this screen finishes.
                                GlobalData.soLib.homeHandle.homeSetReq(ActionFullType.DELETE, GlobalData.editHome);
                                SimpleHUD.showLoadingMessage(context, context.getResources().getString(R.string.text_requesting), false, false);
                            }
                        }, null, true, R.string.text_confirm, R.string.text_cancel);
                break;
            case R.id.rl_authority:
                if (isAdmin)
                    startActivity((new Intent(context, NewAdminChooseActivity.class)));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 10 && resultCode == 11) {
            // The picker's index is zero-based, so index 0 gives bgId 1; a missing extra also
            // yields 1. This only refreshes the local preview and sends no homeSetReq.
            bgId = data.getIntExtra("defualtPic", 0) + 1;
            setHomeBg();
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        Log.e(TAG, "onMyReceive: " + intent.getAction());
        switch (intent.getAction()) {
            case "homeSetOk":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_success);
                // Only the "delete" action closes the screen. Other updates, such as a rename,
                // stay here and are redrawn when homeGetOk arrives.
                String action = intent.getStringExtra("action");
                switch (action) {
                    case "delete":
                        finish();
                        break;
                    default:
                        break;
                }
                break;
            case "homeSetFail":
                SimpleHUD.dismiss();
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            case "homeGetOk":
                // Replaces editHome with the fresh entry that has the same home id. If none
                // matches, the old object is kept.
                for (HomeInfo info : GlobalData.homeInfos) {
                    if (TextUtils.equals(GlobalData.editHome.mHomeId, info.getHomeId())) {
                        GlobalData.editHome = info;
                        break;
                    }
                }
                // Admin status is read again because the refreshed home may name a different
                // admin.
                isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.editHome.mHomeId);
                updateView();
                break;
            default:
                break;
        }
    }
}
