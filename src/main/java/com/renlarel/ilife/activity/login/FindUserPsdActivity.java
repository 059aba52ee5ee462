/*
 * Runs the forgotten-password flow: the user enters a phone number, asks for an SMS code, then
 * enters the code and a new password. The code button checks the network and the phone format,
 * then calls HttpApi.validMob with a VerifyPhoneHandler. The next button checks lengths,
 * Base64-encodes the password and asks HttpApi.validFindPwdSms to check the code. Sending the SMS
 * and resetting the password are reachable only through the public static helpers checkPhoneExists
 * and callResetPassword. A 300-second FindResendTimer controls the code button's label and whether
 * it can be clicked.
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
import android.widget.Toast;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.view.ClearEditText;
import com.renlarel.ilife.view.RemindDialog;

import org.kobjects.base64.Base64;

import unnamed.FindPasswordDialogListener;
import unnamed.LoginOrdinaryFragment;
import unnamed.HttpApi;
import unnamed.PhoneInputWatcher;
import unnamed.ResetPasswordHandler;
import unnamed.SendCodeHandler;
import unnamed.ToastUtil;
import unnamed.VerifyCodeHandler;
import unnamed.VerifyPhoneHandler;
import unnamed.NetworkUtils;
import unnamed.StringUtils;

public class FindUserPsdActivity extends BaseActivity {

	private ClearEditText phoneInput;
	private Button validateButton;
	private ClearEditText codeInput;
	private ClearEditText passwordInput;
	private Button nextButton;
	/**
	 * Total countdown length in seconds; onTick frees the button for the last 180 of these, so it
	 * stays locked for the first 120.
	 */
	private int timeoutSeconds = 300;
	private RemindDialog remindDialog;
	private FindResendTimer resendTimer;
	private Intent intent;
	private String phone;
	private String code;
	/**
	 * Holds the typed text until btn_next replaces it with its Base64 form, which is what
	 * getPassword then returns.
	 */
	private String password;
	public static String defaultAccount = "sampleuser";
	private boolean isPhoneExists = false;
	/**
	 * The timer compares currentPhone with sentPhone to pick the button label; currentPhone must
	 * be non-null once fewer than 180 seconds remain, because equals is called on it.
	 */
	public String currentPhone;

	public String sentPhone;
	/**
	 * Written and read only through setVerifiedPhone and getVerifiedPhone.
	 */
	private String verifiedPhone;

	// These static helpers give other classes access to this screen's state and calls.
	public static void checkPhoneExists(FindUserPsdActivity a, String phone) { a.requestPhoneCheck(phone); }
	public static void callResetPassword(FindUserPsdActivity a, String memberId, String pwd) { a.resetPassword(memberId, pwd); }
	public static void refreshNextButton(FindUserPsdActivity a) { a.updateNextButton(); }
	public static Context getContext(FindUserPsdActivity a) { return a.context; }
	public static FindResendTimer getResendTimer(FindUserPsdActivity a) { return a.resendTimer; }
	public static String getPassword(FindUserPsdActivity a) { return a.password; }
	public static ClearEditText getPhoneInput(FindUserPsdActivity a) { return a.phoneInput; }
	public static Button getValidateButton(FindUserPsdActivity a) { return a.validateButton; }
	public static RemindDialog getRemindDialog(FindUserPsdActivity a) { return a.remindDialog; }
	public static String getVerifiedPhone(FindUserPsdActivity a) { return a.verifiedPhone; }
	public static void setVerifiedPhone(FindUserPsdActivity a, String memberId) { a.verifiedPhone = memberId; }
	public static void setSending(FindUserPsdActivity a, boolean sending) { a.isPhoneExists = sending; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_find_password);
		setHeadTitle("找回密码");
		initViews();
		// Created but not started here; getResendTimer hands it out, and onDestroy cancels it.
		resendTimer = new FindResendTimer( timeoutSeconds * 1000, 1000);

	}

	private void initViews() {
		setContentView(R.layout.activity_find_password);
		phoneInput = (ClearEditText) findViewById(R.id.et_phone_num);
		validateButton = (Button) findViewById(R.id.btn_validation);
		codeInput = (ClearEditText) findViewById(R.id.et_validation_code);
		passwordInput = (ClearEditText) findViewById(R.id.et_password);
		nextButton = (Button) findViewById(R.id.btn_next);
		// Both buttons start disabled; updateNextButton later decides the state of Next from field
		// lengths.
		nextButton.setEnabled(false);
		validateButton.setEnabled(false);
		validateButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);
		// The phone field gets its own PhoneInputWatcher built with this activity, while the code
		// and password fields share the watcher defined below.
		phoneInput.addTextChangedListener( new PhoneInputWatcher(this));
		codeInput.addTextChangedListener(new FindPasswordWatcher());
		passwordInput.addTextChangedListener(new FindPasswordWatcher());
		intent = getIntent();
		// A phone passed in from the login screen prefills the field and also seeds the phone
		// field that btn_next sends.
		phone = intent.getStringExtra(LoginOrdinaryFragment.EXTRA_FIND_PHONE);
		if (!TextUtils.isEmpty(phone)) {
			phoneInput.setText(phone);
		}
	}

	/**
	 * Next needs at least 6 code characters, 6 password characters and 11 phone characters; an
	 * 11-digit phone with a 5-character code keeps it disabled.
	 */
	private void updateNextButton() {
		if (codeInput.getText().length() >= 6
				&& passwordInput.getText().length() >= 6
				&& phoneInput.getText().length() >= 11 ) {
			nextButton.setEnabled(true);
		}else {
			nextButton.setEnabled(false);
		}
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		
		case R.id.head_left:
			confirmExit();
			break;
			
		case R.id.btn_validation://获取验证码
			 if (NetworkUtils.isNetworkAvailable(context)) {
				 if (isPhoneValid()) {
					 // isPhoneValid has just refreshed phone from the input, so the request
					 // carries the trimmed text.
					 sendSmsCode(phone); //获取手机验证状态
				 } 
			 } else {
				Toast.makeText(context, "无法连接网络，请检查网络后重试", Toast.LENGTH_SHORT).show();
				}
			 break;
			 
		case R.id.btn_next: //下一步
			if(NetworkUtils.isNetworkAvailable(context)){
				code = codeInput.getText().toString();
				password = passwordInput.getText().toString();
				
				if(code.length()<6){
					ToastUtil.showToast(context, "请输入完整的验证码");
					return;
				}
				if(password.length()<6){
					ToastUtil.showToast(context, "密码不能少于六位");
					return;
				}
				// Encodes the password's bytes in the platform default charset; the result
				// overwrites password, so from here on it holds Base64 text.
				password = Base64.encode(password.getBytes());
				// Sends phone as last set by isPhoneValid or by the intent extra, not the current
				// text of the field, so edits made after requesting a code are not sent.
				verifyCode(phone, code);
			} else {
				Toast.makeText(context, "无法连接网络，请检查网络后重试", Toast.LENGTH_SHORT).show();
			}
			 break;
		default:
			break;
		}

	}

	@Override
	public void onBackPressed() {
		 confirmExit();
	}
	
	private void confirmExit() {
		// Any non-empty field triggers a confirmation dialog; it is kept in remindDialog so
		// getRemindDialog can reach it, and FindPasswordDialogListener receives this activity.
		if (phoneInput.getText().length() > 0 || codeInput.getText().length() > 0 || passwordInput.getText().length() > 0) {
			remindDialog = new RemindDialog(context);
			remindDialog.setContent("您要放弃找回密码吗？");
			remindDialog.setButtonNo("取消");
			remindDialog.setButtonYes("放弃");
			remindDialog.setDialogOnClickListener( new FindPasswordDialogListener(this));
			remindDialog.show();
		} else {
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling stops further ticks from touching the button after the activity is gone.
		if (resendTimer != null) {
			resendTimer.cancel();
		}
	}

	/**
	 * Stores the trimmed input in phone even when the check fails, and shows a toast for an empty
	 * or malformed number.
	 */
	private boolean isPhoneValid() {
		boolean isValid = false;
		phone = phoneInput.getText().toString().trim();

		if (TextUtils.isEmpty(phone)) {
			ToastUtil.showToast(this, "请输入手机号码");
		} else if (!StringUtils.isMobileNumber(phone)) {
			ToastUtil.showToast(this, "手机号格式不正确");
		} else {
			isValid = true;
		}
		return isValid;
	}

	/**
	 * Passes the number to HttpApi.validMob; VerifyPhoneHandler is built with this activity and
	 * the number.
	 */
	private void sendSmsCode(String phone) {
		HttpApi.validMob(new VerifyPhoneHandler(this, context, true, phone),
				phone);

	}
	
	/**
	 * Calls HttpApi.sendFindPwdSms and is reached only from checkPhoneExists.
	 */
	private void requestPhoneCheck(String phone) {
		HttpApi.sendFindPwdSms(new SendCodeHandler(this,context,true,phone), phone);
	}

	private void verifyCode(String phone, String code) {
		HttpApi.validFindPwdSms(new VerifyCodeHandler(this, context, true), phone, code);
	}

	/**
	 * Reached only through callResetPassword; ResetPasswordHandler receives this activity.
	 */
	private void resetPassword(String phone, String password) {
		HttpApi.updatePwdFindPwd(new ResetPasswordHandler(this, context, true), phone, password);
	}

	public class FindResendTimer extends CountDownTimer {
		public FindResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// When the full 300 seconds have run out, the label depends on whether the field's
			// current phone matches the one a code was sent to.
			if (currentPhone.equals(sentPhone)){
				  validateButton.setText(getResources().getString(R.string.btn_resend));
			  } else {
				  validateButton.setText(getResources().getString(R.string.btn_validate));
			  }

			  validateButton.setClickable(true);
		 }

		@Override
		public void onTick(long millisUntilFinished) {

			// the button stays locked only while more than 180 seconds remain
			if ((millisUntilFinished/1000)>=180){
				validateButton.setClickable(false);
				// Shows the remaining seconds minus 180: with 250 seconds left it shows 70s, and
				// the last locked tick, at 180 seconds, shows 0s.
				validateButton.setText((millisUntilFinished/1000)-180+"s");
			} else {
				  // From below 180 seconds until onFinish, each tick re-applies the label and
				  // keeps the button clickable.
				  if (currentPhone.equals(sentPhone)){
					  validateButton.setText(getResources().getString(R.string.btn_resend));
				  } else {
					  validateButton.setText(getResources().getString(R.string.btn_validate));
				  }
				  validateButton.setClickable(true);
			}



		}
	}

	/**
	 * Shared by the code and password fields, so a change in either one re-runs the password
	 * checks and updateNextButton.
	 */
	class FindPasswordWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable editable) {
			if (passwordInput.getText().length() > 0){
				if (!StringUtils.isAlphanumeric(passwordInput.getText().toString())){
					ToastUtil.showToast(context, R.string.pwd_should_word_and_number);
					Editable pwd = passwordInput.getText();
					for (int i = 0; i < pwd.length(); i++) {
						// Removes only the first non-alphanumeric character; deleting from the
						// Editable calls afterTextChanged again, so each further offending
						// character is removed in turn, with a toast each time.
						if (!StringUtils.isAlphanumeric(String.valueOf(pwd.charAt(i)))) {
							pwd.delete(i, i + 1);
							break;
						}
					}
				} else if (passwordInput.getText().length() > 16){
					// Text over 16 characters is cut to 16 and the cursor moves to the end;
					// setText re-enters this watcher, which then finds 16 characters and stops.
					passwordInput.setText(passwordInput.getText().toString().substring(0, 16));
					passwordInput.setSelection(passwordInput.getText().length());
				}
			}
			updateNextButton();
		}

		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1,
				int i2) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {

		}
	}
}
