// Stand-in for the JD Play SDK's JdPlayControlContract: the play-control views and a done/failed
// callback.
package com.judian.support.jdplay.sdk;

import com.judian.support.jdplay.api.data.JdSong;

import java.util.List;

public interface JdPlayControlContract {
    interface View {
        void setPlayOrPause(boolean play);

        void setDuration(int duration);

        void setPosition(int position);

        void setSeekProgress(int progress);

        void setPlayMode(String mode);

        void setSongName(String name);

        void setSingerName(String singer);

        void setAlbumPic(String url);

        void setVolume(int volume);

        void setPlaylist(List<JdSong> playlist);

        void setPlaylistPosition(int position);
    }

    interface JdCallBack {
        void onSuccess();

        void onFail(String message);
    }
}
