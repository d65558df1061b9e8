/*
 * Web music fragment that gives the base class its start address and toolbar title, and registers
 * a bridge named "H5VideoJs" for the page's scripts to call. When the page reports a play click,
 * it passes its HTML; the bridge parses that into an entity, turns the entity into a song list,
 * and hands the list and the entity's index to mPresenter. Page titles sent through the bridge
 * replace the toolbar title on the UI thread.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.been.LrtsEntityInfo;
import com.sylarex.newthinker.utils.MusicCastUtils;
import com.judian.support.jdplay.api.data.resource.EglSong;

import java.util.List;

public class LrtsFragment extends JdPlayBaseWebViewMusicFragment {
    private final static String TAG = "LrtsFragment";

    /**
     * This field is separate from the base class's private one; getUrl passes it on, and the base
     * stores it as the home address.
     */
    private final String URL_FIRST = "http://m.lrts.me/?referer=yiguo";

    @Override
    public String getTitle() {
        return getString(R.string.jdplay_tingshu);
    }

    @Override
    public void addJavascriptInterface(WebView mWebView) {
        // Page scripts reach the bridge under this exact name, and the base registers it before
        // the first page loads.
        mWebView.addJavascriptInterface(new H5VideoJSInterface(), "H5VideoJs");
    }

    @Override
    public String getUrl() {
        return URL_FIRST;
    }


    /**
     * The WebView calls JavascriptInterface methods on its own background thread, which is why any
     * view change inside them is posted with runOnUiThread.
     */
    public class H5VideoJSInterface {
        @JavascriptInterface
        public void log(String content) {
            Log.v(TAG, "webjs log .......... " + content);
        }
        /**
         * 播放点击回调。解析html得到歌曲列表并播放
         */
        @JavascriptInterface
        public void openVideo(String html) {
            Log.v(TAG, "openVideo url：" + html);
            LrtsEntityInfo playEntity = MusicCastUtils.parseLrstEntityInfo(html);
            List<EglSong> songs = MusicCastUtils.parseLrtsInfos2EglSongs(playEntity);
            // Playback starts at the index carried by the parsed entity rather than always at the
            // first song.
            mPresenter.play(songs,playEntity.getIndex());
        }

        @JavascriptInterface
        public void getTitle(final String titleName) {
            Log.v(TAG, "getTitle .......... " + titleName);
            // An empty title is ignored, so the toolbar keeps the title it already shows.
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
