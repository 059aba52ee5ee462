/*
 * Withdraws account balance to a bank card. Each resume requests the balance. Response handlers
 * store the balance and the card list through the static helpers and can then run the card query
 * and showSelectedBank, which picks the saved card or falls back to the last one. The confirm
 * button checks the amount against a 50–500 range and the balance, and checks the remarks length,
 * before opening a six-character pay-password dialog. Password verification and submitWithdraw are
 * also reached through the static helpers. Back navigation goes through confirmExit, which asks
 * first when either field has text.
 */
package com.renlarel.ilife.activity.my.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.activity.my.wallet.bank.AddOneBankActivity;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;
import com.renlarel.ilife.view.ClearEditText;
import com.renlarel.ilife.view.ConfirmDialog;
import com.renlarel.ilife.view.InPutCodeDialog;
import com.renlarel.ilife.view.RemindDialog;

import java.util.ArrayList;

import unnamed.BankBalanceResponseHandler;
import unnamed.BankCardCheckHandler;
import unnamed.BankCardListHandler;
import unnamed.BankExtractAmountWatcher;
import unnamed.BankExtractExitListener;
import unnamed.BankExtractPasswordListener;
import unnamed.BankExtractPasswordVerifyHandler;
import unnamed.BankExtractSubmitListener;
import unnamed.CancelFinishListener;
import unnamed.DialogFinishListener;
import unnamed.ImageLoader;
import unnamed.NetworkUtils;
import unnamed.HttpApi;
import unnamed.SelectBankPrefs;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserSession;

/**
 * 余额提现 转到银行卡
 *
 */
public class BankExtractMoneyActivity extends BaseActivity {

	private LinearLayout selectBankLayout; // 选择的银行卡布局
	private ImageView bankIcon; // 银行卡图标
	private TextView bankName, bankType, bankCard, mayTransferMoney; // 银行卡名称，类型，卡号，可提现金额
	private ClearEditText moneyInput; // 提现金额
	private EditText remarksInput; // 备注信息
	private Button confirmButton; // 确认提现按钮
	/**
	 * Starts at 0.0, so any amount fails the balance check until a balance is stored through
	 * setBalance.
	 */
	private Double balance = 0.0; // 查询到的余额
	private String userId;
	public String amount;// 金额-输入
	/**
	 * Starts empty and is replaced through setBankCards. showSelectedBank indexes its last
	 * element, so it must hold at least one card before that runs.
	 */
	private ArrayList<MyBankCarkModel> bankCards = new ArrayList<MyBankCarkModel>();; // 银行卡列表
	private String selectedBankName; // 选中的银行名字
	private String cardNum; // 卡号
	/**
	 * bankId and cardNum go with the withdrawal request; both stay null until showSelectedBank
	 * picks a card.
	 */
	private String bankId; // 银行id
	public InPutCodeDialog payPasswordDialog; // 支付密码dialog

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_balance_transfer);

		userId = UserSession.getMemberId(context);

		setHeadTitle("提现到银行卡");

		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Runs on every resume, so coming back from AddOneBankActivity reloads the balance.
		loadBalance();
	}

	private void loadBalance() {
		HttpApi.getBalance(new BankBalanceResponseHandler(this, context, true), userId, "", "");
	}

	private void initViews() {
		selectBankLayout = (LinearLayout) findViewById(R.id.ll_select_bank);

		bankIcon = (ImageView) findViewById(R.id.iv_bank_icon);
		bankName = (TextView) findViewById(R.id.tv_bank_name);
		bankType = (TextView) findViewById(R.id.tv_bank_type);
		bankCard = (TextView) findViewById(R.id.tv_bank_card);
		moneyInput = (ClearEditText) findViewById(R.id.et_transfer_money);
		mayTransferMoney = (TextView) findViewById(R.id.tv_may_transfer_money);
		remarksInput = (EditText) findViewById(R.id.et_remarks);
		confirmButton = (Button) findViewById(R.id.bt_confirm_submit);

		selectBankLayout.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		moneyInput.addTextChangedListener(new BankExtractAmountWatcher(BankExtractMoneyActivity.this));
		// The inherited left header button gets its own listener instead of this activity's
		// onClick.
		leftButton.setOnClickListener(new BankExtractSubmitListener(BankExtractMoneyActivity.this));

	}

	@Override
	public void onBackPressed() {
		// Back does not finish directly; confirmExit decides whether to ask first.
		confirmExit();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_select_bank: // 选择银行卡
			Intent intent = new Intent(context, AddOneBankActivity.class);
			startActivity(intent);
			break;
		case R.id.bt_confirm_submit:

			amount = moneyInput.getText().toString().trim();
			String remarks = remarksInput.getText().toString().trim();
			// 如果金额输入值不为空
			if (!TextUtils.isEmpty(amount)) {
				// Text that is not a number makes Double.valueOf throw NumberFormatException.
				double amountDouble = Double.valueOf(amount);
				// Example: with a balance of 300, an amount of 600 fails the upper limit, 40 fails
				// the lower limit and 200 passes; with a balance of 120, an amount of 150 fails.
				if (amountDouble > 500 || amountDouble < 50 || amountDouble > balance) {
					ToastUtil.showToast(context, "请输入正确的金额");
					return;
				}
			}

			// Counts characters, so 50 Chinese characters pass and 51 are rejected.
			if (remarks.length() > 50) {
				ToastUtil.showToast(context, "备注信息不得多于50字");
				return;
			}
			showPayPasswordDialog();

			break;
		case R.id.head_left:
			finish();
			break;
		default:
			break;
		}
	}

	// 弹出输入支付密码框
	private void showPayPasswordDialog() {
		// A new dialog is built on each confirm; the public field lets its listener reach the
		// current one.
		payPasswordDialog = new InPutCodeDialog(context);
		payPasswordDialog.setTitle("请输入易达支付密码");
		payPasswordDialog.setButtonNo("取消");
		payPasswordDialog.setButtonYes("确认");
		payPasswordDialog.setContentInputTypePasAndNum();
		payPasswordDialog.setContentMaxLen(6);
		payPasswordDialog.setDialogOnClickListener(new BankExtractPasswordListener(BankExtractMoneyActivity.this));
		payPasswordDialog.show();
	}

	// 检查输入框的内容 内容是否小于规定长度
	public boolean isShorterThan(String inputString, int lenght) {

		// Trims before measuring, for example isShorterThan(" 12345 ", 6) measures 5 and returns
		// true.
		if (inputString.toString().trim().length() < lenght) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * 验证支付密码
	 * 
	 * @param payPassword
	 */
	private void verifyPayPassword(String payPassword) {
		// With no network, no request is sent and no message is shown.
		if (NetworkUtils.isNetworkAvailable(context)) {

			HttpApi.validatePassword(new BankExtractPasswordVerifyHandler(this, context, true),
					UserSession.getMemberId(context), payPassword);
		}
	}

	/**
	 * 查询银行卡列表
	 */
	private void queryBalance() {

		BankCardListHandler handler = new BankCardListHandler(this, context, true);
		String memberId = UserSession.getMemberId(context);
		// The member id is sent as both id arguments.
		HttpApi.findBankCard(handler, memberId, memberId);
	}

	// 显示选中的银行名字
	private void showSelectedBank() {

		ImageLoader imageLoader = new ImageLoader(context);
		// The saved card id is stored per member in SelectBankPrefs; an empty value means no card
		// has been chosen yet.
		String selectedBankId = SelectBankPrefs.getString(context, UserSession.getMemberId(context), "");
		if (!TextUtils.isEmpty(selectedBankId)) {
			// The loop does not stop at a match, so if the same id appears twice the later card's
			// details are kept.
			for (int i = 0; i < bankCards.size(); i++) {
				if (selectedBankId.equals(bankCards.get(i).getId())) {
					MyBankCarkModel bankCard = bankCards.get(i);
					selectedBankName = bankCard.getBankName();
					cardNum = bankCard.getCardNum();
					imageLoader.displayImage(bankCard.getPicUrl(), bankIcon);
					bankId = bankCard.getBankId();
					bankName.setText(selectedBankName);
					bankType.setText("储蓄卡");
					this.bankCard.setText("***" + StringUtils.getLastFour(cardNum));
				}

			}

			// Fallback when the saved id matched no card: the last card in the list is shown and
			// its id is saved, so the next visit finds a match.
			if (TextUtils.isEmpty(bankId) || TextUtils.isEmpty(bankName.getText().toString().trim())) {
				selectedBankName = bankCards.get(bankCards.size() - 1).getBankName();
				imageLoader.displayImage(bankCards.get(bankCards.size() - 1).getPicUrl(), bankIcon);
				bankId = bankCards.get(bankCards.size() - 1).getBankId();
				selectedBankName = bankCards.get(bankCards.size() - 1).getBankName();
				bankName.setText(selectedBankName);
				cardNum = bankCards.get(bankCards.size() - 1).getCardNum();
				bankType.setText("储蓄卡");
				bankCard.setText("***" + StringUtils.getLastFour(cardNum));
				SelectBankPrefs.putString(context, UserSession.getMemberId(context), bankCards.get(bankCards.size() - 1).getId());

			}

		} else {
			// With no saved choice, the last card is shown and saved the same way; an empty card
			// list would throw at size() - 1.
			selectedBankName = bankCards.get(bankCards.size() - 1).getBankName();
			imageLoader.displayImage(bankCards.get(bankCards.size() - 1).getPicUrl(), bankIcon);
			bankId = bankCards.get(bankCards.size() - 1).getBankId();
			selectedBankName = bankCards.get(bankCards.size() - 1).getBankName();
			bankName.setText(selectedBankName);
			cardNum = bankCards.get(bankCards.size() - 1).getCardNum();
			bankType.setText("储蓄卡");
			bankCard.setText("***" + StringUtils.getLastFour(cardNum));
			SelectBankPrefs.putString(context, UserSession.getMemberId(context), bankCards.get(bankCards.size() - 1).getId());

		}

		// 余额
		if (balance < 50) {
			mayTransferMoney.setText(getResources().getString(R.string.money_character) + "0.00");
		} else if (balance > 500) {
			mayTransferMoney.setText(getResources().getString(R.string.money_character) + "500.00");
		} else {
			mayTransferMoney.setText(getResources().getString(R.string.money_character) + StringUtils.formatDecimal(balance));
		}

	}

	/**
	 * 提交提现审核
	 * 
	 * @param amount
	 * @param remarks
	 */
	private void submitWithdraw(String amount, String remarks) {

		BankCardCheckHandler handler = new BankCardCheckHandler(this, context, true);
		String memberId = UserSession.getMemberId(context);
		// cardNum and bankId are the values set by showSelectedBank; the member id again fills
		// both id arguments.
		HttpApi.withdraw(handler, memberId, memberId, amount, remarks, cardNum, bankId);

	}

	// 提现申请成功提示框
	public void showWithdrawSuccessDialog() {
		// Both confirming and cancelling the success dialog go to listeners built with this
		// activity.
		ConfirmDialog confirmDialog = new ConfirmDialog(context, R.style.dialog2, new DialogFinishListener(
				BankExtractMoneyActivity.this));
		confirmDialog.setPrompt("提现申请成功，预计1-2个工作日到账");
		confirmDialog.setButtonYes("知道了");
		confirmDialog.setButtonTextColor(getResources().getColor(R.color.blue_deep));
		confirmDialog.setTitle("");
		confirmDialog.setOnCancelListener(new CancelFinishListener(BankExtractMoneyActivity.this));
		confirmDialog.show();

	}

	private void confirmExit() {

		String amount = moneyInput.getText().toString().trim();
		String remarks = remarksInput.getText().toString().trim();

		// Leaves at once only when both the amount and the remarks are blank after trimming.
		if (TextUtils.isEmpty(amount) && TextUtils.isEmpty(remarks)) {
			finish();
		} else {
			RemindDialog backDialog = new RemindDialog(context);
			backDialog.setContent("您确定要放弃保存吗?");
			backDialog.setButtonNo("取消");
			backDialog.setButtonYes("确定");

			// The listener receives the dialog as well as the activity, so it can act on both.
			backDialog.setDialogOnClickListener(new BankExtractExitListener(this, backDialog));
			backDialog.show();
		}

	}

	/**
	 * These static helpers give the handlers and listeners access to private state and methods of
	 * a given instance. Each one only forwards the call.
	 */
	public static ArrayList<MyBankCarkModel> getBankCards(BankExtractMoneyActivity activity) {
		return activity.bankCards;
	}

	public static ArrayList<MyBankCarkModel> setBankCards(BankExtractMoneyActivity activity, ArrayList<MyBankCarkModel> bankCards) {
		return activity.bankCards = bankCards;
	}

	public static Double setBalance(BankExtractMoneyActivity activity, Double balance) {
		return activity.balance = balance;
	}

	public static void queryBalance(BankExtractMoneyActivity activity) {
		activity.queryBalance();
	}

	public static void showSelectedBank(BankExtractMoneyActivity activity) {
		activity.showSelectedBank();
	}

	public static void verifyPayPassword(BankExtractMoneyActivity activity, String payPassword) {
		activity.verifyPayPassword(payPassword);
	}

	public static void submitWithdraw(BankExtractMoneyActivity activity, String amount, String bankName) {
		activity.submitWithdraw(amount, bankName);
	}

	public static TextView getBankName(BankExtractMoneyActivity activity) {
		return activity.bankName;
	}

	public static void confirmExit(BankExtractMoneyActivity activity) {
		activity.confirmExit();
	}

	public static Button getConfirmButton(BankExtractMoneyActivity activity) {
		return activity.confirmButton;
	}

	public static ClearEditText getMoneyInput(BankExtractMoneyActivity activity) {
		return activity.moneyInput;
	}
}
