/*
 * Lets the user choose up to 16 scenes of the home being edited, shown as a draggable grid of
 * chosen scenes over a list of the rest. After the home id is read from WIDGET_EDIT_HOME_ID, one
 * background fetch loads the scene list. setScenesData fills mAddedDatas from the saved JSON and
 * mDatas from the server scenes not yet chosen. Taps move scenes between the two lists and
 * refreshView redraws both with their counts. The toolbar's right action saves mAddedDatas and
 * returns RESULT_OK; the left action and the back key ask before leaving without saving.
 */
package com.sylarex.newthinker.appwidget.manage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.adapter.CommonAdapter;
import com.sylarex.newthinker.appwidget.adapter.AddedSceneAdapter;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.bean.GetSceneResult;
import com.sylarex.newthinker.appwidget.service.SceneCtrlService;
import com.sylarex.newthinker.appwidget.task.GetSceneListTask;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.DialogType;
import com.sylarex.newthinker.interfaceimp.ItemTouchCallBack;
import com.sylarex.newthinker.interfaceimp.OnDialogBtnClickListenerImp;
import com.sylarex.newthinker.interfaceimp.OnItemClickListenerImp;
import com.sylarex.newthinker.interfaceimp.RecyclerItemClickListener;
import com.sylarex.newthinker.utils.DialogUtils;
import com.sylarex.newthinker.utils.GatherUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;
import com.sylarex.newthinker.view.CommonToolbar;
import com.sylarex.newthinker.widget.SimpleHUD;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

public class WidgetSceneSetActivity extends BaseActivity {

    private static final String TAG = "WidgetSceneSetActivity";

    private TextView addedTv;
    private TextView disaddedTv;
    private CommonToolbar toolbar;
    private RecyclerView recyclerView;
    private RecyclerView addedRecyclerView;
    private CommonAdapter<CloundSceneInfo> adapter;
    private AddedSceneAdapter addedAdapter;
    /**
     * Set by a long press in the chosen grid and checked in onMove before a swap is allowed.
     */
    private int startPosition;
    private int endPosition;
    private ItemTouchCallBack touchCallBack;

    /**
     * mAddedDatas and mDatas back the two adapters, so they are only cleared and refilled, never
     * reassigned. mAllDatas is replaced by the server list.
     */
    List<CloundSceneInfo> mAllDatas = new ArrayList<>();
    List<CloundSceneInfo> mAddedDatas = new ArrayList<>();
    List<CloundSceneInfo> mDatas = new ArrayList<>();
    private String currentHomeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_widget_scene_set);
        initView();
        // The home id must be read before the fetch, since setScenesData builds its preference key
        // from it.
        currentHomeId = SharePrefUtil.getString(context, "WIDGET_EDIT_HOME_ID", "");
        getSceneDate(currentHomeId);
        SimpleHUD.showLoadingMessage(context, context.getString(R.string.loading), true);
    }

    @Override
    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title_bar);
        addedTv = (TextView) findViewById(R.id.added_scene_tv);
        disaddedTv = (TextView) findViewById(R.id.disadded_scene_tv);
        addedRecyclerView = (RecyclerView) findViewById(R.id.added_recycletview);
        recyclerView = (RecyclerView) findViewById(R.id.recycletview);

        addedRecyclerView.setLayoutManager(new GridLayoutManager(context, 4));
        addedAdapter = new AddedSceneAdapter(context, mAddedDatas, new AddedSceneAdapter.OnItemClickListener() {
            @Override
            public void onInnerClick(int pos) {
                // The scene is added before it is removed, because remove(pos) shifts later
                // indices. It goes to the end of the remaining list.
                mDatas.add(mAddedDatas.get(pos));
                mAddedDatas.remove(pos);
                refreshView();
            }

            @Override
            public void onLongClick(int position) {
                startPosition = position;
            }
        });
        addedRecyclerView.setAdapter(addedAdapter);

        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(context, R.drawable.divider));
        recyclerView.addItemDecoration(dividerItemDecoration);

        adapter = new CommonAdapter<CloundSceneInfo>(context, R.layout.item_widget_scene_set, mDatas) {
            @Override
            public void convert(com.sylarex.newthinker.adapter.holder.ViewHolder holder, CloundSceneInfo info, int position) {
                holder.setText(R.id.name, info.name);
                holder.setImageResource(R.id.icon, WidgetUtil.getSceneDrawable(info));
            }
        };
        recyclerView.addOnItemTouchListener(new RecyclerItemClickListener(context, recyclerView, new OnItemClickListenerImp() {

            @Override
            public void onItemClick(View view, int position) {
                // Once 16 scenes are chosen, a dialog is shown instead, and its plain listener
                // does nothing more.
                if (mAddedDatas.size() >= 16) {
                    DialogUtils.showDialog(context, R.string.text_widget_max_scene_count_tip, DialogType.Common, new OnDialogBtnClickListenerImp(),
                            null, false, R.string.text_confirm, R.string.text_cancel);
                } else {
                    mAddedDatas.add(mDatas.get(position));
                    mDatas.remove(position);
                    refreshView();
                }
            }
        }));
        recyclerView.setAdapter(adapter);

        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                // An empty selection is stored as "", the same form WidgetManageActivity writes
                // and skips when parsing.
                if (mAddedDatas.size() == 0) {
                    SharePrefUtil.saveString(context, "WIDGET_SCENE_LIST" + currentHomeId, "");
                } else {
                    SharePrefUtil.saveString(context, "WIDGET_SCENE_LIST" + currentHomeId, new Gson().toJson(mAddedDatas));
                }
                if (SharePrefUtil.getBoolean(context, "WIDGET_SCENE_AVIRABLE", false)) {
                    context.startService(new Intent(context, SceneCtrlService.class));
                }
                // RESULT_OK makes WidgetManageActivity filter its cached reply again against this
                // new selection.
                setResult(Activity.RESULT_OK);
                finish();
            }
        });
        toolbar.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                showTip();
            }
        });
        touchCallBack = new ItemTouchCallBack() {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                // Swaps the dragged and target entries in mAddedDatas and notifies the adapter. It
                // returns true even when the bounds check fails.
                endPosition = target.getAdapterPosition();
                if (startPosition < mAddedDatas.size() && endPosition < mAddedDatas.size()) {
                    GatherUtil.listSwap(mAddedDatas, viewHolder.getAdapterPosition(), endPosition);
                    addedAdapter.notifyItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
                }
                return true;
            }

            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                super.onSelectedChanged(viewHolder, actionState);
            }
        };
        touchCallBack.setPressDragEnabled(true);
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(touchCallBack);
        // Attached only to the chosen grid, so only chosen scenes can be dragged.
        itemTouchHelper.attachToRecyclerView(addedRecyclerView);
    }

    private void setScenesData(String result) {
        Log.e(TAG, "setScenesData getWidgetSceneData: result = " + result);
        String datas = SharePrefUtil.getString(context, "WIDGET_SCENE_LIST" + currentHomeId, "");
        if (!TextUtils.isEmpty(result) && !TextUtils.equals(result, "Fail")) {
            GetSceneResult getSceneResult = null;
            try {
                getSceneResult = new Gson().fromJson(result, GetSceneResult.class);
            } catch (JsonParseException e) {
                e.printStackTrace();
            }
            if (getSceneResult != null) {
                // The lists are rebuilt only when the reply has scenes and a non-empty center_id.
                // Otherwise they stay as they were, and refreshView still runs.
                if (getSceneResult.macros != null && (!TextUtils.isEmpty(getSceneResult.center_id))) {
                    mAllDatas = getSceneResult.macros;
                    Log.e(TAG, "allScenes.size(): " + mAllDatas.size());
                    mAddedDatas.clear();
                    mDatas.clear();
                    if (!TextUtils.isEmpty(datas)) { // 已选择场景
                        Gson gson = new Gson();
                        List<CloundSceneInfo> list = gson.fromJson(datas, new TypeToken<List<CloundSceneInfo>>() {
                        }.getType());
                        // Every saved entry is kept here without checking it against the server
                        // list; WidgetManageActivity prunes missing ones.
                        mAddedDatas.addAll(list);
                    }

                    // Remaining list = server scenes whose macro_id is not among the chosen ones.
                    // Example: server [A, B, C], saved [B] gives chosen [B] and remaining [A, C].
                    for (CloundSceneInfo s : mAllDatas) {
                        boolean contains = false;
                        for (CloundSceneInfo ss : mAddedDatas) {
                            if (s.macro_id == ss.macro_id) {
                                contains = true;
                                break;
                            }
                        }
                        if (!contains) {
                            mDatas.add(s);
                        }
                    }
                }
            }
        }
        refreshView();
    }


    private void getSceneDate(final String homeId) {
        new GetSceneListTask(context, homeId, new GetSceneListTask.GetSceneListCallback() {
            @Override
            public void onCtrlCallback(String result) {
                Log.e(TAG, "getSceneDate result = " + result);
                // There is no null check here. TextUtils.isEmpty treats null as empty, so a null
                // reply only refreshes the view before the HUD closes.
                setScenesData(result);
                SimpleHUD.dismiss();
            }
        }).execute("");
    }


    private void refreshView() {
        addedAdapter.notifyDataSetChanged();
        adapter.notifyDataSetChanged();
        // The count labels are formatted from string resources using the current list sizes.
        addedTv.setText(String.format(getResources().getString(R.string.widget_added_scene_tip), mAddedDatas.size()));
        disaddedTv.setText(String.format(getResources().getString(R.string.widget_disadded_scene_tip), mDatas.size()));
    }

    /**
     * 离开时判断
     */
    private void showTip() {
        // Confirming finishes without calling setResult, so WidgetManageActivity gets no RESULT_OK
        // and does not refresh.
        DialogUtils.showDialog(context, getResources().getString(R.string.text_none_save_tip), DialogType.Common, new OnDialogBtnClickListenerImp() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                super.onClick(dialog, which);
                finish();
            }
        }, null, true, R.string.text_confirm, R.string.text_cancel);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is consumed so leaving always goes through the confirmation dialog.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            showTip();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
