/*
 * A WebView that turns on JavaScript, DOM storage and fit-to-screen viewport handling, then
 * forwards page lifecycle, progress and error callbacks to one optional WebViewDelegate. Both
 * clients are installed in the constructor, so a later setWebViewClient or setWebChromeClient call
 * replaces them and stops the forwarding. Each callback checks the delegate for null first, so it
 * can be set or cleared at any time.
 */
package com.torlezo.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

/**
 * WebView set up for H5 pages; page and progress events go to its WebViewDelegate.
 */
public class Html5WebView extends WebView {

    public interface WebViewDelegate {
        void onPageStarted(WebView view, String url);

        void onPageFinished(WebView view, String url);

        void onPageCommitVisible(WebView view, String url);

        void onProgressChanged(WebView view, int newProgress);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);

        void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error);
    }

    /**
     * Null until setWebViewDelegate is called. Events arriving before then are dropped, except SSL
     * errors, which fall back to the default handling.
     */
    private WebViewDelegate delegate;

    public Html5WebView(Context context) {
        // Passes null attrs so both constructors share the same settings setup.
        this(context, null);
    }

    public Html5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // With wide viewport and overview mode together, pages lay out at their meta viewport
        // width and zoom out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDefaultTextEncodingName("UTF-8");
        setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (delegate != null) delegate.onPageStarted(view, url);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (delegate != null) delegate.onPageFinished(view, url);
            }

            @Override
            public void onPageCommitVisible(WebView view, String url) {
                if (delegate != null) delegate.onPageCommitVisible(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                if (delegate != null) delegate.onReceivedError(view, errorCode, description, failingUrl);
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // The delegate decides whether to proceed or cancel.
                if (delegate != null) delegate.onReceivedSslError(view, handler, error);
                else super.onReceivedSslError(view, handler, error);
            }
        });
        setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100.
                if (delegate != null) delegate.onProgressChanged(view, newProgress);
            }
        });
    }

    /**
     * Passing null detaches the delegate; every event is then ignored except SSL errors, which get
     * the default handling.
     */
    public void setWebViewDelegate(WebViewDelegate delegate) {
        this.delegate = delegate;
    }
}
