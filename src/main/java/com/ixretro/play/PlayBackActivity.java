/*
 * Connects to a device named by the "did" intent extra, lists its recorded videos grouped by
 * folder in a sticky-header list, and plays a chosen recording onto a SurfaceView through a native
 * player handle. onCreate creates that handle before GetVideoTask runs, because the task's connect
 * and list calls all use it. The task fills videoGroups, the list that the adapter also holds, and
 * a child click starts playback. When gotIFrameCallback runs it starts the one-second progress
 * tick and the control-bar hide timer on mHandler. onDestroy cancels both timers, then stops
 * playback, disconnects and destroys the handle, in that order.
 */
package com.ixretro.play;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.DensityUtil;
import com.sylarex.newthinker.utils.ToastUtils;
import com.sylarex.newthinker.view.CommonToolbar;
import com.google.gson.Gson;
import com.smarthomeplus.home.R;
import com.timehop.stickyheadersrecyclerview.adapter.GroupedRecyclerViewAdapter;
import com.timehop.stickyheadersrecyclerview.holder.BaseViewHolder;
import com.timehop.stickyheadersrecyclerview.widget.StickyHeaderLayout;
import com.ixretro.adapter.NoFooterAdapter;
import com.ixretro.entity.VideoChildEntity;
import com.ixretro.entity.VideoGroupEntity;
import com.ixretro.playlibrary.TOCOPlayer;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayBackActivity extends AppCompatActivity implements View.OnClickListener, SurfaceHolder.Callback {

    private static final String TAG = "PlayBackActivity";

    /**
     * Message codes for mHandler: UPDATE_TIME drives the one-second progress tick, and
     * HIDE_CONTROL slides the control bar out of view.
     */
    public static final int UPDATE_TIME = 0x01;
    public static final int HIDE_CONTROL = 0x02;

    private StickyHeaderLayout stickyLayout;
    private RecyclerView recyclerView;
    private NoFooterAdapter adapter;
    private LinearLayout searchingLayout;
    private ImageView playOrPauseIv;
    private SurfaceView mSurfaceView;
    private SurfaceHolder mHolder = null;
    /**
     * Replaced in onCreate by the "did" extra and passed to TOCO_Connect as the device to open.
     */
    private String did = "";
    /**
     * The adapter is built on this same list object, so it is refilled in place rather than
     * reassigned, and the adapter then sees the new data.
     */
    private List<VideoGroupEntity> videoGroups = new ArrayList<>();
    /**
     * Set on a successful start and again on the first frame; cleared when pause stops playback or
     * the tick reaches duraction.
     */
    private boolean isPlaying = false;
    private boolean isShowControl = false;
    /**
     * Length of the selected recording in seconds, parsed from its "last" field; it is both the
     * progress bar maximum and the point where the tick stops.
     */
    private int duraction = 0;
    /**
     * Seconds elapsed in the current playback; reset to 0 on the first frame and advanced by one
     * per UPDATE_TIME tick.
     */
    private int countUpTime = 0;
    /**
     * The folder and file of the last clicked recording, kept so the play button can start it
     * again after a pause.
     */
    private String selectedVideoDate = "";
    private String selectedVideoTime = "";

    private ImageView backgrouneView;
    private CommonToolbar toolbar;
    private TextView startTime;
    private TextView endTime;
    private SeekBar mProgressBar;
    private RelativeLayout rootViewRl;
    private LinearLayout controlLl;
    private ImageView fullScreen;

    /**
     * Native player handle from TOCO_CreatePlayer; every TOCOPlayer call in this class passes it.
     */
    private int mPlayerHandler;

    /**
     * Created with the no-argument constructor on the main thread, so handleMessage runs on the UI
     * thread, where both timers update views.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case UPDATE_TIME:
                    updateTime();
                    break;
                case HIDE_CONTROL:
                    hideControl();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_playback_video_list);

        //不锁屏
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        did = getIntent().getStringExtra("did");
        initView();
        initEvent();
        //初始化播放句柄
        mPlayerHandler = TOCOPlayer.TOCO_CreatePlayer(this);
        GetVideoTask getVideoTask = new GetVideoTask();
        getVideoTask.execute();
    }

    /**
     * Runs the blocking connect and list calls off the main thread. Failures are only logged, so
     * the result can be empty or only partly filled, and the screen still shows it.
     */
    class GetVideoTask extends AsyncTask<String, Integer, List<VideoGroupEntity>> {

        @Override
        protected List<VideoGroupEntity> doInBackground(String... params) {
            Log.e(TAG, "doInBackground: ");
            // 60 KB reply buffer; unused bytes stay zero and become trailing U+0000 characters,
            // which trim() removes before JSON parsing.
            byte[] buffer = new byte[60 * 1024];
            List<VideoGroupEntity> videoGroupList = new ArrayList<>();
            //连接设备
            int conRet = TOCOPlayer.TOCO_Connect(mPlayerHandler, did, null, GlobalData.editHome.mAdmin, "1.0.0", null, null);
            if (conRet == 0) {//连接成功再执行接下来的操作
                int rec = TOCOPlayer.TOCO_GetRecDateList(mPlayerHandler, buffer);
                if (rec == 0) {
                    String result = new String(buffer).trim();
                    Log.e(TAG, "initData: result = " + result);
                    try {
                        JSONArray jsonArr = new JSONArray(result);
                        // Walks from the last entry down to the first, so groups are listed in
                        // reverse of the device's order.
                        for (int i = jsonArr.length() - 1; i >= 0; i--) {
                            String folder = jsonArr.getJSONObject(i).getString("folder");
                            VideoGroupEntity videoGroupEntity = new VideoGroupEntity();
                            videoGroupEntity.setFolder(folder);
                            videoGroupList.add(videoGroupEntity);
                        }

                        // Second pass makes one TOCO_GetRecDayList call per folder, with a fresh
                        // buffer each time so an earlier, longer reply cannot leave bytes behind
                        // in a shorter one.
                        for (int i = 0; i < videoGroupList.size(); i++) {
                            byte[] dBuffer = new byte[60 * 1024];
                            Log.e(TAG, "doInBackground: folder = " + videoGroupList.get(i).folder);
                            int rDate = TOCOPlayer.TOCO_GetRecDayList(mPlayerHandler, videoGroupList.get(i).folder, dBuffer);
                            if (rDate == 0) {
                                // Inner try keeps a bad reply for one folder from stopping the
                                // rest; that folder then never gets setVideos called.
                                try {
                                String dResult = new String(dBuffer).trim();
                                Log.e(TAG, "resp: dResult = " + dResult);
                                JSONArray jsonArr1 = new JSONArray(dResult);
                                int length = jsonArr1.length();
                                List<VideoChildEntity> entityList = new ArrayList<>();
                                for (int j = 0; j < length; j++) {
                                    JSONObject jsonObject = jsonArr1.getJSONObject(j);

                                    VideoChildEntity videoChildEntity = new VideoChildEntity();
                                    // getString throws JSONException when a key is absent, which
                                    // drops every file already read for this folder.
                                    videoChildEntity.setFile(jsonObject.getString("file"));
                                    videoChildEntity.setType(jsonObject.getString("type"));
                                    videoChildEntity.setLast(jsonObject.getString("last"));
                                    entityList.add(videoChildEntity);
                                }
                                videoGroupList.get(i).setVideos(entityList);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                } else {
                    Log.e(TAG, "doInBackground: rec =" + rec);
                }
            } else {
                Log.e(TAG, "doInBackground: conRet =" + conRet);
            }
            return videoGroupList;
        }

        @Override
        protected void onPostExecute(List<VideoGroupEntity> videoGroupEntities) {
            super.onPostExecute(videoGroupEntities);
            Log.e(TAG, "onPostExecute: " + new Gson().toJson(videoGroupEntities));

            searchingLayout.setVisibility(View.GONE);
            stickyLayout.setVisibility(View.VISIBLE);
            videoGroups.clear();
            videoGroups.addAll(videoGroupEntities);
            adapter.notifyDataChanged();
        }
    }

    public void initView() {
        toolbar = (CommonToolbar) findViewById(R.id.title);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerview);
        searchingLayout = (LinearLayout) findViewById(R.id.searching_view);
        playOrPauseIv = (ImageView) findViewById(R.id.playOrPause);
        startTime = (TextView) findViewById(R.id.tv_start_time);
        endTime = (TextView) findViewById(R.id.tv_end_time);
        mProgressBar = (SeekBar) findViewById(R.id.pb_progress);
        rootViewRl = (RelativeLayout) findViewById(R.id.root_rl);
        controlLl = (LinearLayout) findViewById(R.id.control_ll);
        backgrouneView = (ImageView) findViewById(R.id.backgrouneView);
        fullScreen = (ImageView) findViewById(R.id.fullScreen);
        stickyLayout = (StickyHeaderLayout) findViewById(R.id.sticky_layout);
        mSurfaceView = (SurfaceView) findViewById(R.id.surfaceView);
        mHolder = mSurfaceView.getHolder();
        mHolder.addCallback(this);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        DividerItemDecoration itemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        itemDecoration.setDrawable(ContextCompat.getDrawable(this, R.drawable.divider));
        recyclerView.addItemDecoration(itemDecoration);

        adapter = new NoFooterAdapter(this, videoGroups);
        adapter.setOnChildClickListener(new GroupedRecyclerViewAdapter.OnChildClickListener() {
            @Override
            public void onChildClick(GroupedRecyclerViewAdapter adapter, BaseViewHolder holder, int groupPosition, int childPosition) {
                // Stops the current recording before starting another, since the same handle plays
                // both.
                if (isPlaying) {
                    TOCOPlayer.TOCO_StopPlayRec(mPlayerHandler);
                }

                String last = videoGroups.get(groupPosition).videos.get(childPosition).last;
                // For example, "last" = "90" gives duraction 90, a progress maximum of 90 and an
                // end time shown as "01:30".
                duraction = Integer.valueOf(last);
                selectedVideoDate = videoGroups.get(groupPosition).folder;
                selectedVideoTime = videoGroups.get(groupPosition).videos.get(childPosition).file;

                Log.e(TAG, "onChildClick: duraction = " + duraction);
                int videoRet = TOCOPlayer.TOCO_StartPlayRec(mPlayerHandler, videoGroups.get(groupPosition).folder,
                        videoGroups.get(groupPosition).videos.get(childPosition).file);
                // On success only the control bar is shown and any old tick is cancelled; the new
                // tick starts later, in gotIFrameCallback, when the first frame arrives.
                if (videoRet == 0) {
                    isPlaying = true;
                    mHandler.removeMessages(UPDATE_TIME);
                    showControl();
                } else {
                    Log.e(TAG, "onChildClick: 播放失败 videoRet = " + videoRet);
                    // Return code 3 is logged without a toast; any other failure code shows the
                    // error toast.
                    if (videoRet != 3) {
                        ToastUtils.show(PlayBackActivity.this, R.string.video_monitor_record_play_error);
                    }
                }
            }
        });
        recyclerView.setAdapter(adapter);
    }

    private void initEvent() {
        playOrPauseIv.setOnClickListener(this);
        rootViewRl.setOnClickListener(this);
        fullScreen.setOnClickListener(this);
    }

    /**
     * Each tick adds one second, redraws the time and progress, and schedules the next tick until
     * countUpTime reaches duraction. For example, with duraction 3, the ticks at 1 s and 2 s
     * reschedule, and the tick at 3 s sets progress to 3, shows the play icon and stops.
     */
    private void updateTime() {
        countUpTime++;
        startTime.setText(formatLongToTimeStr(countUpTime * 1000));
        mProgressBar.setProgress(countUpTime);
        if (countUpTime >= duraction) {
            mHandler.removeMessages(UPDATE_TIME);
            playOrPauseIv.setImageResource(android.R.drawable.ic_media_play);
            isPlaying = false;
        } else {
            mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
        }
    }

    private void hideControl() {
        isShowControl = false;
        // Moving the bar down by its own height slides it fully below its laid-out position;
        // showControl moves it back to 0.
        controlLl.animate().setDuration(300).translationY(controlLl.getHeight());
    }

    private void showControl() {
        isShowControl = true;
        mHandler.removeMessages(HIDE_CONTROL);
        // Any earlier hide is cancelled first, so each call, such as a tap on the video area,
        // restarts the full 5 s before the bar hides.
        mHandler.sendEmptyMessageDelayed(HIDE_CONTROL, 5000);
        controlLl.animate().setDuration(300).translationY(0);
    }

    private void fullScreen(boolean enable) {
        // Fullscreen is turned on here before the landscape request; onConfigurationChanged turns
        // it off when the screen returns to portrait.
        if (enable) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);

        }
    }

    // Formats milliseconds as "mm:ss"
    private String formatLongToTimeStr(int time) {
        String mStr = "";
        String sStr = "";
        // Works in whole seconds, dropping leftover milliseconds. For example, 125000 becomes 125
        // s, then minute 2 gives "02:" and second 5 gives "05", so the result is "02:05". Minutes
        // are not capped, so 6000 s gives "100:00".
        time /= 1000;
        int minute = time / 60;
        mStr = minute >= 10 ? minute + ":" : "0" + minute + ":";
        int second = time % 60;
        sStr = String.valueOf(second).length() == 2 ? second + "" : "0" + second;
        return mStr + sStr;
    }

    @Override
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
    }

    /**
     * Gives the holder's surface to the player on every surface change, which includes the first
     * change that always follows creation.
     */
    @Override
    public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {
        //设置播放窗口
        int retSetSur = TOCOPlayer.TOCO_SetSurface(mPlayerHandler, mHolder.getSurface());
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
    }

    //    获取到首个IFrame回调
    public void gotIFrameCallback() {
        // The view updates are posted to mHandler so they run on the main thread whatever thread
        // calls this. The timers start at the first frame, so progress counts from when video
        // appears.
        Log.e(TAG, "gotIFrameCallback: ");
        isPlaying = true;
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                backgrouneView.setVisibility(View.GONE);
                endTime.setText(formatLongToTimeStr(duraction * 1000));
                startTime.setText("00:00");
                mProgressBar.setMax(duraction);
                countUpTime = 0;
                playOrPauseIv.setImageResource(android.R.drawable.ic_media_pause);
                mHandler.sendEmptyMessageDelayed(UPDATE_TIME, 1000);
                mHandler.sendEmptyMessageDelayed(HIDE_CONTROL, 5000);
            }
        });

    }

    //    录像回放播放完毕回调
    public void recPlayOverCallback() {
    }


    //    录像回放播放异常回调
    public void playAbnormalCallback() {
    }

    @Override
    public void onClick(View view) {
        // Pause is a full stop of playback. Play calls TOCO_StartPlayRec again with the remembered
        // folder and file, and progress resets when the next first frame arrives.
        switch (view.getId()) {
            case R.id.playOrPause:
                if (isPlaying) {
                    if (TOCOPlayer.TOCO_StopPlayRec(mPlayerHandler) == 0) {
                        mHandler.removeMessages(UPDATE_TIME);
                        isPlaying = false;
                        playOrPauseIv.setImageResource(android.R.drawable.ic_media_play);
                    }
                } else {
                    // Nothing has been chosen yet, so there is nothing to restart.
                    if (TextUtils.isEmpty(selectedVideoDate) || TextUtils.isEmpty(selectedVideoTime)) {
                        return;
                    }
                    int videoRet = TOCOPlayer.TOCO_StartPlayRec(mPlayerHandler,
                            selectedVideoDate, selectedVideoTime);
                    if (videoRet == 0) {
                        mHandler.removeMessages(UPDATE_TIME);
                        showControl();
                        isPlaying = true;
                    } else {
                        Log.e(TAG, "onChildClick: 播放失败 videoRet = " + videoRet);
                        if (videoRet != 3) {
                            ToastUtils.show(this, R.string.video_monitor_record_play_error);
                        }
                    }
                }
                break;
            case R.id.fullScreen:
                // Only the requested orientation changes here; the layout, icon and toolbar follow
                // in onConfigurationChanged.
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                } else {
                    fullScreen(true);
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                }
                break;
            case R.id.root_rl:
                showControl();
                break;
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Landscape makes the video area fill the window and hides the toolbar. Portrait restores
        // a 220 dp high video area and the toolbar and clears fullscreen.
        if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            rootViewRl.setLayoutParams(lp);
            fullScreen.setImageResource(R.drawable.icon_small_screen);
            toolbar.setVisibility(View.GONE);
        } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            fullScreen(false);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    DensityUtil.dip2px(this, 220));
            rootViewRl.setLayoutParams(lp);
            toolbar.setVisibility(View.VISIBLE);
            fullScreen.setImageResource(R.drawable.icon_full_screen);
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onResume() {
        super.onResume();
        int orientation = this.getResources().getConfiguration().orientation;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back in landscape returns to portrait instead of leaving; only in portrait does it close
        // the screen. The key is consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            } else if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending ticks and hides are removed so no queued message updates views after the
        // activity is destroyed.
        mHandler.removeMessages(UPDATE_TIME);
        mHandler.removeMessages(HIDE_CONTROL);
        // Stops any running playback when the screen closes, then releases the device and player.
        TOCOPlayer.TOCO_StopPlayRec(mPlayerHandler);
        TOCOPlayer.TOCO_DisConnect(mPlayerHandler);
        TOCOPlayer.TOCO_DestroyPlayer(mPlayerHandler);
    }
}
