/*
 * Sets up the screen for withdrawing to the personal WeChat account. It binds the avatar,
 * nickname, amount input, balance, remarks and extract button, but attaches no listeners and fills
 * in no values. Its click handling does nothing beyond what the base class does.
 */
package com.renlarel.ilife.activity.my.wallet;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.renlarel.ilife.R;
import com.renlarel.ilife.activity.base.BaseActivity;
import com.renlarel.ilife.view.CircularImage;
import com.renlarel.ilife.view.ClearEditText;

/**
 * 提现到个人微信账户
 * 
 */
public class WeChatMoneyAccountActivity extends BaseActivity {
	private TextView nicknameText;
	private TextView balanceText;
	private TextView remarksText;
	private ClearEditText minMoneyInput;
	private Button extractButton;
	private CircularImage avatarImage;
	
	private int minMoney = 0;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setHeadTitle("提现到微信账户");
		// initViews also calls setContentView, so it must run before any view
		// lookup.
		initViews();
	}
	

	private void initViews() {
		setContentView(R.layout.activity_banknomoneyaccount);
		avatarImage =(CircularImage)findViewById(R.id.iv_wechat_icon);
		nicknameText =(TextView)findViewById(R.id.tv_wechat_nickname);
		minMoneyInput =(ClearEditText)findViewById(R.id.et_min_money);
		balanceText =(TextView)findViewById(R.id.tv_balance);
		remarksText =(TextView)findViewById(R.id.tv_remarks);
		extractButton = (Button)findViewById(R.id.btn_extract_money);
	}
	
	@Override
	public void onClick(View v) {
		// Only the base class's handling has an effect, since the switch has no cases of its own.
		super.onClick(v);
		switch (v.getId()) {

		default:
			break;
		}
	}

}
