/*
 * Menu of music sources with a small play bar below it. Each source tile opens
 * JdPlayMusicResourseActivity with that source's JdPlayType ordinal and a title. The bar opens
 * JdPlayControlActivity, and its button toggles playback. The activity registers itself as a view
 * on the JdPlayControlPresenter obtained with the application in initView and unregisters in
 * onDestroy. In between, the presenter pushes play state, song name and album art into the bar,
 * and the remaining callbacks are left empty.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.enumdata.JdPlayType;
import com.sylarex.newthinker.utils.JdPlayImageUtils;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;

import java.util.List;

public class JdMusicResourceActivity extends BaseActivity implements JdPlayControlContract.View, View.OnClickListener {

    private static final String TAG = "JdMusicResourceActivity";
    private LinearLayout childLayour; //儿童
    private LinearLayout guangboLayour; //广播
    private LinearLayout diantaiLayour; //电台
    private LinearLayout localLayour; //本机
    private LinearLayout musicLayour; //音乐
    private LinearLayout miguLayour; //咪咕
    private LinearLayout tingshuLayour; //听书


    private TextView mSongName;// 歌名
    private ImageView mSongPic; // 歌曲图片
    private View mPlayBarView;
    private ImageView mPlayBtn;
    /**
     * Obtained with the application rather than this activity; this activity is added as one of
     * its views and removed again in onDestroy.
     */
    private JdPlayControlPresenter mPlayControlPresenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_music_resourse_list);
        // Must follow setContentView, because initView looks up every view in this layout.
        initView();
    }

    @Override
    public void initView() {
        //初始化View
        childLayour = (LinearLayout) findViewById(R.id.ll_child);
        guangboLayour = (LinearLayout) findViewById(R.id.ll_guangbo);
        diantaiLayour = (LinearLayout) findViewById(R.id.ll_diantai);
        localLayour = (LinearLayout) findViewById(R.id.ll_local);
        musicLayour = (LinearLayout) findViewById(R.id.ll_music);
        miguLayour = (LinearLayout) findViewById(R.id.ll_migu);
        tingshuLayour = (LinearLayout) findViewById(R.id.ll_tingshu);

        mSongName = (TextView) findViewById(R.id.song_name);
        mSongPic = (ImageView) findViewById(R.id.song_img);
        mPlayBtn = (ImageView) findViewById(R.id.play_btn);
        mPlayBarView = findViewById(R.id.play_control_bar);

        mPlayBarView.setOnClickListener(this);
        mPlayBtn.setOnClickListener(this);
        childLayour.setOnClickListener(this);
        guangboLayour.setOnClickListener(this);
        diantaiLayour.setOnClickListener(this);
        localLayour.setOnClickListener(this);
        musicLayour.setOnClickListener(this);
        miguLayour.setOnClickListener(this);
        tingshuLayour.setOnClickListener(this);

        // Registering here makes the presenter call the set* methods below; the matching removal
        // is in onDestroy.
        mPlayControlPresenter = JdPlayControlPresenter.getInstance(this.getApplication());
        mPlayControlPresenter.addJdPlayControlContractView(this);
    }

    @Override
    public void onClick(View v) {
        // Each source id maps to one JdPlayType and its title string; clicks on any other id do
        // nothing.
        switch (v.getId()) {
            case R.id.ll_child:
                startMusicResourseActivity(JdPlayType.CHILD, getString(R.string.jdplay_child));
                break;
            case R.id.ll_guangbo:
                startMusicResourseActivity(JdPlayType.BROADCAST, getString(R.string.jdplay_guangbo));
                break;
            case R.id.ll_diantai:
                startMusicResourseActivity(JdPlayType.FM, getString(R.string.jdplay_diantai));
                break;
            case R.id.ll_local:
                startMusicResourseActivity(JdPlayType.LOCAL, getString(R.string.jdplay_local));
                break;
            case R.id.ll_music:
                startMusicResourseActivity(JdPlayType.MUSIC, getString(R.string.jdplay_music));
                break;
            case R.id.ll_migu:
                startMusicResourseActivity(JdPlayType.MIGU, getString(R.string.jdplay_migu));
                break;
            case R.id.ll_tingshu:
                startMusicResourseActivity(JdPlayType.TISHU, getString(R.string.jdplay_tingshu));
                break;
            case R.id.play_btn:
                // Only sends the toggle; the icon changes when the presenter answers through
                // setPlayOrPause.
                mPlayControlPresenter.togglePlay();
                break;
            case R.id.play_control_bar:
                startJdPlayControlView();
                break;
        }
    }

    private void startMusicResourseActivity(JdPlayType type, String title) {
        Intent intent = new Intent(context, JdPlayMusicResourseActivity.class);
        // The type travels as its ordinal int, so the receiving screen must map the number back by
        // JdPlayType order, and reordering that enum changes what each number means.
        intent.putExtra("Type", type.ordinal());
        intent.putExtra("title", title);
        startActivity(intent);
    }

    private void startJdPlayControlView() {
        Intent intent = new Intent();
        intent.setClass(this, JdPlayControlActivity.class);
        startActivity(intent);
    }

    @Override
    public void setPlayOrPause(boolean play) {
        // While playing, the button shows the pause icon, the action a tap will take; otherwise it
        // shows the play icon.
        mPlayBtn.setImageResource(play ? R.drawable.jdplay_pasue : R.drawable.jdplay_play);
    }

    /**
     * The bar shows only play state, song name and album art, so this and the other unused
     * contract callbacks are left empty.
     */
    @Override
    public void setDuration(int duration) {

    }

    @Override
    public void setPosition(int position) {

    }

    @Override
    public void setSeekProgress(int progress) {

    }

    @Override
    public void setPlayMode(String mode) {

    }

    @Override
    public void setSongName(String name) {
        mSongName.setText(name);
    }

    @Override
    public void setSingerName(String singer) {

    }

    @Override
    public void setAlbumPic(String url) {
        // The literal "airplay" in place of a URL selects a bundled logo; any other value, null
        // included, goes to JdPlayImageUtils for loading.
        if ("airplay".equals(url)) {
            mSongPic.setImageResource(R.drawable.jdplay_logo_apple);
        } else {
            JdPlayImageUtils.getInstance().displayImage(url, mSongPic);
        }
    }

    @Override
    public void setVolume(int value) {

    }

    @Override
    public void setPlaylist(List<JdSong> playlist) {

    }

    @Override
    public void setPlaylistPosition(int position) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the view added in initView, so the presenter stops calling into this
        // finished activity.
        mPlayControlPresenter.removeJdPlayControlContractView(this);
    }
}
