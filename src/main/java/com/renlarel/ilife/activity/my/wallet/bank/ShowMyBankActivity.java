/*
 * Shows the member's saved bank cards with an add button, and a long press deletes a card after
 * confirmation. Each resume requests the cards again with accountId through
 * MyBankListResponseHandler, which is given this activity and can replace bankCards and the
 * adapter through the static setters. A long press opens a RemindDialog whose
 * DeleteBankDialogListener holds the pressed card. deleteBank sends the delete request for a
 * card's id with DeleteBankResponseHandler.
 */
package com.renlarel.ilife.activity.my.wallet.bank;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;
import com.renlarel.ilife.view.RemindDialog;

import java.util.ArrayList;

import unnamed.AddBankClickListener;
import unnamed.DeleteBankDialogListener;
import unnamed.DeleteBankResponseHandler;
import unnamed.MyBankAdapter;
import unnamed.MyBankListResponseHandler;
import unnamed.HttpApi;
import unnamed.UserSession;

public class ShowMyBankActivity extends BaseActivity implements
		AdapterView.OnItemLongClickListener {

	private ListView bankListView;
	private RemindDialog remindDialog;
	private Button addBankButton;
	private View footerView;
	private MyBankAdapter adapter;
	/**
	 * Starts as an empty list rather than null, so the adapter built in initViews has data to show
	 * before the first response arrives.
	 */
	private ArrayList<MyBankCarkModel> bankCards = new ArrayList<MyBankCarkModel>();
	/**
	 * Set in onCreate once the context is available. The list and delete requests
	 * use this value, not userId.
	 */
	private String accountId;
	public String bankIdFilter = "";
	private String selectedBankId;
	private String userId;

	public static MyBankAdapter setAdapter(ShowMyBankActivity instance,
			MyBankAdapter adapter) {
		instance.adapter = adapter;
		return adapter;
	}

	public static String setSelectedBankId(ShowMyBankActivity instance,
			String bankId) {
		instance.selectedBankId = bankId;
		return bankId;
	}

	public static ArrayList<MyBankCarkModel> getBankCards(ShowMyBankActivity instance) {
		return instance.bankCards;
	}

	public static ArrayList<MyBankCarkModel> setBankCards(ShowMyBankActivity instance,
			ArrayList<MyBankCarkModel> bankCards) {
		instance.bankCards = bankCards;
		return bankCards;
	}

	public static MyBankAdapter getAdapter(ShowMyBankActivity instance) {
		return instance.adapter;
	}

	public static ListView getBankListView(ShowMyBankActivity instance) {
		return instance.bankListView;
	}
	
	public static String getSelectedBankId(ShowMyBankActivity instance) {
		return instance.selectedBankId;
	}
	
	public static String getUserId(ShowMyBankActivity instance) {
		return instance.userId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_showmybank);
		setHeadTitle("我的银行卡");
		userId = UserSession.getMemberId(context);
		accountId = UserSession.getMemberId(context);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		loadBankCards();
	}

	/**
	 * Runs on every resume, so the list reloads whenever the screen comes back into view.
	 */
	private void loadBankCards() {
		HttpApi.findBankCard(new MyBankListResponseHandler(this, context, true), accountId,
				accountId);
	}

	private void initViews() {
		footerView = (LayoutInflater.from(context)).inflate(
				R.layout.activity_showmybank_foot, null);
		bankListView = (ListView) findViewById(R.id.lv_mybankcaid);
		// Passes the footer as not selectable, and adds it before setAdapter, which older Android
		// ListView versions require for footers.
		bankListView.addFooterView(footerView, null, false);
		addBankButton = (Button) findViewById(R.id.add_bank_btn);
		addBankButton.setOnClickListener(new AddBankClickListener(this));
		// Bound to the initial empty list; fetched cards reach the screen through the response
		// handler and the static setters.
		adapter = new MyBankAdapter(context, bankCards);
		bankListView.setAdapter(adapter);
		bankListView.setOnItemLongClickListener(this);
	}
	
    private void showDeleteDialog(MyBankCarkModel model) {
        // A new dialog is built on each long press and handed, together with the card, to
        // DeleteBankDialogListener, so the listener works on the card that was pressed.
        RemindDialog remindDialog = new RemindDialog(context);
        remindDialog.setContent("确定要删除"+model.getBankName()+"吗？");
        remindDialog.setButtonNo("取消");
        remindDialog.setButtonYes("确定");
        remindDialog.setDialogOnClickListener(new DeleteBankDialogListener(this, model, remindDialog));
        remindDialog.show();
    }
    
    @Override
    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
        // The list has only a footer and no header, so the position indexes bankCards directly.
        MyBankCarkModel model = bankCards.get(position);
        if(model != null){
            showDeleteDialog(model);
        }
        // Returning false reports the long press as not consumed.
        return false;
    }
    /**
     * 删除银行卡
     */ 
    public void deleteBank(MyBankCarkModel model){
    	// Identifies the card by accountId and the card's id; the handler also receives the model
    	// along with the activity.
    	HttpApi.deleteBankCard(new DeleteBankResponseHandler(this, context, true, model), accountId, model.getId());
    }


}
