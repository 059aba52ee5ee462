/*
 * Handles phone-number registration: the user enters a phone number, requests a verification code,
 * then submits the code and a password. FormTextWatcher enables the send view and the continue
 * button once the three fields reach their minimum lengths. Each network step first checks
 * connectivity and then calls an HttpApi method with a response handler built from this activity.
 * The static requestCheckPhone and requestRegister methods run the private checkPhone and
 * verifyCode calls for callers outside the class. The static getters expose the exit dialog, the
 * timer, phone, password and context.
 */
package com.renlarel.ilife.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.activity.my.DeclareActivity;
import com.renlarel.ilife.view.ClearEditText;
import com.renlarel.ilife.view.RemindDialog;

import org.kobjects.base64.Base64;

import unnamed.KeyboardHelper;
import unnamed.NetworkUtils;
import unnamed.HttpApi;
import unnamed.RegistExitListener;
import unnamed.RegistHandler;
import unnamed.RegistPhoneCheckHandler;
import unnamed.RegistSendCodeHandler;
import unnamed.RegistVerifyHandler;
import unnamed.StringUtils;
import unnamed.ToastUtil;

/**
 * 注册页面
 */
public class RegistActivity extends BaseActivity implements View.OnClickListener {

	/**
	 * Registration screen: validate the phone, request a code, then submit code and password
	 * through HttpApi.
	 */
	private TextView sendCodeView, agreementView;
	private ClearEditText phoneEdit, codeEdit, passwordEdit;
	private Button continueButton;
	/**
	 * Built in initViews with countDownSeconds * 1000 ms (300000 ms) and 1 s ticks; this class
	 * does not start it, and getCountDownTimer returns it.
	 */
	private CodeCountDownTimer countDownTimer;
	private RemindDialog exitDialog;

	/**
	 * phone is set only in validatePhone, and password only in the continue branch, where it is
	 * later replaced by its Base64 form.
	 */
	private String phone, code, password;
	private LinearLayout rootLayout;

	private KeyboardHelper loginHelper;
	/**
	 * Total timer length in seconds; onTick shows a countdown only while at least countDownSeconds
	 * - 120 seconds remain.
	 */
	private int countDownSeconds = 300;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist);
		initViews();
	}

	/**
	 * 初始化控件和监听
	 */
	private void initViews() {
		setHeadTitle("注册");
		sendCodeView = (TextView) findViewById(R.id.tv_regist_send);
		phoneEdit = (ClearEditText) findViewById(R.id.et_regist_phone);
		codeEdit = (ClearEditText) findViewById(R.id.et_regist_code);
		passwordEdit = (ClearEditText) findViewById(R.id.et_regist_password);
		continueButton = (Button) findViewById(R.id.btn_regist_continue);
		agreementView = (TextView) findViewById(R.id.tv_regist_agreement);

		loginHelper = KeyboardHelper.getInstance(context);

		rootLayout = (LinearLayout) findViewById(R.id.ll_myregist);
		rootLayout.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		continueButton.setOnClickListener(this);
		agreementView.setOnClickListener(this);
		// Both start disabled; FormTextWatcher enables them once the fields reach their length
		// thresholds.
		sendCodeView.setEnabled(false);
		continueButton.setEnabled(false);
		countDownTimer = new CodeCountDownTimer(countDownSeconds * 1000, 1000);
		phoneEdit.addTextChangedListener(new FormTextWatcher());
		codeEdit.addTextChangedListener(new FormTextWatcher());
		passwordEdit.addTextChangedListener(new FormTextWatcher());
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.ll_myregist:
			loginHelper.hideKeyboardFromWindow();
			break;
		case R.id.tv_regist_send:
			// validatePhone stores the trimmed number in phone, and the continue branch reuses
			// that value later.
			if (validatePhone()) {
				sendSms(phone);
			}
			break;
		case R.id.btn_regist_continue:
			// These checks repeat the watcher's length thresholds and add the alphanumeric test;
			// any failing check shows a toast and returns before a request is made.
			code = codeEdit.getText().toString();
			password = passwordEdit.getText().toString();
			if (code.length() < 6) {
				ToastUtil.show(context, "请输入完整的验证码");
				return;
			}
			if (password.length() < 6) {
				ToastUtil.show(context, "密码不能少于6位");
				return;
			}
			if (!StringUtils.isAlphanumeric(password)) {
				ToastUtil.show(context, "密码不能包含符号");
				return;
			}
			// Encodes the password's bytes in the platform default charset as Base64 and keeps the
			// result in password; the request below sends only phone and code, and the encoded
			// value is available through getPassword.
			password = Base64.encode(password.getBytes());
			if (NetworkUtils.isNetworkAvailable(context)) {
				register(phone, code);
			} else {
				ToastUtil.show(context, "无法连接网络，请检查网络后重试");
			}
			break;
		case R.id.tv_regist_agreement:
			Intent declareIntent = new Intent(context, DeclareActivity.class);
			context.startActivity(declareIntent);
			break;
		case R.id.head_left:
			loginHelper.hideKeyboardFromWindow();
			break;
		default:
			break;
		}
	}

	@Override
	public void onBackPressed() {
		confirmExit();
	}

	/**
	 * 输入框有内容时弹窗确认退出，否则直接关闭
	 */
	private void confirmExit() {
		if (phoneEdit.getText().length() > 0
				|| codeEdit.getText().length() > 0
				|| passwordEdit.getText().length() > 0) {
			exitDialog = new RemindDialog(context);
			exitDialog.setContent("您要退出注册吗？");
			exitDialog.setButtonNo("取消");
			exitDialog.setButtonYes("退出");
			exitDialog.setDialogOnClickListener(new RegistExitListener(this));
			exitDialog.show();
		} else {
			finish();
		}
	}

	private boolean validatePhone() {
		phone = phoneEdit.getText().toString().trim();
		if (TextUtils.isEmpty(phone)) {
			ToastUtil.show(this, "请输入手机号码");
			return false;
		}
		if (!StringUtils.isMobileNumber(phone)) {
			ToastUtil.show(this, "手机号格式不正确");
			return false;
		}
		return true;
	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels the countdown so its ticks stop changing sendCodeView after the activity is
		// destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
	}

	/**
	 * One watcher class serves all three fields; each edit re-checks every field, so the order in
	 * which they are filled does not matter.
	 */
	class FormTextWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			// The send view is enabled at 11 or more characters, while the phone format itself is
			// checked only on click, in validatePhone.
			if (phoneEdit.getText().length() >= 11) {
				sendCodeView.setEnabled(true);
			} else {
				sendCodeView.setEnabled(false);
			}

			if (phoneEdit.getText().length() >= 11
					&& codeEdit.getText().length() >= 6
					&& passwordEdit.getText().length() >= 6) {
				continueButton.setEnabled(true);
			} else {
				continueButton.setEnabled(false);
			}

			if (passwordEdit.getText().length() > 0) {
				if (!StringUtils.isAlphanumeric(passwordEdit.getText()
						.toString())) {
					ToastUtil.show(context, "密码不能包含"
							+ s.charAt(s.length() - 1));
					// Deleting from s inside afterTextChanged makes the watcher run again on the
					// shortened text.
					s.delete(s.toString().length() - 1, s.toString().length());
				}
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
		}
	}

	/**
	 * 倒计时timer,调用start()开始，onTick（）每隔1s调用一次，可以做监听button或者textview，onfinish()在倒计时结束后调用
	 */
	public class CodeCountDownTimer extends CountDownTimer {

		public CodeCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Reached when the full 300 s have passed; the label and clickability match the else
			// branch of onTick.
			sendCodeView.setText("重发");
			sendCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// With countDownSeconds 300 the threshold is 180: at 250 s remaining the label reads
			// 70s, and it counts down to 0s at 180 s. Below that the view shows the resend text
			// and becomes clickable again, so the lock lasts 120 s of the 300 s run.
			if ((millisUntilFinished / 1000) >= (countDownSeconds - 120)) {
				sendCodeView.setClickable(false);
				sendCodeView.setText((millisUntilFinished / 1000)
						- (countDownSeconds - 120) + "s");
			} else {
				sendCodeView.setText("重发");
				sendCodeView.setClickable(true);
			}
		}
	}

	/**
	 * Calls HttpApi.validMob. Its handler is given this activity and the phone.
	 */
	private void sendSms(final String phone) {
		// With no network only a toast is shown and nothing is sent; each of the four request
		// methods uses the same guard.
		if (NetworkUtils.isNetworkAvailable(context)) {
			HttpApi.validMob(new RegistPhoneCheckHandler(this, this, true,
					phone), phone);
		} else {
			ToastUtil.show(context, getResources().getString(
					R.string.connect_to_net_fail));
		}
	}

	/**
	 * Calls HttpApi.sendSmsReg. It is reached only through requestCheckPhone.
	 */
	private void checkPhone(final String phone) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			HttpApi.sendSmsReg(
					new RegistSendCodeHandler(this, context, true), phone);
		} else {
			ToastUtil.show(context, getResources().getString(
					R.string.connect_to_net_fail));
		}
	}

	/**
	 * Reached from the continue button after the local checks pass; sends phone and code to
	 * HttpApi.validRegSms with a handler given this activity.
	 */
	private void register(final String phone, final String verifyCode) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			HttpApi.validRegSms(new RegistVerifyHandler(this, context, true),
					phone, verifyCode);
		} else {
			ToastUtil.show(context, getResources().getString(
					R.string.connect_to_net_fail));
		}
	}

	/**
	 * Calls HttpApi.register. It is reached only through requestRegister.
	 */
	private void verifyCode(final String phone, final String verifyCode) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			HttpApi.register(new RegistHandler(this, context, true, phone),
					phone, verifyCode);
		} else {
			ToastUtil.show(context, getResources().getString(
					R.string.connect_to_net_fail));
		}
	}

	public static void requestCheckPhone(RegistActivity registActivity,
			String phone) {
		registActivity.checkPhone(phone);
	}

	public static void requestRegister(RegistActivity registActivity,
			String phone, String code) {
		registActivity.verifyCode(phone, code);
	}

	/**
	 * Returns null until confirmExit has shown the dialog at least once.
	 */
	public static RemindDialog getExitDialog(RegistActivity registActivity) {
		return registActivity.exitDialog;
	}

	public static CodeCountDownTimer getCountDownTimer(
			RegistActivity registActivity) {
		return registActivity.countDownTimer;
	}

	/**
	 * Returns the trimmed number from the last validatePhone call, even if that call failed
	 * validation; null before the send view is first clicked.
	 */
	public static String getPhone(RegistActivity registActivity) {
		return registActivity.phone;
	}

	/**
	 * Holds the raw text from the last continue click, replaced by its Base64 form only when all
	 * local checks pass; null before any click.
	 */
	public static String getPassword(RegistActivity registActivity) {
		return registActivity.password;
	}

	public static Context getContext(RegistActivity registActivity) {
		return registActivity.context;
	}
}
