/*
 * Shows the wallet home screen: five option rows open the balance, bank card, WeChat account,
 * pay-password and red-packet screens, and three figures are requested from the server each time
 * the screen resumes. onCreate reads the member id once and binds the views, then onResume fires
 * three HttpApi requests, each with a handler built from this activity. The balance, WeChat flag
 * and red-packet count live in private fields. Those fields, and the text views that display them,
 * are reachable from outside code only through the public static accessors that take an instance.
 * The stored WeChat flag is passed on when the WeChat screen is opened.
 */
package com.renlarel.ilife.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.activity.my.redpackage.ExpenseRedPackage;
import com.renlarel.ilife.activity.my.wallet.bank.ShowMyBankActivity;

import unnamed.HttpApi;
import unnamed.UserSession;
import unnamed.WalletBalanceHandler;
import unnamed.WalletBonusHandler;
import unnamed.WalletWeChatStatusHandler;

/**
 * 我的钱包主页
 * 
 */
public class MyWalletActivity extends BaseActivity {
	/**
	 * Last balance stored through setBalance; it is null until then, and that is what a tap on the
	 * balance row prints.
	 */
	private String balance;
	/**
	 * Forwarded as the "wechatflag" extra to MyWeChatAccountActivity, which queries account info
	 * for 1 and starts WeChat authorization for 0; it stays 0 until setWechatFlag changes it.
	 */
	private int wechatFlag = 0;
	private int redPacketNum = 0;
	private LinearLayout balanceLayout;// 钱包余额
	private LinearLayout bankLayout;// 我的银行卡
	private LinearLayout wechatLayout;// 我的微信
	private LinearLayout redPackageLayout;// 我的红包
	private LinearLayout payPasswordLayout;// 支付密码设置
	private TextView tipText;
	private TextView balanceText;
	private TextView wechatFlagText;
	private TextView redPacketText;
	private String userId;


	/**
	 * Dispatches on the clicked view id. Only the WeChat row passes data to its target: the
	 * current wechatFlag. A tap before that flag has been set therefore sends 0.
	 */
	@Override
	public void onClick(View v) {
		Intent myIntent = null;
		switch (v.getId()) {
		case R.id.ll_balance:
			System.out.println("balance==" + balance);
			myIntent = new Intent(context, MyBalanceActivity.class);
			startActivity(myIntent);
			break;
		case R.id.ll_my_bank:
			myIntent = new Intent(context, ShowMyBankActivity.class);
			startActivity(myIntent);
			break;
		case R.id.ll_my_wechat:
			myIntent = new Intent(context, MyWeChatAccountActivity.class);
			myIntent.putExtra("wechatflag", wechatFlag);
			startActivity(myIntent);
			break;
		case R.id.ll_pay_password:
			myIntent = new Intent(context, SetPayPasswordActivity.class);
			startActivity(myIntent);
			break;
		case R.id.ll_red_package:
			myIntent = new Intent(context, ExpenseRedPackage.class);
			startActivity(myIntent);
			break;
		case R.id.head_left:
			finish();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_wallet);
		setHeadTitle("我的钱包");

		// userId is read once here and reused by every request in onResume; the activity lifecycle
		// runs onCreate first, so it is set before the first request.
		userId = UserSession.getMemberId(context);
		bindViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The WeChat status, balance and red-packet count are requested in onResume rather than
		// onCreate, so they are fetched again each time the user returns from one of the screens
		// opened in onClick.
		queryWeChatStatus();
		loadBalance();
		loadRedPacket();
	}

	/**
	 * Looks up the rows and value texts in the layout set in onCreate; the three TextViews are not
	 * written here but handed out through the static getters below.
	 */
	private void bindViews() {
		balanceLayout = (LinearLayout) findViewById(R.id.ll_balance);
		bankLayout = (LinearLayout) findViewById(R.id.ll_my_bank);
		wechatLayout = (LinearLayout) findViewById(R.id.ll_my_wechat);
		redPackageLayout = (LinearLayout) findViewById(R.id.ll_red_package);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		payPasswordLayout = (LinearLayout) findViewById(R.id.ll_pay_password);
		redPacketText = (TextView) findViewById(R.id.tv_red_packet);
		wechatFlagText = (TextView) findViewById(R.id.tv_wechat_flag);

		// The activity itself listens on all five rows, so each tap is routed into onClick.
		bankLayout.setOnClickListener(this);
		balanceLayout.setOnClickListener(this);
		wechatLayout.setOnClickListener(this);
		redPackageLayout.setOnClickListener(this);
		payPasswordLayout.setOnClickListener(this);
	}

	/**
	 * Asks the server whether a WeChat account is bound for the member; the argument 1 selects the
	 * WeChat check, as in ShowAccountActivity, where 0 is used for the bank check.
	 */
	private void queryWeChatStatus() {
		WalletWeChatStatusHandler wechatHandler = new WalletWeChatStatusHandler(
				MyWalletActivity.this, context, false);
		HttpApi.isHaveBankOrWechat(wechatHandler, userId, 1);
	}

	private void loadBalance() {
		WalletBalanceHandler balanceHandler = new WalletBalanceHandler(
				MyWalletActivity.this, context, true);
		HttpApi.getBalance(balanceHandler, userId, "", "");
	}

	private void loadRedPacket() {
		WalletBonusHandler bonusHandler = new WalletBonusHandler(
				MyWalletActivity.this, context, true);
		HttpApi.queryBonusNum(bonusHandler, userId);
	}
	/**
	 * Static accessors that take the activity as a parameter let code outside this class read or
	 * update the private fields and views; each setter returns the value it assigned.
	 */
	public static int getWechatFlag(MyWalletActivity outInstance){
		return outInstance.wechatFlag;
	}
	
	public static int setWechatFlag(MyWalletActivity outInstance,int wechatFlag){
		return outInstance.wechatFlag = wechatFlag;
	}
	
	public static String setBalance(MyWalletActivity outInstance,String balance){
		return outInstance.balance = balance;
	}
	
	public static int setRedPacketNum(MyWalletActivity outInstance,int redPacketNum){
		return outInstance.redPacketNum = redPacketNum;
	}
	
	public static TextView getWechatFlagText(MyWalletActivity outInstance){
		return outInstance.wechatFlagText;
	}
	
	public static String getBalance(MyWalletActivity outInstance){
		return outInstance.balance;
	}
	
	public static TextView getBalanceText(MyWalletActivity outInstance){
		return outInstance.balanceText;
	}
	
	public static int getRedPacketNum(MyWalletActivity outInstance){
		return outInstance.redPacketNum;
	}
	
	public static TextView getRedPacketText(MyWalletActivity outInstance){
		return outInstance.redPacketText;
	}
}
