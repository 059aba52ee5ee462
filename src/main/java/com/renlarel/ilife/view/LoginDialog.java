/*
 * Runs an SMS-code login dialog. The code button is enabled once the phone field reaches 11
 * characters, and continue is enabled while the agreement box is checked. A code request that
 * comes back "SendTrue" starts the 120-second TimeCount, which shows the remaining seconds on the
 * code button. Continue posts phone, code and "android". Any status above 1 saves the user to
 * UserSession and uploads the local cart grouped by shop. Once that upload reports success, the
 * local cart rows are deleted, the listener is told success(true) and the dialog closes.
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

public class LoginDialog extends Dialog implements View.OnClickListener {

	/**
	 * Created in the constructor from time, and started only after the server confirms that the
	 * SMS was sent.
	 */
	TimeCount timeCount;
	/**
	 * Countdown length in seconds; the constructor multiplies it by 1000, so 120 gives a 120000 ms
	 * timer ticking every 1000 ms.
	 */
	private int time = 120;
	Button btn_continue;
	private CheckBox cb_agreement;
	private ClearEditText et_code;
	private ClearEditText et_phone;
	Context cnt;
	TextView tv_validation;
	/**
	 * Local cart store that getJSON reads from and that is emptied after a successful upload.
	 */
	ProductDao daoImpl;
	private TextView tv_agreement;
	/**
	 * May stay null; the upload callback checks it before calling.
	 */
	LoginStateListener loginStateListener;

	public LoginDialog(Context context) {
		super(context, R.style.dialog2);
		cnt = context;
		init();
		// Built after init because its tick and finish callbacks write to tv_validation, which
		// init looks up.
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

		et_phone.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {

				// Only the length is checked here; for example, "1380013800" (10 chars) keeps the
				// code button disabled. The real format check happens in isCommit on click.
				if (s.length() >= 11) {
					tv_validation.setEnabled(true);
				} else {
					tv_validation.setEnabled(false);
				}
			}
		});

		cb_agreement.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Continue can only be pressed while the agreement stays checked.
				if (isChecked) {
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
		case R.id.tv_validation:
			String phone = et_phone.getText().toString();
			// Nothing is sent for an empty or badly formatted number; isCommit has already shown
			// the matching toast.
			if (isCommit(phone)) {
				sendSmsLogin(phone);
			}
			break;
		case R.id.tv_agreement:
			Intent intent = new Intent(cnt, DeclareActivity.class);
			cnt.startActivity(intent);
			break;
		case R.id.btn_continue:
			String re_phone = et_phone.getText().toString();
			String re_code = et_code.getText().toString();
			// The code is not checked locally; an empty code is still posted and the server's
			// status decides.
			if (isCommit(re_phone)) {
				validSmsLogin(re_phone, re_code, "android");
			}
			break;

		default:
			break;
		}

	}

	// 登录状态回调
	public void setLoginStateListener(LoginStateListener loginStateListener) {
		this.loginStateListener = loginStateListener;
	}

	/**
	 * 验证手机号码是否合格
	 */
	private boolean isCommit(String phone) {
		// Returns true only for a non-empty number that StringUtils.isMobileNumber accepts; each
		// failure shows its own toast and returns false.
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
	 * 获取验证码
	 */
	private void sendSmsLogin(String phone) {
		HttpApi.sendSmsLogin(new DialogResponseHandler(cnt, true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String content) {
				super.onSuccess(statusCode, headers, content);
				try {
					JSONObject object = new JSONObject(content);
					// The data field arrives as a string and is parsed again into an object
					// holding result. When success is false, nothing is shown; a missing key
					// throws JSONException, which is printed and otherwise ignored.
					if (object.getBoolean("success")) {
						String data = object.getString("data");
						JSONObject objectdata = new JSONObject(data);
						String result = objectdata.getString("result");
						if (result.equals("SendTrue")) {// 发送成功
							ToastUtil.showToast(cnt, "信息已发送，请注意查收");
							// The countdown starts only here, so a failed or over-limit send
							// leaves the code button clickable.
							timeCount.start();
						} else if (result.equals("SendFalse")) {// 发送失败
							ToastUtil.showToast(cnt, "获取验证码失败");
						} else if (result.equals("OverMaxLimited")) {// 超过次数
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
	 */
	private void validSmsLogin(String phone, String code, String identifying) {
		HttpApi.validSmsLogin(new DialogResponseHandler(cnt, true) {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String data) {
				super.onSuccess(statusCode, headers, data);
				try {
					JSONObject json = new JSONObject(data);
					// The reply has the same nesting as the send reply: the data string holds an
					// int status and an optional user object.
					if (json.getBoolean("success")) {
						String value = json.getString("data");
						JSONObject object = new JSONObject(value);
						int status = object.getInt("status");
						JSONObject object2 = null;
						String user = null;
						// object2 stays null when user is absent or JSON null.
						if (!object.isNull("user")) {
							user = object.getString("user");
							object2 = new JSONObject(user);
						}
						UserModel userModel = new UserModel();
						// Statuses 0 and 1 end here with a toast; every other status goes on to
						// save the user and upload the cart.
						if (status == 0) {
							ToastUtil.showToast(cnt, "验证码错误");
						} else if (status == 1) {
							ToastUtil.showToast(cnt, "验证码失效");
						} else {
							// For status 2 the user is saved here, with imgUrl applied only when
							// non-empty, and then saved again below; status 3 shows a success
							// toast first.
							if (status == 2) {
								String memberId = object2.getString("memberId");
								String userPhone = object2.getString("mobile");
								String userName = null;
								if (!object2.isNull("realname")) {
									userName = object2.getString("realname");
								}

								String imageUrl = object2.getString("imgUrl");
								if (!TextUtils.isEmpty(imageUrl)) {
									userModel.setImageUrl(imageUrl);
								}
								userModel.setMemberId(memberId);
								userModel.setUserName(userName);
								userModel.setUserPhone(userPhone);
								userModel.setIsLogin(true);
								UserSession.saveUser(cnt, userModel);
							} else if (status == 3) {
								ToastUtil.showToast(cnt, "登录成功");
							}
							// Runs for every status above 1. It reads memberId, mobile and imgUrl
							// from the user object, and realname only when it is not null, so
							// userName can be stored as null.
							String memberId = object2.getString("memberId");
							String userPhone = object2.getString("mobile");
							String userName = null;
							if (!object2.isNull("realname")) {
								userName = object2.getString("realname");
							}
							String imageUrl = object2.getString("imgUrl");
							userModel.setMemberId(memberId);
							userModel.setUserName(userName);
							userModel.setUserPhone(userPhone);
							userModel.setImageUrl(imageUrl);
							userModel.setIsLogin(true);
							UserSession.saveUser(cnt, userModel);
							// The dialog stays open until this upload succeeds.
							doAddShoppingCartInfoFromLocal(memberId, getJSON());
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
					Log.i("@@@", "err = " + e.getMessage());
				}
			}
		}, phone, code, identifying);
	}

	/**
	 * Groups cart rows by shop. The first loop collects distinct shopIds in first-seen order; the
	 * second emits one object per shop. For example, rows (A,p1,2), (B,p2,1), (A,p3,5) give A with
	 * [{p1,2},{p3,5}] and then B with [{p2,1}]. An empty table gives "[]". Key order inside each
	 * object follows HashMap, not insertion order.
	 */
	final String getJSON() {
		List<ProductModel> goods = daoImpl.findAll();
		List<String> shopKeys = new ArrayList<String>();
		for (int i = 0; i < goods.size(); i++) {
			String shopId = goods.get(i).getShopId();
			if (!shopKeys.contains(shopId)) {
				shopKeys.add(shopId);
			}
		}
		List<JSONObject> json = new ArrayList<JSONObject>();
		// 商铺id
		for (int i = 0; i < shopKeys.size(); i++) {
			String key = shopKeys.get(i);
			Map<String, Object> shops = new HashMap<String, Object>();
			List<JSONObject> goodJson = new ArrayList<JSONObject>();
			for (int j = 0; j < goods.size(); j++) {
				if (key.equals(goods.get(j).getShopId())) {
					Map<String, Object> productMap = new HashMap<String, Object>();
					productMap.put("productId", goods.get(j).getProductId());
					productMap.put("productNum", goods.get(j).getProductNum());
					JSONObject obj = new JSONObject(productMap);
					goodJson.add(obj);
				}
			}
			JSONArray goodArr = new JSONArray(goodJson);
			shops.put("productInfoList", goodArr);
			shops.put("shopId", key);
			json.add(new JSONObject(shops));
		}

		JSONArray arr = new JSONArray(json);

		Log.i("@@@", "json " + arr.toString());
		return arr.toString();
	}

	/**
	 * Builds the same per-shop grouping as getJSON, but with the keys goodsInfoList, goodsId and
	 * goodsNum, and it creates a fresh ProductDao before reading.
	 */
	private String getJSON2() {
		daoImpl = new ProductDao(cnt);
		List<ProductModel> goods = daoImpl.findAll();
		List<String> shopKeys = new ArrayList<String>();
		for (int i = 0; i < goods.size(); i++) {
			String shopId = goods.get(i).getShopId();
			if (!shopKeys.contains(shopId)) {
				shopKeys.add(shopId);
			}
		}
		List<JSONObject> json = new ArrayList<JSONObject>();
		// 商铺id
		for (int i = 0; i < shopKeys.size(); i++) {
			String key = shopKeys.get(i);
			Map<String, Object> shops = new HashMap<String, Object>();
			List<JSONObject> goodJson = new ArrayList<JSONObject>();
			for (int j = 0; j < goods.size(); j++) {
				if (key.equals(goods.get(j).getShopId())) {
					Map<String, Object> goodMaps = new HashMap<String, Object>();
					goodMaps.put("goodsId", goods.get(j).getProductId());
					goodMaps.put("goodsNum", goods.get(j).getProductNum());
					JSONObject obj = new JSONObject(goodMaps);
					goodJson.add(obj);
				}
			}
			JSONArray goodArr = new JSONArray(goodJson);
			shops.put("goodsInfoList", goodArr);
			shops.put("shopId", key);
			json.add(new JSONObject(shops));
		}

		JSONArray arr = new JSONArray(json);

		Log.i("@@@", "json " + arr.toString());
		return arr.toString();
	}

	/**
	 * 把本地数据加入到服务器中
	 */
	final void doAddShoppingCartInfoFromLocal(String memberId, String json) {
		// Posts memberId with the cart JSON. When success is false or parsing fails, the local
		// rows are kept and the dialog stays open.
		HttpApi.addShoppingCartInfoFromLocal(new DialogResponseHandler(cnt,
				true) {

			@Override
			public void onSuccess(int statusCode, Header[] heades,
					String content) {
				super.onSuccess(statusCode, heades, content);
				try {
					JSONObject object = new JSONObject(content);
					if (object.getBoolean("success")) {
						// Rows are deleted only after the server accepts them, then the listener
						// is notified and the dialog dismissed, in that order.
						daoImpl.deleteAll();
						if (loginStateListener != null) {
							loginStateListener.success(true);
						}
						dismiss();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

		}, memberId, json);
	}

	/* 定义一个倒计时的内部类 */
	class TimeCount extends CountDownTimer {
		/**
		 * Total duration and tick interval are both in milliseconds and go straight to
		 * CountDownTimer.
		 */
		public TimeCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {// 计时完毕
			// Only the label and clickability change; the enabled state is still controlled by the
			// phone-length watcher.
			tv_validation.setText("重发");
			tv_validation.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {// 计时过程
			// millisUntilFinished is never negative, so each tick takes this branch; integer
			// division shows whole seconds, for example 119500 ms shows "119s".
			if (millisUntilFinished / 1000 >= 0) {
				tv_validation.setClickable(false);// 防止重复点击
				tv_validation.setText(millisUntilFinished / 1000 + "s");
			} else {
				tv_validation.setText("重发");
				tv_validation.setClickable(true);
			}
		}
	}

	/***
	 * 登录状态回调接口
	 */
	public interface LoginStateListener {
		/**
		 * Called with true only from a successful cart upload.
		 */
		void success(boolean loginState);
	}
}
