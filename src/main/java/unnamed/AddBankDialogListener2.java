/*
 * Handles the two buttons of a reminder dialog on the account screen. Confirming closes the dialog
 * and replaces the account screen with the add-bank screen. Declining only closes the dialog.
 */
package unnamed;

import android.content.Intent;

import com.renlarel.ilife.activity.my.wallet.ShowAccountActivity;
import com.renlarel.ilife.activity.my.wallet.bank.AddOneBankActivity;
import com.renlarel.ilife.view.DialogOnClickListener;
import com.renlarel.ilife.view.RemindDialog;

public class AddBankDialogListener2 implements DialogOnClickListener {
	final ShowAccountActivity activity;
	final RemindDialog dialog;
	
	public AddBankDialogListener2(final ShowAccountActivity activity,RemindDialog dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}
	
	@Override
	public void Yes() {
		dialog.dismiss();
		Intent intent = new Intent(activity, AddOneBankActivity.class);
		// finish comes after startActivity so that the account screen leaves the back stack and
		// Back from the add-bank screen does not return to it.
		activity.startActivity(intent);	
		activity.finish();
	}

	@Override
	public void No() {
		dialog.dismiss();
	}
}
