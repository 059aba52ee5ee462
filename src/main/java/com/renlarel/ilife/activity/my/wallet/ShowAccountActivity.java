/*
 * Presents a full-screen transfer chooser with bank, WeChat and close options. Choosing bank or
 * WeChat asks the server whether the member has that kind of account bound, passing 0 or 1 and a
 * handler that receives this activity. The close row finishes the screen. The bind-bank reminder
 * is private and reached only through showBindBankRemind, while getContext exposes the context
 * field.
 */
package com.renlarel.ilife.activity.my.wallet;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.renlarel.ilife.R;
import com.renlarel.ilife.view.RemindDialog;

import unnamed.AddBankDialogListener2;
import unnamed.BankFlagHandler;
import unnamed.HttpApi;
import unnamed.UserSession;
import unnamed.WeChatFlagHandler;

/**
 * 转账界面
 * 
 */
public class ShowAccountActivity extends Activity implements View.OnClickListener{

	private LinearLayout bankTransferLayout;//银行卡转账
	private LinearLayout weixinTransferLayout;//微信转账
	private LinearLayout closeTransferLayout;//取消转账
	/**
	 * Holds this activity. The class extends Activity directly rather than BaseActivity, so it
	 * keeps its own field, which onCreate sets before initViews.
	 */
	private Context context;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, so these calls
		// come first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, 
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_show_account);
		
		context = ShowAccountActivity.this;
		initViews();
	}
	

	private void initViews() {
		bankTransferLayout = (LinearLayout)findViewById(R.id.ll_bank_account_transfer);
		weixinTransferLayout = (LinearLayout)findViewById(R.id.ll_weixin_account_transfer);
		closeTransferLayout = (LinearLayout)findViewById(R.id.ll_close_account_transfer);
		
		bankTransferLayout.setOnClickListener(this);
		weixinTransferLayout.setOnClickListener(this);
		closeTransferLayout.setOnClickListener(this);
	}

	/**
	 * The argument 1 selects the WeChat check, matching MyWalletActivity's status query;
	 * transferToBank below uses 0.
	 */
	private void transferToWeixin(){
		WeChatFlagHandler wechatHandler = new WeChatFlagHandler(ShowAccountActivity.this, context, true);
		HttpApi.isHaveBankOrWechat(wechatHandler, UserSession.getMemberId(context), 1);
	}
	
	private void transferToBank(){
		BankFlagHandler bankHandler = new BankFlagHandler(ShowAccountActivity.this, context, true);
		HttpApi.isHaveBankOrWechat(bankHandler, UserSession.getMemberId(context), 0);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_bank_account_transfer:
			transferToBank();
			break;
		case R.id.ll_weixin_account_transfer:
			transferToWeixin();
			break;
		case R.id.ll_close_account_transfer:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Each call builds a new dialog; AddBankDialogListener2 receives both the activity and this
	 * dialog instance.
	 */
	private void showBindBankDialog() {
		RemindDialog remindDialog = new RemindDialog(ShowAccountActivity.this);
		remindDialog.setContent("绑定银行卡后才可以转账");
		remindDialog.setButtonNo("知道了");
		remindDialog.setButtonYes("去绑定");
		remindDialog.setDialogOnClickListener(new AddBankDialogListener2(this,
				remindDialog));
		remindDialog.show();
	}

	public static Context getContext(ShowAccountActivity outInstance){
		return outInstance.context;
	}
	
	public static void showBindBankRemind(ShowAccountActivity outInstance){
		outInstance.showBindBankDialog();
	}
}
