/*
 * Builds or edits one multi-control group, a named set of light-device roads that the host
 * switches together, and sends it to the host through GlobalData.soLib.centerHandle. The IS_EDIT
 * extra chooses the mode: edit mode reads the existing group from
 * GlobalData.editLightMultCtrlInfo, locks the name field behind an input dialog and adds a delete
 * footer. Tapping a row toggles its isChoose flag and the matching road flag in its ctrlInfo.
 * Saving merges the chosen rows per device into LightCtrlInfo entries and sends an INSERT or
 * UPDATE request. Each request starts a 5 s TimeOutRunnable and a loading HUD, and the
 * LightMultCtrlSetOk/Fail broadcast handled in onMyReceive cancels both.
 */
package com.sylarex.newthinker.muticontrol;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.adapter.holder.ViewHolder;
import com.sylarex.newthinker.adapter.wapper.HeaderAndFooterWrapper;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.MutiCtrlDeviceAllInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.MutiCtrlUtils;
import com.sylarex.newthinker.utils.TimeOutRunnable;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.view.CustomAlertDialog;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.gl.ActionFullType;
import com.gl.DevConnectState;
import com.gl.LightCtrlInfo;
import com.gl.LightMultCtrlInfo;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

public class AddMutiControlActivity extends BaseActivity {

    private final static String TAG = "AddMutiControlActivity";
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private HeaderAndFooterWrapper wrapper;
    private CommonAdapter<MutiCtrlDeviceAllInfo> adapter;
    private EditText nameText;
    private RelativeLayout nameLayout;
    private ImageView arrowIcon;
    /**
     * Kept as a field so the confirm callback in initDialog can read the text typed into the
     * dialog it created.
     */
    private CustomAlertDialog.Builder customBuilder;
    /**
     * Created lazily and reused by every request, so onMyReceive can cancel the one pending
     * timeout with a single removeCallbacks call.
     */
    private TimeOutRunnable runnable;
    /**
     * Set when a row is toggled or the name is changed through the dialog, and cleared on a
     * successful save; the back button checks it to decide whether to ask before leaving.
     */
    private boolean hasChage = false;
    /**
     * One row per device road, filled from MutiCtrlUtils.getFb1List; it is the list the adapter
     * shows and the source saveData reads, so both see the same isChoose state.
     */
    private List<MutiCtrlDeviceAllInfo> datas = new ArrayList<>();
    /**
     * Byte limit for the name: the text watcher measures the UTF-8 length against it, and
     * initDialog checks the same 24.
     */
    private int num = 24;
    private boolean isEdit = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_muti_control_layout);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // Must be read before initView, because initView branches on it to set up the name field,
        // the footer and the list contents.
        isEdit = getIntent().getBooleanExtra("IS_EDIT", false);
        initView();
        IntentFilter filter = new IntentFilter();
        filter.addAction("LightMultCtrlSetOk");
        filter.addAction("LightMultCtrlSetFail");
        // Only the result of a set request is listened for; the broadcast drives onMyReceive,
        // which closes the HUD and cancels the timeout.
        setBroadcastRegister(filter);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.muti_control_title);
        nameLayout = (RelativeLayout) findViewById(R.id.rl_name);
        nameText = (EditText) findViewById(R.id.name_edit_text);
        arrowIcon = (ImageView) findViewById(R.id.arrow_icon);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        // In edit mode the name can't be typed in place; clicks on the row or the field go to
        // onClick, which opens the input dialog.
        if (isEdit) {
            nameText.setInputType(InputType.TYPE_NULL);
            nameText.setGravity(Gravity.RIGHT | Gravity.CENTER_VERTICAL);
            nameText.setFocusable(false);
            nameText.setText(GlobalData.editLightMultCtrlInfo != null ? GlobalData.editLightMultCtrlInfo.mName : "");
            nameLayout.setOnClickListener(this);
            nameText.setOnClickListener(this);
        } else {
            arrowIcon.setVisibility(View.GONE);
        }
        nameText.addTextChangedListener(new TextWatcher() {
            private int selectionStart;
            private int selectionEnd;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            @Override
            public void afterTextChanged(Editable s) {

                // leng is the bytes left under the limit; if encoding fails it stays 0 and no
                // trimming happens.
                int leng = 0;
                try {
                    leng = num - s.toString().getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                selectionStart = nameText.getSelectionStart();
                selectionEnd = nameText.getSelectionEnd();
                // Over the limit, the character just before the cursor is removed. Example: eight
                // 3-byte UTF-8 characters fill 24 bytes, so typing a ninth gives 27, leng is -3,
                // and that ninth character is deleted.
                if (leng < 0) {
                    ToastUtils.show(context, R.string.text_outof_limit);
                    s.delete(selectionStart - 1, selectionEnd);
                    nameText.setText(s);
                    nameText.setSelection(s.length());
                }
            }
        });
        adapter = new CommonAdapter<MutiCtrlDeviceAllInfo>(context, R.layout.item_muti_ctrl_info_list, datas) {
            @Override
            public void convert(ViewHolder holder, MutiCtrlDeviceAllInfo devInfo, int position) {
                holder.setBackgroundRes(R.id.item_icon, devInfo.drawable);
                String roomName = devInfo.room;
                holder.setText(R.id.dev_type, devInfo.dev.mName);
                holder.setText(R.id.dev_room, "(" + roomName + ")");
                holder.setText(R.id.dev_name, devInfo.roadName);
                if (devInfo.isChoose) {
                    holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_sel);
                } else {
                    holder.setBackgroundRes(R.id.selected_icon, R.drawable.sence_yuanquan_normal);
                }
                // Rows whose isAdd flag is set can't be chosen: the tick icon is hidden, an added
                // label is shown, and the text turns gray; the click handler ignores them too.
                if (devInfo.isAdd) {
                    holder.getView(R.id.added_status).setVisibility(View.VISIBLE);
                    holder.getView(R.id.selected_icon).setVisibility(View.GONE);
                    ((TextView) (holder.getView(R.id.dev_type))).setTextColor(AddMutiControlActivity.this.context.getResources().getColor(R.color.gray_text));
                    ((TextView) (holder.getView(R.id.dev_name))).setTextColor(AddMutiControlActivity.this.context.getResources().getColor(R.color.gray_text));
                } else {
                    holder.getView(R.id.added_status).setVisibility(View.GONE);
                    holder.getView(R.id.selected_icon).setVisibility(View.VISIBLE);
                    ((TextView) (holder.getView(R.id.dev_type))).setTextColor(AddMutiControlActivity.this.context.getResources().getColor(R.color.black_text));
                    ((TextView) (holder.getView(R.id.dev_name))).setTextColor(AddMutiControlActivity.this.context.getResources().getColor(R.color.black_text));
                }
            }
        };
        wrapper = new HeaderAndFooterWrapper<>(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // 设置item之间的竖直间距
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(wrapper);
        // The delete footer exists only in edit mode; the wrapper puts it after the data rows, at
        // position datas.size().
        if (isEdit) {
            LayoutInflater inflater = LayoutInflater.from(context);
            View footView = inflater.inflate(R.layout.footer_delete_muti_control, recyclerView, false);
            wrapper.addFootView(footView);
        }
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int postion) {
                // Position datas.size() is the footer, which only exists when isEdit is true; any
                // smaller position indexes datas directly.
                if (isEdit && postion == datas.size()) {
                    deleteMutiControl();
                } else {
                    if (datas.get(postion).isAdd) {
                        return;
                    }
                    MutiCtrlDeviceAllInfo devInfo = datas.get(postion);
                    devInfo.isChoose = !devInfo.isChoose;
                    // fb1Road picks which of the device's four road flags (A to D for 0 to 3)
                    // mirrors the row's choice; for any other value only isChoose changes.
                    if (devInfo.fb1Road == 0) {
                        devInfo.ctrlInfo.mACtrl = devInfo.isChoose;
                    } else if (devInfo.fb1Road == 1) {
                        devInfo.ctrlInfo.mBCtrl = devInfo.isChoose;
                    } else if (devInfo.fb1Road == 2) {
                        devInfo.ctrlInfo.mCCtrl = devInfo.isChoose;
                    } else if (devInfo.fb1Road == 3) {
                        devInfo.ctrlInfo.mDCtrl = devInfo.isChoose;
                    }
                    hasChage = true;
                    wrapper.notifyDataSetChanged();
                }
            }
        }));
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (hasChage) {
                    showSaveTipDialog();
                } else {
                    finish();
                }
            }
        });
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                saveData();
            }
        });
        // The list is loaded last, after the adapter and wrapper exist, and notifyDataSetChanged
        // is called on the wrapper so it can place the footer after the new rows.
        datas.clear();
        datas.addAll(MutiCtrlUtils.getFb1List(context, isEdit));
        wrapper.notifyDataSetChanged();
    }

    private void deleteMutiControl() {
        // Deleting is refused while the edited host reports OFFLINE, before any dialog is shown.
        if (GlobalData.soLib.deviceHandle.getGLDeviceStateInfo(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId).mState == DevConnectState.OFFLINE) {
            ToastUtils.show(context, R.string.text_host_offline_can_not_del);
            return;
        }
        DialogUtils.showDialog(context, R.string.text_delete_this_muti_control, DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                // The DELETE request is sent only after the user confirms. Its result arrives as
                // the same LightMultCtrlSetOk/Fail broadcast used by saving.
                GlobalData.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.DELETE, GlobalData.editLightMultCtrlInfo);
                if (runnable == null) {
                    runnable = new TimeOutRunnable(context);
                }
                // If no result broadcast arrives within 5000 ms, the TimeOutRunnable runs; a
                // broadcast that does arrive removes it in onMyReceive.
                handler.postDelayed(runnable, 5000);
                SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_saving), true);
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    /**
     * Checks run in order: control center online, name not empty, then at least two chosen rows.
     * Each failed check shows a toast and returns before any request is sent.
     */
    private void saveData() {
        Log.e(TAG, "saveData: ");
        if (!DeviceUtils.checkControlDevcOnLine(GlobalData.controlCenter)) {
            ToastUtils.show(context, R.string.text_control_center_offline);
            return;
        }
        if(TextUtils.isEmpty(nameText.getText())) {
            ToastUtils.show(context, R.string.text_name_no_empty);
            return;
        }
        // Several rows can be roads of the same device. Chosen rows with equal mSubId and mMd5 are
        // merged into one LightCtrlInfo whose road flags are OR-ed. Example: road A and road C of
        // one device chosen give a single entry with mACtrl and mCCtrl true.
        List<LightCtrlInfo> infoList = new ArrayList<>();
        int count = 0;
        for (MutiCtrlDeviceAllInfo info : datas) {
            if (info.isChoose) {
                count++;
                boolean isHasSameDev = false;
                for (int i = 0; i < infoList.size(); i++) {
                    if (info.dev.mSubId == infoList.get(i).mSubId
                            && TextUtils.equals(info.dev.mMd5, infoList.get(i).mMd5)) {
                        // A new LightCtrlInfo replaces the earlier entry at index i rather than
                        // changing it in place; the inner loop stops at the first match.
                        LightCtrlInfo tempLightCrtlInfo =
                                new LightCtrlInfo(info.dev.mMd5, info.dev.mSubId,
                                        infoList.get(i).mACtrl || info.ctrlInfo.mACtrl,
                                        infoList.get(i).mBCtrl || info.ctrlInfo.mBCtrl,
                                        infoList.get(i).mCCtrl || info.ctrlInfo.mCCtrl,
                                        infoList.get(i).mDCtrl || info.ctrlInfo.mDCtrl);
                        infoList.set(i, tempLightCrtlInfo);
                        isHasSameDev = true;
                        break;
                    }
                }
                if (!isHasSameDev) {
                    infoList.add(new LightCtrlInfo(info.dev.mMd5, info.dev.mSubId, info.ctrlInfo.mACtrl, info.ctrlInfo.mBCtrl, info.ctrlInfo.mCCtrl, info.ctrlInfo.mDCtrl));
                }
            }
        }
        // count counts chosen rows, not distinct devices, so two roads of one device are enough to
        // pass this check.
        if (count < 2) {
            ToastUtils.show(context, R.string.text_add_muti_control_tip);
            return;
        }
        for(LightCtrlInfo l : infoList) {
            Log.e("allInfo save"," info.mSubId = " + l.mSubId + " ; info.mMd5 =" +l.mMd5);
        }
        if (isEdit) {
            // Editing keeps the existing group id so the host updates that group.
            LightMultCtrlInfo multCtrlInfo = new LightMultCtrlInfo(GlobalData.editLightMultCtrlInfo.mId, nameText.getText().toString(), (ArrayList<LightCtrlInfo>) infoList);
            GlobalData.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.UPDATE, multCtrlInfo);
        } else {
            // A new group is sent with id 0 and the INSERT action.
            LightMultCtrlInfo multCtrlInfo = new LightMultCtrlInfo(0, nameText.getText().toString(), (ArrayList<LightCtrlInfo>) infoList);
            GlobalData.soLib.centerHandle.deviceLightMultCtrlSetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, multCtrlInfo);
        }
        if (runnable == null) {
            runnable = new TimeOutRunnable(context);
        }
        handler.postDelayed(runnable, 5000);
        SimpleHUD.showLoadingMessage(context, getResources().getString(R.string.text_saving), true);
    }


    /**
     * Confirming leaves the screen and drops the unsaved changes; cancelling keeps the user on the
     * screen.
     */
    private void showSaveTipDialog() {
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip), DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }


    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            // Both ids are only given a listener in edit mode, so this path opens the name dialog
            // only when editing.
            case R.id.name_edit_text:
            case R.id.rl_name:
                initDialog();
                break;
            default:
                break;
        }
    }

    @Override
    public void onMyReceive(Intent intent) {
        super.onMyReceive(intent);
        // Any result cancels the pending timeout and closes the HUD first, so neither fires after
        // the reply.
        handler.removeCallbacks(runnable);
        SimpleHUD.dismiss();
        switch (intent.getAction()) {
            case "LightMultCtrlSetOk":
                ToastUtils.show(context, R.string.text_operate_success);
                // hasChage is cleared before finish after a successful save or delete.
                hasChage = false;
                finish();
                break;
            case "LightMultCtrlSetFail":
                // On failure the screen stays open with its selections, so the user can retry.
                ToastUtils.show(context, R.string.text_operate_fail);
                break;
            default:
                break;
        }
    }

    /**
     * The dialog starts with the current name. A valid entry sets hasChage and writes the text
     * into nameText, which also runs the text watcher. An invalid entry returns before
     * super.onClick.
     */
    private void initDialog() {
        customBuilder = DialogUtils.showInputDialog(context, R.string.text_muti_control_name, nameText.getText().toString(),
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String text = customBuilder.getEditString();
                        if (TextUtils.isEmpty(text)) {
                            ToastUtils.show(context, R.string.text_name_no_empty);
                            return;
                        }
                        // getBytes() uses the platform default charset, which on Android is UTF-8,
                        // so this matches the watcher's 24-byte rule.
                        if (text.getBytes().length > 24) {
                            ToastUtils.show(context, R.string.text_number_limit);
                            return;
                        }
                        hasChage = true;
                        nameText.setText(text);
                        super.onClick(dialog, which);
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }
}
