/*
 * Binds one group title row of a scene editing list and handles taps on its add area. update turns
 * the row into one of three forms, a delete row, a copy row or a plain title, by comparing its
 * group position with the delete and copy positions, and sets isDel, isCopy and groupPosition for
 * onClick to read later. So update must run before a tap is handled. For admins, onClick sends a
 * DELETE or INSERT macro request for the scene held in GlobalData.macroFullInfo, or opens a
 * condition or action picker with request code 10. All scene, home and control center state comes
 * from the static GlobalData.
 */
package com.sylarex.newthinker.adapter.holder;

import android.content.Intent;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.been.ActionConditionData;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.scene.MainConditionListActivity;
import com.sylarex.newthinker.scene.SceneActionListActivity;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.MacroFullInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.UnsupportedEncodingException;
import java.lang.reflect.Type;
import java.util.List;

public class ActionConditionTitleHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageButton imgBtn;
    /**
     * Set by update when this row is the delete row; onClick tests it before isCopy.
     */
    private boolean isDel; // 需要删除
    private boolean isCopy; // 复制
    private boolean isAdmin; // 是否是管理员
    private RelativeLayout addBtn;
    private TextView titleType;
    private TextView tip;
    private TextView delBtn;
    private TextView copyBtn;

    /**
     * Only written in the plain title branch of update, so in the delete or copy forms it keeps
     * the value from an earlier binding.
     */
    private int groupPosition;
    private boolean isEdit;

    public ActionConditionTitleHolder(View view, boolean isEdit, boolean isAdmin) {
        super(view);
        titleType = (TextView) view.findViewById(R.id.text_title);
        tip = (TextView) view.findViewById(R.id.text_tip);
        imgBtn = (ImageButton) view.findViewById(R.id.btn_add);
        delBtn = (TextView) view.findViewById(R.id.del_btn);
        copyBtn = (TextView) view.findViewById(R.id.copy_btn);
        this.isAdmin = isAdmin;
        // 是否是编辑模式
        if (isEdit) {
            view.findViewById(R.id.btn_add).setVisibility(View.GONE);
            if (isAdmin) {
                view.findViewById(R.id.edit_btn).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.edit_btn).setVisibility(View.GONE);
            }
        } else {
            view.findViewById(R.id.btn_add).setVisibility(View.VISIBLE);
            if (isAdmin) {
                view.findViewById(R.id.edit_btn).setVisibility(View.VISIBLE);
            } else {
                view.findViewById(R.id.edit_btn).setVisibility(View.GONE);
            }
        }
        addBtn = (RelativeLayout) view.findViewById(R.id.rl_add_fcon);
        // Only the rl_add_fcon layout gets this holder as its listener, so onClick fires for taps
        // on that layout.
        addBtn.setOnClickListener(this);
        this.isEdit = isEdit;
    }

    public void update(ActionConditionData data, int fatherPosition, int delPosition, int copyPosition) {
        if (fatherPosition == delPosition) {
            if (isAdmin) {
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.VISIBLE);
                copyBtn.setVisibility(View.GONE);
                isDel = true;
                itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.theme_line_bg));
            } else {
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                copyBtn.setVisibility(View.GONE);
                isDel = false;
                itemView.setVisibility(View.GONE);
            }

        } else if (fatherPosition == copyPosition) {
            if (isAdmin) {
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                copyBtn.setVisibility(View.VISIBLE);
                isDel = false;
                isCopy = true;
                itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.theme_line_bg));
            } else {
                tip.setVisibility(View.GONE);
                titleType.setVisibility(View.GONE);
                delBtn.setVisibility(View.GONE);
                copyBtn.setVisibility(View.GONE);
                isCopy = false;
                itemView.setVisibility(View.GONE);
            }

        } else {
            // Both flags are cleared here so a recycled holder that was once a delete or copy row
            // falls through to the picker branch of onClick.
            this.isDel = false;
            this.isCopy = false;
            // 设置标题
            tip.setVisibility(View.VISIBLE);
            titleType.setVisibility(View.VISIBLE);
            delBtn.setVisibility(View.GONE);
            copyBtn.setVisibility(View.GONE);

            titleType.setText(data.titleName);
            tip.setText(data.tip);
            this.groupPosition = fatherPosition;
            itemView.setVisibility(View.VISIBLE);
            // The white background undoes the theme_line_bg colour that a delete or copy binding
            // may have left on a recycled view.
            itemView.setBackgroundColor(itemView.getContext().getResources().getColor(R.color.white));
        }
    }

    @Override
    public void onClick(View v) {
        // Taps from non-admins do nothing, even though the add area stays clickable.
        if (!isAdmin) {
            return;
        }
        AppCompatActivity activity = (AppCompatActivity) v.getContext();
        if (isDel) {
            // 删除场景
            Log.e("titleHolder", " 删除场景");
            // 判断中控是否离线或不存在
            if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                ToastUtils.show(activity, R.string.text_need_control_center);
                return;
            }
            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                ToastUtils.show(activity, R.string.text_control_center_offline);
                return;
            }
            // The widget list below is pruned right after the request is sent, without waiting for
            // any reply.
            GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.DELETE, GlobalData.macroFullInfo);

            // 删除widget场景表同步数据
            if (SharePrefUtil.getBoolean(activity, "WIDGET_SCENE_AVIRABLE", false)) {
                // The widget scene list is stored as JSON under a key ending in the current home
                // id, so each home keeps its own list.
                String sceneList = SharePrefUtil.getString(activity, "WIDGET_SCENE_LIST" + GlobalData.currentHome.mHomeId, "");
                if (!TextUtils.isEmpty(sceneList)) {
                    Type listType = new TypeToken<List<CloundSceneInfo>>() {
                    }.getType();
                    List<CloundSceneInfo> cloundSceneList = new Gson().fromJson(sceneList, listType);
                    for (int i = 0; i < cloundSceneList.size(); i++) {
                        if (GlobalData.macroFullInfo.mMacroId == cloundSceneList.get(i).macro_id) {
                            // Only the first entry with a matching macro_id is removed; the break
                            // stops the loop, so index shifting after remove never matters. For
                            // example, with three entries and a match at index 1, two entries are
                            // saved and the service is started once.
                            cloundSceneList.remove(i);
                            // 场景发生改变
                            SharePrefUtil.saveString(activity, "WIDGET_SCENE_LIST" + GlobalData.currentHome.mHomeId, new Gson().toJson(cloundSceneList));
                            // 开启scene service 重新拉通知栏场景数据
                            Intent sceneService = new Intent(activity, SceneCtrlService.class);
                            activity.startService(sceneService);
                            break;
                        }
                    }
                }
            }
        } else if (isCopy) {

            // 复制场景
            // 判断中控是否离线或不存在
            if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                ToastUtils.show(activity, R.string.text_need_control_center);
                return;
            }
            if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.controlCenter.mDeviceId).mState == DevConnectState.OFFLINE) {
                ToastUtils.show(activity, R.string.text_control_center_offline);
                return;
            }
            if (GlobalData.macroFullInfo == null) {
                return;
            }
            // The copy name is the original name followed by the scene_copy string.
            String copyName = GlobalData.macroFullInfo.mName + activity.getString(R.string.scene_copy);
            // copyname超过最大值
            try {
                // The length limit is counted in UTF-8 bytes, not characters. For example, a
                // 10-character Chinese name already takes 30 bytes, so any suffix longer than 2
                // bytes exceeds 32, and the copy keeps the original name unchanged.
                if (copyName.getBytes("UTF-8").length > 32) {
                    copyName = GlobalData.macroFullInfo.mName;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // The copy reuses the original's icon, flags, members, triggers, additions and
            // actions, with 0 passed as the first and last arguments.
            MacroFullInfo fullInfo = new MacroFullInfo(0, copyName, GlobalData.macroFullInfo.mIcon,
                    GlobalData.macroFullInfo.mAutoOn, GlobalData.macroFullInfo.mPushOn, GlobalData.macroFullInfo.mMembers, GlobalData.macroFullInfo.mTriggers,
                    GlobalData.macroFullInfo.mAdditions, GlobalData.macroFullInfo.mActions, 0);
            GlobalData.soLib.macroHandle.macroSetReq(GlobalData.currentHome.mHomeId, ActionFullType.INSERT, fullInfo);

            // The loading message is shown after the INSERT request has been sent.
            SimpleHUD.showLoadingMessage(activity, activity.getString(R.string.text_operating), true);


        } else {
            if (GlobalData.macroFullInfo == null) {
                return;
            }

            // 自动触发模式
            if (GlobalData.macroFullInfo.mAutoOn) {
                // 判断条件是否为空
                if (GlobalData.macroFullInfo.mTriggers == null || GlobalData.macroFullInfo.mTriggers.isEmpty()) {
                    Log.e("titleHolder", "启动条件为空");
                    switch (groupPosition) {
                        case 0:
                            Log.e("titleHolder", "on  添加启动条件");
                            startConditionList(activity, true);
                            break;
                        case 1:
                            Log.e("titleHolder", "on  添加执行任务");
                            activity.startActivityForResult(new Intent(activity, SceneActionListActivity.class), 10);
                            break;
                        default:
                            break;
                    }
                } else {
                    Log.e("titleHolder", "启动条件不空");
                    // With triggers present there are three groups: 0 opens start conditions, 1
                    // opens limit conditions and 2 opens the action list.
                    switch (groupPosition) {
                        case 0:
                            Log.e("titleHolder", "on  添加启动条件");
                            startConditionList(activity, true);
                            break;
                        case 1:
                            Log.e("titleHolder", "on  添加限制条件");
                            startConditionList(activity, false);
                            break;
                        case 2:
                            Log.e("titleHolder", "on  添加执行任务");
                            activity.startActivityForResult(new Intent(activity, SceneActionListActivity.class), 10);
                            break;
                        default:
                            break;
                    }
                }
            } else {
                // In manual mode every group opens the action list, and the isEdit extra tells it
                // whether the scene is being edited.
                Log.e("titleHolder", "off    添加执行任务:" + isEdit);
                Intent intent = new Intent(activity, SceneActionListActivity.class);
                intent.putExtra("isEdit", isEdit);
                activity.startActivityForResult(intent, 10);
            }
        }
    }

    /**
     * Uses the same request code 10 as the action list, so the calling activity receives every
     * picker result under one code; the isTrigger extra tells the list whether to show start or
     * limit conditions.
     */
    private void startConditionList(AppCompatActivity activity, boolean isTigger) {
        Intent intent = new Intent(activity, MainConditionListActivity.class);
        intent.putExtra("isTrigger", isTigger);
        activity.startActivityForResult(intent, 10);
    }
}
