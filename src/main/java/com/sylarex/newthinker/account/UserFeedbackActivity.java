/*
 * Hosts a WebView that loads the URL from extra "WEB_URL" with JavaScript and DOM storage turned
 * on. Both the toolbar's back arrow and the back key step back through the page history before the
 * screen closes.
 */
package com.sylarex.newthinker.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.sylarex.newthinker.R;
import com.sylarex.newthinker.base.BaseActivity;
import com.sylarex.newthinker.view.CommonToolbar;

/**
 * Shows the web page given in extra "WEB_URL" (feedback form, service terms) under the title in
 * extra "TITLE", or "Feedback" without one.
 */
public class UserFeedbackActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_feedback);
        initView();
    }

    @Override
    public void initView() {
        CommonToolbar title = (CommonToolbar) findViewById(R.id.title);
        String titleText = getIntent().getStringExtra("TITLE");
        // isEmpty is true for a missing extra (null) as well as for an empty one.
        if (TextUtils.isEmpty(titleText)) {
            title.setMainTitle(R.string.screens7a_feedback);
        } else {
            title.setMainTitle(titleText);
        }
        title.setLeftClick(new CommonToolbar.LeftListener() {
            @Override
            public void leftClick() {
                // Goes through the override below, so the arrow walks the page history the same
                // way the back key does.
                onBackPressed();
            }
        });
        webView = (WebView) findViewById(R.id.feedback_web);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // Links open inside this screen rather than in a browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("WEB_URL"));
    }

    @Override
    public void onBackPressed() {
        // After following two links, two back presses return to the first page and a third closes
        // the screen.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        // Frees the WebView as the screen goes; it must not be used after this call.
        webView.destroy();
        super.onDestroy();
    }
}
