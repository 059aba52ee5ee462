package com.renlarel.ilife.activity.my;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;

@SuppressLint("SetJavaScriptEnabled")
public class DeclareActivity extends BaseActivity {

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHeadTitle("版权与声明");
        setContentView(R.layout.activity_declare);
        webView = (WebView) findViewById(R.id.wv);
        // JavaScript is enabled before loadUrl so that scripts in the page run on the first load.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.loadUrl("file:///android_asset/declare.html");
    }
}
