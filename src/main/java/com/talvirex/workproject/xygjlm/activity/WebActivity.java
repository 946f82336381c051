/*
 * Shows a web page in the SDK's WebView, with the URL taken from the launching intent. initView
 * configures the settings, the link handling and the progress bar; initIntent then normalizes the
 * URL through initUrl, loads it, and reads the title and product extras. Links that don't start
 * with "http" are handed to other apps, and the back key walks the page history first. For
 * downloads whose URL contains ".apk", the stored product fields and page URL are posted through
 * PostRequest, then the file link opens in an external browser.
 */
package com.talvirex.workproject.xygjlm.activity;

import android.content.Context;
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
import android.widget.TextView;
import android.widget.Toast;

import com.nostra13.universalimageloader.utils.L;
import com.talvirex.workproject.modle.cache.address.PostRequest;
import com.talvirex.workproject.xygjlm.R;
import com.tencent.smtt.sdk.DownloadListener;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class WebActivity extends BaseActivity {

    private TextView tv_textTitle;
    ProgressBar progressbar;

    private final String JS = "myjs";


    WebView tbsWebView;

    /**
     * initUrl overwrites this with the normalized URL, and the download listener reports it as the
     * page address.
     */
    private String url = "";//要加载的网页
    private String title = "";


    /**
     * These fields start empty and are read only by the download listener when it reports an .apk
     * download.
     */
    private String prodId = "";
    private String prodName = "";
    private String businessType = "";

    /**
     * These are the intent extra keys this activity reads. The "url" value matches the literal key
     * used in initUrl.
     */
    public static final String _url = "url";
    public static final String _title = "title";

    public static final String _prodId = "prodId";
    public static final String _prodName = "prodName";
    public static final String _businessType = "businessType";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_tbs);
        initView();
        // initView must run first: initIntent loads into tbsWebView, writes tv_textTitle and
        // attaches the download listener, and those views are looked up in initView.
        initIntent();

    }

    private void initIntent(){

        url = initUrl();//加载H5的真实地址
        Log.e("vv","WebActivity加载的url:\n"+url);
        tbsWebView.loadUrl(url);

        try {
            // getStringExtra returns null for an absent key, so these fields can hold null. The
            // catch resets all four to "" only when reading actually throws.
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

        tbsWebView.setDownloadListener(new MyDownloadListener());

    }


    private void initView() {
        tv_textTitle = findViewById(R.id.tv_textTitle);
        progressbar = findViewById(R.id.progressbar);
        // This tints only the progress drawable red; the bar's background is unchanged.
        progressbar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);

        tbsWebView = findViewById(R.id.tbsWebView);

        tbsWebView.loadUrl(url);
        WebSettings webSettings = tbsWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        //允许使用js
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //允许使用js打开新窗
        webSettings.setAllowFileAccess(false);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSettings.setBuiltInZoomControls(true);//启用内置缩放装置
        webSettings.setSupportMultipleWindows(true);


        webSettings.setAppCacheEnabled(true);//开启h5(APPCache)缓存功能
        webSettings.setDomStorageEnabled(true); //开启本地DOM存储
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);

        // 禁用缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        webSettings.setUseWideViewPort(true);
        //将图片调整到适合WebView的大小
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        //缩放操作
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // From Lollipop on, an https page may load http sub-resources instead of having them
            // blocked.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }


        tbsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, String url) {
                if (!url.startsWith("http")) {//处理自定义scheme
                    Log.i("vv","处理自定义scheme");
                    try {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.addCategory(Intent.CATEGORY_BROWSABLE);
                        // Clearing the component and selector makes the intent resolve only by
                        // action, data and the browsable category, even if the parsed link named a
                        // target.
                        intent.setComponent(null);
                        intent.setSelector(null);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch (Exception e) { //防止crash (如果手机上没有安装处理某个scheme开头的url的APP,会导致crash)
                        e.printStackTrace();
                    }
                    // Returning true stops the WebView from trying to load the scheme itself, even
                    // when no app took the intent.
                    return true;
                }else {
                    return false;
                }
            }


        });

        tbsWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressbar.setProgress(newProgress);
                // The bar is hidden only at exactly 100 and shown again for any later load below
                // that.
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
            if (null == url) {
                url = "";
            }
        } catch (Exception e) {
            url = "";
        }
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || !("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme))) {
            url = "http://" + url;
        }
        return url;
    }


    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy so it releases its resources while the
        // activity still exists.
        if (tbsWebView != null) {
            tbsWebView.destroy();
        }
        super.onDestroy();
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {


        // Back first steps through the page history, and the default key handling runs only when
        // there is no earlier page.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && tbsWebView.canGoBack()) {
            tbsWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                finish();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void OnClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.btn_close:
                finish();
                break;
        }
    }

    private class MyDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

            // Downloads whose URL lacks ".apk" are ignored, with no report and no browser.
            if (url.contains(".apk")) {
                try {
                    PostRequest post = new PostRequest(WebActivity.this);
                    // The report sends the page URL held in the outer field, not the download URL,
                    // plus the fixed value "2". Any failure is swallowed so the browser still
                    // opens.
                    post.postData(prodId, prodName, WebActivity.this.url, businessType, "2");//上传渠道方 下载渠道
                } catch (Exception e) {
                }
                openBrowser(WebActivity.this, url);
            }


        }
    }

    public static void openBrowser(Context context, String url) {
        Intent mIntent = new Intent();
        mIntent.setAction(Intent.ACTION_VIEW);
        mIntent.setData(Uri.parse(url));

        //判断是否有可以加载的浏览器
        if (mIntent.resolveActivity(context.getPackageManager()) != null) {
            L.d("componentName = " + mIntent.resolveActivity(context.getPackageManager()).getClassName());
            //跳转到系统可用浏览器
            context.startActivity(Intent.createChooser(mIntent, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }

    }


}
