// Stand-in for the JD Play SDK's PhoneLocalMusicManager: pages through the phone's music in the
// media store (by title) on a worker thread and hands each page to the callback.
package com.judian.support.jdplay.sdk.manager;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import com.judian.support.jdplay.api.data.resource.EglSong;
import com.judian.support.jdplay.api.data.resource.SongSource;

import java.util.ArrayList;
import java.util.List;

public class PhoneLocalMusicManager {
    public interface ScannerCallBack<T> {
        void onSuccess(T obj);
    }

    private static final PhoneLocalMusicManager INSTANCE = new PhoneLocalMusicManager();

    public static PhoneLocalMusicManager getInstance() {
        return INSTANCE;
    }

    public void queryLocalMusic(Context context, final int pageIndex, final int pageSize,
                                final ScannerCallBack<List<EglSong>> callBack) {
        final Context app = context.getApplicationContext();
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<EglSong> songs = new ArrayList<>();
                String[] cols = {MediaStore.Audio.Media._ID, MediaStore.Audio.Media.TITLE, MediaStore.Audio.Media.ARTIST,
                        MediaStore.Audio.Media.ALBUM, MediaStore.Audio.Media.DATA};
                try (Cursor c = app.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, cols,
                        MediaStore.Audio.Media.IS_MUSIC + " != 0", null, MediaStore.Audio.Media.TITLE)) {
                    long first = (long) pageIndex * pageSize;
                    if (c != null && first < c.getCount() && c.moveToPosition((int) first)) {
                        do {
                            EglSong song = new EglSong();
                            song.songId = c.getString(0);
                            song.Name = c.getString(1);
                            song.singer = c.getString(2);
                            song.albumName = c.getString(3);
                            song.Path = c.getString(4);
                            song.sourceType = SongSource.Local.getId();
                            songs.add(song);
                        } while (songs.size() < pageSize && c.moveToNext());
                    }
                } catch (RuntimeException e) {
                    songs.clear();
                }
                callBack.onSuccess(songs);
            }
        }).start();
    }
}
