/*
 * Handles the activity's remind dialog: Yes dismisses it and sends a delete request for the
 * current address, using the activity's member id and that address's id; No only dismisses it.
 */
package unnamed;

import com.renlarel.ilife.activity.my.ShoppingAddressActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class ShoppingAddressSaveListener implements DialogOnClickListener {

	final ShoppingAddressActivity activity;

	public ShoppingAddressSaveListener(ShoppingAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void Yes() {
		ShoppingAddressActivity.getRemindDialog(activity).dismiss();
		ShoppingAddressActivity.deleteAddressFor(activity, ShoppingAddressActivity.getMemberId(activity), ShoppingAddressActivity.getAddress(activity).getId());
	}

	@Override
	public void No() {
		ShoppingAddressActivity.getRemindDialog(activity).dismiss();
	}

}
