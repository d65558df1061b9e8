// Stand-in for the JD Play SDK's JdMusicResourcePresenter. The online music sources can't be had
// here, so the only category is the phone's local music: getMusicResource(null) lists the
// categories, getMusicResource(category) its songs (none for other categories); play hands songs to
// the speaker through JdPlayControlPresenter.
package com.judian.support.jdplay.sdk;

import android.content.Context;

import com.judian.support.jdplay.api.JdDeviceManager;
import com.judian.support.jdplay.api.data.resource.BCategory;
import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.api.data.resource.SongListType;
import com.judian.support.jdplay.sdk.manager.PhoneLocalMusicManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class JdMusicResourcePresenter {
    private final Context context;
    private final JdMusicResourceContract.View view;

    public JdMusicResourcePresenter(Context context, JdMusicResourceContract.View view) {
        this.context = context.getApplicationContext();
        this.view = view;
    }

    public void getMusicResource(BCategory category) {
        if (category == null) {
            reply(Collections.singletonList(new BCategory("Local", SongListType.Local.getId())));
        } else if (category.getSongListType() == SongListType.Local.getId()) {
            PhoneLocalMusicManager.getInstance().queryLocalMusic(context, 0, Integer.MAX_VALUE,
                    new PhoneLocalMusicManager.ScannerCallBack<List<EglSong>>() {
                        @Override
                        public void onSuccess(List<EglSong> songs) {
                            reply(songs);
                        }
                    });
        } else {
            reply(new ArrayList<EglSong>());
        }
    }

    private void reply(final List<?> list) {
        JdDeviceManager.post(new Runnable() {
            @Override
            public void run() {
                view.setMusicResource(list, true, false);
            }
        });
    }

    public void play(List<EglSong> songs, int index) {
        JdPlayControlPresenter.getInstance(context).play(songs, index);
    }
}
