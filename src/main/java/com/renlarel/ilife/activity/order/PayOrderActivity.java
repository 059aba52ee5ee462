/*
 * Shows one order passed in the launching intent and pays it with any mix of a red package,
 * account balance, cash or WeChat. onCreate reads the order, registers a receiver for the WXpay
 * action and connectivity changes, binds the views, starts the bonus and account requests and
 * fills in the order details. The async handlers receive this activity and reach back through the
 * static helpers at the end to read or set usedBalance, the red package list and views, and to
 * start the next step. originalPrice, redPackageAmount, usedBalance and payableAmount are shared
 * state that onActivityResult and onCheckedChanged recompute when the red package or the balance
 * box changes. Confirming starts a trade-status query. submitPay then turns the checkbox state
 * into a payment request, and any branch that uses balance goes through the password dialog first.
 */
package com.renlarel.ilife.activity.order;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.activity.my.redpackage.RedPackageListActivity;
import com.renlarel.ilife.ahibernate.model.OrderModel;
import com.renlarel.ilife.ahibernate.model.RedPackageModel;
import com.renlarel.ilife.view.ConfirmDialog;
import com.renlarel.ilife.view.InPutCodeDialog;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import unnamed.WxPayResultReceiver;
import unnamed.PayStatusHandler;
import unnamed.PayResultHandler;
import unnamed.PayPasswordDialogListener2;
import unnamed.PayDialogCancelListener;
import unnamed.PayPasswordHandler;
import unnamed.PayStateCheckHandler;
import unnamed.WeChatPayCancelHandler;
import unnamed.PayFinishDialogListener;
import unnamed.PayCancelDismissListener;
import unnamed.PayDismissListener;
import unnamed.RedPackageListHandler;
import unnamed.PayBalanceHandler;
import unnamed.PayOrderBalanceHandler;
import unnamed.HttpApi;
import unnamed.DateHelper;
import unnamed.ToastUtil;
import unnamed.UserSession;
import unnamed.LogUtil;
import unnamed.NetworkUtils;
import unnamed.StringUtil;

/**
 * Click handling comes through onClick, overridden from BaseActivity and registered with
 * setOnClickListener(this). Checkbox changes come through onCheckedChanged.
 */
public class PayOrderActivity extends BaseActivity implements
		CompoundButton.OnCheckedChangeListener {

	private static final String TAG = PayOrderActivity.class.getSimpleName();

	public static int MAX_RETRY_COUNT = 5;
	/**
	 * Pay type codes passed to the handlers and, in requestPayCode, sent to the server as their
	 * decimal string, so 2 becomes "2".
	 */
	private static final int PAY_TYPE_BALANCE = 0;
	private static final int PAY_TYPE_CASH = 1;
	private static final int PAY_TYPE_WECHAT = 2;
	private static final int PAY_TYPE_RED_PACKAGE = 3;
	/**
	 * Public aliases that expose the same codes as the private PAY_TYPE_ constants to other
	 * classes.
	 */
	public static final int ZERO = PAY_TYPE_BALANCE;
	public static final int ONE = PAY_TYPE_CASH;
	public static final int TWO = PAY_TYPE_WECHAT;
	public static final int THREE = PAY_TYPE_RED_PACKAGE;
	/**
	 * The intent must carry an "OrderModel" extra, because readIntentExtras calls getAccountCard
	 * on it without a null check.
	 */
	private OrderModel orderModel;
	/**
	 * Starts empty, can be replaced through setRedPackageList, is handed to the list screen, and
	 * its size feeds the "available" count label.
	 */
	private List<RedPackageModel> redPackageList;
	/**
	 * Set only in onActivityResult. submitPay sends its id and value as the bonus, joined into
	 * tipInfo as "id|value".
	 */
	private RedPackageModel selectedRedPackage;
	private String bonusImgUrl;
	/**
	 * When this is empty, loadPayData locks WeChat, balance and red package selection, and every
	 * recompute keeps WeChat unclickable.
	 */
	private String accountCard;
	public InPutCodeDialog passwordDialog;
	/**
	 * Registered in onCreate and released in onDestroy.
	 */
	private BroadcastReceiver payResultReceiver;
	private ConfirmDialog confirmDialog;

	private TextView tv_trade_num;
	private TextView tv_order_time;
	private TextView tv_order_money;
	private RelativeLayout rl_select_respackage;
	private TextView tv_red_package_use_type;
	private TextView tv_balance;
	private CheckBox cb_balance;
	private TextView tv_still_pay;
	private CheckBox cb_cash_pay;
	private CheckBox cb_wechat_pay;
	private Button bt_confim;
	/**
	 * Holds -1 until readIntentExtras copies the launching intent's flags. Handlers read it
	 * through getIntentFlags.
	 */
	private int intentFlags = -1;
	/**
	 * Set when the object is constructed, then sent as the user identifier in the bonus, balance
	 * and payment requests.
	 */
	private String deviceId = UserSession.getMemberId(context);
	/**
	 * Balance to spend, kept as a decimal string because it is parsed with both Double.parseDouble
	 * and new BigDecimal, so setUsedBalance must store a numeric value.
	 */
	private String usedBalance = "0.00";
	private double redPackageAmount = 0.00;
	/**
	 * Amount still owed by cash or WeChat. submitPay and the confirm click treat any value not
	 * above 0 as nothing left to pay.
	 */
	private double payableAmount = 0.00;
	/**
	 * Parsed once from the favorable price in fillOrderInfo. It stays 0 if that parse fails, so
	 * later recomputes start from 0.
	 */
	private double originalPrice = 0.00;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activiity_pay_order);
		setHeadTitle("支付订单");
		redPackageList = new ArrayList<RedPackageModel>();
		// readIntentExtras must run before loadPayData, which reads accountCard. bindViews must
		// run before loadPayData and fillOrderInfo, which write to the views.
		readIntentExtras();
		registerNotificationReceiver();
		bindViews();
		loadPayData();
		fillOrderInfo();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// submitPay disables the button, so coming back to this screen allows another attempt.
		bt_confim.setEnabled(true);

	}

	private void registerNotificationReceiver() {
		// One receiver gets both the custom WXpay broadcast and connectivity changes, and it holds
		// a reference to this activity.
		payResultReceiver = new WxPayResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.renlarel.ilife.action.WXpay");
		filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
		context.registerReceiver(payResultReceiver, filter);
	}

	/**
	 * Asks the server for the payment state of this trade number. PayStateCheckHandler decides
	 * what follows and shows a loading dialog.
	 */
	private void requestPayCode(int payType) {
		boolean needToShowDialog = true;
		HttpApi.queryPayment(new PayStateCheckHandler(this, context,
				needToShowDialog), orderModel.getTradeNum(), payType + "");
	}

	private void cancelPayByWechat() {
		// Uses the same "weixinpay" channel string that the WeChat branch of submitPay sends.
		// Reached through callPayByWechat.
		boolean needToShowDialog = true;
		HttpApi.cancelPay(new WeChatPayCancelHandler(this, context,
				needToShowDialog), orderModel.getTradeNum(), "weixinpay");
	}

	/**
	 * Each of the three result dialogs replaces confirmDialog, so getConfirmDialog returns
	 * whichever one was shown last. They differ only in text and in the dismiss listener.
	 */
	private void showPaySuccessDialog() {
		confirmDialog = new ConfirmDialog(context, R.style.dialog2, new PayFinishDialogListener(this));
		confirmDialog.setPrompt("请在30分钟内查看备付金余额");
		confirmDialog.setButtonYes("知道了");
		confirmDialog.setButtonTextColor(context.getResources().getColor(
				R.color.blue_deep));
		confirmDialog.setTitle("恭喜你,支付成功!");
		confirmDialog.show();
	}

	private void showPayFailDialog() {
		confirmDialog = new ConfirmDialog(context, R.style.dialog2, new PayCancelDismissListener(this));
		confirmDialog.setPrompt("您可以重新支付一次试试");
		confirmDialog.setButtonYes("知道了");
		confirmDialog.setButtonTextColor(context.getResources().getColor(
				R.color.blue_deep));
		confirmDialog.setTitle("抱歉,支付失败!");
		confirmDialog.show();
	}

	private void showCancelDialog() {
		confirmDialog = new ConfirmDialog(context, R.style.dialog2, new PayDismissListener(this));
		confirmDialog.setPrompt("您已经取消了本次支付操作");
		confirmDialog.setButtonYes("知道了");
		confirmDialog.setButtonTextColor(context.getResources().getColor(
				R.color.blue_deep));
		confirmDialog.setTitle("提示!");
		confirmDialog.show();
	}

	private void fillOrderInfo() {
		if (orderModel != null) {
			tv_trade_num.setText(orderModel.getTradeNum());
			// createdTime must parse as a long, because only the price parse below is inside the
			// try.
			String orderTime = DateHelper.formatTime(
					Long.parseLong(orderModel.getCreatedTime()), "yyyy年MM月dd日 HH:mm");
			tv_order_time.setText(orderTime);
			String orderMoney;
			try {
				// Both payableAmount and originalPrice start at the favorable price, for example
				// "88.5" sets both to 88.5. On a parse failure both stay 0 and the still-to-pay
				// text is left unset.
				payableAmount = Double.parseDouble(orderModel.getFavorablePrice());
				originalPrice = payableAmount;
				orderMoney = getResources().getString(R.string.money_character)
						+ StringUtil.formatTwoDecimals(payableAmount);
				tv_order_money.setText(orderMoney);
				tv_still_pay.setText(orderMoney);
			} catch (NumberFormatException e) {
				LogUtil.log(TAG, e.getMessage());
				tv_order_money.setText(getResources().getString(
						R.string.money_character)
						+ "0.00");
			}
		}
	}

	private void bindViews() {
		tv_trade_num = (TextView) findViewById(R.id.tv_trade_num);
		tv_order_time = (TextView) findViewById(R.id.tv_order_time);
		tv_order_money = (TextView) findViewById(R.id.tv_order_money);
		rl_select_respackage = (RelativeLayout) findViewById(R.id.rl_select_respackage);
		tv_red_package_use_type = (TextView) findViewById(R.id.tv_red_package_use_type);
		tv_balance = (TextView) findViewById(R.id.tv_balance);
		cb_balance = (CheckBox) findViewById(R.id.cb_balance);
		tv_still_pay = (TextView) findViewById(R.id.tv_still_pay);
		cb_cash_pay = (CheckBox) findViewById(R.id.cb_cash_pay);
		cb_wechat_pay = (CheckBox) findViewById(R.id.cb_wechat_pay);
		bt_confim = (Button) findViewById(R.id.bt_confim);

		// Cash is checked before the listeners are attached, so this starting state does not
		// trigger onCheckedChanged.
		cb_cash_pay.setClickable(true);
		cb_wechat_pay.setClickable(true);
		cb_cash_pay.setChecked(true);

		rl_select_respackage.setOnClickListener(this);
		bt_confim.setOnClickListener(this);
		cb_cash_pay.setOnCheckedChangeListener(this);
		cb_wechat_pay.setOnCheckedChangeListener(this);
		cb_balance.setOnCheckedChangeListener(this);
	}

	private void readIntentExtras() {
		orderModel = (OrderModel) getIntent().getSerializableExtra("OrderModel");
		intentFlags = getIntent().getFlags();
		accountCard = orderModel.getAccountCard();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.rl_select_respackage:
			// The current selection is kept while the list is open. Only a resultCode of 1
			// replaces it.
			Intent in = new Intent(context, RedPackageListActivity.class);
			in.putExtra("bonusImgUrl", bonusImgUrl);
			in.putExtra("redPackageList", (Serializable) redPackageList);
			in.putExtra("redPackageMoney", redPackageAmount);
			// onActivityResult ignores the request code and looks only at resultCode.
			startActivityForResult(in, 0);
			break;
		case R.id.bt_confim:
			// Confirm is blocked only while money remains and neither cash nor WeChat is chosen.
			// Balance-only and red-package-only payments pass.
			if (payableAmount > 0 && !cb_cash_pay.isChecked() && !cb_wechat_pay.isChecked()) {
				ToastUtil.show(context, "请选择支付方式");
			} else {
				if (orderModel != null) {
					// Payment starts with a status query on the trade id. PayStatusHandler gets
					// this activity and pay type 1.
					queryOrderStatus(orderModel.getTradeId(), 1);
				}
			}
			break;
		default:
			break;
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_SELECTED comes back from the red package list. If data is null or holds no model,
		// the selection is cleared, the amount resets to 0 and the label shows how many packages
		// are available.
		if (resultCode == RedPackageListActivity.RESULT_SELECTED) {
			if (selectedRedPackage != null) {
				selectedRedPackage = null;
			}
			String redPackageMoney = "0";
			if (data != null) {
				selectedRedPackage = (RedPackageModel) data
						.getSerializableExtra("redPackageModel");
				if (selectedRedPackage != null) {
					redPackageMoney = selectedRedPackage.getValue();
				}
			}

			try {
				// The package value, for example "10", becomes 10.0 and is subtracted from
				// originalPrice below.
				redPackageAmount = Double.parseDouble(redPackageMoney);
				if (redPackageAmount > 0) {
					tv_red_package_use_type.setText(redPackageMoney + "元红包");
					tv_red_package_use_type.setTextColor(getResources()
							.getColor(R.color.red_listview));
				} else {
					if (redPackageList != null && !redPackageList.isEmpty()) {
						tv_red_package_use_type.setText(redPackageList.size()
								+ "张可用");
						tv_red_package_use_type.setTextColor(getResources()
								.getColor(R.color.red_listview));
					} else {
						tv_red_package_use_type.setText("0张可用");
						tv_red_package_use_type.setTextColor(getResources()
								.getColor(R.color.gray_listview));
					}
				}
				if (cb_balance.isChecked()) {
					// Example: originalPrice 50, usedBalance "20.00" and a 10 package leave 20 to
					// pay, with cash checked. With usedBalance "45.00" the result is -5, so it is
					// clamped to 0 and both methods are unchecked and locked.
					payableAmount = originalPrice - Double.parseDouble(usedBalance)
							- redPackageAmount;
					if (payableAmount > 0) {
						tv_still_pay.setText(getResources().getString(
								R.string.money_character)
								+ StringUtil.formatTwoDecimals(payableAmount));
						// Checking cash also fires onCheckedChanged, which unchecks WeChat.
						cb_cash_pay.setChecked(true);
						cb_wechat_pay.setChecked(false);
						cb_cash_pay.setClickable(true);
						if (!TextUtils.isEmpty(accountCard)) {
							cb_wechat_pay.setClickable(true);
						} else {
							cb_wechat_pay.setClickable(false);
						}
					} else {
						payableAmount = 0.00;
						tv_still_pay.setText(getResources().getString(R.string.money_character) + "0.00");
						// With balance checked and nothing left, clearing both methods sends
						// submitPay down the balance-only path.
						cb_cash_pay.setChecked(false);
						cb_wechat_pay.setChecked(false);
						cb_cash_pay.setClickable(false);
						cb_wechat_pay.setClickable(false);
					}
				} else {
					// Without balance, a non-positive result is not reset to 0 here, but it still
					// counts as nothing left to pay. Clearing both methods then selects the
					// red-package-only path.
					payableAmount = originalPrice - redPackageAmount;
					if (payableAmount > 0) {
						tv_still_pay.setText(getResources().getString(
								R.string.money_character)
								+ StringUtil.formatTwoDecimals(payableAmount));
						cb_cash_pay.setChecked(true);
						cb_wechat_pay.setChecked(false);
						cb_cash_pay.setClickable(true);
						if (!TextUtils.isEmpty(accountCard)) {
							cb_wechat_pay.setClickable(true);
						} else {
							cb_wechat_pay.setClickable(false);
						}
					} else {
						tv_still_pay.setText(getResources().getString(
								R.string.money_character)
								+ "0.00");
						cb_cash_pay.setChecked(false);
						cb_wechat_pay.setChecked(false);
						cb_cash_pay.setClickable(false);
						cb_wechat_pay.setClickable(false);
					}
				}

			} catch (NumberFormatException e) {
				LogUtil.log(TAG, e.getMessage());
				tv_red_package_use_type.setText("0张可用");
				tv_red_package_use_type.setTextColor(getResources().getColor(
						R.color.gray_listview));
			}
		}

	}

	private void loadPayData() {

		// Without an account card, only the account check runs, and the bonus list query is
		// skipped.
		if (TextUtils.isEmpty(accountCard)) {
			cb_wechat_pay.setClickable(false);
			cb_balance.setClickable(false);
			rl_select_respackage.setClickable(false);
			tv_red_package_use_type.setText("0张可用");
			tv_red_package_use_type.setTextColor(getResources().getColor(
					R.color.gray_listview));
		} else {
			queryPayableInfo();
		}
		queryUserAccount();
	}

	private void queryPayableInfo() {
		boolean isShowLoadingDialog = true;
		// Sends the user id and the order's favorable price with an empty third argument.
		// RedPackageListHandler handles the reply.
		HttpApi.queryAvailableBonusInfo(new RedPackageListHandler(this,
				context, isShowLoadingDialog), deviceId,
				orderModel.getFavorablePrice(), "");
	}

	private void queryUserAccount() {
		boolean isShowLoadingDialog = true;
		// Reads the member id from UserSession again instead of using deviceId.
		HttpApi.checkAccountPwdIsExist(new PayBalanceHandler(this, context,
				isShowLoadingDialog), UserSession.getMemberId(context));
	}

	private void queryBalance() {
		// Only reached through callQueryBalance, from a handler.
		boolean isShowLoadingDialog = true;
		HttpApi.getBalance(new PayOrderBalanceHandler(this, context,
				isShowLoadingDialog), deviceId, "", "");
	}

	private void queryOrderStatus(final String tradeId, int payType) {
		boolean needToShowDialog = true;
		HttpApi.queryTradeStatus(new PayStatusHandler(this, context,
				needToShowDialog, payType), tradeId);
	}

	private void submitPay() {

		// Stays disabled until onResume, so the order cannot be paid twice from this screen.
		bt_confim.setEnabled(false);

		String bonusId = "";
		String bonusAmount = "0";
		// Without a chosen package the bonus id is "" and the amount is "0", which new BigDecimal
		// below accepts.
		if (selectedRedPackage != null) {
			if (!TextUtils.isEmpty(selectedRedPackage.getId())) {
				bonusId = selectedRedPackage.getId();
			}
			if (!TextUtils.isEmpty(selectedRedPackage.getValue())) {
				bonusAmount = selectedRedPackage.getValue();
			}
		}
		// amounts in cents until divided by 100 again
		Double testBigDecimal = Double.parseDouble(new BigDecimal(orderModel
				.getFavorablePrice()).multiply(new BigDecimal(100))
				.subtract(new BigDecimal(bonusAmount).multiply(new BigDecimal(100))).toString());

		// Worked example: price "88.50" and bonus "10" give 8850 - 1000 = 7850 cents. A balance of
		// "20.00" leaves 5850, so payMoney is 58.5. Dividing by 100 always ends in a finite
		// decimal, so BigDecimal.divide cannot throw here.
		double payMoney;
		Double testBigDecimal2 = 0.0;
		if (cb_balance.isChecked()) {
			testBigDecimal2 = Double.parseDouble(new BigDecimal(testBigDecimal)
					.subtract(
							new BigDecimal(usedBalance).multiply(new BigDecimal(
									100))).toString());
			// When the balance covers everything left, payMoney falls back to price minus bonus,
			// for example 78.5, not to 0.
			if (testBigDecimal2 > 0) {
				payMoney = Double.parseDouble((new BigDecimal(testBigDecimal2).divide(new BigDecimal(100))).toString());
			} else {
				payMoney = Double.parseDouble((new BigDecimal(testBigDecimal).divide(new BigDecimal(100))).toString());
			}
		} else {
			payMoney = Double.parseDouble((new BigDecimal(testBigDecimal).divide(new BigDecimal(100))).toString());
		}
		// The branches are tested in order: red package only, balance only, cash, then WeChat. If
		// none matches, nothing is sent and the button stays disabled.
		if (!(payableAmount > 0) && !cb_balance.isChecked() && !cb_cash_pay.isChecked() && !cb_wechat_pay.isChecked()) {
			Log.i("pay", "只使用红包支付");
			String tipInfo = bonusId + "|" + bonusAmount;
			// Cash, amount and WeChat are all "0", so the whole order goes through the bonus part
			// and tipInfo.
			sendPayRequest(PAY_TYPE_RED_PACKAGE, "0", "0", accountCard, bonusAmount, "0", tipInfo,"");
		} else if (!(payableAmount > 0) && cb_balance.isChecked()) {
			Log.i("pay", "只使用帐户支付");
			showPasswordDialog(PAY_TYPE_BALANCE, bonusId, bonusAmount,
					payMoney);
		} else if (cb_cash_pay.isChecked()) {
			Log.i("pay", "使用现金支付");
			if (cb_balance.isChecked()) {
				showPasswordDialog(PAY_TYPE_CASH, bonusId, bonusAmount,
						payMoney);
			} else {
				String tipInfo = bonusId + "|" + bonusAmount;
				// Cash without balance needs no password, and payMoney goes in the cash argument.
				sendPayRequest(PAY_TYPE_CASH, String.valueOf(payMoney),
						"0", accountCard, bonusAmount, "0", tipInfo,"");
			}
		} else if (cb_wechat_pay.isChecked()) {
			Log.i("pay", "使用微信支付");
			if (cb_balance.isChecked()) {
				showPasswordDialog(PAY_TYPE_WECHAT, bonusId, bonusAmount,
						payMoney);
			} else {
				String tipInfo = bonusId + "|" + bonusAmount;
				// For WeChat, payMoney goes in the wechat argument and the channel is "weixinpay".
				sendPayRequest(PAY_TYPE_WECHAT, "0", "0", accountCard,
						bonusAmount, String.valueOf(payMoney), tipInfo,"weixinpay");
			}
		}
	}

	private void sendPayRequest(int payType, String cash, String amount,
			String accountCard, String bonusAmount, String wechat,
			String tipInfo, String payChannel) {
		boolean needToShowDialog = true;
		// Sends the full favorable price with the cash, amount, bonus and WeChat parts, plus a
		// description made of a fixed prefix and the shop name. The payType goes to
		// PayResultHandler.
		HttpApi.invokePayment(
				new PayResultHandler(this, context, needToShowDialog, payType),
				deviceId, orderModel.getTradeNum(),
				orderModel.getTradeId(), orderModel.getFavorablePrice(), cash, amount,
				accountCard, bonusAmount, wechat, tipInfo, "购物-"
						+ orderModel.getShopName(), "", payChannel);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		switch (buttonView.getId()) {
		case R.id.cb_balance:
			// Parses the favorable price again, less the chosen package. For example 50 - 10 = 40,
			// and checking with usedBalance "15" leaves 25.
			double orderMoney = Double.parseDouble(orderModel
					.getFavorablePrice()) - redPackageAmount;
			if (isChecked) {
				payableAmount = orderMoney - Double.parseDouble(usedBalance);
				// While money remains, the cash and WeChat checked states are left as they were.
				if (payableAmount > 0) {
					tv_still_pay.setText(getResources().getString(R.string.money_character) + StringUtil.formatTwoDecimals(payableAmount));
					if (!TextUtils.isEmpty(accountCard)) {
						cb_wechat_pay.setClickable(true);
					} else {
						cb_wechat_pay.setClickable(false);
					}
				} else {
					tv_still_pay.setText(getResources().getString(
							R.string.money_character)
							+ "0.00");
					payableAmount = 0.00;
					cb_cash_pay.setChecked(false);
					cb_wechat_pay.setChecked(false);
					cb_cash_pay.setClickable(false);
					cb_wechat_pay.setClickable(false);
				}
			} else {
				// Unchecking restores clickability but does not re-check cash. After a lock, the
				// user must pick a method again or confirm shows the toast.
				payableAmount = orderMoney;
				tv_still_pay.setText(getResources().getString(R.string.money_character) +StringUtil.formatTwoDecimals(payableAmount));
				cb_cash_pay.setClickable(true);
				// WeChat needs both an account card and a positive remainder.
				if (!TextUtils.isEmpty(accountCard) && payableAmount > 0) {
					cb_wechat_pay.setClickable(true);
				} else {
					cb_wechat_pay.setClickable(false);
				}
			}
			break;
		case R.id.cb_cash_pay:
			// Cash and WeChat exclude each other, but unchecking one leaves both unchecked.
			if (isChecked) {
				cb_wechat_pay.setChecked(false);
			}
			break;
		case R.id.cb_wechat_pay:
			if (isChecked) {
				cb_cash_pay.setChecked(false);
			}

			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Releases the receiver registered in onCreate.
		if (payResultReceiver != null) {
			unregisterReceiver(payResultReceiver);
		}

	}

	private void showPasswordDialog(final int payType, final String bonusId,
			final String bonusAmount, final double amount) {
		// Input is limited to 6 characters. The listener carries payType, bonus and the payMoney
		// from submitPay to payWithPassword through callPayWithPassword.
		passwordDialog = new InPutCodeDialog(context);
		passwordDialog.setTitle("请输入好递支付密码");
		passwordDialog.setButtonNo("取消");
		passwordDialog.setButtonYes("确认");
		passwordDialog.setContentInputTypePasAndNum();
		passwordDialog.setContentMaxLen(6);
		passwordDialog
				.setDialogOnClickListener(new PayPasswordDialogListener2(this,
						payType, bonusId, bonusAmount, amount));
		passwordDialog.show();
		// The cancel listener is attached after show().
		passwordDialog
				.setOnCancelListener(new PayDialogCancelListener(this));
	}

	public boolean isShorterThan(String str, int length) {
		// Trims before measuring, so "  12 " with length 6 becomes "12", and 2 < 6 returns true. A
		// null str throws.
		String content = str.toString().trim();
		if (content.length() < length) {
			return true;
		}
		return false;
	}

	private void payWithPassword(String password, final int payType,
			final String bonusId, final String bonusAmount, final double amount) {
		// Without a network nothing is sent and nothing is shown.
		if (NetworkUtils.isNetworkAvailable(context)) {
			// PayPasswordHandler receives every payment detail so that it can continue the payment
			// after the password check.
			HttpApi.validatePassword(new PayPasswordHandler(this, context,
					true, payType, amount, bonusAmount, bonusId),
					UserSession.getMemberId(context), password);
		}
	}

	/**
	 * These static helpers give the handlers and listeners access to private state and methods of
	 * a given instance. Each one only forwards the call.
	 */
	public static void callRequestPayCode(PayOrderActivity activity, int payType) {
		activity.requestPayCode(payType);
	}

	public static void callPayByWechat(PayOrderActivity activity) {
		activity.cancelPayByWechat();
	}

	public static void callShowPaySuccessDialog(PayOrderActivity activity) {
		activity.showPaySuccessDialog();
	}

	public static void callShowPayFailDialog(PayOrderActivity activity) {
		activity.showPayFailDialog();
	}

	public static void callShowCancelDialog(PayOrderActivity activity) {
		activity.showCancelDialog();
	}

	public static void callSubmitPay(PayOrderActivity activity) {
		activity.submitPay();
	}

	public static void callQueryBalance(PayOrderActivity activity) {
		activity.queryBalance();
	}

	public static void callSendPayRequest(PayOrderActivity activity, int payType, String cash,
			String amount, String accountCard, String bonusAmount, String wechat, String tipInfo,
			String payChannel) {
		activity.sendPayRequest(payType, cash, amount, accountCard, bonusAmount, wechat, tipInfo, payChannel);
	}

	public static void callPayWithPassword(PayOrderActivity activity, String password, int payType,
			String bonusId, String bonusAmount, double amount) {
		activity.payWithPassword(password, payType, bonusId, bonusAmount, amount);
	}

	/**
	 * Lets handlers enable or disable the confirm button.
	 */
	public static Button getConfirmButton(PayOrderActivity activity) {
		return activity.bt_confim;
	}

	/**
	 * Returns null until a result dialog has been shown.
	 */
	public static ConfirmDialog getConfirmDialog(PayOrderActivity activity) {
		return activity.confirmDialog;
	}

	public static int getIntentFlags(PayOrderActivity activity) {
		return activity.intentFlags;
	}

	public static RelativeLayout getSelectRedPackageLayout(PayOrderActivity activity) {
		return activity.rl_select_respackage;
	}

	public static TextView getRedPackageUseTypeView(PayOrderActivity activity) {
		return activity.tv_red_package_use_type;
	}

	public static TextView getBalanceView(PayOrderActivity activity) {
		return activity.tv_balance;
	}

	public static CheckBox getBalanceCheck(PayOrderActivity activity) {
		return activity.cb_balance;
	}

	public static String getUsedBalance(PayOrderActivity activity) {
		return activity.usedBalance;
	}

	/**
	 * Like the other setters here, it returns the value it stored.
	 */
	public static String setUsedBalance(PayOrderActivity activity, String usedBalance) {
		return activity.usedBalance = usedBalance;
	}

	public static String getAccountCard(PayOrderActivity activity) {
		return activity.accountCard;
	}

	public static String setBonusImgUrl(PayOrderActivity activity, String bonusImgUrl) {
		return activity.bonusImgUrl = bonusImgUrl;
	}

	public static List<RedPackageModel> getRedPackageList(PayOrderActivity activity) {
		return activity.redPackageList;
	}

	/**
	 * Replaces the list. onActivityResult accepts a null list and then shows the zero-available
	 * label.
	 */
	public static List<RedPackageModel> setRedPackageList(PayOrderActivity activity, List<RedPackageModel> redPackageList) {
		return activity.redPackageList = redPackageList;
	}

}
