/*
 * Handles the activity's remind dialog when leaving the address screen: both buttons close that
 * dialog, and only Yes also finishes ShoppingAddressActivity.
 */
package unnamed;

import com.renlarel.ilife.activity.my.ShoppingAddressActivity;
import com.renlarel.ilife.view.DialogOnClickListener;

public class ShoppingAddressExitListener implements DialogOnClickListener {

	final ShoppingAddressActivity activity;

	public ShoppingAddressExitListener(ShoppingAddressActivity activity) {
		this.activity = activity;
	}

	@Override
	public void Yes() {
		// 退出
		ShoppingAddressActivity.getRemindDialog(activity).dismiss();
		activity.finish();
	}

	@Override
	public void No() {
		// 取消
		ShoppingAddressActivity.getRemindDialog(activity).dismiss();
	}

}
