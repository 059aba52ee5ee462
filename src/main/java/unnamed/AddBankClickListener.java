/*
 * Opens the add-bank-card screen when the view this listener is attached to is clicked, building
 * the intent from the bank list activity's context field.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlarel.ilife.activity.my.wallet.bank.AddMyBankActivity;
import com.renlarel.ilife.activity.my.wallet.bank.ShowMyBankActivity;

public class AddBankClickListener implements View.OnClickListener {
	
	final ShowMyBankActivity activity;
	
	public AddBankClickListener(ShowMyBankActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(activity.context, AddMyBankActivity.class);
		activity.startActivity(intent);
	}

}
