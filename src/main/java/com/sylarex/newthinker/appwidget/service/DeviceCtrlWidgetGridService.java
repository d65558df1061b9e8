/*
 * Supplies the item views for the device-control widget grid. The host binds this service with the
 * adapter intent set in DeviceCtrlService, and each binding gets a GridRemoteViewsFactory. The
 * factory loads devices from WidgetUtil.getQuickCtrlDevList in onCreate and again in
 * onDataSetChanged. getViewAt turns each device into an icon-and-name tile whose fill-in intent
 * carries its position, which the click template then sends on to DeviceActionExcuteService.
 */
package com.sylarex.newthinker.appwidget.service;

import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.RemoteViews;
import android.widget.RemoteViewsService;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.appwidget.bean.WidgetDevInfo;
import com.sylarex.newthinker.appwidget.utils.WidgetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 用于显示设备直控Gridview数据
 */
public class DeviceCtrlWidgetGridService extends RemoteViewsService {


    private static final String TAG = "DeviceCtrlWidgetGridService";

    public DeviceCtrlWidgetGridService() {
    }

    @Override
    public RemoteViewsFactory onGetViewFactory(Intent intent) {
        return new GridRemoteViewsFactory(this, intent);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.e(TAG, "GridRemoteViewsFactory onStartCommand: ---------------------------> ");
        // The grid works through binding and onGetViewFactory; an explicit start only logs and
        // returns START_STICKY without calling super.
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Log.e(TAG, "GridRemoteViewsFactory onDestroy:---------------------------> ");
    }

    private class GridRemoteViewsFactory implements RemoteViewsFactory {
        private static final String TAG = "GridRemoteViewsFactory";
        private List<WidgetDevInfo> datas = new ArrayList<>();//代表GridView的适配数据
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

        /**
         * Clears before refilling, so each reload replaces the list rather than appending to it.
         * An empty source leaves the grid empty, and the empty view shows.
         */
        private void initGridViewData() {
            datas.clear();
            Log.e(TAG, "initGridViewData: ");
            List<WidgetDevInfo> tempDatas = WidgetUtil.getQuickCtrlDevList(DeviceCtrlWidgetGridService.this);
            datas.addAll(tempDatas);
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
            Log.e(TAG, "getCount: "+datas.size());
            return datas.size();
        }

        @Override
        public RemoteViews getViewAt(int position) {
            Log.e(TAG, "getViewAt: ");
            RemoteViews remoteViews = new RemoteViews(mContext.getPackageName(), R.layout.item_widget_dev_grid_view);
            // The host passes a position in 0..getCount()-1 for the list loaded by the last
            // reload.
            WidgetDevInfo data = datas.get(position);
            remoteViews.setImageViewResource(R.id.icon, WidgetUtil.getDevDrawable(DeviceCtrlWidgetGridService.this,data.devInfo));
            remoteViews.setTextViewText(R.id.name, data.devInfo.name);
            // The state icon is hidden on every device tile.
            remoteViews.setViewVisibility(R.id.state_icon, View.GONE);

            Intent intent = new Intent();
            // Only the index is sent, so it refers to this list's order at the time the tile was
            // drawn.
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
            return 1;
        }

        @Override
        public long getItemId(int position) {
            Log.e(TAG, "getItemId: ");
            // Ids equal positions and hasStableIds returns true, so the host treats the item at a
            // given position as the same item across reloads.
            return position;
        }

        @Override
        public boolean hasStableIds() {
            Log.e(TAG, "hasStableIds: ");
            return true;
        }
    }
}
