/*
 * Connects the Yes and No buttons of a confirmation dialog to the deletion of one bank card model
 * on the bank list screen.
 */
package unnamed;

import com.renlarel.ilife.activity.my.wallet.bank.ShowMyBankActivity;
import com.renlarel.ilife.ahibernate.model.MyBankCarkModel;
import com.renlarel.ilife.view.DialogOnClickListener;
import com.renlarel.ilife.view.RemindDialog;

public class DeleteBankDialogListener implements DialogOnClickListener {
	
	final ShowMyBankActivity activity;
	final RemindDialog dialog;
	final MyBankCarkModel model;
	
	public DeleteBankDialogListener(ShowMyBankActivity activity,MyBankCarkModel model,RemindDialog dialog) {
		this.activity = activity;
		this.model = model;
		this.dialog = dialog;
	}

	@Override
	public void Yes() {
		// Deletion is started before the dialog closes, while No only closes it and leaves the
		// card alone.
		activity.deleteBank(model);
		dialog.dismiss();
	}
	
	@Override
	public void No() {
		dialog.dismiss();
	}

}
