/*
 * Shows the current home's scenes (MacroInfo entries) in a two-column grid, or a control-center
 * setup panel when the home has none, and lets admins add, delete, reorder and run scenes. Scene
 * data comes from GlobalData.soLib.macroHandle: macroListLoad fills the datas list that the
 * adapter renders, and refreshDataAndView reloads it whenever the fragment is both resumed and
 * visible. Edit mode is held in isEdit and type. The toolbar edit button opens a mode picker;
 * delete mode collects chosen macro ids in sparseBooleanArray, and sort mode enables dragging,
 * whose final order is sent as OrderInfo records when the drag ends. One-time guide overlays are
 * chosen from the scene count and preference flags, and tapping a scene icon marks a scene as
 * executing for five seconds.
 */
package com.sylarex.newthinker.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.util.SparseBooleanArray;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.activity.HomeControlSetActivity;
import com.sylarex.newthinker.adapter.SceneListApapter;
import com.sylarex.newthinker.base.BaseFragment;
import com.sylarex.newthinker.config.HomeNoThinkerConfigtip;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.decoration.SpacesItemDecoration;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.enumdata.SceneEditType;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.scene.AddDefaultSceneAty;
import com.sylarex.newthinker.scene.SceneInfoDetialAty;
import com.sylarex.newthinker.utils.DeviceUtils;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.GuideViewUtils;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.gl.MacroInfo;
import com.gl.OrderInfo;
import com.gyf.barlibaray.ImmersionBar;

import java.util.ArrayList;
import java.util.List;

public class SceneFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, CommonToolbar.RightListener, SceneListApapter.OnItemClickListener {

    private static final String TAG = "SceneFragment";

    private RecyclerView scenaList;
    private SwipeRefreshLayout refreshLayout;

    private ImageView sceneIv;
    private LinearLayout llNoScene;
    private LinearLayout noControlCenterPanel;
    private Button setControlCenterBtn;

    /**
     * Shared with the adapter and indexed by adapter position in the click handlers, so its order
     * must match the grid. Drags reorder it in place, and refreshDataAndView refills it with clear
     * and addAll rather than replacing it.
     */
    private List<MacroInfo> datas = new ArrayList<>();
    private SceneListApapter adapter;


    /**
     * Adapter positions at drag start and after the latest move. If they are equal when the drag
     * ends, nothing moved and no order request is sent.
     */
    private int oldPosition;
    private int newPosition;

    /**
     * isResumed and isVisible must both be true before refreshDataAndView or showSceneGuide runs
     * from the lifecycle callbacks below.
     */
    private boolean isResumed = false;
    private boolean isVisible;
    /**
     * Set when a guide is scheduled and cleared in onResume, so the lifecycle gates queue at most
     * one guide per resume.
     */
    private boolean isExcuted = false;
    /**
     * True once the list has been loaded for a home that has a control center, and false whenever
     * it has none. refreshDataAndView reads it before setting it, to decide whether a guide may
     * show.
     */
    private boolean init = false;
    private Handler mHandler = new Handler();

    private CommonToolbar titleBar;
    private boolean isEdit;
    private SceneEditType type = SceneEditType.SCENE_NOTHING;
    /**
     * Keys are macro ids, not positions, so a selection stays tied to its scene if datas is
     * reordered or reloaded.
     */
    private SparseBooleanArray sparseBooleanArray = new SparseBooleanArray();
    private ItemTouchCallBack touchCallBack;

    /**
     * Only admins see the add and edit buttons.
     */
    private boolean isAdmin;

    @Override
    public View initView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.scene_frg_layout, null);
    }

    @Override
    protected void initFindViewById(View view) {
        scenaList = (RecyclerView) view.findViewById(R.id.scene_list);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refresh_layout);
        llNoScene = (LinearLayout) view.findViewById(R.id.ll_no_scene_tip);

        titleBar = (CommonToolbar) view.findViewById(R.id.title);

        noControlCenterPanel = (LinearLayout) view.findViewById(R.id.no_control_center_panel);
        setControlCenterBtn = (Button) view.findViewById(R.id.set_center_btn);

        refreshLayout.setColorSchemeResources(R.color.tab_text_color_sel);
        // The fragment handles this click itself; onClick below reacts only to this button's id.
        setControlCenterBtn.setOnClickListener(this);
        sceneIv = (ImageView) view.findViewById(R.id.img_show);

        ((TextView) view.findViewById(R.id.no_host_tip)).setTextColor(getResources().getColor(R.color.gray_text));
        //入住动画
        Glide.with(this).load(R.drawable.auto_move_view).asGif()
                .diskCacheStrategy(DiskCacheStrategy.SOURCE).into(sceneIv);


        adapter = new SceneListApapter(mActivity, datas, this);

        scenaList.addItemDecoration(new SpacesItemDecoration(2, 20, true));
        scenaList.setLayoutManager(new GridLayoutManager(mActivity, 2));
        scenaList.setAdapter(adapter);

        // Dragging stays off until sort mode calls setPressDragEnabled(true), and resetEditStatus
        // turns it off again.
        touchCallBack = new ItemTouchCallBack() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {

                // newPosition follows the latest target so the end of the drag knows the final
                // slot. For example, if onMove fires for targets 1 and then 2 while item 0 is
                // dragged, the swaps 0↔1 and 1↔2 leave it at 2, with oldPosition 0 and newPosition
                // 2.
                newPosition = target.getAdapterPosition();

                // The list is swapped before the adapter is notified, so the data matches the
                // positions the grid will show.
                GatherUtil.listSwap(datas, source.getAdapterPosition(), newPosition);
                adapter.notifyItemMoved(source.getAdapterPosition(), target.getAdapterPosition());
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);

                if (actionState == ItemTouchHelper.ACTION_STATE_DRAG && viewHolder != null) {//拖动开始，记录起始位置
                    oldPosition = viewHolder.getAdapterPosition();
                    newPosition = oldPosition;
                }

                // At the end of a drag that moved something, the whole list is sent, each scene
                // with its index as its order. For example, ids 7, 3, 9 after dragging 9 to the
                // front become (9,0), (7,1), (3,2).
                if (actionState == ItemTouchHelper.ACTION_STATE_IDLE) {//拖动结束

                    if (oldPosition != newPosition) {

                        ArrayList<OrderInfo> orderInfos = new ArrayList<>();
                        for (int i = 0; i < datas.size(); i++)
                            orderInfos.add(new OrderInfo(datas.get(i).mMacroId, i));

                        GlobalData.soLib.macroHandle.macroOrderReq(GlobalData.currentHome.mHomeId, orderInfos);
                    }
                }
            }
        };

        new ItemTouchHelper(touchCallBack).attachToRecyclerView(scenaList);

        refreshLayout.setOnRefreshListener(this);

        titleBar.setRightClick(this);
        // Outside edit mode this button opens the mode picker; inside edit mode it confirms and
        // leaves the mode.
        titleBar.setEditListener(new CommonToolbar.EditListener() {
            @Override
            public void editClick() {
                if (isEdit) {
                    // In delete mode both dialog buttons leave edit mode and call adapter.setEdit
                    // so the grid drops its checkboxes. Only the confirm button sends the
                    // deletions, and it does so before resetEditStatus.
                    if (type == SceneEditType.SCENE_DEL) {
                        DialogUtils.showDialog(mActivity, R.string.text_confirm_delete_scene, DialogType.Common, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);
                                deleteScenes();
                                resetEditStatus();
                                adapter.setEdit(isEdit, type);
                            }
                        }, new OnDialogBtnClickListenerImp() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                super.onClick(dialog, which);

                                resetEditStatus();
                                adapter.setEdit(isEdit, type);

                            }
                        }, true, R.string.text_confirm, R.string.text_cancel);
                    } else {

                        // In sort mode there is nothing left to submit, because the new order was
                        // already sent when the drag ended.
                        resetEditStatus();
                        adapter.setEdit(isEdit, type);
                    }
                } else {

                    showActionTypeSelectDialog();
                }
            }
        });


        // Sets the first state of the screen. With a control center, non-admins lose the add and
        // edit buttons, and an empty list also hides the edit button for admins.
        if (GlobalData.currentHome != null && GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
            Log.e(TAG, "initFindViewById: 有主机");
            isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);
            datas = GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId);
            noControlCenterPanel.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);
            if (!isAdmin) {
                titleBar.setRightImgVisible(false);
                titleBar.setEditBtnVisible(false);
            }
            if (datas.size() > 0) {
                scenaList.setVisibility(View.VISIBLE);
                llNoScene.setVisibility(View.GONE);

                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            } else {
                scenaList.setVisibility(View.GONE);
                llNoScene.setVisibility(View.VISIBLE);

                if (isAdmin) {

                    titleBar.setEditBtnVisible(false);
                }
            }
            init = true;


        } else {
            Log.e(TAG, "initFindViewById: 无主机");
            // Clearing GlobalData.controlCenter leaves the shared state in line with a home that
            // has no center.
            GlobalData.controlCenter = null;
            noControlCenterPanel.setVisibility(View.VISIBLE);
            refreshLayout.setVisibility(View.GONE);

            titleBar.setRightImgVisible(false);
            titleBar.setEditBtnVisible(false);

            init = false;
        }

        // Posted by onInnerViewClick to clear GlobalData.sceneExecuting five seconds after the
        // last icon tap.
        excuteTimeoutRunnable = new Runnable() {
            @Override
            public void run() {
                GlobalData.sceneExecuting = false;
            }
        };

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // hasInitBar is set before the call, so later onViewCreated calls skip
        // ImmersionBar.setTitleBar while it stays true.
        if (!hasInitBar) {

            hasInitBar = true;
            ImmersionBar.setTitleBar(mActivity, titleBar);
        }
    }


    /**
     * Leaves edit mode: it re-enables pull-to-refresh, turns dragging off and restores the add
     * image in place of the cancel text. It leaves the adapter alone, which is why every caller
     * follows it with adapter.setEdit, and it keeps sparseBooleanArray, which is cleared only when
     * delete mode is chosen again.
     */
    private void resetEditStatus() {

        isEdit = false;
        type = SceneEditType.SCENE_NOTHING;
        refreshLayout.setEnabled(true);
        titleBar.setEditText(R.string.text_edit);

        touchCallBack.setPressDragEnabled(false);
        titleBar.setRightImgVisible(true);
        titleBar.setRightTextVisible(false);
    }


    /**
     * Turns the selected ids into MacroInfo objects by scanning datas, then sends one delete
     * request per scene found. An id no longer in datas is skipped; for example, selected ids {4,
     * 9} with only 9 loaded send a single request. datas itself is not changed here.
     */
    private void deleteScenes() {

        List<MacroInfo> tempInfo = new ArrayList<>();
        for (int i = 0; i < sparseBooleanArray.size(); i++) {
            for (MacroInfo macroInfo : datas) {
                if (macroInfo.getMacroId() == sparseBooleanArray.keyAt(i)) {
                    if (sparseBooleanArray.get(macroInfo.getMacroId())) {
                        tempInfo.add(macroInfo);
                    }
                    break;
                }
            }
        }
        for (MacroInfo macroInfo : tempInfo) {
            Log.e(TAG, "deleteScenes: macroInfo.mMacroId = " + macroInfo.mMacroId);
            GlobalData.soLib.macroHandle.macroSetReqDeleteSimpleMacro(GlobalData.currentHome.mHomeId, macroInfo);
        }
    }

    /**
     * Item 0 chooses delete mode and any other position chooses sort mode. Both disable
     * pull-to-refresh so a reload cannot start during editing.
     */
    private void showActionTypeSelectDialog() {

        List<String> data = new ArrayList<>();
        data.add(mActivity.getString(R.string.scene_edit_del_mode));
        data.add(mActivity.getString(R.string.scene_edit_sort_mode));

        DialogUtils.showItemDialog(mActivity, data, new OnItemClickListenerImp() {
            @Override
            public void onItemClick(View view, int position) {
                super.onItemClick(view, position);
                isEdit = true;
                refreshLayout.setEnabled(false);
                if (position == 0) {
                    // Selections from an earlier delete session are dropped, and the right button
                    // becomes a cancel text that rightClick handles.
                    sparseBooleanArray.clear();
                    titleBar.setEditText(R.string.text_delete);
                    titleBar.setRightImgVisible(false);
                    titleBar.setRightText(mActivity.getString(R.string.text_cancel));
                    titleBar.setRightTextVisible(true);
                    type = SceneEditType.SCENE_DEL;
                } else {
                    titleBar.setEditText(R.string.complete_txt);
                    type = SceneEditType.SCENE_SORT;

                    // The add image stays visible in sort mode, but because type is SCENE_SORT,
                    // rightClick leaves edit mode instead of opening the add screen.
                    titleBar.setRightImgVisible(true);
                    titleBar.setRightTextVisible(false);

                    touchCallBack.setPressDragEnabled(true);
                }

                // The adapter receives the same array instance that onItemClick updates.
                adapter.setCheckStates(sparseBooleanArray);
                adapter.setEdit(isEdit, type);

            }
        });

    }


    /*
     * 设置中心按钮
     */
    @Override
    public void onClick(View view) {
        // With no Thinker devices in the home the user is sent to a tip screen. Otherwise
        // GlobalData.editHome is set to the current home before the control-center setup screen
        // opens.
        if (view.getId() == R.id.set_center_btn) {
            if (GlobalData.currentHome == null) {
                return;
            }
            if (DeviceUtils.getAllThinker(GlobalData.currentHome.mHomeId).size() == 0) {
                startActivity(new Intent(mActivity, HomeNoThinkerConfigtip.class));
            } else {
                GlobalData.editHome = GlobalData.currentHome;
                startActivity(new Intent(mActivity, HomeControlSetActivity.class));
            }

        }
    }


    /**
     * Does nothing until the fragment is visible, its views exist and a home is selected. Without
     * a center it empties the list, shows the setup panel and resets init. Otherwise it reloads
     * the scenes into the same list instance and updates the toolbar to match the admin role, the
     * scene count and the edit mode.
     */
    public void refreshDataAndView() {
        if (isVisible && scenaList != null && GlobalData.currentHome != null) {

            if (!GlobalData.soLib.roomHandle.isHomeHaveCenter(GlobalData.currentHome.mHomeId)) {
                GlobalData.controlCenter = null;
                noControlCenterPanel.setVisibility(View.VISIBLE);
                refreshLayout.setVisibility(View.GONE);
                titleBar.setRightImgVisible(false);
                titleBar.setEditBtnVisible(false);
                datas.clear();
                adapter.notifyDataSetChanged();

                init = false;
                return;
            }

            DeviceUtils.getCurrentHomeControlCenter();
            noControlCenterPanel.setVisibility(View.GONE);
            refreshLayout.setVisibility(View.VISIBLE);

            isAdmin = GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId);

            if (isAdmin) {
                // In delete mode the right button keeps its cancel text, so a background refresh
                // does not bring back the add image.
                if (type != SceneEditType.SCENE_DEL) {

                    titleBar.setRightImgVisible(true);
                    titleBar.setRightTextVisible(false);
                }
            } else {
                titleBar.setRightImgVisible(false);
            }
            datas.clear();
            datas.addAll(GlobalData.soLib.macroHandle.macroListLoad(GlobalData.currentHome.mHomeId));

            if (datas.size() > 0) {
                scenaList.setVisibility(View.VISIBLE);
                llNoScene.setVisibility(View.GONE);

                if (isAdmin) {
                    if (type != SceneEditType.SCENE_DEL)
                        titleBar.setEditBtnVisible(true);
                } else {

                    titleBar.setEditBtnVisible(false);
                }

                adapter.setDatas(datas);
                adapter.notifyDataSetChanged();
            } else {
                scenaList.setVisibility(View.GONE);
                llNoScene.setVisibility(View.VISIBLE);

                titleBar.setEditBtnVisible(false);

                // If the list becomes empty during editing, edit mode is dropped here. type
                // becomes SCENE_NOTHING, so the block below restores the add image for admins.
                if (isEdit) {
                    isEdit = false;
                    type = SceneEditType.SCENE_NOTHING;
                    refreshLayout.setEnabled(true);
                    titleBar.setEditText(R.string.text_edit);
                    adapter.setEditWithoutNotifyDataSetChanged(isEdit);
                    touchCallBack.setPressDragEnabled(false);
                }
            }


            if (isAdmin) {
                if (type != SceneEditType.SCENE_DEL) {

                    titleBar.setRightImgVisible(true);
                    titleBar.setRightTextVisible(false);
                }
            } else {
                titleBar.setRightImgVisible(false);
            }

            // init still holds the previous value here, so a refresh that follows a no-center
            // state skips the guide once before init is set.
            if (init && !isExcuted && isResumed) {
                showSceneGuide();
            }

            init = true;
        }
    }

    /**
     * Picks at most one guide from the scene count. With zero scenes only admins get the add
     * guide. With one scene admins get the add guide on first use; otherwise the execute guide is
     * shown once. With more scenes the add, execute and edit guides come in that order. A combined
     * guide also clears the flags of the guides it covers: with three scenes and no flags saved,
     * an admin sees one add guide and all three flags become false.
     */
    private void showSceneGuide() {
        if (!getUserVisibleHint())
            return;

        Log.e(TAG, "showSceneGuide: ");

        if (datas.size() == 0) {
            Log.e(TAG, "showSceneGuide: ------------------------------>1");
            if (SharePrefUtil.getBoolean(mActivity, "scence_add_first", true)
                    && GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                isExcuted = true;
                // The flag is saved only when the delayed runnable runs, so during the 800 ms wait
                // isExcuted is what prevents a second schedule. getChildAt(0) is read when the
                // runnable runs.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.saveBoolean(mActivity, "scence_add_first", false);
                        GuideViewUtils.scenceAddGuide(mActivity, titleBar.getRightBtn(), null, null);
                    }
                }, 800);
            }
        } else if (datas.size() == 1) {
            Log.e(TAG, "showSceneGuide: ------------------------------>2");
            if (SharePrefUtil.getBoolean(mActivity, "scence_add_first", true)
                    && GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                Log.e(TAG, "showSceneGuide: ------------------------------>2.1");
                isExcuted = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.saveBoolean(mActivity, "scence_add_first", false);
                        SharePrefUtil.saveBoolean(mActivity, "scence_excute_first", false);
                        GuideViewUtils.scenceAddGuide(mActivity, titleBar.getRightBtn(), scenaList.getChildAt(0), null);
                    }
                }, 800);
            } else if (SharePrefUtil.getBoolean(mActivity, "scence_excute_first", true)) {
                Log.e(TAG, "showSceneGuide: ------------------------------>2.2");
                isExcuted = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.saveBoolean(mActivity, "scence_excute_first", false);
                        GuideViewUtils.scenceExcuteGuide(mActivity, scenaList.getChildAt(0), null);
                    }
                }, 800);
            }
        } else {
            Log.e(TAG, "showSceneGuide: ------------------------------>3");
            if (SharePrefUtil.getBoolean(mActivity, "scence_add_first", true)
                    && GlobalData.soLib.homeHandle.getHomeAdminIsMe(GlobalData.currentHome.mHomeId)) {
                Log.e(TAG, "showSceneGuide: ------------------------------>3.1");
                isExcuted = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.saveBoolean(mActivity, "scence_add_first", false);
                        SharePrefUtil.saveBoolean(mActivity, "scence_excute_first", false);
                        SharePrefUtil.saveBoolean(mActivity, "scence_edit_first", false);
                        GuideViewUtils.scenceAddGuide(mActivity, titleBar.getRightBtn(), scenaList.getChildAt(0), titleBar.getEditBtn());
                    }
                }, 800);
            } else if (SharePrefUtil.getBoolean(mActivity, "scence_excute_first", true)) {
                Log.e(TAG, "showSceneGuide: ------------------------------>3.2");
                isExcuted = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.saveBoolean(mActivity, "scence_excute_first", false);
                        SharePrefUtil.saveBoolean(mActivity, "scence_edit_first", false);
                        GuideViewUtils.scenceExcuteGuide(mActivity, scenaList.getChildAt(0), titleBar.getEditBtn());
                    }
                }, 800);
            } else if (SharePrefUtil.getBoolean(mActivity, "scence_edit_first", true)) {
                Log.e(TAG, "showSceneGuide: ------------------------------>3.3");
                isExcuted = true;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        SharePrefUtil.saveBoolean(mActivity, "scence_edit_first", false);
                        GuideViewUtils.scenceEditGuide(mActivity, titleBar.getEditBtn());
                    }
                }, 800);
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // isExcuted is cleared so the guide can be considered again on each resume. The refresh
        // runs only if the fragment is visible to the user.
        isResumed = true;
        isExcuted = false;
        if (getUserVisibleHint()) {
            refreshDataAndView();
        }
    }


    /**
     * 根据该函数来判断Fragment是否对用户可见
     * 如果可见在进行操作，如果不可见不允许操作
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // isVisible is stored before refreshing because refreshDataAndView checks it. If that
        // refresh already scheduled a guide, isExcuted is true and the second check skips it.
        isVisible = isVisibleToUser;
        if (isVisibleToUser) {
            if (isResumed) {
                refreshDataAndView();
            }
            if (init && !isExcuted && isResumed) {
                showSceneGuide();
            }
        }
    }

    /**
     * Loading is done in initFindViewById and refreshDataAndView instead.
     */
    @Override
    public void initData() {
    }

    @Override
    public void onRefresh() {
        // Only requests the scenes; the spinner is stopped after three seconds whether or not a
        // reply has arrived, and the grid itself is redrawn by refreshDataAndView.
        GlobalData.soLib.macroHandle.macroGetReq(GlobalData.currentHome.mHomeId);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshLayout.setRefreshing(false);
            }
        }, 3000);
    }

    @Override
    public void rightClick() {

        // When not editing this opens the add-scene screen. In either edit mode it cancels editing
        // without deleting anything.
        if (type == SceneEditType.SCENE_NOTHING) {
            Intent intent = new Intent(mActivity, AddDefaultSceneAty.class);
            startActivity(intent);
        } else {

            resetEditStatus();
            adapter.setEdit(isEdit, type);
        }
    }

    @Override
    public void onItemClick(View view, int position) {
        // Delete mode toggles the tapped scene's id. A new selection is refused with a toast once
        // ten ids are chosen, while tapping a chosen scene removes it even at that limit. Any
        // other mode, sort included, stores the scene in GlobalData.macroInfo and opens its detail
        // screen.
        if (type == SceneEditType.SCENE_DEL) {

            if (sparseBooleanArray.get(datas.get(position).mMacroId))
                sparseBooleanArray.delete(datas.get(position).mMacroId);
            else {

                if (sparseBooleanArray.size() >= 10) {

                    ToastUtils.show(mActivity, R.string.text_once_delete_scene_tip);
                } else {

                    sparseBooleanArray.put(datas.get(position).mMacroId, true);
                }
            }
            Log.e(TAG, "onItemClick:  deleteScenes = " + sparseBooleanArray.size());

            adapter.setCheckStates(sparseBooleanArray);
            adapter.notifyDataSetChanged();
        } else {
            GlobalData.macroInfo = datas.get(position);
            Intent intent = new Intent(mActivity, SceneInfoDetialAty.class);
            startActivity(intent);
        }

    }

    /**
     * Created in initFindViewById; a single instance lets removeCallbacks cancel the earlier
     * posting.
     */
    private Runnable excuteTimeoutRunnable;

    @Override
    public void onInnerViewClick(View view, int position) {

        Log.e(TAG, "onInnerViewClick: ");
        switch (view.getId()) {
            case R.id.scene_icon:
                // Removing the pending timeout before posting again restarts the five-second
                // window at each tap. Taps at 0 s and 3 s clear GlobalData.sceneExecuting at 8 s.
                mHandler.removeCallbacks(excuteTimeoutRunnable);
                mHandler.postDelayed(excuteTimeoutRunnable, 5000);
                GlobalData.sceneExecuting = true;
                GlobalData.soLib.macroHandle.macroExecuteReq(GlobalData.currentHome.mHomeId, datas.get(position).mMacroId);

                break;
        }
    }

}
