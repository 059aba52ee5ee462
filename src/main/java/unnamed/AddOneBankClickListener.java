/*
 * Click handler on AddOneBankActivity that opens AddMyBankActivity, building the intent from the
 * activity's context field. The current screen is not finished.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.renlarel.ilife.activity.my.wallet.bank.AddMyBankActivity;
import com.renlarel.ilife.activity.my.wallet.bank.AddOneBankActivity;

public class AddOneBankClickListener implements View.OnClickListener {
	private final AddOneBankActivity activity ;
	
	public AddOneBankClickListener(AddOneBankActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v) {
		Intent intent=new Intent(activity.context, AddMyBankActivity.class);
		activity.startActivity(intent);
	}

}
