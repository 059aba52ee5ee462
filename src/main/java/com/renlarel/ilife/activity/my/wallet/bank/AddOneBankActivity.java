/*
 * Lists the member's saved bank cards for choosing one. Each time the screen resumes, it reads
 * this member's previously saved default card id from SelectBankPrefs (empty when none). It then
 * requests the cards through HttpApi.findBankCard with BankCardListCallback. The static accessors
 * take the activity as an argument, which lets the callback and listener classes built with this
 * activity read or replace its card list, list view, selection listener and default id.
 */
package com.renlarel.ilife.activity.my.wallet.bank;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ListView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;
import com.renlarel.ilife.view.RemindDialog;

import java.util.ArrayList;

import unnamed.AddOneBankClickListener;
import unnamed.AddOneBankSelectListener;
import unnamed.BankCardAdapter;
import unnamed.BankCardListCallback;
import unnamed.HttpApi;
import unnamed.SelectBankPrefs;
import unnamed.UserSession;

public class AddOneBankActivity extends BaseActivity {
	/**
	 * Created by the field initializer, so it exists before onCreate and getCallback can hand it
	 * out at any time.
	 */
	private BankCardAdapter.BankSelectListener callback = new AddOneBankSelectListener(this);
	private ListView bankListView;
	private Button addOneButton;
	private String userId;
	private String defaultBankId;// 设置默认的选项

	public static String getDefaultBankId(AddOneBankActivity instance) {
		return instance.defaultBankId;
	}

	private ArrayList<MyBankCarkModel> bankCards;
	private RemindDialog remindDialog;

	public static String getUserId(AddOneBankActivity instance) {
		return instance.userId;
	}

	public static ArrayList<MyBankCarkModel> setBankCards(AddOneBankActivity instance, ArrayList<MyBankCarkModel> list) {
		instance.bankCards = list;
		return list;
	}

	public static ArrayList<MyBankCarkModel> getBankCards(AddOneBankActivity instance) {
		return instance.bankCards;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_onemybank);
		setHeadTitle("选择银行卡");
		userId = UserSession.getMemberId(context);
		setTitleColor(getResources().getColor(R.color.mei_red));
		initViews();

	}

	public static BankCardAdapter.BankSelectListener getCallback(AddOneBankActivity instance) {
		return instance.callback;
	}

	public static ListView getBankListView(AddOneBankActivity instance) {
		return instance.bankListView;
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBankCards();
	}

	private void initViews() {
		bankListView = (ListView) findViewById(R.id.lv_bank_list);
		addOneButton = (Button) findViewById(R.id.add_one_bank_btn);
		addOneButton.setOnClickListener(new AddOneBankClickListener(this));
	}

	/**
	 * Runs from onResume, so the default id and the card list are fetched again each time the
	 * screen comes back into view.
	 */
	private void loadBankCards() {
		defaultBankId = SelectBankPrefs.getString(context, userId, "");
		System.out.println("-----之前的默认保存银行卡？？+bankId:" + defaultBankId);
		HttpApi.findBankCard(new BankCardListCallback(this, context, true), userId, userId);

	}

}
