/*
 * Changes or sets the login password after SMS verification of the account phone. initViews picks
 * the mode: a phone passed under EXTRA_GO_SETTING_PASSWORD means set-password mode with that
 * number; otherwise the session's phone is used and the title is 修改密码. The send view asks
 * HttpApi.sendFindPwdSms for a code. The continue button validates the code and the new password,
 * then has HttpApi.validFindPwdSms check the code through VerifyCodeHandler2. Sending through
 * validMob and the final password update are reachable only through requestSmsCode and
 * callModifyPassword, and a 120-second ModifyResendTimer drives the send view's label.
 */
package com.renlarel.ilife.activity.login;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.UserModel;
import com.renlarel.ilife.view.ClearEditText;
import com.renlarel.ilife.view.RemindDialog;

import unnamed.CountdownTickTask;
import unnamed.KeyboardHelper;
import unnamed.LoginOrdinaryFragment;
import unnamed.ModifyPasswordDialogListener;
import unnamed.ModifyPasswordHandler;
import unnamed.NetworkUtils;
import unnamed.HttpApi;
import unnamed.PhoneRegisterCheckHandler;
import unnamed.SendCodeResponseHandler;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.VerifyCodeHandler2;

/**
 *
 * 功能介绍：修改密码
 */
public class ModifyUserLoginPasActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText oldCodeInput; //验证码
	private ClearEditText newPasswordInput; //新密码

	private TextView sendCodeView;
	private TextView phoneText;
	private Button continueButton; //继续按钮

	private RemindDialog remindDialog;
	private ModifyResendTimer resendTimer;
	/**
	 * Countdown length in seconds, multiplied by 1000 to give the timer's milliseconds.
	 */
	private int timeoutSeconds = 120; //倒计时时间
	private String newPassword; //新密码
	private String oldCode; //验证码
	private String phone; //手机号
	private KeyboardHelper sessionHelper;
	private Intent intent = null;
	/**
	 * Set and read only through setPendingValue and getPendingValue.
	 */
	private String pendingValue;
	/**
	 * True only when the intent supplied a phone; isSetPasswordMode exposes it.
	 */
	private boolean setPasswordMode = false; //设置密码

	private String title = "修改密码";
	private UserModel user;
	/**
	 * Filled by loadUser from the session user; it stays null when there is no session user.
	 */
	private String imageUrl; //头像地址
	private String userName; //用户名

	// These static helpers give other classes access to this screen's state and calls.
	public static void requestSmsCode(ModifyUserLoginPasActivity a, String phone) { a.sendSmsCode(phone); }
	public static void callModifyPassword(ModifyUserLoginPasActivity a, String memberId, String pwd) { a.modifyPassword(memberId, pwd); }
	public static void setPendingValue(ModifyUserLoginPasActivity a, String memberId) { a.pendingValue = memberId; }
	public static String getPendingValue(ModifyUserLoginPasActivity a) { return a.pendingValue; }
	public static void setNewPassword(ModifyUserLoginPasActivity a, String pwd) { a.newPassword = pwd; }
	public static String getNewPassword(ModifyUserLoginPasActivity a) { return a.newPassword; }
	public static ModifyResendTimer getResendTimer(ModifyUserLoginPasActivity a) { return a.resendTimer; }
	public static boolean isSetPasswordMode(ModifyUserLoginPasActivity a) { return a.setPasswordMode; }
	public static String getPhone(ModifyUserLoginPasActivity a) { return a.phone; }
	public static String getImageUrl(ModifyUserLoginPasActivity a) { return a.imageUrl; }
	public static String getUserName(ModifyUserLoginPasActivity a) { return a.userName; }
	public static Context getContext(ModifyUserLoginPasActivity a) { return a.context; }
	public static RemindDialog getRemindDialog(ModifyUserLoginPasActivity a) { return a.remindDialog; }
	public static TextView getSendCodeView(ModifyUserLoginPasActivity a) { return a.sendCodeView; }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_modify_psd);
		initViews();
	}

	private void initViews() {

		phoneText = (TextView) findViewById(R.id.tv_modify_phone);
		oldCodeInput = (ClearEditText) findViewById(R.id.et_old_code);
		newPasswordInput = (ClearEditText) findViewById(R.id.et_new_psd);
		continueButton = (Button) findViewById(R.id.btn_modify_continue);
		sendCodeView= (TextView) findViewById(R.id.tv_modify_send);

		continueButton.setOnClickListener(this);
		sendCodeView.setOnClickListener(this);
		// Continue stays disabled until ModifyInputWatcher sees 6 or more characters in both
		// fields.
		continueButton.setEnabled(false);

		// Created but not started here; getResendTimer exposes it, and onDestroy cancels it.
		resendTimer = new ModifyResendTimer(timeoutSeconds * 1000, 1000);

		oldCodeInput.addTextChangedListener(new ModifyInputWatcher());
		newPasswordInput.addTextChangedListener(new ModifyInputWatcher());

		loadUser();

		intent = getIntent();
		if (intent != null) {
			// A non-empty extra switches to set-password mode with the passed phone; without it,
			// the phone comes from UserSession. If there is no intent at all, phone stays null and
			// no title is set.
			phone = intent.getStringExtra(LoginOrdinaryFragment.EXTRA_GO_SETTING_PASSWORD);
			if (!TextUtils.isEmpty(phone)) {
				title = "设置密码";
				setPasswordMode = true;
			} else {
				// 修改密码
				phone = UserSession.getUserPhone(context);
				title = "修改密码";
			}
			setHeadTitle(title);
		}

		phoneText.setText(phone);
	}

	@Override
	public void onClick(View v) {
		// The base class sees every click first, then the cases below run.
		super.onClick(v);

		switch (v.getId()) {

            case R.id.tv_modify_send: //发送验证码
                if (NetworkUtils.isNetworkAvailable(context)) {
                    // Requests a code for the phone chosen in initViews; the number on screen is
                    // display text, not an input.
                    requestCodeVerify(phone);
                } else {
                    ToastUtil.showToast(context, "无法连接网络，请检查网络后重试");
                }
                break;

            case R.id.btn_modify_continue: //继续
                oldCode = oldCodeInput.getText().toString().trim();
                newPassword = newPasswordInput.getText().toString().trim();
                if (validateInputs()){
                    if(NetworkUtils.isNetworkAvailable(context)){
                        // The code reaches the server only after the local checks pass and the
                        // network is up; the new password stays in newPassword for later steps.
                        verifyOldCode(phone,oldCode);
                    } else {
                        ToastUtil.showToast(context, "无法连接网络，请检查网络后重试");
                    }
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
		// If either field is non-empty the user is asked first, and the dialog text includes the
		// current title, e.g. 是否要退出设置密码 in set-password mode.
		if (oldCodeInput.getText().length() > 0 || newPasswordInput.getText().length() > 0) {

			remindDialog = new RemindDialog(context);
			remindDialog.setContent("是否要退出" + title);
			remindDialog.setButtonNo("取消");
			remindDialog.setButtonYes("退出");
			remindDialog.setDialogOnClickListener(new ModifyPasswordDialogListener(this));
			remindDialog.show();
			
		} else {
			this.finish();
		}
	}

	/**
	 * Checks run in order and only the first failure is toasted; code 123456 with password abc12
	 * fails on length before the symbol check. It also refreshes oldCode and newPassword from the
	 * fields.
	 */
	private boolean validateInputs() {
		boolean isValid = false;
		oldCode = oldCodeInput.getText().toString().trim();
		newPassword = newPasswordInput.getText().toString().trim();
		if (TextUtils.isEmpty(oldCode)) {
			ToastUtil.showToast(this, "验证码不能能为空");
		} else if (oldCode.length() < 6) {
			ToastUtil.showToast(this, "验证码不能少于6位");
		}else if (TextUtils.isEmpty(newPassword)) {
			ToastUtil.showToast(this, "密码不能能为空");
		} else if (newPassword.length() < 6) {
			ToastUtil.showToast(this, "密码不能少于6位");
		} else if (!StringUtils.isAlphanumeric(newPassword)){
			ToastUtil.showToast(this, "密码不能包含符号");
		}else {
			isValid = true;
		}
		return isValid;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops ticks from updating the send view after the activity is destroyed.
		if (resendTimer != null) {
		    resendTimer.cancel();
		}
	}

	/**
	 * Reached only through requestSmsCode; calls HttpApi.validMob with a
	 * PhoneRegisterCheckHandler.
	 */
	private void sendSmsCode(String phone) {
		HttpApi.validMob(new PhoneRegisterCheckHandler(this, ModifyUserLoginPasActivity.this,
				true), phone);
	}
	
	private void requestCodeVerify(String phone) {
		HttpApi.sendFindPwdSms(new SendCodeResponseHandler(this,context,true), phone);
		
	}

	private void verifyOldCode(String phone, String code) {
		// VerifyCodeHandler2 receives the phone as well as this activity.
		HttpApi.validFindPwdSms(new VerifyCodeHandler2(this, context, true, phone), phone, code);
	}

	public class ModifyResendTimer extends CountDownTimer {
		/**
		 * Public, so code that holds only the timer can reach the enclosing activity.
		 */
		public final ModifyUserLoginPasActivity activity = ModifyUserLoginPasActivity.this;

		public ModifyResendTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Restores the send view so that another code can be requested.
			sendCodeView.setText("重发");
			sendCodeView.setClickable(true);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Shows whole seconds, e.g. 45500 ms remaining shows 45s, and the view stays
			// unclickable while counting.
			if ((millisUntilFinished / 1000) >= 0) {
				sendCodeView.setClickable(false);
				sendCodeView.setText(millisUntilFinished / 1000+ "s");

				// With one second or less left, a CountdownTickTask built with this timer is
				// posted on a new Handler to run 800 ms later.
				if (millisUntilFinished / 1000 <= 1) {
					new Handler().postDelayed(new CountdownTickTask(this),800);
				}
			} else {
				sendCodeView.setText("重发");
				sendCodeView.setClickable(true);
			}
		}
	}

	/**
	 * Only lengths are checked here; the symbol rule is enforced on submit by validateInputs.
	 */
	class ModifyInputWatcher implements TextWatcher {
		@Override
		public void afterTextChanged(Editable s) {
			if (newPasswordInput.getText().length() < 6 || oldCodeInput.getText().length() < 6){
				continueButton.setEnabled(false);
			} else {
				continueButton.setEnabled(true);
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

	private void modifyPassword(String phone, String password) {
		// Reached only through callModifyPassword; sends the given password as is to
		// HttpApi.updatePwdFindPwd, and ModifyPasswordHandler receives this activity and the
		// phone.
		HttpApi.updatePwdFindPwd(new ModifyPasswordHandler(
				ModifyUserLoginPasActivity.this, context, true, phone), phone, password);
	}

	/**
	 * Reads the session user once during initViews; getImageUrl and getUserName return whatever it
	 * found.
	 */
	private void loadUser() {
		user = UserSession.getUser(context);
		if (user != null){
			
			imageUrl = user.getImageUrl();
			Log.i("@@@", "imageUrl = " + imageUrl);
			userName = user.getUserName();
		}
	}

}
