/*
 * Opens a web page that explains red packets, loading a fixed page path on the app's HTML host
 * into a WebView.
 */
package com.renlarel.ilife.activity.my.redpackage;

import android.os.Bundle;
import android.webkit.WebView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.app.AppContext;

/**
 * 红包说明页面
 *
 */
public class RedPackageExplain extends BaseActivity {

	private WebView webView;

	/**
	 * Built once per instance from the host returned by AppContext plus a fixed path.
	 */
	private final String explainUrl = AppContext.getHostHtmlIp() + "portal/forapp/red-packet.jsp";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_webview);

		setHeadTitle("红包说明");
		webView = (WebView) findViewById(R.id.webview);

		// 加载链接
		webView.loadUrl(explainUrl);

	}

}
