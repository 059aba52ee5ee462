/*
 * Shows a full-screen dialog with a JavaScript-enabled WebView for the given page and ties it to
 * the app's login state. After each page load finishes, the member id, phone, coupon id and
 * "android" are passed to the page's setNames function. The page calls back through the object
 * exposed as "Android" to close the dialog. Two of those calls first save a user built from a
 * comma-separated string, and one of them also sends a broadcast.
 */
package com.renlarel.ilife.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.ViewGroup.LayoutParams;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.renlarel.ilife.R;
import com.renlarel.ilife.ahibernate.model.UserModel;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.UserSession;

/**
 * 加载网页的dialog
 */
public class webViewDialog extends Dialog {
	private Context context;
	private WebView wv_dialog;

	@SuppressWarnings("deprecation")
	public webViewDialog(Context context, String url, final String couponsId) {
		super(context, R.style.dialog2);
		this.context = context;
		setContentView(R.layout.webview_dialog);
		getWindow().setLayout(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);

		initView(url, couponsId);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	private void initView(final String url, final String couponsId) {
		wv_dialog = (WebView) findViewById(R.id.wv_dialog);
		WebSettings webSettings = wv_dialog.getSettings();
		webSettings.setJavaScriptEnabled(true);
		wv_dialog.loadUrl(url);
		wv_dialog.addJavascriptInterface(new WebViewInterface(context),
				"Android");
		wv_dialog.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				// Runs on every finished load, so pages reached by navigating inside the view get
				// the data again.
				sendDataToWebView(couponsId);
			}
		});
	}

	// 本地通知网页
	public void sendDataToWebView(String couponsId) {
		// UserSession values may be null, and org.json's put removes the key for a null value, so
		// a missing member id or phone is simply left out of the object.
		JSONObject jsonObject = new JSONObject();
		String memberId = UserSession.getMemberId(context);
		String mobile = UserSession.getUserPhone(context);
		String deviceType = "android";
		try {
			jsonObject.put("memberId", memberId);
			jsonObject.put("deviceType", deviceType);
			jsonObject.put("couponsId", couponsId);
			jsonObject.put("mobile", mobile);
			// The JSON text becomes the call's argument literally, e.g.
			// javascript:setNames({"memberId":"7","deviceType":"android",...}).
			wv_dialog
					.loadUrl("javascript:setNames(" + jsonObject.toString() + ")");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public class WebViewInterface {
		Context context;

		WebViewInterface(Context c) {
			context = c;
		}

		@JavascriptInterface
		public void toClose1(String data) {
			dismiss();
		}

		@JavascriptInterface
		public void toClose2(String data) {// data: memberId,mobile,imgUrl,userName
			UserModel model = new UserModel();
			// Fields are taken by position: "m1,p1,u1,n1" sets id m1, phone p1, image u1 and name
			// n1. Missing trailing fields stay unset, and any field past the fourth is ignored.
			String[] datas = data.split(",");
			for (int i = 0; i < datas.length; i++) {
				if (i == 0) {
					model.setMemberId(datas[i]);
				} else if (i == 1) {
					model.setUserPhone(datas[i]);
				} else if (i == 2) {
					model.setImageUrl(datas[i]);
				} else if (i == 3) {
					model.setUserName(datas[i]);
				}
			}
			model.setIsLogin(true);

			UserSession.saveUser(context, model);
			dismiss();
		}

		@JavascriptInterface
		public void toClose3() {
			dismiss();
		}

		@JavascriptInterface
		public void toClose4(String data) {// data: memberId,mobile,imgUrl,userName
			UserModel model = new UserModel();
			String[] datas = data.split(",");
			for (int i = 0; i < datas.length; i++) {
				if (i == 0) {
					model.setMemberId(datas[i]);
				} else if (i == 1) {
					model.setUserPhone(datas[i]);
				} else if (i == 2) {
					model.setImageUrl(datas[i]);
				} else if (i == 3) {
					model.setUserName(datas[i]);
				}
			}
			model.setIsLogin(true);

			UserSession.saveUser(context, model);

			// Unlike toClose2, toClose4 also broadcasts this action before closing, so receivers
			// registered for it can react to the login.
			context.sendBroadcast(new Intent("com.renlarel.ilife.MYFRAGMENT_DIALOG"));
			dismiss();
		}
	}
}
