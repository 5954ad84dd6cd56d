/*
 * Shows one of three things in a single WebView, chosen by the WEB_KEY_TYPE extra: a remote terms
 * page, a remote privacy page, or HTML supplied by the caller. initTitleBar reads the title and
 * type from the intent extras, and initView must run after it. initView uses that type either to
 * pick a URL by the stored language mode or to wrap and load the WEB_KEY_CONTENT text. Links
 * clicked in the page open in the same WebView, and the chrome callbacks only log. The WebView is
 * destroyed together with the activity.
 */
package com.melrirex.project628all_tablet.ui.setting;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melrirex.project628all_tablet.R;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

/**
 * WebView加载网页的共用类（ 目前包含：服务条款，隐私政策，加载富文本 ）
 */
public class WebViewActivity extends BaseActivity {

    private static final String TAG = "WebViewActivity";

    /**
     * Intent extra keys: a string resource id for the title, one of the WEB_TYPE values, and the
     * HTML body used by the rich type.
     */
    public static final String WEB_KEY_TITLE = "WEB_KEY_TITLE";
    public static final String WEB_KEY_TYPE = "WEB_KEY_TYPE";
    public static final String WEB_KEY_CONTENT = "WEB_KEY_CONTENT";

    /**
     * Values for WEB_KEY_TYPE; any other value, including the 0 that getInt returns for a missing
     * key, loads nothing.
     */
    public static final int WEB_TYPE_CONDITION = 1;
    public static final int WEB_TYPE_PRIVACY = 2;
    public static final int WEB_TYPE_RICH = 3;

    private WebView webView;
    /**
     * Set in initTitleBar and read in initView; stays 0 if no extras were passed.
     */
    private int type;
    private String webContent;

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        titleBar.setHomeListener(this);

        Bundle bundle = getIntent().getExtras();
        // Stays -1 only when there are no extras; otherwise it takes the stored value, which is 0
        // when the key is absent.
        int title = -1;
        if (bundle != null) {
            title = bundle.getInt(WEB_KEY_TITLE);
            type = bundle.getInt(WEB_KEY_TYPE);
        }
        if (-1 != title) {
            titleBar.setTitleText(title);
        }
    }

    @Override
    public void initView(int savedInstanceState) {
        super.initView(savedInstanceState);
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);

        WebSettings localSettings = webView.getSettings();
        // Without settings the method returns before any content is loaded.
        if (localSettings == null) {
            return;
        }

        // 设置缓存模式
        localSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // 支持缩放
        localSettings.setSupportZoom(true);
        // 设置支持缩放
        localSettings.setBuiltInZoomControls(true);
        // 隐藏原生的缩放控件
        localSettings.setDisplayZoomControls(false);
        localSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // A wide viewport together with overview mode fits the page width to the screen on first
        // load, and zoom stays available by gesture.
        localSettings.setUseWideViewPort(true);
        localSettings.setLoadWithOverviewMode(true);
        localSettings.setSaveFormData(true);
        // JavaScript runs for both the remote pages and the rich HTML; its alerts, confirms and
        // prompts go through webChromeClient.
        localSettings.setJavaScriptEnabled(true);


        // Stays empty for the rich type and for language modes other than 0 to 3, which ends the
        // method before loadUrl.
        String urlStr = "";
        PreferenceUtil preferenceUtil = PreferenceUtil.newInstance(WebViewActivity.this);
        int languageMode = ProjectSPUtils.getLanguageMode();
        // Language mode 0 selects the zh-cn key, and modes 1, 2 and 3 all select en-us, for both
        // the terms and the privacy page.
        switch (type) {
            case WEB_TYPE_CONDITION:
                if (languageMode == 0) {
                    urlStr = "https://tech.vendor.example/condition/" + "?key=zh-cn";
                } else if (languageMode == 1) {
                    urlStr = "https://tech.vendor.example/condition/" + "?key=en-us";
                } else if (languageMode == 2) {
                    urlStr = "https://tech.vendor.example/condition/" + "?key=en-us";
                } else if (languageMode == 3) {
                    urlStr = "https://tech.vendor.example/condition/" + "?key=en-us";
                }
                break;
            case WEB_TYPE_PRIVACY:
                if (languageMode == 0) {
                    urlStr = "https://tech.vendor.example/privacy/" + "?key=zh-cn";
                } else if (languageMode == 1) {
                    urlStr = "https://tech.vendor.example/privacy/" + "?key=en-us";
                } else if (languageMode == 2) {
                    urlStr = "https://tech.vendor.example/privacy/" + "?key=en-us";
                } else if (languageMode == 3) {
                    urlStr = "https://tech.vendor.example/privacy/" + "?key=en-us";
                }
                break;
            case WEB_TYPE_RICH:
                // A missing extra gives null, which StringBuffer.append writes as the four letters
                // null, so the page then shows that word.
                webContent = getIntent().getStringExtra(WEB_KEY_CONTENT);
                // The caller's HTML is placed after a doctype, html, head and UTF-8 meta preamble
                // and is followed by a closing html tag.
                webContent = new StringBuffer().append("<!DOCTYPE html PUBLIC \"-//W3C//DTD HTML 4.01 Transitional//EN\" \"http://www.w3.org/TR/html4/loose.dtd\">  \n" +
                        "<html>  \n" +
                        "    <head>  \n" +
                        "        <meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"> ")
                        .append(webContent)
                        .append("</html>")
                        .toString();

                // Loaded with no base URL, so the document is treated as about:blank. urlStr is
                // still empty here, so the method returns just below.
                webView.loadDataWithBaseURL(null, webContent, "text/html", "utf-8", null);
                break;
            default:
                break;

        }
        if (TextUtils.isEmpty(urlStr)) {
            return;
        }
        Log.i(TAG, "initView --- url = " + urlStr);
        webView.loadUrl(urlStr);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after super.onDestroy and the field is cleared, so the activity
        // no longer references it.
        webView.destroy();
        webView = null;
    }


    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            Log.i(TAG, "onPageFinished --- url = " + url);
        }

        // The default implementation of this variant forwards the request's URL to the String
        // variant below, so navigation stays in this WebView.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.i(TAG, "shouldOverrideUrlLoading111 --- request = " + request);
            return super.shouldOverrideUrlLoading(view, request);
        }

        // Loads the clicked URL in this same WebView and returns true, so no external browser is
        // opened.
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            Log.i(TAG, "shouldOverrideUrlLoading222 --- url = " + url);
            return true;
        }

        // Errors are only logged; the rest is left to the default handling.
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            Log.i(TAG, "onReceivedError --- request = " + request);
            Log.i(TAG, "onReceivedError --- error = " + error);
        }
    };
    private WebChromeClient webChromeClient = new WebChromeClient() {
        // Only logging is added here; the result is left to the default handling.
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            Log.i(TAG, "onJsAlert --- url = " + url);
            Log.i(TAG, "onJsAlert --- message = " + message);
            Log.i(TAG, "onJsAlert --- result = " + result);
            return super.onJsAlert(view, url, message, result);
        }

        @Override
        public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
            return super.onJsConfirm(view, url, message, result);
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }


        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);

            Log.i(TAG, "onReceivedTitle --- title = " + title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            Log.i(TAG, "onReceivedIcon --- icon = " + icon);
        }

        // Logs each progress value, 0 to 100, during every page load.
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.i(TAG, "onProgressChanged --- newProgress = " + newProgress);
        }
    };


    @Override
    public int setLayoutId() {
        return R.layout.activity_terms_service;
    }
}
