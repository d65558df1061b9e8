/*
 * Offers a list of ready-made scene templates for the current home and sends a tap to the screen
 * that builds that kind of scene. Before the list is shown, it sorts the home's devices into
 * switch slaves, door sensors, motion sensors and air conditioners, and enables each template only
 * when the devices it needs exist. Enabled templates come first, and disabled ones are appended
 * after them, each showing why it is unavailable. Tapping an enabled template either seeds
 * GlobalData.macroFullInfo with a draft named after it or, for a custom scene, opens
 * AddAutoSceneActivity; this screen then finishes.
 */
package com.sylarex.newthinker.scene;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.action.Fb1ListChooseAty;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.DefaultSceneInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.enumdata.SceneType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DatabaseType;
import com.gl.DeviceInfo;
import com.gl.MacroFullInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 添加默认场景 提供所有默认类型场景
 */
public class AddDefaultSceneAty extends BaseActivity {
    private CommonToolbar title;
    private RecyclerView list;
    private CommonAdapter<DefaultSceneInfo> adapter;
    /**
     * Slave devices whose subtype is one of the FB1_* or IO_MODULA* types; every light template
     * needs at least one.
     */
    private List<DeviceInfo> fbDevices = new ArrayList<>();
    /**
     * Slave devices of subtype DOOR_SENSOR, needed by both door-opened templates.
     */
    private List<DeviceInfo> mcDevices = new ArrayList<>();
    /**
     * Slave devices of subtype MOTION_SENSOR, needed by the people-come and people-leave
     * templates.
     */
    private List<DeviceInfo> irDevices = new ArrayList<>();
    /**
     * DATABASE devices whose subtype maps to DatabaseType.AC, needed by the door-opened AC
     * template.
     */
    private List<DeviceInfo> acDevices = new ArrayList<>();
    /**
     * Rows shown by the adapter, which wraps this same list, so the list must be filled before the
     * adapter is attached.
     */
    private List<DefaultSceneInfo> mDatas = new ArrayList<>();
    /**
     * Disabled templates held back while the list is built and appended to mDatas at the end.
     */
    private List<DefaultSceneInfo> mUnableDatas = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.slave_action_choose_layout);
        GlobalData.isAddScene = true;
        initView();
    }

    @Override
    public void initView() {
        title = (CommonToolbar) findViewById(R.id.security_title);
        list = (RecyclerView) findViewById(R.id.list_view);
        title.setVisibility(View.VISIBLE);
        title.setMainTitle(R.string.text_add_scene);
        title.setRightTextVisible(false);

        // Fills mDatas before the adapter below is created over it.
        getAndSetDeviceInfo();

        adapter = new CommonAdapter<DefaultSceneInfo>(context, R.layout.scene_action_set_item, mDatas) {
            @Override
            public void convert(ViewHolder holder, DefaultSceneInfo item, int position) {
                holder.setBackgroundRes(R.id.item_icon, item.mImgResId);
                holder.setText(R.id.item_name, item.mName);
                holder.setText(R.id.item_hint, item.mDescription);
                // Disabled rows get gray names and show their reason hint; enabled rows hide the
                // hint.
                holder.setTextColorRes(R.id.item_name, item.isEnable ? R.color.gl_black_80 : R.color.gray_text);
                holder.getView(R.id.item_hint).setVisibility(item.isEnable ? View.GONE : View.VISIBLE);
            }
        };

        list.setLayoutManager(new LinearLayoutManager(context));
        list.setAdapter(adapter);
        list.addOnItemTouchListener(new RecyclerItemClickListener(context, list, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                // A disabled row only shows its reason in a dialog and returns early, so the
                // screen stays open.
                if (!mDatas.get(position).isEnable) {
                    DialogUtils.showDialog(context, mDatas.get(position).mDescription, DialogType.Common,
                            new OnDialogBtnClickListenerImp() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    super.onClick(dialog, which);
                                }
                            }, null, false, R.string.text_confirm, R.string.text_cancel);
                    return;
                }
                // The door-opened templates pass slaveType true and the others pass false; CUSTOM
                // builds no draft here.
                switch (mDatas.get(position).mType) {
                    case CUSTOM:
                        startActivity(new Intent(context, AddAutoSceneActivity.class));
                        break;
                    case ONE_KEY_ON:
                    case ONE_KEY_OFF:
                        getToFb1List(position, false, Fb1ListChooseAty.class);
                        break;
                    case GO_HOME:
                    case LEAVE_HOME:
                        getToFb1List(position, false, SceneActionListActivity.class);
                        break;
                    case PEOPLE_COME_LIGHT_ON:
                    case PEOPLE_LEAVE_LIGHT_OFF:
                        getToFb1List(position, false, QuickConditionSetAty.class);
                        break;
                    case DOOR_OPENED_LIGHT_ON:
                    case DOOR_OPENED_AC_OFF:
                        getToFb1List(position, true, QuickConditionSetAty.class);
                        break;
                }
                // Every enabled tap, custom included, closes this list after starting the next
                // screen.
                finish();
            }
        }));
    }

    /**
     * 获取设备列表 并筛选出需要的分类
     */
    private void getAndSetDeviceInfo() {
        // Clears every list first, so a repeat call rebuilds the lists instead of appending
        // duplicates.
        fbDevices.clear();
        mcDevices.clear();
        irDevices.clear();
        acDevices.clear();
        mDatas.clear();
        mUnableDatas.clear();
        // Only devices of the current home are considered.
        List<DeviceInfo> list = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        for (DeviceInfo device : list) {
            switch (device.mMainType) {
                case SLAVE:
                    //设备为FB1 存入fbDevices
                    switch (GlobalData.soLib.roomHandle.getSlaveType(device.mSubType)) {
                        case FB1_1:
                        case FB1_2:
                        case FB1_3:
                        case FB1_NEUTRAL_1:
                        case FB1_NEUTRAL_2:
                        case FB1_NEUTRAL_3:
                        case IO_MODULA:
                        case IO_MODULA_NEUTRAL:
                            fbDevices.add(device);
                            break;
                        case DOOR_SENSOR:
                            mcDevices.add(device);
                            break;
                        case MOTION_SENSOR:
                            irDevices.add(device);
                            break;
                        default:
                            break;
                    }
                    break;
                case DATABASE:
                    // mSubType is used as an ordinal of DatabaseType, so it must lie within
                    // values() or this throws ArrayIndexOutOfBoundsException.
                    switch (DatabaseType.values()[device.mSubType]) {
                        case AC:
                            acDevices.add(device);
                            break;
                    }
                    break;
            }
        }

        // Names come from fixed positions 0 to 8 of this array, not in list order; for example,
        // one-key-on uses entry 1 but is listed fourth.
        String[] sceneArr = getResources().getStringArray(R.array.default_scene_type);
        //自定义场景
        DefaultSceneInfo sceneInfo1 = new DefaultSceneInfo();
        sceneInfo1.mIcon = 0;
        sceneInfo1.mName = sceneArr[0];
        sceneInfo1.mImgResId = R.drawable.scene_zidingyi_nor;
        sceneInfo1.mType = SceneType.CUSTOM;
        sceneInfo1.isEnable = true;
        sceneInfo1.mDescription = "";
        mDatas.add(sceneInfo1);

        //我回家啦
        DefaultSceneInfo sceneInfo2 = new DefaultSceneInfo();
        sceneInfo2.mIcon = 0;
        sceneInfo2.mName = sceneArr[3];
        sceneInfo2.mImgResId = R.drawable.scene_gohome;
        sceneInfo2.mType = SceneType.GO_HOME;
        sceneInfo2.isEnable = true;
        sceneInfo2.mDescription = "";
        mDatas.add(sceneInfo2);

        //我出门啦
        DefaultSceneInfo sceneInfo3 = new DefaultSceneInfo();
        sceneInfo3.mIcon = 1;
        sceneInfo3.mName = sceneArr[4];
        sceneInfo3.mImgResId = R.drawable.scene_leavehome;
        sceneInfo3.mType = SceneType.LEAVE_HOME;
        sceneInfo3.isEnable = true;
        sceneInfo3.mDescription = "";
        mDatas.add(sceneInfo3);

        //一键开灯
        DefaultSceneInfo sceneInfo4 = new DefaultSceneInfo();
        // mIcon uses the same index as typeImg in AddAutoSceneActivity: there 0 is scene_gohome,
        // 23 is scene_lighton and 27 is scene_kaimenkaikongtiao_nor, matching each template's
        // image here.
        sceneInfo4.mIcon = 23;
        sceneInfo4.mName = sceneArr[1];
        sceneInfo4.mImgResId = R.drawable.scene_lighton;
        sceneInfo4.mType = SceneType.ONE_KEY_ON;
        // Lights-on needs at least one switch slave; with none it moves to the disabled group with
        // the no-switch reason.
        if (fbDevices.size() == 0) {
            sceneInfo4.isEnable = false;
            sceneInfo4.mDescription = context.getString(R.string.text_none_fb);
            mUnableDatas.add(sceneInfo4);
        } else {
            sceneInfo4.isEnable = true;
            sceneInfo4.mDescription = "";
            mDatas.add(sceneInfo4);
        }

        //一键关灯
        DefaultSceneInfo sceneInfo5 = new DefaultSceneInfo();
        sceneInfo5.mIcon = 22;
        sceneInfo5.mName = sceneArr[2];
        sceneInfo5.mImgResId = R.drawable.scene_lightoff;
        sceneInfo5.mType = SceneType.ONE_KEY_OFF;
        sceneInfo5.isEnable = true;
        if (fbDevices.size() == 0) {
            sceneInfo5.isEnable = false;
            sceneInfo5.mDescription = context.getString(R.string.text_none_fb);
            mUnableDatas.add(sceneInfo5);
        } else {
            sceneInfo5.isEnable = true;
            sceneInfo5.mDescription = "";
            mDatas.add(sceneInfo5);
        }

        //开门开灯
        DefaultSceneInfo sceneInfo6 = new DefaultSceneInfo();
        sceneInfo6.mIcon = 24;
        sceneInfo6.mName = sceneArr[5];
        sceneInfo6.mImgResId = R.drawable.scene_kaimenkaideng_nor;
        sceneInfo6.mType = SceneType.DOOR_OPENED_LIGHT_ON;
        // Needs both a switch slave and a door sensor; the reason names whichever is missing, or
        // both. For example, no switch but one door sensor gives text_none_fb.
        if (fbDevices.size() == 0 || mcDevices.size() == 0) {
            if (fbDevices.size() == 0 && mcDevices.size() != 0) {
                sceneInfo6.isEnable = false;
                sceneInfo6.mDescription = context.getString(R.string.text_none_fb);
            } else if (fbDevices.size() != 0 && mcDevices.size() == 0) {
                sceneInfo6.isEnable = false;
                sceneInfo6.mDescription = context.getString(R.string.text_none_door_sensor);
            } else {
                sceneInfo6.isEnable = false;
                sceneInfo6.mDescription = context.getString(R.string.text_none_fb_and_door_sensor);
            }
            mUnableDatas.add(sceneInfo6);
        } else {
            sceneInfo6.isEnable = true;
            sceneInfo6.mDescription = "";
            mDatas.add(sceneInfo6);
        }

        //人来开灯
        DefaultSceneInfo sceneInfo7 = new DefaultSceneInfo();
        sceneInfo7.mIcon = 25;
        sceneInfo7.mName = sceneArr[6];
        sceneInfo7.mImgResId = R.drawable.scene_renlaikaideng_nor;
        sceneInfo7.mType = SceneType.PEOPLE_COME_LIGHT_ON;
        // Needs both a switch slave and a motion sensor, with the reason chosen the same way as
        // for the door template.
        if (fbDevices.size() == 0 || irDevices.size() == 0) {
            if (fbDevices.size() == 0 && irDevices.size() != 0) {
                sceneInfo7.isEnable = false;
                sceneInfo7.mDescription = context.getString(R.string.text_none_fb);
            } else if (fbDevices.size() != 0 && irDevices.size() == 0) {
                sceneInfo7.isEnable = false;
                sceneInfo7.mDescription = context.getString(R.string.text_none_ir_sensor);
            } else {
                sceneInfo7.isEnable = false;
                sceneInfo7.mDescription = context.getString(R.string.text_none_fb_and_ir_sensor);
            }
            mUnableDatas.add(sceneInfo7);
        } else {
            sceneInfo7.isEnable = true;
            sceneInfo7.mDescription = "";
            mDatas.add(sceneInfo7);
        }

        //人走关灯
        DefaultSceneInfo sceneInfo8 = new DefaultSceneInfo();
        sceneInfo8.mIcon = 26;
        sceneInfo8.mName = sceneArr[7];
        sceneInfo8.mImgResId = R.drawable.scene_renzouguandeng_nor;
        sceneInfo8.mType = SceneType.PEOPLE_LEAVE_LIGHT_OFF;
        // Same rule and reasons as the people-come template.
        if (fbDevices.size() == 0 || irDevices.size() == 0) {
            if (fbDevices.size() == 0 && irDevices.size() != 0) {
                sceneInfo8.isEnable = false;
                sceneInfo8.mDescription = context.getString(R.string.text_none_fb);
            } else if (fbDevices.size() != 0 && irDevices.size() == 0) {
                sceneInfo8.isEnable = false;
                sceneInfo8.mDescription = context.getString(R.string.text_none_ir_sensor);
            } else {
                sceneInfo8.isEnable = false;
                sceneInfo8.mDescription = context.getString(R.string.text_none_fb_and_ir_sensor);
            }
            mUnableDatas.add(sceneInfo8);
        } else {
            sceneInfo8.isEnable = true;
            sceneInfo8.mDescription = "";
            mDatas.add(sceneInfo8);
        }

        //开门开空调
        DefaultSceneInfo sceneInfo9 = new DefaultSceneInfo();
        sceneInfo9.mIcon = 27;
        sceneInfo9.mName = sceneArr[8];
        sceneInfo9.mImgResId = R.drawable.scene_kaimenkaikongtiao_nor;
        sceneInfo9.mType = SceneType.DOOR_OPENED_AC_OFF;
        // Needs both an AC and a door sensor; with neither, the combined reason
        // text_none_ac_and_door_sensor is used.
        if (acDevices.size() == 0 || mcDevices.size() == 0) {
            if (acDevices.size() == 0 && mcDevices.size() != 0) {
                sceneInfo9.isEnable = false;
                sceneInfo9.mDescription = context.getString(R.string.text_none_ac);
            } else if (acDevices.size() != 0 && mcDevices.size() == 0) {
                sceneInfo9.isEnable = false;
                sceneInfo9.mDescription = context.getString(R.string.text_none_door_sensor);
            } else {
                sceneInfo9.isEnable = false;
                sceneInfo9.mDescription = context.getString(R.string.text_none_ac_and_door_sensor);
            }
            mUnableDatas.add(sceneInfo9);
        } else {
            sceneInfo9.isEnable = true;
            sceneInfo9.mDescription = "";
            mDatas.add(sceneInfo9);
        }

        // Example: with no switch slave, one door sensor, no motion sensor and one AC, the enabled
        // rows are custom, go home, leave home and door-opened AC. Lights on, lights off,
        // door-opened light, people come and people leave follow them as disabled rows.
        mDatas.addAll(mUnableDatas);
    }

    /**
     * Builds a draft from the tapped template's name and icon, with id 0, non-automatic, message
     * push on, an empty member string and empty lists. It stores the draft in
     * GlobalData.macroFullInfo and starts jumpClass with the slaveType flag and isEdit false.
     */
    private void getToFb1List(int position, boolean slaveType, Class jumpClass) {
        MacroFullInfo macroFullInfo = new MacroFullInfo(
                0, mDatas.get(position).mName, mDatas.get(position).mIcon, false, true, "",
                new ArrayList<>(), new ArrayList<>(),
                new ArrayList<>(), 0
        );
        GlobalData.macroFullInfo = macroFullInfo;
        Intent intent = new Intent(context, jumpClass);
        intent.putExtra("slaveType", slaveType);
        intent.putExtra("isEdit", false);
        startActivity(intent);
    }
}
