/*
 * Drives the SMS-code login screen: the user types a phone number, requests a code, then submits
 * the phone and code. Text watchers enable the send-code view and login button by input length,
 * and a 120-second timer locks the send-code view after a code is sent. Requests go through
 * HttpApi with handlers that call back into this fragment through its package-visible fields:
 * SendCodeHandler2 starts countDownTimer, LoginHandler calls buildProductJson and submitBinding,
 * and BindHandler uses productDao and loginListener. These fields are set in initViews, called
 * from onCreateView.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.my.DeclareActivity;
import com.renlarel.ilife.ahibernate.model.ProductModel;
import com.renlarel.ilife.view.ClearEditText;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoginSmsFragment extends BaseTitleFragment implements
		View.OnClickListener {

	private TextView agreementView;
	private View rootView;
	private Context context;
	/**
	 * Optional callback told of a successful binding; it may be null, and BindHandler checks for
	 * that.
	 */
	OnLoginListener loginListener;

	private String phone = "";
	private String code = "";

	/**
	 * Seconds the send-code view stays locked; it is multiplied by 1000 for the timer's
	 * millisecond duration.
	 */
	private int countdownSeconds = 120;
	SendCodeTimer countDownTimer;

	ClearEditText phoneEdit;
	ClearEditText codeEdit;
	Button sendButton;
	TextView sendCodeView;
	ProductDao productDao;

	@Override
	protected void initView() {
	}

	@Override
	protected void initContentView(View view) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		context = getActivity();
		rootView = inflater.inflate(R.layout.activity_login_sms_quckily,
				container, false);
		initViews();
		return rootView;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_login_sms_send: // 获取验证码
			// The network check comes before reading the phone, so no validation toast appears
			// while offline.
			if (!NetworkUtils.isNetworkAvailable(activity)) {
				ToastUtil.show(activity, getResources().getString(
						R.string.connect_to_net_fail));
				return;
			}
			// Trimmed here; the login branch below reads the raw text.
			phone = phoneEdit.getText().toString().trim();
			if (checkPhone(phone)) {
				sendCode(phone);
			}
			break;
		case R.id.btn_login_sms_send:// 登录
			phone = phoneEdit.getText().toString();
			code = codeEdit.getText().toString();
			// The code is checked before the phone, so an empty code gets its toast even when the
			// phone is also invalid.
			if (TextUtils.isEmpty(code)) {
				ToastUtil.show(activity, "请输入验证码");
			} else {
				if (checkPhone(phone)) {
					// "android" is passed as the client type.
					login(phone, code, "android");
				}
			}
			break;
		case R.id.tv_sms_agreement:// 用户协议
			Intent intent = new Intent(activity, DeclareActivity.class);
			activity.startActivity(intent);
			break;
		default:
			break;
		}
	}

	private void initViews() {
		sendCodeView = (TextView) rootView.findViewById(R.id.tv_login_sms_send);
		phoneEdit = (ClearEditText) rootView
				.findViewById(R.id.et_login_sms_phone);
		codeEdit = (ClearEditText) rootView.findViewById(R.id.et_login_sms_code);
		sendButton = (Button) rootView.findViewById(R.id.btn_login_sms_send);
		agreementView = (TextView) rootView.findViewById(R.id.tv_sms_agreement);

		sendCodeView.setOnClickListener(this);
		sendButton.setOnClickListener(this);
		agreementView.setOnClickListener(this);

		// Login starts disabled until the watchers see an 11-character phone and a 6-character
		// code.
		sendButton.setEnabled(false);

		// The DAO and timer are created here, so onDestroyView and the handlers that use them
		// depend on onCreateView having run.
		productDao = new ProductDao(activity);
		// 120 * 1000 = 120000 ms in total, ticking every 1000 ms.
		countDownTimer = new SendCodeTimer(countdownSeconds * 1000, 1000);

		codeEdit.addTextChangedListener(new InputWatcher());
		phoneEdit.addTextChangedListener(new PhoneInputWatcher2(this));
	}

	public void setLoginListener(OnLoginListener listener) {
		this.loginListener = listener;
	}

	/**
	 * Shows a toast and returns false for an empty or badly formatted number; emptiness is tested
	 * before the format check.
	 */
	private boolean checkPhone(String phone) {
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(activity, "请输入手机号码");
			return false;
		} else if (!StringUtils.isMobileNumber(phone)) {
			ToastUtil.show(activity, "手机号格式不正确");
			return false;
		}
		return true;
	}

	private void sendCode(String phone) {
		HttpApi.sendSmsLogin(new SendCodeHandler2(this, activity, true), phone);
	}

	private void login(String phone, String yanzhengCode, String type) {
		if (NetworkUtils.isNetworkAvailable(activity)) {
			HttpApi.validSmsLogin(new LoginHandler(this, activity, true),
					phone, yanzhengCode, type);
		} else {
			ToastUtil.show(activity,
					getResources().getString(R.string.connect_to_net_fail));
		}
	}

	/**
	 * Uploads the local cart JSON for userId; BindHandler clears the local products when the
	 * server reports success.
	 */
	final void submitBinding(String userId, String json) {
		HttpApi.addShoppingCartInfoFromLocal(new BindHandler(this, activity,
				true), userId, json);
	}

	/**
	 * Groups the locally stored products by shop into a JSON array string. Shop IDs are first
	 * collected in first-seen order without duplicates, then each shop gathers every product
	 * carrying its ID. Example: (shop A, p1, 2), (shop B, p2, 1), (shop A, p3, 5) give A with
	 * productInfoList [p1 x2, p3 x5], then B with [p2 x1]. Each entry holds "shopId" and
	 * "productInfoList" of "productId"/"productNum" objects. An empty table yields "[]". The
	 * nested loop makes shops times products comparisons.
	 */
	final String buildProductJson() {
		List<ProductModel> productList = productDao.findAll();
		// 过滤掉相同的
		List<String> shopIdList = new ArrayList<String>();
		// 解析出shopid，productid，num
		for (int i = 0; i < productList.size(); i++) {
			String shopId = productList.get(i).getShopId();
			if (!shopIdList.contains(shopId)) {
				shopIdList.add(shopId);
			}
		}

		// 添加商铺node
		List<JSONObject> list2 = new ArrayList<JSONObject>();
		// 添加商品node
		for (int i = 0; i < shopIdList.size(); i++) {
			String shopId = shopIdList.get(i);
			Map<String, Object> map = new HashMap<String, Object>();

			List<JSONObject> productList2 = new ArrayList<JSONObject>();
			for (int j = 0; j < productList.size(); j++) {
				String shopId2 = productList.get(j).getShopId();
				if (shopId.equals(shopId2)) {
					Map<String, Object> map2 = new HashMap<String, Object>();
					map2.put("productId", productList.get(j).getProductId());
					map2.put("productNum", productList.get(j).getProductNum());
					productList2.add(new JSONObject(map2));
				}
			}

			map.put("productInfoList", new JSONArray(productList2));
			map.put("shopId", shopId);
			list2.add(new JSONObject(map));
		}
		Log.i("@@@", "json " + new JSONArray(list2).toString());
		return new JSONArray(list2).toString();
	}

	/**
	 * Locks the send-code view and shows whole seconds left on each tick, then makes it clickable
	 * again with a resend label when time runs out.
	 */
	class SendCodeTimer extends CountDownTimer {
		public SendCodeTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			sendCodeView.setText("重发");
			sendCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, e.g. 119600 ms left shows "119s".
			if ((millisUntilFinished / 1000) >= 0) {
				sendCodeView.setClickable(false);
				sendCodeView.setText(millisUntilFinished / 1000 + "s");
			} else {
				sendCodeView.setText("重发");
				sendCodeView.setClickable(true);
			}
		}
	}

	public interface OnLoginListener {
		public void onResult(boolean success);
	}

	/**
	 * Watches the code field; the second check decides the final state, so login is enabled only
	 * with a phone of 11 or more characters and a code of 6 or more.
	 */
	class InputWatcher implements TextWatcher {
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
			if (phoneEdit.getText().length() >= 11) {
				sendButton.setEnabled(true);
			} else {
				sendButton.setEnabled(false);
			}
			if (phoneEdit.getText().length() >= 11
					&& codeEdit.getText().length() >= 6) {
				sendButton.setEnabled(true);
			} else {
				sendButton.setEnabled(false);
			}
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
	public void onDestroyView() {
		// Cancelling stops further ticks from updating the send-code view once the fragment's
		// views are released.
		countDownTimer.cancel();
		super.onDestroyView();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
}
