/*
 * Shows either a URL or an HTML string in the web view provided by BaseWebActivity, depending on
 * which intent extra the static starters set. In URL mode the title follows each page that starts
 * loading, and in rich-text mode it is the given title. The back key and the left icon both go
 * through goBackOrFinish, which steps back through web history before closing the screen.
 */
package com.torlezo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import butterknife.BindView;

import com.torlezo.R;

/**
 * 描述：浏览器
 */
public class WebActivity extends BaseWebActivity {

    @BindView(R.id.layout_web_container)
    FrameLayout layoutWebContainer;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_web;
    }

    @Override
    protected ViewGroup getWebContainer() {
        // Hands the bound FrameLayout to the base class as the container for the web view.
        return this.layoutWebContainer;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The url and rich_text checks are independent; if both extras are set, both loads run and
        // the rich text is loaded second.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url")))
            webView.loadUrl(getIntent().getStringExtra("url"));

        if (!TextUtils.isEmpty(getIntent().getStringExtra("rich_text"))) {
            setNavTitle(getIntent().getStringExtra("title"));
            // A null base URL is passed, and the string is rendered as UTF-8 HTML.
            webView.loadDataWithBaseURL(null, getIntent().getStringExtra("rich_text"), "text/html", "UTF-8", null);
        }

        // 左侧返回
        setLeftIcon(R.mipmap.home_icon_back_black, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goBackOrFinish();
            }
        });
    }

    @Override
    public void onPageStarted(WebView view, String url) {
        super.onPageStarted(view, url);
        // Only in URL mode is the title replaced by the URL of the page that started loading.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("url"))) {
            setNavTitle(url);
        }
    }

    /**
     * 监听用户的返回操作
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the key-down of the back key is intercepted; every other key goes to the default
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK)
            return goBackOrFinish();
        else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Always returns true, so the back key event is always consumed.
     */
    private boolean goBackOrFinish() {
        if (webView != null && webView.canGoBack()) {
            webView.goBack();
        } else
            finish();
        return true;
    }

    /**
     * 启动浏览器
     */
    public static void startWithUrl(Context context, String url) {
        startWithUrlOptions(context, url, false, false);
    }

    /**
     * 启动浏览器
     *
     * @param url 要显示的url
     */
    public static void startWithUrlOptions(Context context, String url, boolean closeCurrent, boolean needRefreshOnBack) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("close", closeCurrent);
        intent.putExtra("refresh", needRefreshOnBack);
        context.startActivity(intent);
    }

    /**
     * 展示富文本
     */
    public static void startRichText(Context context, String title, String richText) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("rich_text", richText);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }
}
