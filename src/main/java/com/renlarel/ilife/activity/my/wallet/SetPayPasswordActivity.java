/*
 * Offers two pay-password flows. Changing the password opens a dialog for the current one, which
 * checkCurrentPassword sends for validation. Resetting it shows a confirmation with the phone
 * number partly masked. Later steps are private methods exposed through public static forwarders
 * so the outside dialog listeners and handlers, each given this activity, can call them: sending
 * the SMS code, entering it, validating it with updatePassword, prompting for a new password and
 * storing it with submitVerifyCode. isFirstInput, newPassword, the dialogs and the 120-second
 * countdown are the state these steps share.
 */
package com.renlarel.ilife.activity.my.wallet;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.LinearLayout;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.view.InPutCodeDialog;
import com.renlarel.ilife.view.RemindDialog;

import unnamed.CodeCountDownTimer;
import unnamed.NetworkUtils;
import unnamed.HttpApi;
import unnamed.PayPasswordCheckHandler;
import unnamed.PayPasswordConfirmListener;
import unnamed.PayPasswordDialogListener;
import unnamed.PayPasswordInputListener;
import unnamed.PayPasswordSendCodeHandler;
import unnamed.PayPasswordSetHandler;
import unnamed.UserSession;
import unnamed.VerifyCodeInputListener;
import unnamed.VerifyCodeResultHandler;

/**
 * 设置支付密码
 * 
 */
public class SetPayPasswordActivity extends BaseActivity {
	private boolean isFirstInput = true;// 判断是否是第一次输入密码
	// 支付密码操作布局
	private LinearLayout changePasswordLayout;
	private LinearLayout lookForPasswordLayout;

	/**
	 * Empty or null means no new password has been entered yet; showNewPasswordDialog picks its
	 * title from this.
	 */
	private String newPassword;// 新输入的密码
	/**
	 * Created once in initViews and reused for every reset confirmation; it is public so outside
	 * code can reach it.
	 */
	public RemindDialog remindDialog = null;
	/**
	 * Counts down 120 000 ms in 1 000 ms steps, which gives 120 ticks. It is created with the
	 * activity, nothing in this class starts it, and onDestroy cancels it.
	 */
	public CountDownTimer countDownTimer = new CodeCountDownTimer(this,
			120 * 1000, 1000);// 下发短信120秒倒计时

	/**
	 * Replaced by a new instance each time showVerifyCodeDialog runs, and handed out through
	 * getCodeDialog.
	 */
	private InPutCodeDialog codeDialog;

	/**
	 * Recreated on each change-password tap and handed out through getPayPasswordDialog.
	 */
	private InPutCodeDialog payPasswordDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_setpaypassword);
		setHeadTitle("支付密码设置");
		// This binds the two option rows and creates remindDialog. showSetPasswordDialog depends on
		// that dialog, so this call must come before any click can arrive.
		initViews();
	}

	private void initViews() {
		changePasswordLayout = (LinearLayout) findViewById(R.id.change_password);
		lookForPasswordLayout = (LinearLayout) findViewById(R.id.lookfor_password);

		remindDialog = new RemindDialog(context);

		changePasswordLayout.setOnClickListener(this);
		lookForPasswordLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.change_password:// 点击修改密码
			// 先把输入框弹出来，先验证原密码
			showOldPasswordDialog();
			break;
		case R.id.lookfor_password:// 点击找回密码
			showSetPasswordDialog();
			break;
		case R.id.head_left:
			finish();
			break;

		default:
			break;
		}
	}

	/**
	 * Builds the reset prompt with the phone number partly masked and coloured, then shows
	 * remindDialog with a PayPasswordDialogListener attached.
	 */
	private void showSetPasswordDialog() {
		String phone = UserSession.getUserPhone(context);
		char[] numbers = phone.toCharArray();

		// Characters at indices 3 to 6 become '*'. An 11-character number 12345678901 shows as
		// 123****8901, and a number of three characters or fewer is left unchanged.
		for (int i = 0; i < numbers.length; i++) {
			if (i >= 3 && i <= 6) {
				numbers[i] = '*';
			}
		}
		String maskedNumbers = String.valueOf(numbers);
		String content = "系统将发送验证码到" + maskedNumbers + "手机上，是否现在设置？";
		SpannableStringBuilder builder = new SpannableStringBuilder(content);
		ForegroundColorSpan sp = new ForegroundColorSpan(getResources()
				.getColor(R.color.blue_deep));
		// The span covers the first occurrence of the masked number in content, which is the
		// inserted number, because the text before it has no digits or '*'.
		builder.setSpan(sp, content.indexOf(maskedNumbers),
				content.indexOf(maskedNumbers) + maskedNumbers.length(),
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
		remindDialog.setContent(builder);
		remindDialog.setButtonNo("取消");
		remindDialog.setButtonYes("设置");
		remindDialog
				.setDialogOnClickListener(new PayPasswordDialogListener(this));
		remindDialog.show();
	}

	/**
	 * 下发找回密码的验证码
	 */
	private void sendVerificationCode() {
		PayPasswordSendCodeHandler verificationCodeHandler = new PayPasswordSendCodeHandler(
				this, context, true);
		HttpApi.sendVerifyCodeFindPassword(verificationCodeHandler,
				UserSession.getUserPhone(context));
	}

	/**
	 * Code entry is limited to 6 characters, and VerifyCodeInputListener receives this activity.
	 */
	private void showVerifyCodeDialog() {
		codeDialog = new InPutCodeDialog(context);
		codeDialog.setContentInputType();
		codeDialog.setTitle("输入验证码");
		codeDialog.setButtonNo("取消");
		codeDialog.setButtonYes("确定");
		codeDialog.setContentMaxLen(6);
		codeDialog.setDialogOnClickListener(new VerifyCodeInputListener(this));
		codeDialog.show();
	}

	/**
	 * Sends the mobile number and the entered code for validation; the result goes to
	 * VerifyCodeResultHandler, which receives this activity.
	 */
	private void updatePassword(String mobile, String code) {
		VerifyCodeResultHandler codeVerifyHandler = new VerifyCodeResultHandler(
				SetPayPasswordActivity.this, context, true);
		HttpApi.validVerifyCodeFindPassword(codeVerifyHandler, mobile, code);

	}

	/**
	 * Prompt for the current password: letters and digits, up to 6 characters.
	 * PayPasswordInputListener receives this activity.
	 */
	private void showOldPasswordDialog() {
		payPasswordDialog = new InPutCodeDialog(context);
		payPasswordDialog.setTitle("请输入当前支付密码");
		payPasswordDialog.setButtonNo("取消");
		payPasswordDialog.setButtonYes("确定");
		// 输入字母、数字
		payPasswordDialog.setContentInputTypePasAndNum();
		payPasswordDialog.setContentMaxLen(6);
		payPasswordDialog
				.setDialogOnClickListener(new PayPasswordInputListener(this));
		payPasswordDialog.show();
	}

	private void checkCurrentPassword(String password) {
		// Without a network connection the request is skipped, and this method gives no feedback.
		if (NetworkUtils.isNetworkAvailable(context)) {
			PayPasswordCheckHandler currentPayPasswordHandler = new PayPasswordCheckHandler(
					this, context, true);
			String memberId = UserSession.getMemberId(context);
			HttpApi.validatePassword(currentPayPasswordHandler, memberId,
					password);
		}
	}

	private void showNewPasswordDialog() {
		// A fresh local dialog is built on each call and handed to PayPasswordConfirmListener
		// along with the activity, so the listener holds the very dialog it is attached to.
		InPutCodeDialog payPasswordDialog = new InPutCodeDialog(context);
		if (TextUtils.isEmpty(newPassword)) {
			payPasswordDialog.setTitle("请输入新的支付密码");
		} else {
			payPasswordDialog.setTitle("再次输入新的支付密码");
		}
		payPasswordDialog.setButtonNo("取消");
		payPasswordDialog.setButtonYes("确定");
		// 输入字母、数字
		payPasswordDialog.setContentInputTypePasAndNum();
		payPasswordDialog.setContentMaxLen(6);
		payPasswordDialog
				.setDialogOnClickListener(new PayPasswordConfirmListener(this,
						payPasswordDialog));
		payPasswordDialog.show();
	}

	/**
	 * Stores the given password as the member's wallet password via setWalletPassword, again only
	 * when a network is available.
	 */
	private void submitVerifyCode(String password) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			PayPasswordSetHandler payPasswordHandler = new PayPasswordSetHandler(
					this, context, true);
			String memberId = UserSession.getMemberId(context);
			HttpApi.setWalletPassword(payPasswordHandler, memberId, password);

		}
	}

	/**
	 * Trims surrounding whitespace before comparing, so with max 6 the input " 12345 " counts as
	 * length 5 and returns true; the argument must be non-null.
	 */
	public boolean isLengthLessThan(String string, int max) {
		return string.toString().trim().length() < max;
	}

	@Override
	protected void onDestroy() {
		// Cancelling before super.onDestroy stops further ticks from reaching an activity that is
		// being destroyed.
		if (countDownTimer != null) {
			countDownTimer.cancel();
		}
		super.onDestroy();
	}


	/**
	 * Public static forwarders and accessors expose the private steps and state to outside code;
	 * each setter returns the value it assigned.
	 */
	public static void checkCurrentPassword(SetPayPasswordActivity outInstance,String password){
		outInstance.checkCurrentPassword(password);
	}
	
	public static void updatePassword(SetPayPasswordActivity outInstance,String mobile, String code){
		outInstance.updatePassword(mobile, code);
	}
	
	public static boolean isFirstInput(SetPayPasswordActivity outInstance){
		return outInstance.isFirstInput;
	}
	
	public static boolean setFirstInput(SetPayPasswordActivity outInstance,boolean isFirstInput){
		return outInstance.isFirstInput = isFirstInput;
	}
	
	public static String setNewPassword(SetPayPasswordActivity outInstance,String newPassword){
		return outInstance.newPassword = newPassword;
	}
	
	public static void sendVerificationCode(SetPayPasswordActivity outInstance){
		outInstance.sendVerificationCode();
	}
	
	public static void showVerifyCodeDialog(SetPayPasswordActivity outInstance){
		outInstance.showVerifyCodeDialog();
	}
	
	public static void submitVerifyCode(SetPayPasswordActivity outInstance,String password){
		outInstance.submitVerifyCode(password);
	}
	
	public static InPutCodeDialog getCodeDialog(SetPayPasswordActivity outInstance){
		return outInstance.codeDialog;
	}
	
	public static void showNewPasswordDialog(SetPayPasswordActivity outInstance){
		outInstance.showNewPasswordDialog();
	}
	
	public static InPutCodeDialog getPayPasswordDialog(SetPayPasswordActivity outInstance){
		return outInstance.payPasswordDialog;
	}
	
	public static String getNewPassword(SetPayPasswordActivity outInstance){
		return outInstance.newPassword;
	}
}
