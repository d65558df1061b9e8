/*
 * Shows the custom keys of the host in GlobalData.editHost as a three-column grid and sends a
 * control request with a key's id when that key is tapped. The cell after the last key opens the
 * add-key screen. An admin can switch into edit mode, where taps open the key editor and
 * long-press drag reorders keys in place. A drag that ends away from its start sets isChanged, and
 * leaving edit mode then saves the new order. Results with request code 1 reload the list through
 * refreshKey. initFindViewById and the back handler use the toolbar and activity given to the
 * two-argument constructor.
 */
package com.sylarex.newthinker.remotebtnkey.fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CustomKeyAadapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.remotebtnkey.AddCustomKeyAty;
import com.sylarex.newthinker.remotebtnkey.RCPropertiesAty;
import com.sylarex.newthinker.remotebtnkey.ShortcutAty;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.ActionFullType;
import com.gl.DeviceQuickInfo;
import com.gl.KeyInfo;
import com.gl.OrderInfo;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@SuppressLint("ValidFragment")
public class CustomRemoteFrg extends BaseFragment implements OnItemMoveListener {

    private SwipeMenuRecyclerView btnList;
    /**
     * Keys shown in the grid, in display order. onItemMove reorders it in place, and refreshKey
     * replaces it with a fresh list.
     */
    private List<KeyInfo> keyInfos;
    private CustomKeyAadapter adapter;
    private List<String> dialogItem;
    /**
     * True while in edit mode. It is set from the menu and cleared by the right toolbar button.
     */
    private boolean isEdit;
    private boolean isAdmin;
    private CommonToolbar titleView;
    /**
     * A long press sets both to the pressed cell, and onItemMove moves newPosition along. For
     * example, pressing cell 2 and dropping on cell 5 leaves 2 and 5, which marks a change.
     * Dragging back to cell 2 leaves them equal, so nothing is flagged.
     */
    private int oldPosition, newPosition;
    /**
     * Set when a drag ends at a new cell. Only saveOrder clears it.
     */
    private boolean isChanged;
    private BaseActivity activity;

    public CustomRemoteFrg(BaseActivity activity, CommonToolbar titleView) {
        this.titleView = titleView;
        this.activity = activity;
    }

    public CustomRemoteFrg(){

    }

    @Override
    public View initView(LayoutInflater inflater) {
        View view = inflater.inflate(R.layout.custom_remote_btn_layout, null);
        return view;
    }

    @Override
    protected void initFindViewById(View view) {
        btnList = (SwipeMenuRecyclerView) view.findViewById(R.id.btn_list);

        titleView.setMainTitle(GlobalData.editHost.mName);
        GlobalData.soLib.rcHandle.thinkerKeyGetReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        // Admin status picks what the right toolbar button does and is also passed to the adapter.
        isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
        adapter = new CustomKeyAadapter(mActivity, R.layout.remote_key_item, keyInfos, isAdmin);
        // The three columns here match the grid span of 3 below.
        SpacesItemDecoration decoration = new SpacesItemDecoration(3, 30, true);
        btnList.addItemDecoration(decoration);
        GridLayoutManager manager = new GridLayoutManager(mActivity, 3);
        btnList.setLayoutManager(manager);
        btnList.setOnItemMoveListener(this);
        btnList.setAdapter(adapter);
        titleView.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // With an unsaved reorder, back asks for confirmation first. Confirming finishes
                // the activity without saving.
                if (isChanged) {
                    showSaveTipDialog();
                } else {
                    activity.finish();
                }
            }
        });
        titleView.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // Non-admins skip the menu and go straight to the properties screen.
                if (!isAdmin) {
                    startActivity(new Intent(mActivity, RCPropertiesAty.class));
                    return;
                }
                // Leaving edit mode turns dragging off and saves only if some drag changed the
                // order.
                if (isEdit) {
                    isEdit = false;
                    titleView.setRightImgVisible(true);
                    titleView.setRightTextVisible(false);
                    adapter.setEdit(isEdit);
                    btnList.setLongPressDragEnabled(false);
                    if (isChanged) {
                        saveOrder();
                    }
                } else {
                    // The labels are built once and reused. Their order must match the switch
                    // cases: 0 edit, 1 link key, 2 setting.
                    if (dialogItem == null) {
                        dialogItem = new ArrayList<>();
                        dialogItem.add(getResources().getString(R.string.text_edit));
                        dialogItem.add(getResources().getString(R.string.text_link_key));
                        dialogItem.add(getResources().getString(R.string.text_setting));
                    }

                    DialogUtils.showItemDialog(mActivity, dialogItem, new OnItemClickListenerImp() {
                        @Override
                        public void onItemClick(View v, int position) {
                            switch (position) {
                                case 0:// edit
                                    isEdit = true;
                                    titleView.setRightImgVisible(false);
                                    titleView.setRightTextVisible(true);
                                    adapter.setEdit(isEdit);
                                    btnList.setLongPressDragEnabled(true);

                                    break;
                                case 1:// linkKey
                                    Intent intent = new Intent(mActivity, ShortcutAty.class);
                                    startActivity(intent);
                                    break;
                                case 2:// setting
                                    Intent intent1 = new Intent(mActivity, RCPropertiesAty.class);
                                    startActivity(intent1);

                                    break;
                            }
                        }
                    });
                }
            }
        });
        btnList.addOnItemTouchListener(new RecyclerItemClickListener(mActivity, btnList, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View v, int position) {
                if (isEdit) {
                    // The editor reads the key to change from GlobalData.editKeyInfo. Its result
                    // comes back under request code 1.
                    GlobalData.editKeyInfo = keyInfos.get(position);
                    Intent intent = new Intent(mActivity, AddCustomKeyAty.class);
                    intent.putExtra("isEdit", true);
                    startActivityForResult(intent, 1);
                } else {
                    // A position equal to the key count is the cell after the last key; with 5
                    // keys that is position 5. It opens the add screen and broadcasts that
                    // learning has started.
                    if (position == keyInfos.size()) {

                        Intent intent = new Intent(mActivity, AddCustomKeyAty.class);
                        startActivityForResult(intent, 1);
                        Intent intent1 = new Intent("isNumKeyOrCustomLearning");
                        intent1.putExtra("isNumKeyOrCustomLearning", true);
                        sendBroadcast(intent1);

                    } else {

                        // The key id is narrowed to a byte, so an id of 200 is sent as -56.
                        GlobalData.soLib.rcHandle.thinkerCtrlRcReq(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId,
                                (byte) keyInfos.get(position).mKeyId);

                    }
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
                super.onItemLongClick(view, position);
                oldPosition = position;
                newPosition = position;
            }
        }));

        btnList.setOnItemStateChangedListener(new OnItemStateChangedListener() {
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // An action state of 0 is the idle state, reached when a drag is released. Only
                // then is the start compared with the drop cell.
                if (actionState ==0){
                    if (oldPosition != newPosition){
                        isChanged = true;
                    }
                }
            }
        });
    }


    private void showSaveTipDialog() {
        // Only the confirm button has a listener, and it finishes the activity. Cancel just closes
        // the dialog.
        DialogUtils.showDialog(mActivity, getResources().getString(R.string.text_none_save_tip), DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                activity.finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);

    }

    /**
     * Pairs each key id with its current index. For example, keys with ids 7, 3 and 9 become
     * (7,0), (3,1) and (9,2).
     */
    private void saveOrder() {
        ArrayList<OrderInfo> list = new ArrayList<>();
        for (int i = 0; i < keyInfos.size(); i++) {
            OrderInfo info = new OrderInfo(keyInfos.get(i).mKeyId, i);
            list.add(info); //刷新List<OrderInfo>记录
        }
        GlobalData.soLib.rcHandle.roomDeviceKeyOrder(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, list);
        isChanged = false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result code of -1 is Activity.RESULT_OK. Request code 8 from onClick is not handled
        // here.
        if (requestCode == 1 && resultCode == -1) {
            refreshKey(data.getExtras());
        }
    }

    /**
     * Reloads the key list and rebinds the adapter.
     */
    public void refreshKey(Bundle data) {
        keyInfos = GlobalData.soLib.rcHandle.getKeyList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
        adapter.setDatas(keyInfos);
        adapter.notifyDataSetChanged();
        // When actionType is 0 and the list holds 1 to 4 keys, the last key, taken as the one just
        // added, is also inserted as a quick entry. Its index equals the current quick-entry
        // count: with 3 keys and 1 existing entry, the third key's id goes in at index 1.
        if(data != null  &&  data.getInt("actionType") == 0 && keyInfos.size() > 0 && keyInfos.size() <= 4){
            List<DeviceQuickInfo> shotcutList = GlobalData.soLib.rcHandle.getDeviceQuickList(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId);
            DeviceQuickInfo info = new DeviceQuickInfo(0, (byte) shotcutList.size(), (byte)keyInfos.get(keyInfos.size()-1).mKeyId);
            GlobalData.soLib.rcHandle.roomDeviceQuickSet(GlobalData.currentHome.mHomeId, GlobalData.editHost.mDeviceId, ActionFullType.INSERT, info);
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        // Opens the properties screen under request code 8.
        if (v.getId() == R.id.popup_rl_right) {
            startActivityForResult(new Intent(mActivity, RCPropertiesAty.class), 8);
        }
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
        // Both positions are read before the swaps, so a move from 1 to 4 swaps (1,2), (2,3) and
        // (3,4). This puts the dragged key at 4 and shifts the keys at 2 to 4 down one place.
        int fromPosition = srcHolder.getAdapterPosition();
        int toPosition = targetHolder.getAdapterPosition();
        newPosition = toPosition;
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(keyInfos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(keyInfos, i, i - 1);
            }
        }
        // Only the moved range is redrawn, and returning true accepts the move so the drag can
        // continue.
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {

    }

}
