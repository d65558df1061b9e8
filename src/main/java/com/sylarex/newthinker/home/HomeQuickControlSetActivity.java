/*
 * Lets the user edit the current home's quick-control buttons in a four-column grid: add buttons
 * through picker screens, delete one through a single-item dialog, and reorder by long-press drag.
 * Two lists hold the state: datas backs the grid, and homeQuickInfos holds the records sent on
 * save; every delete and every drag updates both. Both lists are filled at start from
 * DeviceUtils.getHomeQuickBtn and GlobalData.editHomeQuickInfos, and are rebuilt after a picker
 * reports a change. Saving sends homeQuickInfos through homeQuickSet only when something changed,
 * then returns that flag to the caller.
 */
package com.sylarex.newthinker.home;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.HomeQuickControlBtnAdapter;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.been.ControlBtnInfo;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.DeviceInfo;
import com.gl.HomeQuickInfo;
import com.gl.MacroInfo;
import com.yanzhenjie.recyclerview.swipe.SwipeItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The activity is itself the listener for grid taps, drag moves, drag state changes and adapter
 * long clicks, so every grid event arrives in the methods below.
 */
public class HomeQuickControlSetActivity extends BaseActivity
        implements SwipeItemClickListener, OnItemMoveListener, OnItemStateChangedListener,
        HomeQuickControlBtnAdapter.OnLongClickListener {
    
    private static final String TAG = "HomeQuickControlSetActi";
    private CommonToolbar toolbar;
    private SwipeMenuRecyclerView recyclerView;
    protected HomeQuickControlBtnAdapter adapter;
    /**
     * Rows shown in the grid; onItemMove swaps this list and homeQuickInfos at the same indices,
     * so it relies on the two lists being in matching order.
     */
    private List<ControlBtnInfo> datas = new ArrayList<>();
    /**
     * One label list reused by both item dialogs; it is cleared before each refill so labels from
     * the other dialog never remain.
     */
    private List<String> actionTypes = new ArrayList<>();
    /**
     * Quick-button records passed to homeQuickSet when the user saves.
     */
    private List<HomeQuickInfo> homeQuickInfos = new ArrayList<>();

    /**
     * Indexed by the row chosen in showActionDialog, whose labels are added in the same order: 0
     * opens the scene picker and 1 the device picker.
     */
    private final Class[] activitys = {ChooseSceneQuickBtnActivity.class,
            ChooseDeviceQuickBtnActivity.class};
    /**
     * Position of the last tapped item, which the delete dialog's callback reads later.
     */
    private int clickPosition;
    /**
     * False while drag mode is on; taps are ignored and the add item is hidden until the drag
     * ends.
     */
    private boolean isVisibile = true;
    /**
     * Decides whether leaving prompts to discard and whether saveData sends anything. Once set,
     * it stays set.
     */
    private boolean isChanged = false;
    /**
     * Position where the long press began.
     */
    private int oldPosition;
    /**
     * Last drop target of the current drag, compared with oldPosition when the drag ends; dragging
     * from 2 to 5 sets isChanged, while dragging 2 to 3 and back to 2 leaves newPosition at 2, so
     * nothing counts as changed.
     */
    private int newPosition;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_home_quick_set);
        initView();
    }

    @Override
    public void initView() {
        toolbar = findViewById(R.id.toolbar);
        recyclerView = (SwipeMenuRecyclerView) findViewById(R.id.recyclerview);
        recyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        recyclerView.setSwipeItemClickListener(this);
        recyclerView.setOnItemStateChangedListener(this);
        recyclerView.setOnItemMoveListener(this);
        adapter = new HomeQuickControlBtnAdapter(context, datas);
        adapter.setOnLongClickListener(this);
        recyclerView.setAdapter(adapter);
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if(isChanged){
                    showSaveTipDialog();
                }else {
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

        getData();
    }

    /**
     * With more than 40 records (41, for example) it shows a toast and returns, so nothing is sent
     * and the screen stays open; with no change nothing is sent, but the screen still closes with
     * RESULT_OK.
     */
    private void saveData() {
        if (isChanged) {
            if (homeQuickInfos.size() > 40) {
                ToastUtils.show(context, R.string.text_quicky_btn_full);
                return;
            }
            // The cast works because homeQuickInfos is created as an ArrayList and is never
            // reassigned.
            GlobalData.soLib.homeHandle.homeQuickSet(GlobalData.currentHome.mHomeId,
                    (ArrayList<HomeQuickInfo>) homeQuickInfos);
        }
        Intent intent = new Intent();
        // The caller learns whether a new list was sent.
        intent.putExtra("isChanged", isChanged);
        setResult(RESULT_OK, intent);
        finish();
    }

    private void getData() {
        // Both flags are passed as true; the adapter shows the rows returned here.
        List<ControlBtnInfo> quickItems = DeviceUtils.getHomeQuickBtn(GlobalData.currentHome, true,true);
        datas.clear();
        homeQuickInfos.clear();
        datas.addAll(quickItems);
        homeQuickInfos.addAll(GlobalData.editHomeQuickInfos);
        adapter.notifyDataSetChanged();
    }

    /**
     * 刷新数据
     */
    private void refreshData() {
        // 清空
        datas.clear();
        // The rebuild runs after a picker reports a change. Each record in
        // GlobalData.editHomeQuickInfos is matched by id against the home's current devices or
        // macros, and records with no match are dropped.
        homeQuickInfos.clear();

        // 重构
        homeQuickInfos.addAll(GlobalData.editHomeQuickInfos);

        // 获取设备和情景数据
        List<DeviceInfo> devInfos = GlobalData.soLib.roomHandle.getDeviceListAll(GlobalData.currentHome.mHomeId);
        List<MacroInfo> macroInfos = GlobalData.soLib.macroHandle
                .macroListLoad(GlobalData.currentHome.mHomeId);

        // 重构 datas
        for (HomeQuickInfo quickInfo : GlobalData.editHomeQuickInfos) {
            // Only DEVICE and MACRO records produce a row; records of any other type are skipped.
            switch (quickInfo.mType) {
                case DEVICE:
                    for (DeviceInfo devInfo : devInfos) {
                        if (devInfo.mDeviceId == quickInfo.mDeviceId) {
                            ControlBtnInfo quickBtnInfo = new ControlBtnInfo();
                            quickBtnInfo.quickInfo = quickInfo;
                            quickBtnInfo.deviceInfo = devInfo;
                            datas.add(quickBtnInfo);
                            // This break leaves only the inner loop, so the first matching device
                            // is used and the outer loop moves on to the next record.
                            break;
                        }
                    }
                    break;

                case MACRO:
                    for (MacroInfo macroInfo : macroInfos) {
                        if (macroInfo.mMacroId == quickInfo.mMacroId) {
                            ControlBtnInfo quickBtnInfo = new ControlBtnInfo();
                            quickBtnInfo.quickInfo = quickInfo;
                            quickBtnInfo.macroInfo = macroInfo;
                            datas.add(quickBtnInfo);
                            break;
                        }
                    }
                    break;
            }
        }
        // homeQuickInfos is rebuilt from datas so that only matched records remain, in the same
        // order as the rows. If 3 records are listed but one device no longer exists, both lists
        // end up with 2 entries.
        homeQuickInfos.clear();
        for (ControlBtnInfo btnInfo : datas) {
            homeQuickInfos.add(btnInfo.quickInfo);
        }
        adapter.notifyDataSetChanged();
        Log.e(TAG, "refreshData :::::: QuickInfosSize:"
                + homeQuickInfos.size() + " dataSize:" + datas.size());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back behaves like the toolbar's back arrow; super is not called for this key, so the
        // activity only closes through finish() or the dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if(isChanged){
                showSaveTipDialog();
            }else {
                finish();
            }
            return false;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }

    /**
     * Confirm discards the edits and closes without saving; cancel has no listener, so the dialog
     * simply closes.
     */
    private void showSaveTipDialog() {
        DialogUtils.showDialog(
                context,
                this.getResources().getString(R.string.text_none_save_tip),
                DialogType.Common,
                new OnDialogBtnClickListenerImp() {
                    @Override
                    public void onClick(DialogInterface dialog, int witch) {
                        super.onClick(dialog, witch);
                        finish();
                    }
                }, null, true, R.string.text_confirm, R.string.text_cancel);
    }


    @Override
    public void onItemClick(View itemView, int clickPosition) {
        this.clickPosition = clickPosition;
        if (isVisibile) {
            // The add item sits just after the last button: with 5 buttons, positions 0–4 open the
            // delete dialog and position 5 opens the add dialog.
            if (clickPosition == datas.size()) {
                showActionDialog();
            } else {
                showDeleteDialog();
            }
        }
    }

    private void showActionDialog() {
        actionTypes.clear();
        actionTypes.add(this.getResources().getString(R.string.text_add_scene));
        actionTypes.add(this.getResources().getString(R.string.text_add_dev));
        DialogUtils.showItemDialog(context, actionTypes,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        super.onItemClick(itemView, position);
                        Intent intent = new Intent(context, activitys[position]);
                        // The chosen index is also the request code, but onActivityResult handles
                        // both pickers the same way.
                        startActivityForResult(intent, position);
                    }
                });
    }

    private void showDeleteDialog() {
        actionTypes.clear();
        actionTypes.add(this.getResources().getString(R.string.text_delete));
        DialogUtils.showItemDialog(context, actionTypes,
                new OnItemClickListenerImp() {
                    @Override
                    public void onItemClick(View itemView, int position) {
                        super.onItemClick(itemView, position);
                        isChanged = true;
                        // 更新快捷按钮信息
                        homeQuickInfos.remove(datas.get(clickPosition).quickInfo);

                        // 更新数据
                        datas.remove(clickPosition);
                        adapter.notifyDataSetChanged();
                        Log.e(TAG," QuickInfosSize:" + homeQuickInfos.size()
                                + " dataSize:" + datas.size());
                    }
                });
    }

    @Override
    public boolean onItemMove(RecyclerView.ViewHolder srcHolder,
                              RecyclerView.ViewHolder targetHolder) {
        // Holders of different view types are never swapped, so a drag cannot move onto an item of
        // another type.
        if (srcHolder.getItemViewType() != targetHolder.getItemViewType()) {
            return false;
        }

        // 得到当拖拽的viewHolder的Position
        int fromPosition = srcHolder.getAdapterPosition();
        // 拿到当前拖拽到的item的Position
        int toPosition = targetHolder.getAdapterPosition();

        newPosition = toPosition;

        // Adjacent swaps move the dragged item and shift every item between by one. From 1 to 4,
        // the swaps (1,2), (2,3) and (3,4) put the item at 4 and move the items that were at 2–4
        // to 1–3, in both lists.
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(datas, i, i + 1);
                Collections.swap(homeQuickInfos, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(datas, i, i - 1);
                Collections.swap(homeQuickInfos, i, i - 1);
            }
        }
        adapter.notifyItemMoved(fromPosition, toPosition);
        return true;
    }

    @Override
    public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
    }

    @Override
    public void onItemLongClick(View itemView, int oldPosition) {
        // A long press starts drag mode: it records the start position, hides the add item and
        // turns on long-press dragging.
        this.oldPosition = oldPosition;
        newPosition = oldPosition;
        isVisibile = false;
        adapter.setAddItemViewVisibility(isVisibile);
        recyclerView.setLongPressDragEnabled(true);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder srcHolder, int actionState) {
        // IDLE means the drag has ended: the start and end positions decide isChanged, then the
        // grid leaves drag mode.
        if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {
            if (oldPosition != newPosition) {
                isChanged = true;
            }
            isVisibile = true;
            adapter.setAddItemViewVisibility(isVisibile);
            recyclerView.setLongPressDragEnabled(false);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // The picker's IS_CHANGED flag sets isChanged, and the list is rebuilt only when
            // that flag is true. data is read without a null check, so a picker returning
            // RESULT_OK must supply an Intent.
            boolean pickerChanged = data.getBooleanExtra("IS_CHANGED", false);
            if (pickerChanged) {
                isChanged = true;
                refreshData();
            }
        }
    }

}
