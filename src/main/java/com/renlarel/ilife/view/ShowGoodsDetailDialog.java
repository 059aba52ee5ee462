/*
 * Runs a phone-number and SMS-code login inside a dialog, then moves the locally stored cart into
 * the logged-in member's cart. Clicking the code link checks the number and requests a code; a
 * "SendTrue" reply starts a 120-second countdown that keeps the link unclickable. The continue
 * button can only be pressed while the agreement box is checked; it checks the number again and
 * submits phone, code and "android". A login reply whose status is neither 0 nor 1 saves the user
 * through UserSession, and getJSON then groups the ProductDao rows by shop for upload. Once the
 * upload reports success, the local rows are deleted, the listener is told and the dialog closes.
 */
package com.renlarel.ilife.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.DeclareActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.ahibernate.model.UserModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DialogResponseHandler;
import unnamed.HttpApi;
import unnamed.ProductDao;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 短信验证码登录对话框，登录后同步本地购物车
 */
public class ShowGoodsDetailDialog extends Dialog implements
		android.view.View.OnClickListener {

	private ClearEditText et_phone;

	private ClearEditText et_code;

	TextView tv_validation;

	private CheckBox cb_agreement;

	private TextView tv_agreement;

	Button btn_continue;

	/**
	 * Countdown length in seconds; the constructor multiplies it by 1000, so 120 gives a 120000 ms
	 * timer ticking every 1000 ms.
	 */
	private int time = 120;
	TimeCount timeCount;
	Context cnt;

	ProductDao daoImpl;

	public ShowGoodsDetailDialog(Context context) {

		super(context, R.style.dialog2);
		this.cnt = context;
		// init inflates the layout and binds the views that the listeners and TimeCount write to,
		// so it has to run before any click or tick can arrive.
		init();
		timeCount = new TimeCount(time * 1000, 1000);
		daoImpl = new ProductDao(cnt);
	}

	private void init() {
		setContentView(R.layout.dialog_login);
		et_phone = (ClearEditText) findViewById(R.id.et_phone);
		et_code = (ClearEditText) findViewById(R.id.et_code);
		tv_validation = (TextView) findViewById(R.id.tv_validation);
		cb_agreement = (CheckBox) findViewById(R.id.cb_agreement);
		tv_agreement = (TextView) findViewById(R.id.tv_agreement);
		btn_continue = (Button) findViewById(R.id.btn_continue);

		tv_validation.setOnClickListener(this);
		tv_agreement.setOnClickListener(this);
		btn_continue.setOnClickListener(this);

		// Enables the code link once the phone field holds 11 or more characters; longer input
		// also enables it, and isCommit still checks the format on click.
		et_phone.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void afterTextChanged(Editable s) {

				if (s.length() >= 11) {
					tv_validation.setEnabled(true);
				} else {
					tv_validation.setEnabled(false);
				}
			}
		});

		// The continue button follows the agreement check box; before the first toggle its state
		// comes from the layout.
		cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton arg0, boolean sign) {
				if (sign) {
					btn_continue.setEnabled(true);
				} else {
					btn_continue.setEnabled(false);
				}

			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_validation:// 获取验证码
			// 1.判断手机号码是否合法
			String phone = et_phone.getText().toString();
			// isCommit shows its own toast on failure, so a false result just ends the click here.
			boolean is_pass = isCommit(phone);
			if (is_pass) {
				sendSmsLogin(phone);
			}
			break;
		case R.id.tv_agreement:// 声明
			Intent intent = new Intent(cnt, DeclareActivity.class);
			cnt.startActivity(intent);
			break;
		case R.id.btn_continue:// 继续
			// 1.判断手机号码是否合法
			phone = et_phone.getText().toString();
			String code = et_code.getText().toString();
			// 2.验证码登录
			boolean is_pass2 = isCommit(phone);
			if (is_pass2) {
				validSmsLogin(phone, code, "android");
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Called with true after the local cart has been uploaded and cleared; this class never passes
	 * false.
	 */
	public interface LoginStateListener {
		public void success(boolean flag);
	}

	/**
	 * May stay null; doAddShoppingCartInfoFromLocal checks for null before calling it.
	 */
	LoginStateListener loginStateListener;

	public void setLoginStateListener(LoginStateListener loginStateListener) {
		this.loginStateListener = loginStateListener;
	}

	/**
	 * Returns true only for a non-empty number that StringUtils.isMobileNumber accepts; empty
	 * input takes the first branch, and each failure shows its own toast.
	 */
	private boolean isCommit(String phone) {
		boolean flag = false;
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(cnt, "请输入手机号码");
		} else if (!StringUtils.isMobileNumber(phone)) {
			ToastUtil.showToast(cnt, "手机号格式不正确");
		} else {
			flag = true;
		}
		return flag;
	}

	/**
	 * 发送短信验证码
	 * 
	 * @param phone
	 *            手机号
	 */
	private void sendSmsLogin(String phone) {
		// Expects a JSON object with boolean "success" and a "data" string holding JSON with a
		// "result" code. Only "SendTrue" starts the countdown; the other two known results just
		// toast, and an unknown result or success=false shows nothing. Parse errors are only
		// printed.
		HttpApi.sendSmsLogin(new DialogResponseHandler(cnt, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject object = new JSONObject(responseBody);
					boolean success = object.getBoolean("success");
					if (success) {
						String data = object.getString("data");
						JSONObject json = new JSONObject(data);
						String result = json.getString("result");
						if (result.equals("SendTrue")) {
							ToastUtil.showToast(cnt, "信息已发送，请注意查收");
							timeCount.start();
						} else if (result.equals("SendFalse")) {
							ToastUtil.showToast(cnt, "获取验证码失败");
						} else if (result.equals("OverMaxLimited")) {
							ToastUtil.showToast(cnt, "获取验证码次数超过5次");
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, phone);
	}

	/**
	 * 验证码登录
	 * 
	 * @param memberPhone
	 * @param validationCode
	 * @param deviceType
	 */
	private void validSmsLogin(String memberPhone, String validationCode,
			String deviceType) {
		HttpApi.validSmsLogin(new DialogResponseHandler(cnt, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject object = new JSONObject(responseBody);
					boolean success = object.getBoolean("success");
					if (success) {
						String data = object.getString("data");
						JSONObject json = new JSONObject(data);
						// Status 0 and 1 only show a toast. Any other value is handled as a login
						// and reads a "user" object with memberId, mobile and imgUrl; realname is
						// optional and stays null when absent.
						int status = json.getInt("status");
						JSONObject user = null;
						if (!json.isNull("user")) {
							String json_user = json.getString("user");
							user = new JSONObject(json_user);
						}

						String memberId;
						String memberPhone;
						String userName;
						String imgUrl;
						UserModel model = new UserModel();
						if (status == 0) {
							ToastUtil.showToast(cnt, "验证码错误");
						} else if (status == 1) {
							ToastUtil.showToast(cnt, "验证码失效");
						} else {
							if (status == 2) {
								memberId = user.getString("memberId");
								memberPhone = user.getString("mobile");
								userName = null;
								if (!user.isNull("realname")) {
									userName = user.getString("realname");
								}
								imgUrl = user.getString("imgUrl");
								if (!TextUtils.isEmpty(imgUrl)) {
									model.setImageUrl(imgUrl);
								}
								model.setMemberId(memberId);
								model.setUserName(userName);
								model.setUserPhone(memberPhone);
								model.setIsLogin(true);

								UserSession.saveUser(cnt, model);
							} else if (status == 3) {
								ToastUtil.showToast(cnt, "登录成功");
							}
							// For every status past 0 and 1, the model is filled again from user,
							// overwriting the status-2 values, and imgUrl is now set even when
							// empty. The model is then saved, and the cart upload starts with this
							// member's id.
							memberId = user.getString("memberId");
							memberPhone = user.getString("mobile");
							userName = null;
							if (!user.isNull("realname")) {
								userName = user.getString("realname");
							}
							imgUrl = user.getString("imgUrl");
							model.setMemberId(memberId);
							model.setUserName(userName);
							model.setUserPhone(memberPhone);
							model.setImageUrl(imgUrl);
							model.setIsLogin(true);

							UserSession.saveUser(cnt, model);

							doAddShoppingCartInfoFromLocal(memberId, getJSON());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.i("@@@", "err = " + e.getMessage());
				}

			}
		}, memberPhone, validationCode, deviceType);
	}

	// 转化为JSON格式数据
	final String getJSON() {
		// Groups local cart rows by shop id in first-seen order. For example, rows (A, p1, 2), (B,
		// p2, 1), (A, p3, 5) give [{shopId:A, productInfoList:[{productId:p1, productNum:"2"},
		// {productId:p3, productNum:"5"}]}, {shopId:B, ...}]. An empty cart yields "[]".
		List<ProductModel> items = daoImpl.findAll();
		List<String> shopIdList = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			String shopId = items.get(i).getShopId();
			if (!shopIdList.contains(shopId)) {
				shopIdList.add(shopId);
			}
		}
		List<JSONObject> array = new ArrayList<JSONObject>();// 商铺
		for (int i = 0; i < shopIdList.size(); i++) {
			String shopId = shopIdList.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			List<JSONObject> value = new ArrayList<JSONObject>();
			for (int j = 0; j < items.size(); j++) {
				if (shopId.equals(items.get(j).getShopId())) {
					Map<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("productId", items.get(j).getProductId());// 商品
					// The count is sent as a string, so 3 becomes "3".
					hashMap.put("productNum", String.valueOf(items.get(j).getProductNum()));// 商品数量
					JSONObject object = new JSONObject(hashMap);
					value.add(object);
				}
			}
			map.put("productInfoList", new JSONArray(value));
			map.put("shopId", shopId);// 商铺
			JSONObject json = new JSONObject(map);
			array.add(json);
		}
		Log.i("@@@", "json " + new JSONArray(array).toString());
		return new JSONArray(array).toString();
	}

	@SuppressWarnings("unused")
	private String getJSON2() {
		// Replaces the shared daoImpl field with a new ProductDao before reading. The output has
		// getJSON's shape but uses the keys goodsId, goodsNum and goodsInfoList.
		daoImpl = new ProductDao(cnt);
		List<ProductModel> items = daoImpl.findAll();
		List<String> shopIdList = new ArrayList<String>();
		for (int i = 0; i < items.size(); i++) {
			String shopId = items.get(i).getShopId();
			if (!shopIdList.contains(shopId)) {
				shopIdList.add(shopId);
			}
		}
		List<JSONObject> array = new ArrayList<JSONObject>();// 商铺
		for (int i = 0; i < shopIdList.size(); i++) {
			String shopId = shopIdList.get(i);
			Map<String, Object> map = new HashMap<String, Object>();
			List<JSONObject> value = new ArrayList<JSONObject>();
			for (int j = 0; j < items.size(); j++) {
				if (shopId.equals(items.get(j).getShopId())) {
					Map<String, String> hashMap = new HashMap<String, String>();
					hashMap.put("goodsId", items.get(j).getProductId());// 商品
					hashMap.put("goodsNum", String.valueOf(items.get(j).getProductNum()));// 商品数量
					JSONObject object = new JSONObject(hashMap);
					value.add(object);
				}
			}
			map.put("goodsInfoList", new JSONArray(value));
			map.put("shopId", shopId);// 商铺
			JSONObject json = new JSONObject(map);
			array.add(json);
		}
		Log.i("@@@", "json " + new JSONArray(array).toString());
		return new JSONArray(array).toString();
	}

	/**
	 * 把本地购物车中的商品添加到用户的购物车
	 * 
	 * @param memberId
	 * @param shopcartJson
	 */
	final void doAddShoppingCartInfoFromLocal(String memberId,
			String shopcartJson) {
		// Only a success=true reply deletes every local cart row, notifies the listener and
		// dismisses. A false reply keeps the rows and leaves the dialog open, so the next login
		// uploads them again.
		HttpApi.addShoppingCartInfoFromLocal(new DialogResponseHandler(cnt, true) {
			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseBody) {
				super.onSuccess(statusCode, headers, responseBody);
				try {
					JSONObject object = new JSONObject(responseBody);
					boolean success = object.getBoolean("success");
					if (success) {
						daoImpl.deleteAll();
						if (loginStateListener != null) {
							boolean flag = true;
							loginStateListener.success(flag);
						}
						dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		}, memberId, shopcartJson);
	}

	class TimeCount extends CountDownTimer {
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕时触发
			tv_validation.setText("重发");
			tv_validation.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程显示
			// Uses long division, so 119400 ms shows "119s" and anything under 1000 ms shows "0s";
			// onFinish then restores "重发" and makes the link clickable.
			if (millisUntilFinished / 1000 >= 0) {
				tv_validation.setClickable(false);
				tv_validation.setText(millisUntilFinished / 1000 + "s");
			} else {
				tv_validation.setText("重发");
				tv_validation.setClickable(true);
			}
		}
	}
}
