/*
 * Base fragment that hosts a web music page whose playback addresses are worked out by the page
 * itself, which reports them through a JavaScript bridge that each subclass supplies. onCreateView
 * enables JavaScript, DOM storage and database storage, lets the subclass attach its bridge,
 * records the subclass's start address as the home page, and then loads it. The chrome client
 * compares each fully loaded page's address with that home address to show or hide a separate back
 * control, and it copies page titles into the toolbar. The web view client shows a wait dialog
 * from each page start until that page finishes.
 */
package com.sylarex.newthinker.jdplay.fragment;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.view.CommonToolbar;

/**
 * 厂商自定义的h5音乐页面,播放地址由厂商自己解析
 */
public abstract class JdPlayBaseWebViewMusicFragment extends JdPlayBaseOnlineFragment{

    /**
     * The tag is the runtime subclass's simple name, so log lines name the concrete fragment.
     */
    private final String TAG = getClass().getSimpleName();

    private View mRootView;

    private WebView mWebView;

    private View mBackView;

    /**
     * Protected so that subclass bridge objects can set the toolbar title from page callbacks.
     */
    protected CommonToolbar mTitleView;

    //首页链接
    private String URL_FIRST = "http://www.music-home.example/";

    /**
     * Holds the default until onCreateView replaces it with getUrl() just before the first load.
     */
    private String mUrl = URL_FIRST;

    /**
     * Nothing here changes this flag; a subclass turns the back control off by overriding
     * isShowBackButton instead.
     */
    private boolean showBackButton = true;

    public boolean isShowBackButton() {
        return showBackButton;
    }

    /**
     * Called once in onCreateView; the value becomes URL_FIRST, the home address that
     * onProgressChanged compares against.
     */
    public abstract String getUrl();

    public abstract String getTitle();

    /**
     * Called after JavaScript is enabled and before the first loadUrl, so the bridge already
     * exists when the first page runs its scripts.
     */
    public abstract void addJavascriptInterface(WebView mWebView);


    /**
     * Sets both the home address used by the progress check and the address that is loaded next.
     */
    private void setFirstUrl(String url) {
        Log.d(TAG, "setFirstUrl " + url);
        URL_FIRST = url;
        mUrl = url;
    }

    /**
     * Clears and destroys the web view before the base teardown; this relies on onCreateView
     * having created mWebView.
     */
    @Override
    public void onDestroy() {
        mWebView.removeAllViews();
        mWebView.destroy();
        super.onDestroy();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mRootView = inflater.inflate(R.layout.jdplay_webview_layout, null);
        mTitleView = (CommonToolbar) mRootView.findViewById(R.id.title);

        mBackView = mRootView.findViewById(R.id.back_url);
        mWebView = (WebView)mRootView.findViewById(R.id.webView);
        mTitleView.setMainTitle(getTitle());
        mWebView.getSettings().setAppCacheEnabled(true);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setDatabaseEnabled(true);
        addJavascriptInterface(mWebView);

        mWebView.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        mWebView.setWebViewClient(new MyWebViewClient());
        mWebView.setWebChromeClient(mChromeClient);

        // Must run before loadUrl, or the default address would load and URL_FIRST would not match
        // the subclass page.
        setFirstUrl(getUrl());
        mWebView.loadUrl(mUrl);

        mBackView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This control only moves through the web history, so it does nothing on the first
                // page.
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                }
            }
        });

        mTitleView.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                if (mWebView.canGoBack()) {
                    mWebView.goBack();
                } else {
                    // When there is no web history left, the toolbar back button leaves the
                    // fragment through the base onBackPress.
                    onBackPress();
                }
            }
        });

        return mRootView;
    }

    /**
     * Every page start shows the wait dialog and every page finish hides it again.
     */
    private class MyWebViewClient extends WebViewClient{
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            hideWaitDialog();
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            showWaitDialog(getString(R.string.tip), getString(R.string.loading));
        }
    }

    private android.webkit.WebChromeClient mChromeClient = new android.webkit.WebChromeClient() {

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            Log.v(TAG, "onShowCustomView()....");

            super.onShowCustomView(view, callback);
            // 直接隐藏掉webview的自定义视图
            callback.onCustomViewHidden();
        }

        @Override
        public void onProgressChanged(final WebView view, int progress) {
            super.onProgressChanged(view, progress);
            Log.v(TAG, "onProgressChanged()...." + "progress = " + progress
                    + " and view url = " + view.getUrl() + " first url " + URL_FIRST);
            // When a subclass returns false, the back control is never touched and keeps its
            // layout visibility.
            if (!isShowBackButton()){
                return;
            }

            // Only a fully loaded page is checked, and the check is an exact string match: the
            // home page hides the back control, while any other address, including a redirected or
            // slightly different form of home, shows it.
            if (progress == 100) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String fUrl = URL_FIRST;
                        if (!fUrl.equals(view.getUrl())) {
                            mBackView.setVisibility(View.VISIBLE);
                        } else {
                            mBackView.setVisibility(View.GONE);
                        }
                    }
                });
            }
        }

        @Override
        public void onReceivedTitle(WebView view, final String title) {
            super.onReceivedTitle(view, title);
            // The page's own title replaces the getTitle() text that was set when the view was
            // created.
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mTitleView.setMainTitle(title);
                }
            });
        }
    } ;


}
