/*
 * Reacts to a card row being chosen in BankCardAdapter. It saves that card's id in SelectBankPrefs
 * under the user id, logs both values and closes AddOneBankActivity.
 */
package unnamed;

import com.renlarel.ilife.activity.my.wallet.bank.AddOneBankActivity;

public class AddOneBankSelectListener implements BankCardAdapter.BankSelectListener {
	final AddOneBankActivity activity ;
	
	public AddOneBankSelectListener(AddOneBankActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onSelected(int position) {
		// The position indexes the activity's current card list, so that list must be the one the
		// adapter was built from.
		SelectBankPrefs.putString(activity.context, AddOneBankActivity.getUserId(activity), AddOneBankActivity.getBankCards(activity).get(position).getId());
		LogUtil.log("-----" + AddOneBankActivity.getUserId(activity)+"====id:"+AddOneBankActivity.getBankCards(activity).get(position).getId());
		activity.finish();
	}

}
