// Stand-in for the JD Play SDK's JdPlayControlPresenter (one per process): the current speaker's
// play list, song and play/pause state. Every change is reported to all added views on the main
// thread; a view added later gets the current state.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.JdSong;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.ArrayList;
import java.util.List;

public class JdPlayControlPresenter {
    private static JdPlayControlPresenter instance;
    private final Context context;
    private final List<JdPlayControlContract.View> views = new ArrayList<>();
    private final List<EglSong> playlist = new ArrayList<>();
    private int position;
    private boolean playing;
    private int volume = 50;

    private JdPlayControlPresenter(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized JdPlayControlPresenter getInstance(Context context) {
        if (instance == null) {
            instance = new JdPlayControlPresenter(context);
        }
        return instance;
    }

    public String getCurrentDeviceMode() {
        JdDeviceManager.Speaker s = JdDeviceManager.getInstance(context).currentSpeaker();
        return s == null ? "" : s.mode;
    }

    public synchronized void addJdPlayControlContractView(JdPlayControlContract.View view) {
        if (!views.contains(view)) {
            views.add(view);
            report(view);
        }
    }

    public synchronized void removeJdPlayControlContractView(JdPlayControlContract.View view) {
        views.remove(view);
    }

    /** Nothing is held for a screen beyond its view, which removeJdPlayControlContractView drops. */
    public void destroy() {
    }

    public synchronized void play(List<EglSong> songs, int index) {
        if (songs == null || songs.isEmpty()) {
            return;
        }
        playlist.clear();
        playlist.addAll(songs);
        position = Math.max(0, Math.min(index, songs.size() - 1));
        playing = true;
        reportAll();
    }

    public synchronized void addNextPlay(EglSong song, final JdPlayControlContract.JdCallBack callBack) {
        playlist.add(playlist.isEmpty() ? 0 : position + 1, song);
        reportAll();
        JdDeviceManager.post(new Runnable() {
            @Override
            public void run() {
                callBack.onSuccess();
            }
        });
    }

    public synchronized void togglePlay() {
        if (!playlist.isEmpty()) {
            playing = !playing;
            reportAll();
        }
    }

    private void reportAll() {
        for (JdPlayControlContract.View view : views) {
            report(view);
        }
    }

    private void report(final JdPlayControlContract.View view) {
        final List<JdSong> songs = new ArrayList<JdSong>(playlist);
        final EglSong song = playlist.isEmpty() ? null : playlist.get(position);
        final boolean play = playing;
        final int vol = volume;
        final int pos = position;
        final String mode = getCurrentDeviceMode();
        JdDeviceManager.post(new Runnable() {
            @Override
            public void run() {
                view.setPlaylist(songs);
                view.setPlaylistPosition(pos);
                view.setSongName(song == null ? "" : song.Name);
                view.setSingerName(song == null ? "" : song.singer);
                view.setAlbumPic(song == null ? null : song.imgPath);
                view.setPlayOrPause(play);
                view.setPlayMode(mode);
                view.setVolume(vol);
            }
        });
    }
}
