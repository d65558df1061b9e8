/*
 * Builds a day-grouped list of a doorbell's SD-card recordings. A background task connects a
 * player handle, fetches the date list and then each day's file list, and onPostExecute publishes
 * the groups to the adapter on the UI thread. The handle is created in onCreate and shared by the
 * task and onDestroy. Whichever of the two finishes last releases it: onDestroy if the task has
 * already finished, otherwise onPostExecute once it sees the destroyed flag. A failed connect
 * shows a connect-failure text, and an empty result shows a no-record text.
 */
package com.ixretro.ui;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.smarthomeplus.home.R;
import com.timehop.stickyheadersrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.timehop.stickyheadersrecyclerview.holder.BaseViewHolder;
import com.ixretro.adapter.GroupedListAdapter;
import com.ixretro.entity.VideoChildEntity;
import com.ixretro.entity.VideoGroupEntity;
import com.ixretro.play.PlayBackActivity;
import com.ixretro.playlibrary.TOCOPlayer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the recordings on the SD card of the doorbell "did", one group per day folder, read the
 * same way as the playback screen. Tapping a recording opens the playback screen.
 */
public class RecordVideoListActivity extends BaseActivity {

    private String did;
    /**
     * Handle from TOCO_CreatePlayer, passed to every TOCOPlayer call here; it is destroyed only in
     * releasePlayer.
     */
    private int mPlayerHandler;
    /**
     * Set on the background thread once TOCO_Connect returns 0; read on the main thread to choose
     * between a disconnect and a ConnectBreak.
     */
    private boolean isConnected;
    /**
     * The adapter holds this same list, so onPostExecute replaces its contents in place rather
     * than assigning a new list.
     */
    private List<VideoGroupEntity> groups = new ArrayList<>();
    private GroupedListAdapter adapter;
    private TextView stateTv;
    private ListTask listTask;
    /**
     * Set in onDestroy so that a task still running knows it must release the player itself when
     * it completes.
     */
    private boolean destroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.aty_record_video_list);
        did = getIntent().getStringExtra("did");
        initView();
        // Created before the task starts because doInBackground uses the handle straight away.
        mPlayerHandler = TOCOPlayer.TOCO_CreatePlayer(this);
        listTask = new ListTask();
        listTask.execute();
    }

    @Override
    public void initView() {
        stateTv = findViewById(R.id.record_state);
        RecyclerView list = findViewById(R.id.record_list);
        list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new GroupedListAdapter(this, groups);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Only the device id is passed; groupPosition and childPosition are not used here.
                Intent intent = new Intent(context, PlayBackActivity.class);
                intent.putExtra("did", did);
                startActivity(intent);
            }
        });
        list.setAdapter(adapter);
    }

    class ListTask extends AsyncTask<String, Integer, List<VideoGroupEntity>> {

        @Override
        protected List<VideoGroupEntity> doInBackground(String... params) {
            List<VideoGroupEntity> result = new ArrayList<>();
            // A nonzero return means the connect failed. Returning null, not an empty list, is
            // what makes onPostExecute show the connect-failure text.
            if (TOCOPlayer.TOCO_Connect(mPlayerHandler, did, null, GlobalData.currentHome.mAdmin, "1.0.0", null, null) != 0) {
                return null;
            }
            isConnected = true;
            // Fixed 60 KB buffer that the native call fills; the rest stays zero bytes.
            byte[] buffer = new byte[60 * 1024];
            // If the date list cannot be read, the empty list comes back and the screen shows the
            // no-record text.
            if (TOCOPlayer.TOCO_GetRecDateList(mPlayerHandler, buffer) != 0) {
                return result;
            }
            try {
                // trim drops the trailing zero padding because it removes every character up to
                // U+0020. With 4 entries, the loop below runs i = 3, 2, 1 and builds three groups
                // in that order.
                JSONArray dates = new JSONArray(new String(buffer).trim());
                // Newest first; entry 0 is not a day folder, as on the playback screen.
                for (int i = dates.length() - 1; i > 0; i--) {
                    VideoGroupEntity group = new VideoGroupEntity();
                    group.setFolder(dates.getJSONObject(i).getString("folder"));
                    List<VideoChildEntity> videos = new ArrayList<>();
                    byte[] dayBuffer = new byte[60 * 1024];
                    // A day whose list call fails still appears, with an empty video list.
                    if (TOCOPlayer.TOCO_GetRecDayList(mPlayerHandler, group.folder, dayBuffer) == 0) {
                        try {
                            // A parse error here loses only this day's videos. An error in the
                            // outer parse jumps to the outer catch and keeps the groups built so
                            // far.
                            JSONArray files = new JSONArray(new String(dayBuffer).trim());
                            for (int j = 0; j < files.length(); j++) {
                                JSONObject file = files.getJSONObject(j);
                                VideoChildEntity video = new VideoChildEntity();
                                video.setFile(file.getString("file"));
                                video.setType(file.getString("type"));
                                video.setLast(file.getString("last"));
                                videos.add(video);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    group.setVideos(videos);
                    result.add(group);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(List<VideoGroupEntity> result) {
            // The activity is gone, so this task is the last user of the handle and releases it.
            // This check must come before isFinishing, which would return early without releasing.
            if (destroyed) {
                releasePlayer();
                return;
            }
            // Finishing but not yet destroyed: the UI is left alone and onDestroy will do the
            // release.
            if (isFinishing()) {
                return;
            }
            if (result == null) {
                stateTv.setText(R.string.scr7_connect_fail);
                return;
            }
            groups.clear();
            groups.addAll(result);
            // The no-record text is always set, but it is shown only when the list is empty.
            stateTv.setText(R.string.scr7_no_record);
            stateTv.setVisibility(groups.isEmpty() ? View.VISIBLE : View.GONE);
            adapter.notifyDataChanged();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        destroyed = true;
        // While the task runs, the player is not destroyed under it. If it has not connected yet,
        // ConnectBreak cuts the pending connect short. onPostExecute then releases it because
        // destroyed is set.
        if (listTask != null && listTask.getStatus() != AsyncTask.Status.FINISHED) {
            if (!isConnected) {
                TOCOPlayer.TOCO_ConnectBreak(mPlayerHandler);
            }
            return;
        }
        releasePlayer();
    }

    /**
     * A connected handle is disconnected and any other gets ConnectBreak; both are then destroyed.
     */
    private void releasePlayer() {
        if (isConnected) {
            TOCOPlayer.TOCO_DisConnect(mPlayerHandler);
        } else {
            TOCOPlayer.TOCO_ConnectBreak(mPlayerHandler);
        }
        TOCOPlayer.TOCO_DestroyPlayer(mPlayerHandler);
    }
}
