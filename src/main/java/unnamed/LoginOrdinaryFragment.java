/*
 * Phone-and-password login screen. The continue button validates the input, Base64-encodes the
 * password and asks the server whether the phone is registered; PhoneLoginCheckHandler then calls
 * loginWithPassword, whose handler saves the user session. Typing a full mobile number triggers
 * checkPhoneRegistered, whose handler may open the set-password dialog that leads to
 * ModifyUserLoginPasActivity. The helper handlers, watchers and receiver read package-private
 * fields such as phoneInput, passwordInput, context, productDao, remindDialog and resultCallback
 * directly. initView sets context and initViews reads it, so initView has to run first.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.login.FindUserPsdActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.ClearEditText;
import com.renlarel.ilife.view.RemindDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.kobjects.base64.Base64;

public class LoginOrdinaryFragment extends BaseTitleFragment implements
		View.OnClickListener {

	public static String placeholderTag = "sample_user";
	private View rootView;

	/**
	 * Host activity, captured in initView and used for toasts, intents and the DAO.
	 */
	Context context;

	private TextView findPsdLink;
	private Button loginButton;
	/**
	 * Package-private so the text watchers, receiver and dialog listener can read and change them.
	 */
	ClearEditText phoneInput, passwordInput;

	/**
	 * Local product store, created in initViews and emptied by ResetPasswordHandler2 after a
	 * successful upload.
	 */
	ProductDao productDao;

	/**
	 * Replaced on each showSetPasswordDialog call; RemindDialogListener dismisses whichever
	 * instance is current.
	 */
	RemindDialog remindDialog;

	/**
	 * Intent extra key under which RemindDialogListener passes the phone number to
	 * ModifyUserLoginPasActivity.
	 */
	public static String EXTRA_GO_SETTING_PASSWORD = "go_toSetting_password";
	// 找回密码所需手机号码
	public static String EXTRA_FIND_PHONE = "";

	@Override
	public void onClick(View clickedView) {
		switch (clickedView.getId()) {
		case R.id.btn_ordinary_continue:
			String phone = phoneInput.getText().toString();
			String password = passwordInput.getText().toString();
			// Length is checked before checkInput, so an empty password (length 0) gets this
			// message rather than the empty-field one.
			if (password.length() < 6) {
				ToastUtil.showToast(context, "密码不能少于6位");
				return;
			}
			if (!checkInput(phone, password)) {
				return;
			}
			// The password leaves here Base64-encoded; PhoneLoginCheckHandler later passes the
			// same encoded value to loginWithPassword.
			checkAccountAndLogin(phone, Base64.encode(password.getBytes()),
					"登录中...");
			break;
		case R.id.tv_ordinary_findOldPsd:
			String oldPhone = phoneInput.getText().toString().trim();
			Intent findPassWordIntent = new Intent(context,
					FindUserPsdActivity.class);
			// The phone is forwarded only when it is a valid mobile number; otherwise the
			// find-password screen opens without it.
			if (!TextUtils.isEmpty(oldPhone) && StringUtils.isMobileNumber(oldPhone)) {
				findPassWordIntent.putExtra(EXTRA_FIND_PHONE, oldPhone + "");
			}
			startActivity(findPassWordIntent);
			break;
		}
	}

	private void initViews(View contentView) {
		setContentBackgroundResource(R.color.white);
		findPsdLink = (TextView) contentView
				.findViewById(R.id.tv_ordinary_findOldPsd);
		phoneInput = (ClearEditText) contentView
				.findViewById(R.id.et_ordinary_phone);
		passwordInput = (ClearEditText) contentView
				.findViewById(R.id.et_ordinary_newPsd);
		loginButton = (Button) contentView
				.findViewById(R.id.btn_ordinary_continue);

		findPsdLink.setOnClickListener(this);
		loginButton.setOnClickListener(this);

		// Sets the button from the current field contents before any watcher is attached.
		updateButtonState();
		productDao = new ProductDao(context);

		// Registered on the host activity here and unregistered in onDestroy.
		registerPhoneReceiver();
		setHeadVisibility(View.GONE);

		// Watchers are attached last, after loginButton and productDao exist, because each one
		// calls updateButtonState and the phone watcher may start a network request.
		phoneInput.addTextChangedListener(new PhoneTextWatcher(this));
		passwordInput.addTextChangedListener(new PasswordTextWatcher(this));
	}

	/**
	 * Offers to set a password for a phone that is registered but has none; Yes goes through
	 * RemindDialogListener.
	 */
	final void showSetPasswordDialog() {
		remindDialog = new RemindDialog(getActivity());
		remindDialog.setContent("该手机号已注册，设置密码即可登录");
		remindDialog.setButtonNo("取消");
		remindDialog.setButtonYes("设置密码");
		remindDialog.setDialogOnClickListener(new RemindDialogListener(this));
		remindDialog.show();
	}

	/**
	 * Text is not trimmed, so a field holding only spaces still counts as filled.
	 */
	final void updateButtonState() {
		if (!TextUtils.isEmpty(phoneInput.getText().toString())
				&& !TextUtils.isEmpty(passwordInput.getText().toString())) {
			loginButton.setEnabled(true);
		} else {
			loginButton.setEnabled(false);
		}
	}

	/**
	 * Shows one toast for the first failing rule: an empty phone or password first, then the
	 * mobile-number format.
	 */
	private boolean checkInput(String phone, String password) {
		boolean isRight = true;
		if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(password)) {
			ToastUtil.showToast(context, "账户或密码不能为空");
			isRight = false;
		} else {
			if (!StringUtils.isMobileNumber(phone)) {
				ToastUtil.showToast(context, "手机号格式不正确");
				isRight = false;
			}
		}
		return isRight;
	}

	/**
	 * First login step: asks the server whether the phone is registered. The handler keeps the
	 * phone and encoded password so it can log in on a positive answer, and message is passed on
	 * to it.
	 */
	private void checkAccountAndLogin(String phone, String password,
			String message) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			HttpApi.validMob(
					new PhoneLoginCheckHandler(this, context, true, message,
							phone, password), phone);
		} else {
			ToastUtil.showToast(activity,
					getResources().getString(R.string.connect_to_net_fail));
		}
	}

	/**
	 * Second login step, called from PhoneLoginCheckHandler; password must already be encoded.
	 * Without a network only a toast is shown.
	 */
	final void loginWithPassword(String phone, String password) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			HttpApi.login(new LoginResponseHandler(this, context, true, phone),
					phone, password);
		} else {
			ToastUtil.showToast(activity,
					getResources().getString(R.string.connect_to_net_fail));
		}
	}

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void onStop() {
		super.onStop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

	}

	/**
	 * Sends phone and password to the cart upload call; on success ResetPasswordHandler2 empties
	 * productDao and reports to resultCallback.
	 */
	private void resetPassword(String phone, String password) {
		HttpApi.addShoppingCartInfoFromLocal(new ResetPasswordHandler2(this,
				context, true), phone, password);
	}

	/**
	 * Groups local products by shop into a JSON array of {shopId, productInfoList:[{productId,
	 * productNum}]}, with shops in first-seen order. Example: A (shop 1), B (shop 2), C (shop 1)
	 * give shop 1 with A and C, then shop 2 with B. An empty store yields "[]".
	 */
	private String buildShopProductJson() {
		List<ProductModel> productModels = productDao.findAll();
		List<String> shopIdList = new ArrayList<String>();
		for (int i = 0; i < productModels.size(); i++) {
			String shopId = productModels.get(i).getShopId();
			if (!shopIdList.contains(shopId)) {
				shopIdList.add(shopId);
			}
		}

		List<JSONObject> orderJsonList = new ArrayList<JSONObject>();
		for (int i = 0; i < shopIdList.size(); i++) {
			String shopId = shopIdList.get(i);
			Map<String, Object> orderMap = new HashMap<String, Object>();

			List<JSONObject> productJsonList = new ArrayList<JSONObject>();
			for (int j = 0; j < productModels.size(); j++) {
				if (shopId.equals(productModels.get(j).getShopId())) {
					Map<String, Object> productJsonMap = new HashMap<String, Object>();
					productJsonMap.put("productId", productModels.get(j)
							.getProductId());
					productJsonMap.put("productNum", productModels.get(j)
							.getProductNum());
					productJsonList.add(new JSONObject(productJsonMap));
				}
			}
			orderMap.put("productInfoList", (new JSONArray(productJsonList)));
			orderMap.put("shopId", shopId);
			orderJsonList.add(new JSONObject(orderMap));
		}
		Log.i("@@@", "json " + (new JSONArray(orderJsonList)).toString());
		return new JSONArray(orderJsonList).toString();
	}

	/**
	 * Full form that the other overloads delegate to; a flag of -1 adds no intent flags and a null
	 * bundle adds no extras.
	 */
	@Override
	public void openActivity(Class<?> pClass, int flag, boolean forResult,
			int requestCode, Bundle pBundle, int enterAnim) {
		Intent intent = new Intent(context, pClass);

		if (flag != -1) {
			intent.addFlags(flag);
		}

		if (pBundle != null) {
			intent.putExtras(pBundle);
		}

		if (forResult) {
			startActivityForResult(intent, requestCode);
		} else {
			startActivity(intent);
		}
	}

	@Override
	public void openActivity(Class<?> pClass, int flag, boolean forResult,
			int requestCode, Bundle pBundle) {
		this.openActivity(pClass, flag, forResult, requestCode, pBundle, 0);
	}

	@Override
	public void openActivity(Class<?> pClass, int flag, boolean forResult,
			int requestCode) {
		this.openActivity(pClass, flag, forResult, requestCode, null);
	}

	@Override
	public void openActivity(Class<?> pClass, boolean forResult, int requestCode) {
		// Passes -1, so no intent flags are added, and no bundle.
		this.openActivity(pClass, -1, forResult, requestCode);
	}

	/**
	 * Reports the result of resetPassword's upload; ResetPasswordHandler2 only calls it with true.
	 */
	public interface ResultCallback {
		void onResult(boolean success);
	}

	/**
	 * Optional; when null, the upload result is not reported.
	 */
	ResultCallback resultCallback;

	@Override
	protected void initView() {
		// Sets the layout and captures the activity as context before initContentView builds the
		// views.
		setContentLayoutRes(R.layout.activity_login_ordinary);
		context = getActivity();
	}

	@Override
	protected void initContentView(View contentView) {
		initViews(contentView);
	}

	/**
	 * Called by PhoneTextWatcher whenever the phone field holds a valid mobile number.
	 */
	void checkPhoneRegistered(String phone) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			HttpApi.validate(
					new PasswordSetCheckHandler(this, context, true), phone);
		} else {
			ToastUtil.showToast(activity,
					getResources().getString(R.string.connect_to_net_fail));
		}
	}

	/**
	 * Broadcast action and extra key used to push a phone number into this form.
	 */
	public static final String ACTION_UPDATE_PHONE = "update_the_user_phone";
	public static final String EXTRA_UPDATED_PHONE = "update_the_user_Myphone";

	private BroadcastReceiver phoneUpdateReceiver;

	private void registerPhoneReceiver() {
		phoneUpdateReceiver = new PhoneUpdateReceiver(this);
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(ACTION_UPDATE_PHONE);
		getActivity().registerReceiver(phoneUpdateReceiver, intentFilter);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The null check covers the case where initViews never ran, so nothing was registered.
		if (phoneUpdateReceiver != null) {
			getActivity().unregisterReceiver(phoneUpdateReceiver);
		}
	}

}
