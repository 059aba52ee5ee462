/*
 * Collects a bank card to add for the signed-in member. The bank is picked on
 * SelectBlankTypicActivity, and the card number, holder name, ID card number and phone are typed.
 * The add button then validates these in that order, and HttpApi.insertBankCard sends them along
 * with the picked bank's id. The bank picker answers through onActivityResult under request code 4
 * with a SelectBankModel, and its name fills bankNameView. Text watchers keep the add button
 * enabled only while all five fields are non-blank. The card number watcher regroups the digits in
 * fours and keeps its last output in formattedCardNumber, so its own setText does not start the
 * formatting again.
 */
package com.renlarel.ilife.activity.my.wallet.bank;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.SelectBankModel;
import com.renlarel.ilife.view.ClearEditText;

import unnamed.AddMyBankCallback;
import unnamed.LogUtil;
import unnamed.HttpApi;
import unnamed.StringUtils;
import unnamed.ToastUtil;
import unnamed.UserSession;

public class AddMyBankActivity extends BaseActivity implements View.OnClickListener {

	private ClearEditText cardNumberInput,nameInput, idCardInput, phoneInput;
	private Button addButton;
	private String userId;
	private String emptyText = "";
	private SelectBankModel selectedBank;

	private RelativeLayout choseBankLayout;

	private TextView bankNameView;
	/**
	 * Copied from the "flag" extra in onCreate, or 0 when the extra is absent; other classes read
	 * it through the static getRequestFlag.
	 */
	private int requestFlag = 0;

	public static int getRequestFlag(AddMyBankActivity instance) {
		return instance.requestFlag;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = getIntent();
		if (intent != null) {
			requestFlag = intent.getIntExtra("flag", 0);
		}
		// Read once at creation and sent as the user id in the insert request.
		userId = UserSession.getMemberId(context);
		setHeadTitle("我的银行卡");
		setContentView(R.layout.activity_addmybank);
		initViews();
	}

	private void initViews() {
		choseBankLayout = (RelativeLayout) findViewById(R.id.choseMyBlankId);
		bankNameView = (TextView) findViewById(R.id.tv_Mygetbankcard);
		cardNumberInput = (ClearEditText) findViewById(R.id.et_mybankCard);
		nameInput = (ClearEditText) findViewById(R.id.et_myBankOfName);
		idCardInput = (ClearEditText) findViewById(R.id.et_myIdCardNumber);
		phoneInput = (ClearEditText) findViewById(R.id.et_tv_mytel);
		addButton = (Button) findViewById(R.id.add_bank_btn);

		addButton.setOnClickListener(this);
		choseBankLayout.setOnClickListener(this);
        cardNumberInput.addTextChangedListener(new CardNumberWatcher());
        nameInput.addTextChangedListener(new FormWatcher());
        idCardInput.addTextChangedListener(new ButtonStateWatcher());
        phoneInput.addTextChangedListener(new ButtonStateWatcher());
        bankNameView.addTextChangedListener(new ButtonStateWatcher());
		
		// Sets the starting enable state. The watchers only run on later edits, so without this
		// the button would start in whatever state the layout gives it, even with every field
		// empty.
		if (phoneInput.getText().toString().trim().equals("")
				|| idCardInput.getText().toString().trim().equals("")
				|| nameInput.getText().toString().trim().equals("")
				|| cardNumberInput.getText().toString().trim().equals("")
				|| bankNameView.getText().toString().trim().equals("")) {
			addButton.setEnabled(false);
		} else {
			addButton.setEnabled(true);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 4 matches the startActivityForResult call in onClick. The returned
		// "selectBankModel" entry becomes selectedBank, whose id submitAddBank sends. Setting its
		// name on bankNameView also fires ButtonStateWatcher, which refreshes the button.
		if (requestCode == 4 && data != null) {
			Bundle bundle = data.getExtras();
			if (bundle != null) {
				selectedBank = (SelectBankModel) bundle.getSerializable("selectBankModel");
				bankNameView.setText(selectedBank.getBankName());
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.choseMyBlankId:// 银行卡
			Intent intent = new Intent(context, SelectBlankTypicActivity.class);
			startActivityForResult(intent, 4);
			break;
		case R.id.add_bank_btn:// 添加
			// Sets clickability for later taps from the blank test; the checks below still run for
			// this tap.
			if (isFormFilled()) {
				addButton.setClickable(true);
			} else {
				addButton.setClickable(false);
			}

			// Each check below shows a toast and returns at the first failure, so later fields are
			// not examined until the earlier ones pass.
			String bankName = bankNameView.getText().toString().trim();
			if (TextUtils.isEmpty(bankName)) {
				ToastUtil.showToast(context, "银行不能为空");
				return;
			}

			String cardNumber = cardNumberInput.getText().toString().trim();
			if (TextUtils.isEmpty(cardNumber)) {
				ToastUtil.showToast(context, "银行卡号不能为空");
				return;
			}
			// Strips the spaces the formatter inserted so the length check counts digits only. For
			// example, "1234 5678 9012 3456" becomes 16 characters and passes, and the spaceless
			// form is what gets submitted.
			cardNumber = cardNumber.replaceAll(" ", "");
			int length = cardNumber.length();
			if (length != 16 && length != 19) {
				ToastUtil.showToast(context, "请输入正确的银行卡号");
				return;
			}
			if (!StringUtils.isDigitsIgnoreSpaces(cardNumber)) {
				ToastUtil.showToast(context, "请输入正确的银行卡号");
				return;
			}

			String bankOwner = nameInput.getText().toString().trim();
			if (TextUtils.isEmpty(bankOwner)) {
				ToastUtil.showToast(context, "持卡人姓名不能为空");
				return;
			}
			if (!StringUtils.isAllChinese(bankOwner)) {
				ToastUtil.showToast(context, "请输入正确的持卡人信息");
				return;
			}

			String idCard = idCardInput.getText().toString().trim();
			if (TextUtils.isEmpty(idCard)) {
				ToastUtil.showToast(context, "身份证信息不能为空");
				return;
			}
			if (!StringUtils.isValidIdCard(idCard)) {
				ToastUtil.showToast(context, "请输入正确的身份证信息");
				return;
			}

			String phone = phoneInput.getText().toString().trim();
			if (TextUtils.isEmpty(phone)) {
				ToastUtil.showToast(context, "手机号不能为空");
				return;
			}
			if (!StringUtils.isMobileNumber(phone)) {
				ToastUtil.showToast(context, "请输入正确的手机号");
				return;
			}

			// Every value here is trimmed, and the card number carries no spaces.
			submitAddBank(bankName, bankOwner, cardNumber, idCard, phone);

			break;
		default:
			break;
		}
	}

	private void submitAddBank(final String bankName, final String bankOwner,
			final String cardNumber, final String idCard, final String mobile) {
		// The callback receives this activity and its context. The bank id comes from
		// selectedBank, which only onActivityResult sets.
		HttpApi.insertBankCard(new AddMyBankCallback(this, context, true),
				userId, bankName, bankOwner, cardNumber, idCard, mobile,
				selectedBank.getId());
	}

	/**
	 * Starts the given screen and finishes this one, so Back does not return to the form.
	 */
	private void startAndFinish(Intent intent) {
		startActivity(intent);
		finish();
	}

	/**
	 * Applies the same five-field rule as the watchers: any field that is empty after trimming
	 * makes the result false.
	 */
	private boolean isFormFilled() {
		if (bankNameView.getText().toString().trim().equals("")
				|| cardNumberInput.getText().toString().trim().equals("")
				|| nameInput.getText().toString().trim().equals("")
				|| idCardInput.getText().toString().trim().equals("")
				|| phoneInput.getText().toString().trim().equals("")) {
			return false;
		} else {
			return true;
		}

	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/**
	 * Last text written by CardNumberWatcher, null before the first edit. findChangeIndex compares
	 * against it, and onTextChanged uses it to recognise its own setText.
	 */
	public String formattedCardNumber;

	// Groups the digits in blocks of four separated by spaces; digits past the nineteenth are dropped
	public String formatCardNumber(String input) {
		if (input.contains(" ")) {
			input = input.replaceAll(" ", "");
		}

		String ret = "";
		if (input.length() > 4) {
			if (input.length() <= 8) {
				ret = input.substring(0, 4) + " "
						+ input.substring(4, input.length());
			} else if (input.length() <= 12) {
				ret = input.substring(0, 4) + " " + input.substring(4, 8) + " "
						+ input.substring(8, input.length());
			} else if (input.length() <= 16) {
				ret = input.substring(0, 4) + " " + input.substring(4, 8) + " "
						+ input.substring(8, 12) + " "
						+ input.substring(12, input.length());
			} else if (input.length() <= 19) {
				ret = input.substring(0, 4) + " " + input.substring(4, 8) + " "
						+ input.substring(8, 12) + " "
						+ input.substring(12, 16) + " "
						+ input.substring(16, input.length());
			} else {
				ret = formatCardNumber(input.substring(0, 19));
			}
		} else {
			ret = input;
		}

		return ret;
	}

	// Index of the first character that differs from the last formatted text
	public int findChangeIndex(CharSequence s) {
		int changeIndex = 0;
		if (s != null && s.length() > 0) {
			if (!TextUtils.isEmpty(formattedCardNumber)) {
				for (int i = 0; i < s.length(); i++) {
					if (i < formattedCardNumber.length()) {
						if (s.charAt(i) != formattedCardNumber.charAt(i)) {
							return i;
						}
					}
				}
				changeIndex = s.length();
			} else {
				changeIndex = s.length();
			}
		}

		return changeIndex;
	}

	class EmptyWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {

		}

	}

	class CardNumberWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// setText below fires this method again with s equal to formattedCardNumber, and this
			// test ends that second pass; without it the formatting would recurse.
			if (!s.toString().equals(formattedCardNumber)) {
				String originNum = cardNumberInput.getText().toString();
				// Must run before formattedCardNumber is overwritten below, because it measures
				// the change against the previous output.
				int changeIndex = findChangeIndex(originNum);
				String ret = formatCardNumber(originNum);

				int oldCount = 0;
				if (formattedCardNumber != null) {
					oldCount = formattedCardNumber.length();
				} else {
					oldCount = 0;
				}

				formattedCardNumber = ret;
				cardNumberInput.setText(ret);

				// Continuing the insert example: ret is "1293 4567 8" and the text grew from 9 to
				// 10 characters, so the cursor goes to min(3, 11) = 3, just after the typed 9.
				// Deleting the 3 from "1234 5678" gives "124 5678". There the change index is 2,
				// ret is "1245 678" and the text did not grow, so the cursor stays at 2.
				if (changeIndex != ret.length()) {
					if (s.length() > oldCount) {
						cardNumberInput.setSelection(Math.min(changeIndex + 1, ret.length()));
					} else {

						LogUtil.debug("lihua", "index: " + changeIndex
								+ "  ret.length():" + ret.length());
						if (changeIndex <= ret.length()) {
							cardNumberInput.setSelection(changeIndex);
						} else {
							cardNumberInput.setSelection(ret.length());
						}
					}
				} else {
					cardNumberInput.setSelection(ret.length());
				}
			}

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		/**
		 * Same enable rule as initViews.
		 */
		@Override
		public void afterTextChanged(Editable s) {
			if (phoneInput.getText().toString().trim().equals("")
					|| idCardInput.getText().toString().trim().equals("")
					|| nameInput.getText().toString().trim().equals("")
					|| cardNumberInput.getText().toString().trim().equals("")
					|| bankNameView.getText().toString().trim().equals("")) {
				addButton.setEnabled(false);
			} else {
				addButton.setEnabled(true);
			}
		}

	}

	/**
	 * Attached only to the name field; it applies the same five-field enable rule after each edit.
	 */
	class FormWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (phoneInput.getText().toString().trim().equals("")
					|| idCardInput.getText().toString().trim().equals("")
					|| nameInput.getText().toString().trim().equals("")
					|| cardNumberInput.getText().toString().trim().equals("")
					|| bankNameView.getText().toString().trim().equals("")) {
				addButton.setEnabled(false);
			} else {
				addButton.setEnabled(true);
			}
		}

	}

	/**
	 * Attached to the ID card, phone and bank name views. Because the bank name is set in
	 * onActivityResult, picking a bank also refreshes the button.
	 */
	class ButtonStateWatcher implements TextWatcher {

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {

		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			if (phoneInput.getText().toString().trim().equals("")
					|| idCardInput.getText().toString().trim().equals("")
					|| nameInput.getText().toString().trim().equals("")
					|| cardNumberInput.getText().toString().trim().equals("")
					|| bankNameView.getText().toString().trim().equals("")) {
				addButton.setEnabled(false);
			} else {
				addButton.setEnabled(true);
			}
		}

	}
}
