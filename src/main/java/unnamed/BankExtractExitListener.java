/*
 * Answers the confirm-exit dialog of BankExtractMoneyActivity: both buttons dismiss the dialog,
 * and only Yes also finishes the activity.
 */
package unnamed;

import com.renlarel.ilife.activity.my.wallet.BankExtractMoneyActivity;
import com.renlarel.ilife.view.DialogOnClickListener;
import com.renlarel.ilife.view.RemindDialog;

/**
 * <p>Title: BankExtractExitListener</p>
 * <p>Description: 退出提示框确定监听</p>
 */
public class BankExtractExitListener implements DialogOnClickListener {

	final BankExtractMoneyActivity activity;
	final RemindDialog dialog;
	
	public BankExtractExitListener(BankExtractMoneyActivity activity, RemindDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void Yes() {
		// 退出
		dialog.dismiss();
		// The dialog is closed first, before its host activity goes away.
		activity.finish();
	}

	@Override
	public void No() {
		dialog.dismiss();
	}

}
