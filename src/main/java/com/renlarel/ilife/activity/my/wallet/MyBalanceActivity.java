/*
 * Shows the account balance, a wallet web page and a withdraw entry. Each resume requests the
 * balance, and the handler writes it back through setBalance and the balance text view. The
 * withdraw button first asks the server for today's withdrawal limit; checkWithdrawLimit then
 * applies the in-progress, count and minimum-amount rules before opening a popup menu. That menu's
 * listener reaches loadWithdrawLimit and loadAccountStatus through the static helpers; these ask
 * whether a WeChat account (type 1) or a bank card (type 0) is bound. The header's right text
 * opens TradeDetailActivity.
 */
package com.renlarel.ilife.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.WithdrawLimitModel;
import com.renlarel.ilife.view.RemindDialog;
import com.renlarel.ilife.view.SelectPhotoPopupAccountWindow;

import unnamed.AddBankDialogListener;
import unnamed.AppConstants;
import unnamed.BalanceMenuClickListener;
import unnamed.BalanceQueryHandler;
import unnamed.BankAccountCheckHandler;
import unnamed.DateHelper;
import unnamed.HttpApi;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.WeChatAccountCheckHandler;
import unnamed.WithdrawLimitHandler;

/**
 * 我的余额
 *
 */
public class MyBalanceActivity extends BaseActivity {

	private WebView webView; // 显示我的钱包
	private TextView balanceText; // 显示余额
	private Button extractButton; // 提现按钮
	/**
	 * Kept as the server's string; checkWithdrawLimit parses it, and an empty value blocks the
	 * popup.
	 */
	private String balance; // 余额字符串
	/**
	 * The field is set by queryTodayTransactions just before each request.
	 * queryTodayTransactions sends it as both ids.
	 */
	String userId;
	/**
	 * Replaced with a new popup each time checkWithdrawLimit gets through; getPopupWindow exposes
	 * the current one.
	 */
	private SelectPhotoPopupAccountWindow popupWindow;// 自定义弹出界面
	/**
	 * Built when the field is initialised, with this activity, and shared by every popup this
	 * activity creates.
	 */
	private View.OnClickListener popupClickListener = new BalanceMenuClickListener(
			MyBalanceActivity.this);// 弹出界面中点击事件

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account_balance);

		initViews();
		initWebView();
		initUi();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the balance is fresh after returning from withdrawal screens.
		loadBalance();
	}

	private void initViews() {
		webView = (WebView) findViewById(R.id.wv_html);
		balanceText = (TextView) findViewById(R.id.tv_balance);
		extractButton = (Button) findViewById(R.id.bt_extract);
		extractButton.setOnClickListener(this);
	}

	private void loadBalance() {
		HttpApi.getBalance(new BalanceQueryHandler(this, context, true),
				UserSession.getMemberId(context), "", "");
	}

	// 初始化Webview内容
	private void initWebView() {
		// JavaScript is enabled for the wallet page, and UTF-8 is set as its default text
		// encoding.
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
        // 加载链接
		webView.loadUrl(AppConstants.WALLET_URL);
		webView.setWebViewClient(new ErrorPageClient());

	}

	// 初始化界面部分
	private void initUi() {
		setLeftVisibility(View.VISIBLE);
		setRightVisibility(View.VISIBLE);
		setHeadTitle("账户余额");
		setRightText("交易明细");
		setRightTextColorAndShow(getResources().getColor(R.color.mei_red));
		setTitleColor(getResources().getColor(R.color.mei_red));
	}

	// 解析余额字符串
	private void readBalanceExtra() {
		Bundle extras = getIntent().getExtras();
		if (extras != null && extras.containsKey("balanceString")) {
			balance = extras.getString("balanceString");
			System.out.println("balance==" + balance);
			balanceText.setText(getResources().getString(R.string.money_character) + StringUtils.formatDecimal(Double.valueOf(balance)));
		}
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.bt_extract:
			queryTodayTransactions();
			break;

		case R.id.head_left:
			finish();
			break;

		case R.id.head_right:
			startActivity(new Intent(context, TradeDetailActivity.class));

			break;

		}
	}

	// 查询提现次数限制
	private void queryTodayTransactions() {

		// Covers the whole current day by adding start and end times to the dates from DateHelper.
		String todayStart = DateHelper.getStartDate() + " 00:00:00";
		String todayEnd = DateHelper.getEndDate() + " 23:59:59";
		userId = UserSession.getMemberId(context);
		
		// The member id is sent as both id arguments.
		HttpApi.getWithdrawLimit(new WithdrawLimitHandler(this, context, true), userId, userId, todayStart, todayEnd);
	}

	// 检查提现限制
	public void checkWithdrawLimit(WithdrawLimitModel withdrawLimitModel) {

		// A null model skips all three checks and goes straight to the popup when the balance is
		// known.
		if (withdrawLimitModel != null) {
			
			if (withdrawLimitModel.getIsWithding()) {
				ToastUtil.showToast(context, "您的提现申请正在受理中");
				return;
			}

			// Example: 2 successful withdrawals block the request and 1 lets it continue; text
			// that is not a number makes Integer.valueOf throw.
			int num = Integer.valueOf(withdrawLimitModel.getWithdrawSuccess());
			if (num >= 2) {
				ToastUtil.showToast(context, "本月已达提现次数上限，请下个月再尝试");
				return;
			}
			
			// Example: a balance of "49.9" is rejected here; an empty balance skips this check and
			// also skips the popup below.
			if (!TextUtils.isEmpty(balance) && Double.valueOf(balance) < 50) {
				ToastUtil.showToast(context, "提现最低金额为50元");
				return;
			}

		}

		if (!TextUtils.isEmpty(balance)) {
			// 弹出提现方式选择框
			Double.parseDouble(balance);
			popupWindow = new SelectPhotoPopupAccountWindow(
					MyBalanceActivity.this, popupClickListener);
			// Anchored to the bottom centre of the ll_myAccount view.
			popupWindow.showAtLocation(
					(View) MyBalanceActivity.this.findViewById(R.id.ll_myAccount),
					Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
		}
	}

	// 查询是否已绑定微信
	private void loadWithdrawLimit() {
		HttpApi.isHaveBankOrWechat(
				new WeChatAccountCheckHandler(MyBalanceActivity.this,
						MyBalanceActivity.this, true),
				UserSession.getMemberId(MyBalanceActivity.this),
				1);

	}

	// 查询是否已绑定银行卡
	private void loadAccountStatus() {
		HttpApi.isHaveBankOrWechat(
				new BankAccountCheckHandler(MyBalanceActivity.this,
						MyBalanceActivity.this, true),
				UserSession.getMemberId(MyBalanceActivity.this),
				0);
	}

	// 弹框提示绑定银行卡
	private void showBindBankDialog() {
		RemindDialog dialog = new RemindDialog(MyBalanceActivity.this);
		dialog.setContent("绑定银行卡后才可以转账");
		dialog.setButtonNo("知道了");
		dialog.setButtonYes("去绑定");
		dialog.setDialogOnClickListener(new AddBankDialogListener(
				MyBalanceActivity.this, dialog));
		dialog.show();
	}

	/**
	 * Any load error replaces the page with a fixed HTML message through the activity's webView
	 * field.
	 */
	public class ErrorPageClient extends WebViewClient {
		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			webView.loadData(
					"<html><body><h1>Page not find!</h1></body></html>",
					"text/html", "UTF-8");
		}
	}

	/**
	 * These static helpers give the handlers and listeners access to private state and methods of
	 * a given instance. Each one only forwards the call.
	 */
	public static String getBalance(MyBalanceActivity activity) {
		return activity.balance;
	}

	public static String setBalance(MyBalanceActivity activity, String balance) {
		// Returns the stored string, so a caller can use it in the same expression.
		return activity.balance = balance;
	}

	public static TextView getBalanceText(MyBalanceActivity activity) {
		return activity.balanceText;
	}

	public static SelectPhotoPopupAccountWindow getPopupWindow(MyBalanceActivity activity) {
		return activity.popupWindow;
	}

	public static void loadAccountStatus(MyBalanceActivity activity) {
		activity.loadAccountStatus();
	}

	public static void loadWithdrawLimit(MyBalanceActivity activity) {
		activity.loadWithdrawLimit();
	}

	public static void showBindBankDialog(MyBalanceActivity activity) {
		activity.showBindBankDialog();
	}
}
