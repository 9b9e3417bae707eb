/*
 * Shows the web page named by the "ip" intent extra, with the action bar title taken from the
 * "title" extra. initData shows a loading dialog, loads the page, enables JavaScript and turns off
 * caching. The dialog closes when progress reaches 100 or when a load error is reported, and
 * followed links load in the same WebView.
 */
package com.app.owon.setting.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.app.FIBERSERV.R;
import com.app.owon.base.BaseActionBarActivity;
import com.app.owon.util.FontUtil;
import com.app.owon.util.ToastUtil;

import owon.sdk.entity.BaseBean;
import owon.sdk.entity.ResponseBean;
import owon.sdk.util.DeviceCommander;

/**
 * help
 */
public class WebViewActivity extends BaseActionBarActivity implements View.OnClickListener {

    private WebView webView;
    /**
     * Holds the "ip" extra and is passed straight to loadUrl; it is null when the extra is absent.
     */
    private String mIPValue = null;
    private Handler mHandler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
            }
        }

        ;
    };


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mowonsdkutil = new DeviceCommander(this);
        FontUtil.applyFont((ViewGroup) this.getWindow().getDecorView(), this, "fonts/Kelson Sans Regular.ttf");
        setLeftImageButton(false, this);
        Intent intent = getIntent();
        mIPValue = intent.getStringExtra("ip");
        setActionBarTitle(intent.getStringExtra("title"));
        initView();
        initData();
    }

    @Override
    public View setMainContainer() {
        View mainView = getLayoutInflater().inflate(R.layout.help_layout, null);
        setLeftImageButton(false, new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                finish();
            }
        });
        return mainView;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void initView() {
        webView = (WebView) findViewById(R.id.webView1);
    }

    /**
     * The loading dialog shown first depends on one of the two callbacks below to close it.
     */
    private void initData() {
        showMyDialog();
        webView.loadUrl(mIPValue);
        webView.setBackgroundColor(Color.parseColor("#222C36"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webView.setWebViewClient(new WebViewClient() {
            // Loads the link in this same view, then returns the default result.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // Without this, a failed load would leave the loading dialog open, because
                // progress might never reach 100.
                disMissMyDialog();
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // The dialog closes only at full progress; intermediate values are ignored.
                if (newProgress == 100) {
                    disMissMyDialog();
                }
            }
        });
    }


    @Override
    public void getMessage(ResponseBean message) {
    }


    @Override
    public void doError(int errorCode) {
        switch (errorCode) {
            // A timeout only shows a toast and leaves the page as it is.
            case 40016://超时
                ToastUtil.show(getContext(), R.string.dialog_time_out);
                break;
        }
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_iv:
                finish();
                break;
        }
    }

    /**
     * 获取数据通知ui
     *
     * @param msg
     */
    @Override
    public void getMessage(int msg, BaseBean mBaseBean) {
        super.getMessage(msg, mBaseBean);

    }

}
