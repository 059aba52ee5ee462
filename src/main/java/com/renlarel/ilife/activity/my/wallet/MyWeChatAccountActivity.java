/*
 * Shows the member's linked WeChat account, or starts linking one. onCreate reads the member id
 * and the "wechatflag" extra, builds the views, and then takes one of two paths. With flag 1 it
 * queries the stored account info; with flag 0 it launches the UMeng WeChat OAuth flow. The public
 * static methods forward to private fields and methods so outside code can drive the later steps,
 * for example handing an authorization map to saveWechatAccount, which turns it into a
 * createWechatInfo request. A long press on the account row opens a confirmation dialog.
 */
package com.renlarel.ilife.activity.my.wallet;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.CreateOkdiWechatInfoModel;
import com.renlarel.ilife.view.CircularImage;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.umeng.socialize.weixin.controller.UMWXHandler;

import java.util.Map;

import unnamed.CreateWeChatAccountHandler;
import unnamed.HttpApi;
import unnamed.UserSession;
import unnamed.WeChatAccountCancelListener;
import unnamed.WeChatAccountClickListener;
import unnamed.WeChatAccountInfoHandler;
import unnamed.WeChatAccountUnbindHandler;
import unnamed.WeChatAuthListener;
import unnamed.WeChatUnbindConfirmListener;

/**
 * 个人微信账户
 * 
 */
public class MyWeChatAccountActivity extends BaseActivity implements View.OnLongClickListener {

	/**
	 * Holds the member id from UserSession, not a value from WeChat; it is the owner key sent with
	 * both the create and the query requests.
	 */
	private String unionId;
	private String accessCode;
	/**
	 * The initial 1 is overwritten in onCreate by the extra, whose own default is 0 when the extra
	 * is absent.
	 */
	private int wechatFlag = 1;
	private TextView nicknameText;
	private Button addButton;
	private LinearLayout accountLayout;
	private CircularImage avatarImage;
	private CreateOkdiWechatInfoModel wechatInfo;
	/**
	 * UMeng social service for the login descriptor; only authorizeWechat uses it, to start OAuth.
	 */
	public UMSocialService socialService = UMServiceFactory
			.getUMSocialService("com.umeng.login");

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		unionId = UserSession.getMemberId(context);
		Intent intent = getIntent();
		if (intent != null) {
			wechatFlag = intent.getIntExtra("wechatflag", 0);
		}
		setHeadTitle("我的微信账户");
		initViews();
		// A flag other than 0 or 1 takes neither branch, leaving only the placeholder views.
		if (wechatFlag == 1) {// 绑定过张户的，获取账户信息
			loadWeChatInfo();
		} else if (wechatFlag == 0) {// 没有绑定的，进行授权接口调用，跳转到微信中
			authorizeWechat();
		}
	}

	/**
	 * Every value present in the map must be non-null, because the logging loop calls toString on
	 * each. "sex" must be an Integer and "privilege" a String for the casts below. For example, a
	 * map whose "city" is missing fails at map.get("city").toString() before any request is sent.
	 */
	private void saveWechatAccount(Map<String, Object> map) {
		CreateWeChatAccountHandler handler = new CreateWeChatAccountHandler(
				this, context, true);
		StringBuilder sb = new StringBuilder();
		for (String key : map.keySet()) {
			sb.append(key + "=" + map.get(key).toString() + "\r\n");
		}
		Log.d("TestData2", sb.toString());
		StringBuilder buffer = new StringBuilder();
		buffer.append(map.get("openid").toString() + "--")
				.append(map.get("nickname").toString() + "--")
				.append(map.get("sex") + "--")
				.append(map.get("country").toString() + "--")
				.append(map.get("province").toString() + "--")
				.append(map.get("city").toString() + "--")
				.append(map.get("headimgurl").toString() + "--")
				.append(map.get("privilege") + "--")
				.append(map.get("unionid").toString() + "--");
		Log.i("info", buffer.toString());
		// The member id goes first, followed by the profile fields in the same order as the log
		// line above.
		HttpApi.createWechatInfo(handler, unionId,
				map.get("openid").toString(), map.get("nickname").toString(),
				(Integer) map.get("sex"), map.get("country").toString(), map
						.get("province").toString(), map.get("city")
						.toString(), map.get("headimgurl").toString(),
				(String) map.get("privilege"), map.get("unionid").toString());
	}

	/**
	 * Requests the stored account info for the member; the handler receives this activity, and
	 * fetchWechatAccount exposes this call to outside code.
	 */
	private void loadWeChatInfo() {
		WeChatAccountInfoHandler tradeHandler = new WeChatAccountInfoHandler(
				this, context, true);
		HttpApi.queryWechatInfo(tradeHandler, unionId);

	}

	/**
	 * Sets the layout itself, so it must run before any findViewById; onCreate calls it before
	 * either branch that may use these views.
	 */
	private void initViews() {
		setContentView(R.layout.activity_my_wechat_account);
		accountLayout = (LinearLayout) findViewById(R.id.ll_my_wechat_account);
		avatarImage = (CircularImage) findViewById(R.id.iv_bank_icon);
		nicknameText = (TextView) findViewById(R.id.tv_wechat_nickname);
		addButton = (Button) findViewById(R.id.bt_add_wechat);

		// Placeholder shown until outside code replaces it through getNicknameText.
		nicknameText.setText("微信昵称");

		addButton.setOnClickListener(new WeChatAccountClickListener(
				MyWeChatAccountActivity.this));
		accountLayout.setOnLongClickListener(this);
	}

	@Override
	public boolean onLongClick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(context);
		builder.setMessage("确定要删除该用户吗？");
		builder.setPositiveButton("确定", new WeChatUnbindConfirmListener(
				MyWeChatAccountActivity.this));
		builder.setNegativeButton("取消", new WeChatAccountCancelListener(
				MyWeChatAccountActivity.this));
		AlertDialog dialog = builder.show();
		dialog.setCanceledOnTouchOutside(true);
		return false;
	}

	/**
	 * Sends the stored accessCode, which is assigned only through setAccessCode, so it is null if
	 * that was never called.
	 */
	private void unbindWechat() {
		WeChatAccountUnbindHandler handler = new WeChatAccountUnbindHandler(
				MyWeChatAccountActivity.this, context, true);
		HttpApi.deleteWechatInfo(handler, accessCode);

	}

	/**
	 * The WeChat handler is built from the app id and secret in resources, with refresh tokens
	 * turned off, and added to the SDK before doOauthVerify asks for WEIXIN authorization; the
	 * result goes to a WeChatAuthListener holding this activity.
	 */
	private void authorizeWechat() {
		String appId = getResources().getString(R.string.weixin_app_id);
		String appSecret = getResources().getString(R.string.weixin_app_secret);
		// 添加微信平台
		UMWXHandler wxHandler = new UMWXHandler(context, appId, appSecret);
		wxHandler.setRefreshTokenAvailable(false);
		wxHandler.addToSocialSDK();
		// 微信授权
		socialService.doOauthVerify(context, SHARE_MEDIA.WEIXIN,
				new WeChatAuthListener(MyWeChatAccountActivity.this));
	}

	/**
	 * Public static accessors and forwarders give outside code access to the private state, views
	 * and actions; each setter returns the value it assigned.
	 */
	public static CreateOkdiWechatInfoModel getWechatInfo(MyWeChatAccountActivity outInstance){
		return outInstance.wechatInfo;
	}
	
	public static CreateOkdiWechatInfoModel setWechatInfo(MyWeChatAccountActivity outInstance,CreateOkdiWechatInfoModel wechatInfo){
		return outInstance.wechatInfo = wechatInfo;
	}
	
	public static String setAccessCode(MyWeChatAccountActivity outInstance,String accessCode){
		return outInstance.accessCode = accessCode;
	}
	
	public static void saveWechatInfo(MyWeChatAccountActivity outInstance,Map<String, Object> map){
		outInstance.saveWechatAccount(map);
	}
	public static void fetchWechatAccount(MyWeChatAccountActivity outInstance){
		outInstance.loadWeChatInfo();
	}
	
	public static CircularImage getAvatarImage(MyWeChatAccountActivity outInstance){
		return outInstance.avatarImage;
	}
	
	public static TextView getNicknameText(MyWeChatAccountActivity outInstance){
		return outInstance.nicknameText;
	}
	
	public static LinearLayout getAccountLayout(MyWeChatAccountActivity outInstance){
		return outInstance.accountLayout;
	}
	
	public static Button getAddButton(MyWeChatAccountActivity outInstance){
		return outInstance.addButton;
	}
	
	public static void authorizeWechat(MyWeChatAccountActivity outInstance){
		outInstance.authorizeWechat();
	}
	
	public static void unbindWechat(MyWeChatAccountActivity outInstance){
		outInstance.unbindWechat();
	}
}
