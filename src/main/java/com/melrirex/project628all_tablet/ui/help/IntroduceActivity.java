/*
 * Shows a help page in a WebView, choosing the page from the saved language mode, from whether
 * voice help was requested, and from whether the saved area type is domestic. isVoice is read in
 * initTitleBar and used in initView, so the correct page depends on initTitleBar running first.
 * Each finished page URL sets the shared DataManager voice flag. The title-bar back button and the
 * system back key both clear it.
 */
package com.melrirex.project628all_tablet.ui.help;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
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
import com.melrirex.project628all_tablet.manager.DataManager;
import com.melrirex.project628all_tablet.ui.base.BaseActivity;
import com.melrirex.project628all_tablet.util.PreferenceUtil;
import com.melrirex.project628all_tablet.util.ProjectSPUtils;

/**
 * 说明页面
 */
public class IntroduceActivity extends BaseActivity {
    private static final String TAG = "IntroduceActivity";
    private WebView webView;
    /**
     * True when the intent asks for voice help; it then selects a voice page instead of an index
     * page.
     */
    private boolean isVoice = false;
    private DataManager dataManager;
    /**
     * Stays null when the language mode matches no case, and then no page is loaded.
     */
    private String url;

    @Override
    public int setLayoutId() {
        return R.layout.activity_terms_service2;
    }

    @Override
    public void initTitleBar() {
        super.initTitleBar();
        dataManager = DataManager.getInstance();
        Intent intent = getIntent();
        if (intent != null) {
            isVoice = intent.getBooleanExtra("isVoice", false);
            boolean from = intent.getBooleanExtra("from", false);
            if (from) {//从语音引导页面过来，隐藏标题栏的三个按钮
                titleBar.hidePower();
                titleBar.hidePause();
                titleBar.hideRightText();
            }
        }
        // Clears the shared voice flag before closing, so other screens no longer see a voice page
        // as showing.
        titleBar.setBackOnListener(v -> {
            dataManager.setVoice(false);
            finish();
        });
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void initView(int layoutId) {
        super.initView(layoutId);
        PreferenceUtil mSP = PreferenceUtil.newInstance(this);
        webView = findViewById(R.id.web_view);
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        // Color 0 is fully transparent, so the layout background shows behind the page.
        webView.setBackgroundColor(0);
        WebSettings settings = webView.getSettings();
        // Without settings the method returns before any URL is built, so nothing loads.
        if (settings == null) return;
        int language = ProjectSPUtils.getLanguageMode();
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        // Pinch zoom is enabled, while setDisplayZoomControls(false) below hides the on-screen
        // zoom buttons.
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        // Together with overview mode, this lays the page out at its declared width and zooms it
        // out to fit the screen.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSaveFormData(true);
        settings.setJavaScriptEnabled(true);
        // Area type 1 selects the domestic variant of the index pages; any other stored value,
        // including the default 0, selects the regular one.
        boolean isDomestic = mSP.getIntValue("country_areaType", 0) == 1;

        // Language modes 0 to 4 each pick a locale suffix. For example, mode 2 with isVoice false
        // and a non-domestic area yields index-en-us.html in the help folder. Any other mode
        // leaves url unset.
        switch (language) {
            case 0: {
                url = "https://tech.vendor.example/help_web/628x/cellipad/" +
                        (isVoice ? "voice-zh-cn.html" : isDomestic ? "index-domestic-zh-cn.html" : "index-zh-cn.html");
                break;
            }
            case 2: {
                url = "https://tech.vendor.example/help_web/628x/cellipad/" +
                        (isVoice ? (isDomestic ? "voice-zh-cn.html" : "voice-en-us.html") : isDomestic ? "index-domestic-en-us.html" : "index-en-us.html");
                break;
            }
            case 1: {
                url = "https://tech.vendor.example/help_web/628x/cellipad/" +
                        (isVoice ? "voice-zh-tw.html" : isDomestic ? "index-domestic-zh-tw.html" : "index-zh-tw.html");
                break;
            }
            case 3: {
                url = "https://tech.vendor.example/help_web/628x/cellipad/" +
                        (isVoice ? "voice-ms-my.html" : isDomestic ? "index-domestic-ms-my.html" : "index-ms-my.html");
                break;
            }
            case 4: {
                url = "https://tech.vendor.example/help_web/628x/cellipad/" +
                        (isVoice ? "voice-ja-jp.html" : isDomestic ? "index-domestic-ja-jp.html" : "index-ja-jp.html");
                break;
            }

        }

        // isEmpty also treats null as empty, which covers language modes with no case.
        if (!TextUtils.isEmpty(url)) {
            Log.e("webuuuuiiirll", url);
            webView.loadUrl(url);
        }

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
            // Sets the voice flag from every finished URL, so following a link to a page without
            // voice in its URL turns the flag off.
            dataManager.setVoice(url.contains("voice"));
        }

        @TargetApi(Build.VERSION_CODES.LOLLIPOP)
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            Log.i(TAG, "shouldOverrideUrlLoading111 --- request = " + request);
            return super.shouldOverrideUrlLoading(view, request);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Loading the URL in this same view and returning true keeps link navigation inside
            // the WebView instead of passing it to another app.
            view.loadUrl(url);
            Log.i(TAG, "shouldOverrideUrlLoading222 --- url = " + url);
            return true;
        }

        @TargetApi(Build.VERSION_CODES.M)
        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            // Load errors are only logged; nothing is retried and no message is shown.
            super.onReceivedError(view, request, error);
            Log.i(TAG, "onReceivedError --- request = " + request);
            Log.i(TAG, "onReceivedError --- error = " + error);
        }
    };

    /**
     * Every callback defers to the default WebChromeClient behavior, and most of them only add
     * logging.
     */
    private WebChromeClient webChromeClient = new WebChromeClient() {
        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            return super.onJsPrompt(view, url, message, defaultValue, result);
        }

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
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            Log.i(TAG, "onReceivedTitle --- title = " + title);
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            super.onReceivedIcon(view, icon);
            Log.i(TAG, "onReceivedIcon --- icon = " + icon);
        }

        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            Log.i(TAG, "onProgressChanged --- newProgress = " + newProgress);
        }
    };

    @Override
    public void onBackPressed() {
        // The voice flag is cleared after super has started finishing the activity.
        super.onBackPressed();
        dataManager.setVoice(false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The WebView is destroyed after the activity's own teardown, and the field is nulled so
        // it cannot be used again.
        webView.destroy();
        webView = null;
    }
}
