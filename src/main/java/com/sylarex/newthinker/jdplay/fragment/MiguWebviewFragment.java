/*
 * Web music fragment that registers a bridge named "MusicApp" and turns off the base class's back
 * control by returning false from isShowBackButton. When the page calls setPlayingSong, it passes
 * a JSON song list and an index; the bridge parses the list and resolves the index either as a
 * 1-based position or as a song id. It then plays the list through mPresenter, and page titles
 * sent through the bridge replace the toolbar title.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.utils.FastDoubleClickUtils;
import com.sylarex.newthinker.utils.MusicCastUtils;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public class MiguWebviewFragment extends JdPlayBaseWebViewMusicFragment {  //咪咕音乐
    private final static String TAG = "MiguWebviewFragment";

    private final String URL_FIRST = "http://m.12530.com/order/page/26021/gjyx/sy1/index.html";

    @Override
    public String getTitle() {
        return getString(R.string.jdplay_migu);
    }

    @Override
    public void addJavascriptInterface(WebView mWebView) {
        mWebView.addJavascriptInterface(new H5VideoJSInterface(), "MusicApp");
    }

    @Override
    public String getUrl() {
        return URL_FIRST;
    }

    /**
     * Returning false makes the base onProgressChanged return early, so the back control never
     * appears.
     */
    @Override
    public boolean isShowBackButton() {
        return false;
    }

    public class H5VideoJSInterface {

        @JavascriptInterface
        public void log(String content) {
            Log.v(TAG, "webjs log .......... " + content);
        }

        /**
         * 解析咪咕音乐的歌曲列表并播放
         * @param songs 播出的songs json
         * @param index 要播放的歌曲序号(从1开始)或songId
         */
        @JavascriptInterface
        public void setPlayingSong(String songs, String index) {
            // A second call that follows the first too quickly is dropped.
            if (FastDoubleClickUtils.isFastDoubleClick()) {
                return;
            }

            List<EglSong> songList = MusicCastUtils.parseMiguJson2EglSongs(songs);
            Log.i(TAG, "play song size >>> " + songList.size());
            int mIndex = 0;
            // An index of up to four characters is read as a 1-based position, so "3" becomes 2.
            // If that value does not parse, mIndex stays 0, and a null index falls through to the
            // id search and also ends at 0.
            if (index != null && index.length() <= 4) {
                try {
                    mIndex = Integer.parseInt(index) - 1;
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            } else {
                // Longer values are matched as a song id; the loop does not stop at a match, so
                // the last matching song wins, and no match leaves the index at 0.
                for (EglSong song : songList) {
                    if (song.songId.equals(index)){
                        mIndex = songList.indexOf(song);
                    }
                }
            }
            mPresenter.play(songList,mIndex);
        }

        @JavascriptInterface
        public void getTitle(final String titleName) {
            Log.v(TAG, "getTitle .......... " + titleName);
            // An empty title is ignored, and a non-empty one is set on the UI thread because
            // bridge calls run on a WebView background thread.
            if (!TextUtils.isEmpty(titleName)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        mTitleView.setMainTitle(titleName);
                    }
                });
            }
        }
    }
}
