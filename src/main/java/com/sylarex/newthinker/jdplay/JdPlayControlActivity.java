/*
 * A view of the shared JdPlayControlPresenter for one speaker. initView selects the speaker by
 * GlobalData.editHost.mCamUid, then gets the presenter and registers this activity with it. The
 * presenter pushes the song name, singer, album art, play state, playlist and current position
 * through the setters. The play button and list taps send commands back to it. onDestroy
 * unregisters. Duration, position, seek progress, play mode and volume updates are accepted and
 * dropped, because the screen has no views for them.
 */
package com.sylarex.newthinker.jdplay;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.sdk.JdPlayControlContract;
import com.judian.support.jdplay.sdk.JdPlayControlPresenter;
import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.data.GlobalData;
import com.sylarex.newthinker.utils.JdPlayImageUtils;
import com.sylarex.newthinker.view.CommonToolbar;

import java.util.ArrayList;
import java.util.List;

/**
 * Play control of the speaker GlobalData.editHost: the current song, play/pause, the play list
 * (a tap plays that song) and the way into the music sources.
 */
public class JdPlayControlActivity extends BaseActivity implements JdPlayControlContract.View {

    /**
     * playlist and songNames are parallel lists: row i shows songNames[i] and plays from
     * playlist[i]. setPlaylist fills both in one pass so the indexes stay aligned.
     */
    private final List<EglSong> playlist = new ArrayList<EglSong>();
    private final List<String> songNames = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private TextView songName, singerName;
    private ImageView songPic, playBtn;
    private ListView list;
    private JdPlayControlPresenter presenter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.jdplay_control_layout);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar toolbar = (CommonToolbar) findViewById(R.id.title);
        toolbar.setMainTitle(GlobalData.editHost.mName);
        toolbar.setRightText(getString(R.string.jdplay_music));
        toolbar.setRightClick(new CommonToolbar.RightListener() {
            @Override
            public void rightClick() {
                startActivity(new Intent(context, JdMusicResourceActivity.class));
            }
        });
        songName = (TextView) findViewById(R.id.song_name);
        singerName = (TextView) findViewById(R.id.singer_name);
        songPic = (ImageView) findViewById(R.id.song_img);
        playBtn = (ImageView) findViewById(R.id.play_btn);
        playBtn.setOnClickListener(this);
        list = (ListView) findViewById(R.id.list);
        // Rows use the activated layout, so the row that setPlaylistPosition checks can be drawn
        // as the current song.
        adapter = new ArrayAdapter<String>(context, android.R.layout.simple_list_item_activated_1, songNames);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The presenter gets its own copy, so a later setPlaylist that clears playlist
                // does not change the list already handed over.
                presenter.play(new ArrayList<EglSong>(playlist), position);
            }
        });
        // The speaker screens act on the selected speaker.
        JdDeviceManager.getInstance(getApplication()).selectDevice(GlobalData.editHost.mCamUid);
        // getInstance returns a shared presenter that outlives this screen. The view added here
        // must be removed in onDestroy.
        presenter = JdPlayControlPresenter.getInstance(getApplication());
        presenter.addJdPlayControlContractView(this);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.play_btn) {
            // Only sends the command; the icon changes when the presenter calls setPlayOrPause
            // back.
            presenter.togglePlay();
        }
    }

    @Override
    public void setPlayOrPause(boolean play) {
        // The icon shows the next action: while playing, it offers pause.
        playBtn.setImageResource(play ? R.drawable.jdplay_pasue : R.drawable.jdplay_play);
    }

    @Override
    public void setSongName(String name) {
        songName.setText(name);
    }

    @Override
    public void setSingerName(String singer) {
        singerName.setText(singer);
    }

    @Override
    public void setAlbumPic(String url) {
        // "airplay" marks a song played from an Apple device.
        if ("airplay".equals(url)) {
            songPic.setImageResource(R.drawable.jdplay_logo_apple);
        } else {
            JdPlayImageUtils.getInstance().displayImage(url, songPic);
        }
    }

    @Override
    public void setPlaylist(List<JdSong> songs) {
        playlist.clear();
        songNames.clear();
        // Only EglSong entries are kept. For example, with three songs of which the second is
        // another JdSong type, row 0 is the first song and row 1 is the third.
        for (JdSong song : songs) {
            if (song instanceof EglSong) {
                playlist.add((EglSong) song);
                songNames.add(((EglSong) song).getName());
            }
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void setPlaylistPosition(int position) {
        // Positions outside the current rows, such as -1 or an index past a filtered list, are
        // ignored, so setItemChecked never gets a bad index.
        if (position >= 0 && position < songNames.size()) {
            list.setItemChecked(position, true);
        }
    }

    /**
     * These position, progress, mode and volume callbacks are left empty on purpose; nothing on
     * this screen shows them.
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
    public void setVolume(int volume) {
    }

    @Override
    protected void onDestroy() {
        // Unregisters before the activity is torn down, so the shared presenter stops calling
        // setters on this screen's views.
        presenter.removeJdPlayControlContractView(this);
        super.onDestroy();
    }
}
