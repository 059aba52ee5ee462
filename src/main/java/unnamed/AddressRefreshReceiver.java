/*
 * Clears the order-confirm screen's selected address and its address, name and phone views when a
 * com.renlarel.ilife.REFRESH_ADDR broadcast arrives; a null or any other action is ignored.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.renlarel.ilife.activity.shoppingtrolley.OrderConfirmActivity;
import com.renlarel.ilife.ahibernate.model.ShoppingAddressModel;

public class AddressRefreshReceiver extends BroadcastReceiver {
	final OrderConfirmActivity activity;
	
	public AddressRefreshReceiver(OrderConfirmActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();
		if (action != null) {
			if (action.equals("com.renlarel.ilife.REFRESH_ADDR")) {
				// 清空当前选中的地址
				OrderConfirmActivity.setAddressModel(activity, (ShoppingAddressModel) null);
				// AddressListHandler decides the send button's state from this view's text, so
				// blanking it matters for the next list reply.
				OrderConfirmActivity.getReceiveAddrView(activity).setText("");
				OrderConfirmActivity.getReceiveNameView(activity).setText("");
				OrderConfirmActivity.getReceivePhoneView(activity).setText("");
			}
		}
	}

}
