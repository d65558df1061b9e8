/*
 * Supplies the tiles for the scene-control widget grid. The host binds this service with the
 * adapter intent from SceneCtrlService. The factory loads the scene list for the currently chosen
 * home through WidgetUtil.getCtrlSceneList, in onCreate and again on every onDataSetChanged.
 * getViewAt draws a scene's icon and name and attaches the tile's position as a fill-in extra for
 * the click template.
 */
package com.sylarex.newthinker.appwidget.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.CloundSceneInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;
import com.sylarex.newthinker.utils.SharePrefUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示场景直控Gridview数据
 */
public class SceneCtrlWidgetGridService extends RemoteViewsService {

    private static final String TAG = "SceneCtrlWidgetGridService";

    public SceneCtrlWidgetGridService() {
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new GridRemoteViewsFactory(this, intent);
    }

    private  class GridRemoteViewsFactory implements RemoteViewsFactory {
        private static final String TAG = "GridRemoteViewsFactory";
        private List<CloundSceneInfo> datas = new ArrayList<>();//代表GridView的适配数据
        private Context mContext;
        private int mAppWidgetId;

        public GridRemoteViewsFactory(Context context, Intent intent) {
            Log.e(TAG, "GridRemoteViewsFactory: ");
            this.mContext = context;
            this.mAppWidgetId = intent.getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID,
                    AppWidgetManager.INVALID_APPWIDGET_ID);
            Log.e(TAG, "GridRemoteViewsFactory mAppWidgetId:" + mAppWidgetId);
        }

        @Override
        public void onCreate() {
            Log.e(TAG, "onCreate: ");
            initGridViewData();
        }

        private void initGridViewData() {
            // Clearing first makes each reload replace the list instead of appending to it.
            datas.clear();
            // The home id is read again on every reload, so switching homes takes effect at the
            // next data-change notice.
            String choose_home_id = SharePrefUtil.getString(mContext, "CHOOSE_HOME_ID", "");
            List<CloundSceneInfo> tempDatas = WidgetUtil.getCtrlSceneList(mContext, choose_home_id);
            datas.addAll(tempDatas);
            Log.e(TAG, "initGridViewData: datas.size() = "+datas.size());
        }

        @Override
        public void onDataSetChanged() {
            Log.e(TAG, "onDataSetChanged: ");
            initGridViewData();
        }

        @Override
        public void onDestroy() {
            datas.clear();
        }

        @Override
        public int getCount() {
            Log.e(TAG, "getCount: ");
            return datas.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Log.e(TAG, "getViewAt: ");
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_grid_view);
            // position lies in 0..getCount()-1 of the list from the last reload.
            CloundSceneInfo data = datas.get(position);
            remoteViews.setImageViewResource(R.id.icon, WidgetUtil.getSceneDrawable(data));
            remoteViews.setTextViewText(R.id.name, data.name);

            Intent intent = new Intent();
            // The tile carries only its index; SceneExcuteService looks the scene up again by that
            // index in getCtrlSceneList for the chosen home. For example, the third tile sends 2.
            intent.putExtra("COLLECTION_VIEW_EXTRA", position);
            remoteViews.setOnClickFillInIntent(R.id.itemLayout, intent);
            return remoteViews;
        }

        @Override
        public RemoteViews getLoadingView() {
            Log.e(TAG, "getLoadingView: ");
           // Returning null lets the host use its default loading view.
           return null;
        }

        @Override
        public int getViewTypeCount() {
            Log.e(TAG, "getViewTypeCount: ");
            // Every tile uses the same layout.
            return 1;
        }

        @Override
        public long getItemId(int position) {
            Log.e(TAG, "getItemId: ");
            // The id is the position. hasStableIds is false, so the host does not treat the same
            // position as the same item across reloads.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            Log.e(TAG, "hasStableIds: ");
            return false;
        }
    }
}
