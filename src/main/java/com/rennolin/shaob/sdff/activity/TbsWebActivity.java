/*
 * In-app web page viewer. onCreate applies AndroidBug5497Workaround, then initView configures the
 * WebView, and only after that does initIntent load the URL and read the tracking extras, since it
 * needs the view ready. Links whose URL does not start with "http" go to external apps through
 * ACTION_VIEW, while the progress bar and title label follow the page load. When the page starts a
 * download whose URL contains ".apk", MyDownloadListener reports the tracking fields through
 * PostRequest.postData and hands the link to a browser chooser. The back key steps through web
 * history before it leaves the screen.
 */
package com.rennolin.shaob.sdff.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rennolin.shaob.controller.utils.AndroidBug5497Workaround;
import com.rennolin.shaob.controller.utils.AppUtils;
import com.rennolin.shaob.modle.cache.address.PostRequest;
import com.rennolin.shaob.sdff.R;

/**
 * WebActivity
 */
public class TbsWebActivity extends BaseActivity {
    /** 跳转URL的Extra */
    public static final String _url = "url";
    /** -prodId- */
    public static final String _prodId = "prodId";
    /**
     * The extra keys are read by initIntent, and callers must use these exact strings. The value
     * of _position is "_position", unlike the other keys.
     */
    public static final String _prodName = "prodName";
    /** 业务渠道 */
    public static final String _businessType = "businessType";
    /** 位置 */
    public static final String _position = "_position";
    /** 标题 */
    public static final String _title = "title";
    private final String JS = "myjs";
    /** 此activity的参数，URL */
    private String url = "";
    private String title = "";
    private String prodId = "";
    private String prodName = "";
    private String businessType = "0";
    private TextView tv_textTitle;
    private int position;
    ProgressBar progressbar;
    WebView tbsWebView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        AndroidBug5497Workaround.assistActivity(this);
        // initView must run before initIntent, because initIntent calls loadUrl and
        // setDownloadListener on the WebView that initView finds.
        initView();
        initIntent();
    }

    private void initIntent() {
        // initUrl also writes the url field, which MyDownloadListener later reports as the page
        // address.
        url = initUrl();
        AppUtils.log("WebActivity加载的url:\n" + url);
        tbsWebView.loadUrl(url);

        try {
            // getStringExtra returns null for a missing key, so prodId, prodName and businessType
            // may be null after this block. Only a thrown exception resets them to empty strings.
            prodId = getIntent().getStringExtra(_prodId);
            prodName = getIntent().getStringExtra(_prodName);
            businessType = getIntent().getStringExtra(_businessType);
            // position defaults to 0 when the extra is absent.
            position = getIntent().getIntExtra(_position, 0);
        } catch (Exception e){
            position = 0;
            prodId = "";
            prodName = "";
            businessType = "";
        }
        tbsWebView.setDownloadListener(new MyDownloadListener());
    }

    private void initView() {
        tv_textTitle = findViewById(R.id.tv_textTitle);
        progressbar = findViewById(R.id.progressbar);
        progressbar.getProgressDrawable().setColorFilter(Color.RED, PorterDuff.Mode.SRC_IN);
        tbsWebView = findViewById(R.id.webview);
        // The whole user-agent string is replaced with "android", not appended to the default.
        tbsWebView.getSettings().setUserAgentString("android");
        tbsWebView.loadUrl(url);
        WebSettings webSettings = tbsWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);//设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setAllowFileAccess(true);//设置可以访问文件
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);//支持内容重新布局
        webSettings.setSupportMultipleWindows(true);//支持多窗口
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setGeolocationEnabled(true);
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        webSettings.setPluginState(WebSettings.PluginState.ON_DEMAND);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings.setJavaScriptEnabled(true);
        //缩放适配
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and later, HTTPS pages may not load HTTP sub-resources.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }

        tbsWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                String t = view.getTitle();
                // An empty page title keeps the previous label text.
                if (!TextUtils.isEmpty(t)){
                    tv_textTitle.setText(t);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL that does not start with "http" goes to whatever app handles it, and true
                // stops the WebView from loading it. A launch failure is only printed, so nothing
                // opens. Returning false lets the WebView load http and https links itself.
                if (!url.startsWith("http")){
                    try{
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK |Intent.FLAG_ACTIVITY_SINGLE_TOP);
                        startActivity(intent);
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    return true;
                } else {
                    return false;
                }
            }
        });

        tbsWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                progressbar.setProgress(newProgress);
                // The bar hides only at exactly 100 and reappears for any lower value, so a new
                // navigation shows it again.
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
            url = getIntent().getStringExtra(_url);
            AppUtils.log("initUrl: " + url);
            if (url == null) {
                url = "";
            }
        } catch (Exception e) {
            url = "";
        }

        if (!url.contains("http")){
            url = "http://" + url;
        }

        return url;
    }

    @Override
    protected void onDestroy() {
        if (tbsWebView != null) {
            // The WebView is destroyed before super.onDestroy, while the activity still holds it.
            tbsWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first steps back in the page history and only leaves the activity when no history
        // remains.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && tbsWebView.canGoBack()) {
            tbsWebView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            this.finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void OnClick(View v) {
        // Only the back and close buttons react; all other views are ignored.
        if (v.getId() == R.id.back || v.getId() == R.id.btn_close){
            finish();
        }
    }

    /**
     * 调用本地浏览器下载
     *
     * @param context
     * @param url
     */
    public static void openBrowser(Context context, String url) {
        final Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        Uri content_url = Uri.parse(url);
        intent.setData(content_url);
        // A null result means no installed app can open the URL, so a toast is shown instead.
        // Otherwise a chooser lets the user pick the app.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            intent.resolveActivity(context.getPackageManager());
            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
        }
    }

    private class MyDownloadListener implements DownloadListener {
        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long length) {
            // Only URLs containing ".apk" are handled; other downloads do nothing. The report
            // sends the page URL field, not the download link, and a reporting failure is
            // swallowed so the browser still opens.
            if (url.contains(".apk")) {
                try {
                    new PostRequest(TbsWebActivity.this)
                            .postData(prodId, prodName, TbsWebActivity.this.url,
                                    businessType, position, "2");
                } catch (Exception e) {}
                openBrowser(TbsWebActivity.this, url);
            }
        }
    }

    private void initDialog() {
        new AlertDialog.Builder(this).setCancelable(false).setMessage("你已注册成功，如需下载请到应用市场，本平台不提供下载服务").setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).show();
    }
}
