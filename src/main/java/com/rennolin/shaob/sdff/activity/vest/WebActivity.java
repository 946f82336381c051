/*
 * Shows a web page in the Tencent TBS WebView, taking the address, title and title-bar flag from
 * intent extras. initView finds the views and sets up the WebView settings and two callbacks;
 * initIntent then builds the final URL and loads it. Links whose URL does not start with "http"
 * are handed to the system as view intents, while http and https links stay in the WebView. The
 * back key walks back through web history before leaving, and onDestroy releases the WebView.
 */
package com.rennolin.shaob.sdff.activity.vest;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rennolin.shaob.sdff.R;
import com.rennolin.shaob.sdff.activity.BaseActivity;
import com.tencent.smtt.sdk.WebBackForwardList;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebActivity extends BaseActivity {

    /**
     * These are extra keys that callers use to pass values; _url matches the literal key read in
     * initUrl.
     */
    public static final String _isShowTitleBar = "isShowTitleBar";
    public static final String _url = "url";
    public static final String _title = "title";
    public static final String _prodId = "prodId";
    public static final String _prodName = "prodName";
    public static final String _businessType = "businessType";


    private final String JS = "myjs";

    private TextView tv_textTitle;
    private RelativeLayout relativeLayout_title;

    WebView tbsWebView;
    ProgressBar progressbar;

    /**
     * Starts empty and is replaced in initIntent through initUrl.
     */
    private String url = "";
    private String title = "";
    private String prodId = "";
    private String prodName = "";
    private String businessType = "";
    /**
     * Defaults to false, so the title bar stays hidden unless the caller asks for it.
     */
    private boolean isShowTitleBar = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web2);
        // initView must run before initIntent, because initIntent uses the WebView and title views
        // that initView finds.
        initView();
        initIntent();
    }

    private void initIntent() {
        // initUrl also writes the url field, so the field and the loaded address match.
        url = initUrl();
        Log.e("vv", "WebActivity加载的url:\n" + url);
        tbsWebView.loadUrl(url);

        try {
            isShowTitleBar = getIntent().getBooleanExtra(_isShowTitleBar, false);
            Log.d("ddds", "initIntent: !!!!" + isShowTitleBar);
            // GONE removes the bar from the layout entirely instead of leaving empty space.
            if (isShowTitleBar) {
                relativeLayout_title.setVisibility(View.VISIBLE);
            } else {
                relativeLayout_title.setVisibility(View.GONE);
            }
        } catch (Exception e) {
        }
        try {
            // A missing extra gives null here rather than throwing, so title and the product
            // fields can be null; the empty strings in the catch apply only when an exception is
            // raised.
            title = getIntent().getStringExtra(_title);
            tv_textTitle.setText(title);
            prodId = getIntent().getStringExtra(_prodId);
            prodName = getIntent().getStringExtra(_prodName);
            businessType = getIntent().getStringExtra(_businessType);
        } catch (Exception e) {
            prodId = "";
            prodName = "";
            businessType = "";
            title = "";
        }
    }

    private void initView() {
        tv_textTitle = findViewById(R.id.tv_textTitle);
        relativeLayout_title = findViewById(R.id.relativeLayout_title);
        progressbar = findViewById(R.id.progressbar);
        // Tints the progress drawable red.
        progressbar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        tbsWebView = findViewById(R.id.tbsWebView);

        tbsWebView.loadUrl(url);

        WebSettings webSetting = tbsWebView.getSettings();
        //允许运行js
        webSetting.setJavaScriptEnabled(true);
        webSetting.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许访问文件
        webSetting.setAllowFileAccess(true);
        //窄列布局
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        //启用内置缩放控件
        webSetting.setBuiltInZoomControls(true);
        //支持多窗口
        webSetting.setSupportMultipleWindows(true);
        //启用缓存
        webSetting.setAppCacheEnabled(true);
        //启用域存储
        webSetting.setDomStorageEnabled(true);
        //开启定位服务
        webSetting.setGeolocationEnabled(true);
        //最大缓存
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);
        //缓存模式：不使用缓存
        webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);
        // 支持js
        tbsWebView.getSettings().setJavaScriptEnabled(true);
        //将图片调整到适合webview的大小
        tbsWebView.getSettings().setUseWideViewPort(true);
        // 缩放至屏幕的大小
        tbsWebView.getSettings().setLoadWithOverviewMode(true);
        //缩放操作
        webSetting.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
        webSetting.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
        webSetting.setDisplayZoomControls(true); //显示原生的缩放控件
        // setMixedContentMode exists only from Lollipop onward, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(0);   // 始终允许混合内容
        }
        tbsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // "https" URLs also start with "http", so both stay in the WebView; anything else,
                // such as a tel: link or an app scheme, is sent to the system.
                if (!url.startsWith("http")) {
                    Log.i("vv", "处理自定义scheme");
                    try {
                        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) { // 防止crash (如果手机上没有安装处理某个scheme开头的url的APP,
                        // 会导致crash)
                        e.printStackTrace();
                    }
                    // Returning true tells the WebView the URL was handled, so the WebView does
                    // not load it; returning false below lets http links load normally.
                    return true;
                }
                return false;
            }
        });
        tbsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressbar.setProgress(newProgress);

                // The bar hides only at 100 and reappears for any lower value, so a new page load
                // brings it back.
                if (newProgress == 100) {
                    progressbar.setVisibility(View.GONE);
                } else {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }
        });

    }

    private String initUrl() {
        try {
            url = getIntent().getStringExtra("url");
            if (url == null) {
                url = "";
            }
        } catch (Exception e) {
            url = "";
        }
        String scheme = Uri.parse(url).getScheme();
        if (!"http".equalsIgnoreCase(scheme) && !"https".equalsIgnoreCase(scheme)) {
            url = "http://" + url;
        }
        return url;
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy; the null check covers a view that was
        // never found.
        if (tbsWebView != null)
            tbsWebView.destroy();
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back in web history; only when there is no history does the key reach
        // the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && tbsWebView.canGoBack()) {
            tbsWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        switch (id) {
            // The toolbar home button closes the screen.
            case android.R.id.home:
                finish();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("unused")
    public void goBackInWebView() {
        WebBackForwardList backForwardList = tbsWebView.copyBackForwardList();

        String url;
        int i = -1;
        while (true) {
            if (tbsWebView.canGoBackOrForward(i)) {
                if (!backForwardList.getItemAtIndex(backForwardList.getCurrentIndex() + i).getUrl().equals("about:blank")) {
                    tbsWebView.goBackOrForward(i);
                    url = backForwardList.getItemAtIndex(-i).getUrl();
                    break;
                } else {
                    i--;
                }
            } else {
                url = null;
                break;
            }
        }
        if (url == null) {
            finish();
        }
    }


    @Override
    public void OnClick(View v) {
        // Both the close and back buttons finish the activity without stepping back in web
        // history.
        switch (v.getId()) {
            case R.id.btn_close://关闭
            case R.id.back: //后退
                finish();
                break;
        }
    }
}
