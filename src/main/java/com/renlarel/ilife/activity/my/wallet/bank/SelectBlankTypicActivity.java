/*
 * Shows the banks to choose from when adding a card. AddMyBankActivity starts it with request code
 * 4 and reads a SelectBankModel back under "selectBankModel". onCreate fetches the banks once
 * through HttpApi.getBankInfoList. The response handler, which is given this activity, reaches its
 * context, list view and adapter through the static accessors.
 */
package com.renlarel.ilife.activity.my.wallet.bank;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;

import unnamed.HttpApi;
import unnamed.SelectBankAdapter;
import unnamed.SelectBankItemClickListener;
import unnamed.SelectBankResponseHandler;

public class SelectBlankTypicActivity extends BaseActivity implements
		View.OnClickListener {

	private ListView bankListView;
	private SelectBankAdapter bankAdapter;

	public static Context getContext(SelectBlankTypicActivity instance) {
		return instance.context;
	}

	public static SelectBankAdapter setBankAdapter(
			SelectBlankTypicActivity instance, SelectBankAdapter adapter) {
		instance.bankAdapter = adapter;
		return adapter;
	}

	public static SelectBankAdapter getBankAdapter(SelectBlankTypicActivity instance) {
		return instance.bankAdapter;
	}

	public static ListView getBankListView(SelectBlankTypicActivity instance) {
		return instance.bankListView;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_select_addbank);
		// Set before loadBanks sends the request, so the response handler can read it through
		// getContext.
		setHeadTitle("选择银行");
		initViews();
		// Runs after initViews, so bankListView is already looked up when the handler asks for it
		// through getBankListView.
		loadBanks();

	}

	private void initViews() {
		bankListView = (ListView) findViewById(R.id.lv_selectmybankcaid);
	}

	/**
	 * Created during construction, before onCreate runs, and holds a reference to this activity.
	 */
	public AdapterView.OnItemClickListener itemClickListener = new SelectBankItemClickListener(this);

	private void loadBanks() {
		HttpApi.getBankInfoList(new SelectBankResponseHandler(this, context, true));

	}
}
