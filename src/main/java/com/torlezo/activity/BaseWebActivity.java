/*
 * Adds a full-size Html5WebView to the container a subclass returns from getWebContainer and
 * registers itself as the view's delegate, so page events reach the callbacks here. Of these
 * callbacks, only onReceivedError acts: it sets loadFailed for subclasses to read. The activity
 * lifecycle drives the view: pause and resume also stop and restart timers, and onDestroy tears
 * the view down before the base class is destroyed.
 */
package com.torlezo.activity;

import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.view.ViewGroup;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import com.torlezo.R;
import com.torlezo.helper.DisplayUtils;
import com.torlezo.widget.Html5WebView;

public abstract class BaseWebActivity extends BaseActivity implements Html5WebView.WebViewDelegate {
    protected Html5WebView webView;

    protected boolean loadFailed;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DisplayUtils.setTransparentStatusBar(this);
        webView = new Html5WebView(this);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        getWebContainer().addView(webView, params);
        webView.setBackgroundColor(ContextCompat.getColor(this, R.color.window_background_color));
        webView.setWebViewDelegate(this);
    }

    /**
     * Called from onCreate after super.onCreate, so the subclass's bound views already exist. It
     * is called again in onDestroy to detach the view.
     */
    protected abstract ViewGroup getWebContainer();

   
    @Override
    public void onPageStarted(WebView view, String url) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    @Override
    public void onPageCommitVisible(WebView view, String url) {

    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {

    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        // Only set to true in this class; it stays true after a later successful load unless a
        // subclass resets it.
        loadFailed = true;
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        if (webView != null) {
            webView.onPause();
            // pauseTimers affects every WebView in the process, not just this one; resumeTimers in
            // onResume reverses it.
            webView.pauseTimers();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (webView != null) {
            webView.onResume();
            webView.resumeTimers();
        }
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Loads an empty page and clears history, then detaches and destroys the view. webView
            // is set to null so the pause and resume checks skip it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            getWebContainer().removeView(webView);
            webView.destroy();
            webView = null;
        }
        super.onDestroy();
    }

   

}
